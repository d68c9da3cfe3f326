/*
 * Changes the user's password using the old password and a new one. initData wires the views
 * filled in by the matching ViewBinding: the clear icons follow each field's contents, and the eye
 * icons toggle masking. Submit checks the old password first, then the new one, then passes both
 * through UserManager.encryptParams to the presenter's changePassword while a progress dialog
 * shows. The presenter answers through changePasswordSuccess, showData or showErr, which toast or
 * show an error dialog and dismiss the dialog on failure. A successful change leaves through
 * NavigationHelper.finish.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.ModifyPasswordContract;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves both as the click listener for its own views and as the view side of
 * ModifyPasswordContract.
 */
public class ModifyPasswordByPasswordActivity extends BaseActivity implements View.OnClickListener, ModifyPasswordContract.IView {
    /**
     * Snapshot of the new-password field, taken on each submit press. checkNewPassword and
     * submitChange read this value rather than the live EditText.
     */
    private String newPassword;

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.iv_delete_old_pwd)
    ImageView ivDeleteOldPwd;

    @BindView(R.id.iv_delete_pwd)
    ImageView ivDeletePwd;

    @BindView(R.id.iv_download_manager)
    ImageView ivDownloadManager;

    @BindView(R.id.iv_show_oldpassword)
    ImageView ivShowOldpassword;

    @BindView(R.id.iv_show_password)
    ImageView ivShowPassword;
    /**
     * Snapshot of the old-password field from the last submit press. It is validated in onClick,
     * compared against newPassword, and sent as "password".
     */
    private String oldPassword;
    /**
     * Created in initData, so every path that shows or dismisses it depends on initData having run
     * first.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.tv_back)
    DrawableCenterTextView tvBack;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_use_code)
    TextView tvUseCode;

    /**
     * Returns a new ModifyPasswordPresenter on each call. submitChange later casts the inherited
     * presenter field to ModifyPasswordContract.Presenter, so that cast holds only if the field
     * carries this type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return readAnimExtras();
    }

    protected ModifyPasswordContract.Presenter readAnimExtras() {
        return new com.ralbetec.jalnoren.recommendapp.newaccount.mvp.presenter.ModifyPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifypassword;
    }

    /**
     * Registers this activity as the click listener for back, use-code, both clear icons and
     * submit. The eye icons get their own anonymous listeners.
     */
    @Override
    protected void initData(Bundle bundle) {
        this.tvBack.setOnClickListener(this);
        this.tvUseCode.setOnClickListener(this);
        this.tvTitle.setVisibility(View.VISIBLE);
        this.tvTitle.setText("修改密码");
        // Hidden with INVISIBLE rather than GONE, so the icon still takes its space in the title
        // bar.
        this.ivDownloadManager.setVisibility(View.INVISIBLE);
        this.progressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not dismiss it, so it stays up until a presenter callback
        // closes it.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("提交中...");
        // Shows the clear icon only while the old-password field holds at least one character, and
        // hides it with GONE once the field is emptied.
        this.etOldPwd.addTextChangedListener(new TextWatcher() { // from class: com.ralbetec.jalnoren.recommendapp.newaccount.activity.ModifyPasswordByPasswordActivity.1
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    ModifyPasswordByPasswordActivity.this.ivDeleteOldPwd.setVisibility(View.VISIBLE);
                } else {
                    ModifyPasswordByPasswordActivity.this.ivDeleteOldPwd.setVisibility(View.GONE);
                }
            }
        });
        // Same rule for the new-password field and its clear icon.
        this.etPwd.addTextChangedListener(new TextWatcher() { // from class: com.ralbetec.jalnoren.recommendapp.newaccount.activity.ModifyPasswordByPasswordActivity.2
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    ModifyPasswordByPasswordActivity.this.ivDeletePwd.setVisibility(View.VISIBLE);
                } else {
                    ModifyPasswordByPasswordActivity.this.ivDeletePwd.setVisibility(View.GONE);
                }
            }
        });
        // The icon's selected state records whether the text is currently shown. Unselected means
        // masked, so the first tap reveals the text and marks the icon selected.
        this.ivShowOldpassword.setOnClickListener(new View.OnClickListener() { // from class: com.ralbetec.jalnoren.recommendapp.newaccount.activity.ModifyPasswordByPasswordActivity.3
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                boolean zIsSelected = ModifyPasswordByPasswordActivity.this.ivShowOldpassword.isSelected();
                int selectionStart = ModifyPasswordByPasswordActivity.this.etOldPwd.getSelectionStart();
                int selectionEnd = ModifyPasswordByPasswordActivity.this.etOldPwd.getSelectionEnd();
                // 144 shows the password as plain text, 129 masks it
                if (!zIsSelected) {
                    ModifyPasswordByPasswordActivity.this.etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ModifyPasswordByPasswordActivity.this.etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                ModifyPasswordByPasswordActivity.this.etOldPwd.setSelection(selectionStart, selectionEnd);
                ModifyPasswordByPasswordActivity.this.ivShowOldpassword.setSelected(!zIsSelected);
            }
        });
        // Same toggle as the old-password eye, applied to etPwd and its icon.
        this.ivShowPassword.setOnClickListener(new View.OnClickListener() { // from class: com.ralbetec.jalnoren.recommendapp.newaccount.activity.ModifyPasswordByPasswordActivity.4
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                boolean zIsSelected = ModifyPasswordByPasswordActivity.this.ivShowPassword.isSelected();
                int selectionStart = ModifyPasswordByPasswordActivity.this.etPwd.getSelectionStart();
                int selectionEnd = ModifyPasswordByPasswordActivity.this.etPwd.getSelectionEnd();
                // 144 shows the password as plain text, 129 masks it
                if (!zIsSelected) {
                    ModifyPasswordByPasswordActivity.this.etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ModifyPasswordByPasswordActivity.this.etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                ModifyPasswordByPasswordActivity.this.etPwd.setSelection(selectionStart, selectionEnd);
                ModifyPasswordByPasswordActivity.this.ivShowPassword.setSelected(!zIsSelected);
            }
        });
        this.ivDeleteOldPwd.setOnClickListener(this);
        this.ivDeletePwd.setOnClickListener(this);
        this.tvSubmit.setOnClickListener(this);
    }

    /**
     * Nothing to fetch up front; the screen only sends data on submit.
     */
    @Override
    protected void loadData() {
    }

    /**
     * The hardware back key takes the same exit as the tv_back click.
     */
    @Override
    protected void onBackKey(int i, KeyEvent keyEvent) {
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * Dispatches on the clicked view's id. The two clear icons empty their fields, which in turn
     * makes the text watchers hide those icons again.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_old_pwd:
                this.etOldPwd.setText("");
                break;
            case R.id.iv_delete_pwd:
                this.etPwd.setText("");
                break;
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            // Reads both fields, then checks the old password. Only an old password of 8 to 16
            // characters inclusive reaches checkNewPassword. For example, "abc12345" (8) passes,
            // while a 7- or 17-character entry stops with a toast. Each failed check breaks out
            // without sending anything.
            case R.id.tv_submit:
                this.oldPassword = this.etOldPwd.getText().toString();
                this.newPassword = this.etPwd.getText().toString();
                if (Helper.isEmpty(this.oldPassword)) {
                    ToastHelper.showToast("原密码不能为空");
                    break;
                } else if (this.oldPassword.length() < 8) {
                    ToastHelper.showToast("原密码不能少于8位");
                    break;
                } else if (this.oldPassword.length() > 16) {
                    ToastHelper.showToast("原密码不能多于16位");
                    break;
                } else {
                    checkNewPassword();
                    break;
                }
            // Opens the code-based password screen. The final true argument is passed to
            // NavigationHelper.slideActivity unchanged.
            case R.id.tv_use_code:
                NavigationHelper.slideActivity(this, ModifyPasswordByCodeActivity.class, null, true);
                break;
        }
    }

    /**
     * Applies the same 8 to 16 length range to the new password, then rejects a value equal to the
     * old one. For example, old "password1" with new "password1" passes the length checks but
     * stops at the equality test. Only a new password that passes every check is submitted.
     */
    private void checkNewPassword() {
        if (Helper.isEmpty(this.newPassword)) {
            ToastHelper.showToast("新密码不能为空。");
            return;
        }
        if (this.newPassword.length() < 8) {
            ToastHelper.showToast("新密码不能少于8位。");
            return;
        }
        if (this.newPassword.length() > 16) {
            ToastHelper.showToast("新密码不能多于16位。");
        } else if (this.newPassword.equals(this.oldPassword)) {
            ToastHelper.showToast("新密码不能和旧密码相同");
        } else {
            submitChange();
        }
    }

    /**
     * Shows the progress dialog before sending, so the user sees the request as in flight. The
     * keys "password" and "newpassword" carry the old and new values into
     * UserManager.encryptParams.
     */
    private void submitChange() {
        this.progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("password", this.oldPassword);
        map.put("newpassword", this.newPassword);
        ((ModifyPasswordContract.Presenter) this.presenter).changePassword(UserManager.encryptParams(map));
    }

    /**
     * On a successful bean only the result message is toasted. On failure a non-empty message is
     * shown both as an error dialog and as a toast, and the dialog is dismissed even when there is
     * no message.
     */
    @Override // com.ralbetec.jalnoren.recommendapp.newaccount.mvp.ModifyPasswordContract.IView
    public void showData(BaseResponseBean baseResponseBean) {
        if (Helper.isNotEmpty(baseResponseBean) && baseResponseBean.isSuccess()) {
            ToastHelper.showToast(baseResponseBean.getResultMessage());
        } else {
            if (Helper.isNotNull(baseResponseBean) && Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
                UserManager.showErrorDialog(this, baseResponseBean.getResultMessage());
                ToastHelper.showToast(baseResponseBean.getResultMessage());
            }
            this.progressDialog.dismiss();
        }
    }

    /**
     * On success the screen is closed first and the server's message toasted afterwards. The
     * failure path matches showData: the message goes to an error dialog and a toast, and the
     * progress dialog is dismissed.
     */
    @Override // com.ralbetec.jalnoren.recommendapp.newaccount.mvp.ModifyPasswordContract.IView
    public void changePasswordSuccess(BaseResponseBean baseResponseBean) {
        if (Helper.isNotEmpty(baseResponseBean) && baseResponseBean.isSuccess()) {
            NavigationHelper.finish(this, 0, null);
            ToastHelper.showToast(baseResponseBean.getResultMessage());
        } else {
            if (Helper.isNotNull(baseResponseBean) && Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
                UserManager.showErrorDialog(this, baseResponseBean.getResultMessage());
                ToastHelper.showToast(baseResponseBean.getResultMessage());
            }
            this.progressDialog.dismiss();
        }
    }

    /**
     * Lets BaseActivity handle the network error first, then closes the progress dialog so the
     * screen is usable again.
     */
    @Override
    public void showErr(NetworkError networkError) {
        super.showErr(networkError);
        this.progressDialog.dismiss();
    }
}
