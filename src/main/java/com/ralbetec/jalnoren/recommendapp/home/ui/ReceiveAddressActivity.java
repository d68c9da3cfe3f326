/*
 * Receiving-address editor that collects name, phone number and address and saves them to the
 * server. reload fills the fields from the cached user, and onClick checks the inputs in order
 * before submitUserInfo posts the cached UserInfoBean to "User/UpdateUserInfo". The presenter
 * reports back through showResult or showError. On success the bean is saved and the activity
 * finishes; on failure the cached user info is cleared and the progress dialog closed.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ReceiveAddressActivity extends AppActivity implements View.OnClickListener, ResultView {
    private TextView backView;//返回按钮
    private TextView titleView;//标题按钮
    private ImageView rightIconView;//下载管理按钮
    private EditText nameEdit;//收货人姓名编辑框
    private EditText telEdit;//收货人手机号编辑框
    private EditText addressEdit;//收货人地址编辑框
    private ImageView deleteNameIcon;//删除收货人姓名按钮
    private ImageView deleteTelIcon;//删除收货人手机号按钮
    private TextView submitView;//保存按钮
    private String inputName;//姓名
    private String inputTel;//手机
    private String inputAddress;//地址
    /**
     * A cached user object that submitUserInfo changes in place, before the server has confirmed
     * the save.
     */
    private UserInfoBean userInfo;//用户信息
    private ProgressDialog progressDialog;//进度框
    private RequestPresenter presenter;

    /**
     * 生命周期1_加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiveaddress);
        initPresenter();
        initializationData();
    }

    /**
     * 生命周期_销毁
     */
    @Override
    protected void onDestroy() {
        // Detaching first stops a late response from reaching this activity after it is destroyed.
        presenter.detachView();
        a_2.a().a(this);
        super.onDestroy();
    }

    /**
     * 实例化RequestPresenter
     */
    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // The dialog ignores outside taps, so the user cannot dismiss it while a save is pending.
        // It is dismissed only on the failure paths, because success finishes the activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");

        backView = ((TextView) findView(R.id.tv_back));
        titleView = ((TextView) findView(R.id.tv_title));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("收货地址");
        rightIconView = ((ImageView) findView(R.id.iv_download_manager));
        rightIconView.setVisibility(View.INVISIBLE);
        nameEdit = ((EditText) findView(R.id.et_name));
        telEdit = ((EditText) findView(R.id.et_tel));
        addressEdit = ((EditText) findView(R.id.et_address));
        // The phone field accepts only the digits 0–9, but the format is still checked with
        // isValidPhone on submit.
        telEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//限制手机号只能输入数字
        deleteNameIcon = ((ImageView) findView(R.id.iv_delete_name));
        deleteTelIcon = ((ImageView) findView(R.id.iv_delete_tel));
        submitView = ((TextView) findView(R.id.tv_submit));

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 输入之后触发删除键的显示
             */
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text, and hidden again when
                // the text is emptied, including by the icon's own click.
                if (s.length() > 0) {
                    deleteNameIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteNameIcon.setVisibility(View.GONE);
                }
            }
        });

        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 输入之后触发删除键的显示
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteTelIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteTelIcon.setVisibility(View.GONE);
                }
            }
        });

        backView.setOnClickListener(this);
        deleteNameIcon.setOnClickListener(this);
        deleteTelIcon.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * 重新加载
     */
    @Override
    protected void reload() {
        super.reload();
        // With no cached user, the fields stay as the layout leaves them.
        userInfo = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfo)) {
            nameEdit.setText(userInfo.getRealname());
            telEdit.setText(userInfo.getTelephone());
            addressEdit.setText(userInfo.getAddress());
        }
    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo() {
        progressDialog.show();
        // A new bean is created when no user is cached, so the request always has an object to
        // serialise.
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        // The cached bean is changed before the request. On failure, both showError and
        // handleSaveResult call clearUserInfo, so the unconfirmed values are not kept.
        userInfo.setRealname(inputName);
        userInfo.setTelephone(inputTel);
        userInfo.setAddress(inputAddress);

        String url = ApiHelper.getUrl("User/UpdateUserInfo");
        Map<String, String> map = new HashMap<>();
        // The session data goes under "data" and the edited profile under "info", serialised as
        // JSON.
        map.put("data", UserManager.getSessionData());
        map.put("info", AppUtils.toJson(userInfo));
        presenter.request(url, "", map);
    }

    /**
     * 显示服务器返回值
     * @param url    地址，用来区分接口
     * @param result 返回的字符串
     */
    @Override
    public void showResult(String url, String result) {
        // The URL is not checked, because this activity issues only the one update request.
        handleSaveResult(result);
    }

    /**
     * 显示服务器返回为空的提示
     */
    public void showNoData() {

    }

    /**
     * 显示错误
     * @param url 出错接口的地址，用来区分接口
     */
    @Override
    public void showError(String url) {
        progressDialog.dismiss();
        // A network error clears the cached user info, as a rejected save does.
        UserManager.clearUserInfo();
        ToastHelper.showToast("提交失败，请重新提交");
    }

    /**
     * 处理保存之后的结果，失败或成功
     * @param result 服务器返回字符串
     */
    private void handleSaveResult(String result) {
        BaseResponseBean response = ApiHelper.parseResponse(result);
        // On success the changed bean is saved, and the activity finishes before the server's
        // message is shown as a toast.
        if (Helper.isNotEmpty(response) && response.isSuccess()) {
            UserManager.saveUserInfo(userInfo);
            finish();
            ToastHelper.showToast(response.getResultMessage());
        } else {
            UserManager.clearUserInfo();
            // The message is shown both as a dialog and as a toast, and only when the response
            // exists and carries text.
            if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
                UserManager.showDialog(this, response.getResultMessage());
                ToastHelper.showToast(response.getResultMessage());
            }
            progressDialog.dismiss();
        }
    }

    /**
     * 响应返回键和手势返回
     * @param keyCode
     * @param event
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key and back gesture take the same path as the on-screen back button.
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * 接受点击事件
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.iv_delete_name:
                nameEdit.setText("");
                break;
            case R.id.iv_delete_tel:
                telEdit.setText("");
                break;
            case R.id.tv_submit:
                // The checks run in order: name, empty phone, phone format, address. Only the
                // first failure is reported; for example, an empty name with a bad phone number
                // shows only the name message.
                inputName = nameEdit.getEditableText().toString();
                inputTel = telEdit.getEditableText().toString();
                inputAddress = addressEdit.getEditableText().toString();
                if(Helper.isEmpty(inputName)) {
                    ToastHelper.showToast("收货人姓名不能为空");
                } else if(TextUtils.isEmpty(inputTel)) {
                    ToastHelper.showToast("手机号不能为空");
                } else if(!AppUtils.isValidPhone(inputTel)) {
                    ToastHelper.showToast("手机号格式错误，请重新输入");
                } else if(Helper.isEmpty(inputAddress)) {
                    ToastHelper.showToast("收货地址不能为空");
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("address_receive_save", "收货地址-保存");
                    // The analytics event is recorded only after every check has passed, just
                    // before the request.
                    MobclickAgent.onEvent(this, "A074", map);
                    submitUserInfo();
                }
                break;
            default:
                break;
        }
    }
}
