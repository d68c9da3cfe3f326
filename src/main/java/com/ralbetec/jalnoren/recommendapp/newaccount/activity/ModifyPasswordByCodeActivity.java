/*
 * Lets the signed-in user change their password with an SMS verification code. Tapping send checks
 * the typed phone, asks the presenter for a code and starts a 60-second countdown driven by
 * handler messages. Submit checks the new password and the code, then sends them with the stored
 * phone through the presenter. The presenter reports back through showData for the code request,
 * changePasswordSuccess for the change and showErr for network errors, and the failure paths close
 * the progress dialog. A link switches to the password-based flow.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.ChangePasswordContract;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter.ChangePasswordPresenterImpl;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码方式修改密码的页面
 */
public class ModifyPasswordByCodeActivity extends BaseActivity implements View.OnClickListener,
        ChangePasswordContract.ChangePasswordView {
    // 倒计时的秒数
    private int countdownSeconds = 60;
    @BindView(R.id.tv_back)
    DrawableCenterTextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_download_manager)
    ImageView ivDownloadManager;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_password)
    ImageView ivShowPassword;
    @BindView(R.id.iv_delete_password)
    ImageView ivDeletePassword;
    @BindView(R.id.tv_use_password)
    TextView tvUsePassword;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private ProgressDialog progressDialog;
    /**
     * Each message with what == 0 is one countdown tick; returning true marks the message as
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            handleCountdown(msg.what);
            return true;
        }
    });

    @Override
    protected BasePresenter createPresenter() {
        return readAnimExtras();
    }

    /**
     * One countdown tick shows the remaining seconds, decrements them and schedules the next tick
     * one second later. Starting at 60, the first tick shows "60s"; the sixty-first, about 60
     * seconds later, finds 0, re-enables the button and resets the count to 60. Once the activity
     * is finishing, a tick does nothing and schedules no further tick, which ends the chain.
     */
    private void handleCountdown(int msgWhat) {
        if (!isFinishing()) {
            switch (msgWhat) {
                case 0:
                    if (countdownSeconds > 0) {
                        // Keeps the send button unclickable while the countdown runs.
                        tvSendCode.setEnabled(false);
                        tvSendCode.setText("重新获取" + countdownSeconds + "s");
                        countdownSeconds--;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        tvSendCode.setEnabled(true);
                        tvSendCode.setText("获取验证码");
                        // 恢复默认值
                        countdownSeconds = 60;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    protected ChangePasswordContract.ChangePasswordPresenter readAnimExtras() {
        return new ChangePasswordPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifypasswordbycode;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Clicks on these four views all go through onClick, which switches on the view id.
        tvBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvUsePassword.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("修改密码");
        ivDownloadManager.setVisibility(View.INVISIBLE);

        String phone = UserManager.getUserInfo().getPhone();

        // Prefills the phone from the stored user info; an empty value leaves the field blank for
        // the user to type.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        } else {
            etPhone.setText("");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);// 设置对话框不能被取消
        progressDialog.setMessage("提交中...");
        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = ivShowPassword.isSelected();

                // The selection is saved here and restored after the input type changes, so the
                // cursor position survives the switch. The icon's selected state records whether
                // the password is currently shown.
                int startPos = etPassword.getSelectionStart();
                int endPos = etPassword.getSelectionEnd();

                if (!isSelected) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPassword.setSelection(startPos, endPos);
                ivShowPassword.setSelected(!isSelected);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onBackKey(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_send_code:
                // With no network, the code is not requested and the countdown does not start.
                if (!NetworkHelper.isNetworkAvailable(this)) {
                    ToastHelper.showToast("当前网络不可用");
                    break;
                }

                sendVerifyCode();
                break;
            case R.id.tv_submit:
                submitPasswordChange();
                break;
            case R.id.tv_use_password:
                NavigationHelper.slideActivity(this, ModifyPasswordByPasswordActivity.class, null, true);
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // 输入的手机号
        String phoneStr = etPhone.getEditableText().toString();

        // An empty or badly formatted phone stops here with a toast, before any request or
        // countdown.
        if (Helper.isEmpty(phoneStr)) {
            ToastHelper.showToast("手机号不能为空");
            return;
        } else {
            if (!AppHelper.isPhoneNumber(phoneStr)) {
                ToastHelper.showToast("手机号格式错误，请重新输入");
                return;
            }
        }

        ((ChangePasswordContract.ChangePasswordPresenter) presenter).requestVerifyCode(phoneStr, "0");
        // The countdown starts as soon as the request goes to the presenter, without waiting for
        // its result; showData only shows the outcome.
        handler.sendEmptyMessage(0);
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordChange() {

        String code = etCode.getEditableText().toString();// 验证码
        String newPassword = etPassword.getEditableText().toString();

        // Checks run in this order, and only the first failure is shown: empty password, fewer
        // than 8 characters, more than 16, then empty code. Lengths 8 through 16 pass, so a
        // 7-character password gets the too-short toast even when the code is also empty.
        if (TextUtils.isEmpty(newPassword)) {
            ToastHelper.showToast("新密码不能为空");
        } else if (newPassword.length() < 8) {
            ToastHelper.showToast("新密码不能少于8位");
        } else if (newPassword.length() > 16) {
            ToastHelper.showToast("新密码不能多于16位");
        } else if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("验证码不能为空");
        } else {
            progressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            // The phone sent is the stored user's phone, not the etPhone text that was used to
            // request the code.
            String phone = UserManager.getUserInfo().getPhone();
            map.put("phone", phone);
            map.put("code", code);
            map.put("newpassword", newPassword);

            ((ChangePasswordContract.ChangePasswordPresenter) presenter).changePassword(UserManager.buildParams(map));
        }
    }

    /**
     * 发送验证码的结果
     */
    @Override
    public void showData(BaseResponseBean baseResponseBean) {
        // The failure branch runs when Helper.isNotEmpty rejects the response or isSuccess is
        // false. The message goes to UserManager.handleResultMessage and is toasted only when the
        // response exists and has a message.
        if (!Helper.isNotEmpty(baseResponseBean) || !baseResponseBean.isSuccess()) {

            if (Helper.isNotNull(baseResponseBean)) {
                if (Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
                    UserManager.handleResultMessage(ModifyPasswordByCodeActivity.this, baseResponseBean.getResultMessage());
                    ToastHelper.showToast(baseResponseBean.getResultMessage());
                }
            }
            progressDialog.dismiss();
        } else {
            ToastHelper.showToast(baseResponseBean.getResultMessage());
        }
    }

    /**
     * 修改密码的结果
     */
    @Override
    public void changePasswordSuccess(BaseResponseBean baseResponseBean) {

        // Same failure handling as showData. On success the screen closes first and the server's
        // message is toasted afterwards.
        if (!Helper.isNotEmpty(baseResponseBean) || !baseResponseBean.isSuccess()) {

            if (Helper.isNotNull(baseResponseBean)) {
                if (Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
                    UserManager.handleResultMessage(ModifyPasswordByCodeActivity.this, baseResponseBean.getResultMessage());
                    ToastHelper.showToast(baseResponseBean.getResultMessage());
                }
            }

            progressDialog.dismiss();

        } else {
            NavigationHelper.finish(this, 0, null);
            ToastHelper.showToast(baseResponseBean.getResultMessage());
        }
    }

    @Override
    public void showErr(NetworkError error) {
        super.showErr(error);
        // Closes the submit dialog on network errors after the base class has handled the error.
        progressDialog.dismiss();
    }
}
