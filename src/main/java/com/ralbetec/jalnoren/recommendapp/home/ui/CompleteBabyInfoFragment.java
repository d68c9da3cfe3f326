/*
 * Shows the profile-completion task for a baby's nickname, sex and birthday. Each item is marked
 * selected when the first baby in the current user's list has that field filled. The check runs on
 * every onResume, so coming back from the edit screen updates the marks, and the edit button opens
 * BabyInfoActivity for the user to fill in the data.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.BabyInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.widget.CompleInfoRelativeLayout;

/**
 * 完善宝宝信息任务
 */
public class CompleteBabyInfoFragment extends AppFragment implements View.OnClickListener
{
    private CompleInfoRelativeLayout nickLayout;
    private CompleInfoRelativeLayout sexLayout;
    private CompleInfoRelativeLayout birthdayLayout;
    private TextView                           contentText;
    private TextView                           editButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_complete_babyinfo);
        initializationData();
    }

    @Override
    protected void initViews()
    {
        nickLayout = findView(R.id.crl_babynick);
        sexLayout = findView(R.id.crl_babysex);
        birthdayLayout = findView(R.id.crl_birthdata);
        contentText = findView(R.id.tv_content);
        editButton = findView(R.id.tv_edit);

        editButton.setOnClickListener(this);
    }

    private void refreshCompletion()
    {
        UserInfoBean userInfo = UserManager.getCurrentUser();
        BabyInfoBean babyInfo = null;
        // Only the first baby in the user's list is checked; with an empty list nothing is marked.
        if(Helper.isNotEmpty(userInfo.getBabylist()))
        {
            babyInfo = userInfo.getBabylist().get(0);
        }
        if(Helper.isNotNull(babyInfo))
        {
            if(Helper.isNotEmpty(babyInfo.getNickname()))
            {
                // Selected states are only ever set to true here, never cleared.
                nickLayout.setSelected(true);
            }
            // Sex counts as filled only for "1" or "2"; any other value, including null, leaves it
            // unmarked.
            if("1".equals(babyInfo.getSex()) || "2".equals(babyInfo.getSex()))
            {
                sexLayout.setSelected(true);
            }
            if(Helper.isNotEmpty(babyInfo.getBirthday()))
            {
                birthdayLayout.setSelected(true);
            }
            // The text changes only when all three fields are filled.
            if(Helper.isNotEmpty(babyInfo.getNickname()) &&
                    ("1".equals(babyInfo.getSex()) || "2".equals(babyInfo.getSex())) &&
                    Helper.isNotEmpty(babyInfo.getBirthday()))
            {
                contentText.setText("完成上面所有任务，已获得");
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshCompletion();
    }

    @Override
    public void onGlobalErrorClick()
    {
    }

    @Override
    public void onGlobalNoDataClick()
    {
    }

    @Override
    public void onClick(View v)
    {
        // The bundle is created for every click but is filled and used only for tv_edit.
        Bundle bundle = new Bundle();
        switch(v.getId())
        {
            case R.id.tv_edit:
                bundle.putBoolean("fromnewtask", true);
                AppUtils.logClick(getActivity(), "b165");
                // The "fromnewtask" flag is passed with request code 102.
                NavigationHelper.slideActivityForResult(getActivity(), BabyInfoActivity.class, bundle, 102);
                break;
        }
    }

}
