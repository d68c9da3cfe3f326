/*
 * A dialog with a three-row wheel for choosing a child's age by birth year, which reports an age
 * state code to a listener when it closes. onCreateView builds the wheel from initAges, which
 * fills the labels and, in ageStates, the state for each wheel index. Confirm stores the state of
 * the current wheel item. Confirm and close both log an event and dismiss, and onDismiss passes
 * selectedAge to the callback, so every dismissal reports a value.
 */
package com.ralbetec.jalnoren.recommendapp.newui.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.WheelView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.OnWheelChangedListener;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class AgeChooseDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView closeView;
    private TextView confirmView;
    private WheelView ageWheel;
    private ArrayWheelAdapter<String> ageAdapter;
    private OnAgeSelectedListener callback;
    /**
     * Must be set before dismissal to receive the result; with no callback the result is dropped.
     */
    public void setCallback(OnAgeSelectedListener callback) {
        this.callback = callback;
    }

    private int currentYear;
    private String[] ageItems;
    /**
     * Length of ageItems: one browse entry plus ten years.
     */
    private int maxItems=11;//年龄选项，包含随便看看，默认共有11个
    /**
     * Maps each wheel index to its age state; filled by initAges.
     */
    private SparseIntArray ageStates = new SparseIntArray(11);
    /******
     *选择的年龄状态定义
     * 随便看看 状态-1
     * 0-2岁   状态0
     * 3岁     状态1
     * 4岁     状态2
     * 5岁以上  状态3
     *******/

    private int selectedAge = -1;


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                int currentItem = ageWheel.getCurrentItem();
                // e.g. wheel index 5 maps to state 2.
                selectedAge = ageStates.get(currentItem);
                AppHelper.onEvent(getActivity(),"B008","age-setting",ageItems[currentItem]);
                break;
            case R.id.iv_close:
                AppHelper.onEvent(getActivity(),"B008","age-setting","关闭");
                break;
            default:
                break;
        }
        // Both buttons end here. The result is delivered from onDismiss, not from this method.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent background and no title let the inflated layout draw the whole dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_fragment_age_choose,null);
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        ageWheel = (WheelView) contentView.findViewById(R.id.rv_age_choose);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        initAges();
        ageAdapter = new ArrayWheelAdapter<>(getActivity(), ageItems);
        ageAdapter.setTextSize(20);
        ageAdapter.setItemResource(R.layout.item_age_choose);
        ageWheel.setVisibleItems(3);
        ageWheel.setCurrentItem(0);
        ageWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentItemValue = (String) ageAdapter.getItemText(newValue);
                updateItemColors(currentItemValue, ageAdapter);
            }
        });
        ageWheel.setViewAdapter(ageAdapter);
        return contentView;
    }

    /**
     * Matches views by their text, so only the view whose label equals currentText is highlighted.
     * It covers only the item views the adapter currently holds.
     */
    public void updateItemColors(String currentText, ArrayWheelAdapter adapter) {
        final ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (currentText.equals(textvew.getText().toString())) {
                textvew.setTextSize(20);
                textvew.setTextColor(getContext().getResources().getColor(R.color.main_age_choose));
            } else {
                textvew.setTextSize(20);
                textvew.setTextColor(getContext().getResources().getColor(R.color.main_age_no_choose));
            }
        }
        ageWheel.invalidate();
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyCallback(selectedAge);
    }

    private void notifyCallback(int selected){
        if(callback != null){
            // State -1, from the browse entry or from closing without confirming, is reported as
            // 1.
            if(selected == -1){
                callback.onAgeSelected(1);
            }else{
                callback.onAgeSelected(selected);
            }
        }

    }

    /**
     * With current year Y, indices 1 to 3 hold Y to Y-2 with state 0, index 4 holds Y-3 with state
     * 1, index 5 holds Y-4 with state 2, and indices 6 to 10 hold Y-5 to Y-9 with state 3.
     */
    private void initAges(){
        ageItems = new String[maxItems];
        ageItems[0] = "随便看看";
        ageStates.put(0,-1);
        for (int i=0;i<maxItems-1;i++){
            // The subtraction runs before the string concatenation, so this stores the year number
            // as text.
            ageItems[i+1] = currentYear-i+"";
            if(i<3){
                ageStates.put(i+1,0);
            }else if(i<4){
                ageStates.put(i+1,1);
            }else if(i<5){
                ageStates.put(i+1,2);
            }else{
                ageStates.put(i+1,3);
            }
        }
    }


    public interface OnAgeSelectedListener{
        void onAgeSelected(int ageState);
    }
}
