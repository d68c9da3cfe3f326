/*
 * Checks that SwitchView's opened state survives a round trip: saveHierarchyState, a Bundle
 * written to and read back from a Parcel, then restoreHierarchyState on a new view with the same
 * id.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ralbetec.jalnoren.recommendapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A switch of the push settings screen keeps its state when the screen is brought back after the
 * app was killed in the background (the view state comes back through a parcel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchViewStateTest {

    @Test
    public void openedSwitchIsRestoredFromAParcelledState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchView before = new SwitchView(activity);
        // Hierarchy state is stored under the view's id, so both views need the same id for the
        // restore to find it.
        before.setId(R.id.sv_voice);
        before.setOpened(true);
        SparseArray<Parcelable> views = new SparseArray<>();
        before.saveHierarchyState(views);
        Bundle saved = new Bundle();
        saved.putSparseParcelableArray("views", views);

        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0);
        // A new Bundle built from the bytes, not the original object, as after a process restart.
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The SwitchView class loader lets the bundle unparcel the view's saved state class when
        // the array is read.
        restored.setClassLoader(SwitchView.class.getClassLoader());

        SwitchView after = new SwitchView(activity);
        after.setId(R.id.sv_voice);
        // The restore reads the entry stored under sv_voice.
        after.restoreHierarchyState(restored.<Parcelable>getSparseParcelableArray("views"));
        assertTrue(after.isOpened());
    }
}
