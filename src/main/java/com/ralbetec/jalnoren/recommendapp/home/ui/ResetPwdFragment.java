/*
 * Lets the user set a new password in one of two modes chosen by the int style argument. Mode 0
 * sends the phone number, new password and verification code handed in from the previous screen;
 * mode 1 also asks for the current password and sends an encoded change request. onCreate reads
 * the arguments, creates the RequestPresenter and sets up the views. onClick collects the fields
 * on submit and checks them, and validateAndSubmit picks the endpoint and shows a progress dialog.
 * The presenter answers through showResult, which routes by comparing the request URL with the two
 * endpoint URLs, or through showError; success finishes the host activity and failure dismisses
 * the dialog so the user can retry.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdFragment extends AppFragment implements View.OnClickListener, ResultView {
    private TextView submitButton;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private ImageView deleteOldPwdButton;
    private ImageView deleteNewPwdButton;
    private ImageView deleteConfirmPwdButton;
    private RelativeLayout oldPwdLayout;
    private View oldPwdLine;
    /**
     * Snapshots of the three input fields, refreshed on every submit click before any check reads
     * them.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * Stays 0 when there are no arguments or no style key, so the screen then runs in the first
     * mode; a value other than 0 or 1 makes the submit button do nothing.
     */
    private int style;//0:忘记密码，1:修改密码
    private String tel;//手机号
    /**
     * Taken from the arguments and sent unchanged as "code", only in mode 0.
     */
    private String verifyCode;
    /**
     * Shown only after a request has been issued; dismissed on a transport error or a failed
     * response, and left up when success finishes the activity.
     */
    private ProgressDialog progressDialog;

    private RequestPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reset_pwd);

        // Arguments are read before initializationData() so that anything it sets up already sees
        // style, tel and verifyCode.
        Bundle bundle = getArguments();
        if (Helper.isNotNull(bundle)) {
            tel = bundle.getString("tel");
            verifyCode = bundle.getString("verify");
            style = bundle.getInt("style");
        }

        initPresenter();
        initializationData();
    }

    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's link to this view as the fragment is destroyed.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        submitButton = (TextView) findView(R.id.tv_submit);
        oldPwdLayout = (RelativeLayout) findView(R.id.rl_old_pwd);
        oldPwdLine = findView(R.id.line_old_pwd);
        oldPwdEdit = (EditText) findView(R.id.et_old_pwd);
        newPwdEdit = (EditText) findView(R.id.et_pwd);
        confirmPwdEdit = (EditText) findView(R.id.et_pwd2);
        deleteOldPwdButton = (ImageView) findView(R.id.iv_delete_old_pwd);
        deleteNewPwdButton = (ImageView) findView(R.id.iv_delete_pwd);
        deleteConfirmPwdButton = (ImageView) findView(R.id.iv_delete_pwd2);


        // Mode 0 hides the current-password row and its divider (GONE also frees their space);
        // mode 1 shows them; any other value keeps the layout's own visibility.
        switch (style) {
            case 0:
                oldPwdLayout.setVisibility(View.GONE);
                oldPwdLine.setVisibility(View.GONE);
                break;
            case 1:
                oldPwdLayout.setVisibility(View.VISIBLE);
                oldPwdLine.setVisibility(View.VISIBLE);
                break;
        }

        // The outside-touch flag keeps a stray tap from hiding the dialog while a request is
        // pending.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");

        // Each of the three watchers shows its clear icon only while its field holds at least one
        // character; clearing through the icon sets empty text, which fires afterTextChanged again
        // and hides the icon.
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteOldPwdButton.setVisibility(View.VISIBLE);
                } else {
                    deleteOldPwdButton.setVisibility(View.GONE);
                }
            }
        });

        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteNewPwdButton.setVisibility(View.VISIBLE);
                } else {
                    deleteNewPwdButton.setVisibility(View.GONE);
                }
            }
        });

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteConfirmPwdButton.setVisibility(View.VISIBLE);
                } else {
                    deleteConfirmPwdButton.setVisibility(View.GONE);
                }
            }
        });

        deleteOldPwdButton.setOnClickListener(this);
        deleteNewPwdButton.setOnClickListener(this);
        deleteConfirmPwdButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        UserManager.getUserInfo();
        // Old and new passwords are encoded together by UserManager.encodeData and sent as the
        // single form field "data"; unlike the mode-0 call, no phone number or code is included.
        Map<String, String> params = new HashMap<>();
        params.put("password", oldPassword);
        params.put("newpassword", newPassword);

        String modifyPasswordUrl = ApiHelper.getUrl("User/ChangePassword");
        Map<String, String> map = new HashMap<>();
        map.put("data", UserManager.encodeData(params));
        presenter.request(modifyPasswordUrl, "", map);
    }

    private void forgetPassword() {
        String findPasswordUrl = ApiHelper.getUrl("User/ForgetPassword");
        // These go out as plain form fields, not wrapped in a "data" entry.
        Map<String, String> params = new HashMap<>();
        params.put("phone", tel);
        params.put("password", newPassword);
        params.put("code", verifyCode);

        presenter.request(findPasswordUrl, "", params);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: the new password
     * must be 8 to 16 characters inclusive (7 fails, 8 and 16 pass, 17 fails), and the
     * confirmation must be non-empty and equal to it.
     */
    private void validateAndSubmit() {
        if (Helper.isEmpty(newPassword)) {
            ToastHelper.showToast("新密码不能为空。");
        } else if (newPassword.length() < 8) {
            ToastHelper.showToast("新密码不能少于8位。");
        } else if (newPassword.length() > 16) {
            ToastHelper.showToast("新密码不能多于16位。");
        } else if (Helper.isEmpty(confirmPassword)) {
            ToastHelper.showToast("请再次输入密码。");
        } else if (!newPassword.equals(confirmPassword)) {
            ToastHelper.showToast("两次输入密码不一致。");
        } else {
            if (style == 0) {//忘记密码
                forgetPassword();
            } else if (style == 1) {//修改密码
                // An unchanged password is rejected before anything is sent, and the early return
                // keeps the progress dialog hidden.
                if (newPassword.equals(oldPassword)) {
                    ToastHelper.showToast("新密码不能和旧密码相同");
                    return;
                }
                changePassword();
            }
            // Reached only after one of the two requests went out, because onClick calls this
            // method only for style 0 or 1.
            progressDialog.show();
        }
    }

    @Override
    public void showResult(String requestUrl, String requestJson) {
        // Routing relies on rebuilding the same URL strings given to presenter.request, so an
        // endpoint path changed in one place must be changed in the other too.
        if (requestUrl.equals(ApiHelper.getUrl("User/ChangePassword"))) {
            onChangePasswordResult(requestJson);
        } else if (requestUrl.equals(ApiHelper.getUrl("User/ForgetPassword"))) {
            onForgetPasswordResult(requestJson);
        }
    }

    @Override
    public void showError(String error) {
        // The error text itself is not shown; any transport error dismisses the dialog and shows
        // one generic network-failure toast.
        progressDialog.dismiss();
        ToastHelper.showToast("修改密码失败，请查看网络连接。");
    }

    @Override
    public void onGlobalErrorClick() {
    }

    @Override
    public void onGlobalNoDataClick() {
    }

    private void onChangePasswordResult(String requestJson) {
        BaseResponseBean baseResponseBean = ApiHelper.parseResponse(requestJson);
        // On success the activity is finished first and the server's message is toasted
        // afterwards.
        if (Helper.isNotEmpty(baseResponseBean) && baseResponseBean.isSuccess()) {
            NavigationHelper.finish(getActivity(), 0, null);
            ToastHelper.showToast(baseResponseBean.getResultMessage());
        } else {
            // A failed response with a non-empty message is passed to
            // UserManager.handleResultMessage and also toasted; the dialog is dismissed whether or
            // not a message came back.
            if (Helper.isNotNull(baseResponseBean) && Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), baseResponseBean.getResultMessage());
                ToastHelper.showToast(baseResponseBean.getResultMessage());
            }
            progressDialog.dismiss();
        }
    }

    private void onForgetPasswordResult(String requestJson) {
        BaseResponseBean baseResponseBean = ApiHelper.parseResponse(requestJson);
        // Unlike the change-password handler, here the server message is toasted on success and
        // failure alike whenever a response bean was parsed.
        if (Helper.isNotEmpty(baseResponseBean) && baseResponseBean.isSuccess()) {
            NavigationHelper.finish(getActivity(), 0, null);
        } else {
            progressDialog.dismiss();
        }
        if (Helper.isNotNull(baseResponseBean)) {
            ToastHelper.showToast(baseResponseBean.getResultMessage());
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_submit:
                // All three fields are read even in mode 0, where the current-password row is
                // hidden.
                oldPassword = oldPwdEdit.getText().toString();
                newPassword = newPwdEdit.getText().toString();
                confirmPassword = confirmPwdEdit.getText().toString();

                if (style == 0) {
                    validateAndSubmit();
                } else if (style == 1) {
                    // Mode 1 first applies the same 8-to-16 length rule to the current password,
                    // then runs the shared checks on the new one.
                    if (Helper.isEmpty(oldPassword)) {
                        ToastHelper.showToast("原密码不能为空。");
                    } else if (oldPassword.length() < 8) {
                        ToastHelper.showToast("原密码不能少于8位。");
                    } else if (oldPassword.length() > 16) {
                        ToastHelper.showToast("原密码不能多于16位。");
                    } else {
                        validateAndSubmit();
                    }
                }
                break;
            case R.id.iv_delete_old_pwd:
                // Setting empty text also fires the watcher, which hides this clear icon.
                oldPwdEdit.setText("");
                break;
            case R.id.iv_delete_pwd:
                newPwdEdit.setText("");
                break;
            case R.id.iv_delete_pwd2:
                confirmPwdEdit.setText("");
                break;
        }
    }

}
