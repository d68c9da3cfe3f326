/*
 * Checks BaseMultiItemQuickAdapter's mapping from item type to row layout, using a minimal entity
 * and a subclass that registers two types and records what it binds. A header view is added before
 * any position is queried, so each row position is one above its data position, while getItem
 * still takes data positions.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.R;
import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * Each item's type picks the row layout added for it; a header shifts rows but not data
 * positions; a type with no layout is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemAdapterTest {

    static class Item implements MultiItemEntity {
        final int type;

        Item(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Layouts are registered for types 1 and 2 only, so the type 9 item in the test data has none.
     */
    static class Adapter extends BaseMultiItemQuickAdapter<Item, BaseViewHolder> {
        final List<Item> bound = new ArrayList<>();

        Adapter(List<Item> data) {
            super(data);
            addItemType(1, R.layout.common_view_loading);
            addItemType(2, R.layout.common_view_error);
        }

        @Override
        protected void convert(BaseViewHolder helper, Item item) {
            // Records each bound item so the test can tell which data item a holder position
            // reached.
            bound.add(item);
        }
    }

    @Test
    public void itemTypeChoosesLayout() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        Item loading = new Item(1);
        Item error = new Item(2);
        Adapter adapter = new Adapter(new ArrayList<>(Arrays.asList(loading, error, new Item(9))));
        adapter.addHeaderView(new TextView(app));

        // One header plus three items, including the type 9 item, whose view type is never
        // queried.
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        // getItem takes a data index: index 1 is the error item, which sits at row 2 behind the
        // header.
        assertSame(error, adapter.getItem(1));

        // Type 1 inflates the loading layout, which is confirmed by finding a view id that belongs
        // to it.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, 1);
        View img = holder.getView(R.id.common_iv_loading_img);
        assertNotNull(img);
        // Binding row 1 reaches convert with data item 0, so the header offset is subtracted
        // before binding.
        adapter.onBindViewHolder(holder, 1);
        assertSame(loading, adapter.bound.get(0));

        // Creating a holder for an unregistered type throws IllegalStateException instead of
        // inflating some default row.
        try {
            adapter.onCreateViewHolder(parent, 9);
            fail("type 9 has no layout");
        } catch (IllegalStateException expected) {
        }
    }
}
