/*
 * Shows which account already holds the phone number or third-party login the user tried to bind,
 * and lets the user confirm taking it over. initData reads phone, type, openid and unionid from
 * the launching intent and picks the title. loadData then asks the presenter for the current
 * holder's info, using the phone branch when a phone was passed and the third-party branch
 * otherwise. showData fills in the holder's avatar and name and builds both explanation texts for
 * the same branch. Confirm returns result code 20 with type, openid and unionid to the caller, and
 * cancel just closes the screen.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.BindInfoBean;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.BindContract;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter.AccountBindPresenter;
import com.ralbetec.jalnoren.recommendapp.widget.CircleImageView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

public class BindFailActivity extends BaseActivity implements BindContract.View2 {
    /**
     * Third-party account type codes, compared as strings against the "type" extra by getTypeTip
     * and getTypeName; any other value, such as "4", maps to an empty string in both.
     */
    public static final String WECHAT_TYPE = "1";
    public static final String QQ_TYPE = "2";
    public static final String WEIBO_TYPE = "3";
    public static final String XIAOMI_TYPE = "5";
    /**
     * Warning texts are assigned in the static blocks at the end of the class; THIRD_TIP2 holds a
     * %1$s placeholder, used twice, that getThirdChangeTip fills with the platform name.
     */
    public static final String PHONE_TIP2;
    public static final String THIRD_TIP2;
    @BindView(R.id.tv_back)
    DrawableCenterTextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_download_manager)
    ImageView ivDownloadManager;
    @BindView(R.id.iv_head_img)
    CircleImageView ivHeadImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_bindtext1)
    TextView tvBindtext1;
    @BindView(R.id.tv_bindtext2)
    TextView tvBindtext2;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;

    private ProgressDialog progressDialog;
    /**
     * These are copied from the intent extras in initData. An empty phone selects the third-party
     * wording and behaviour in initData, loadData, showData and the confirm button.
     */
    private String phone;
    private String type;
    private String openid;
    private String unionid;

    @Override
    protected BasePresenter createPresenter() {
        // readAnimExtras is protected and can be overridden to supply another
        // BindContract.Presenter; loadData casts presenter to that interface before calling it.
        return readAnimExtras();
    }

    protected BindContract.Presenter readAnimExtras() {
        return new AccountBindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindfail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);// 设置对话框不能被取消
        progressDialog.setMessage("加载中...");
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("绑定失败");
        ivDownloadManager.setVisibility(View.INVISIBLE);
        // An empty or missing phone extra means the conflict is on a third-party account, so the
        // title names the platform from type; the title is blank when type is not one of the
        // listed codes.
        if (TextUtils.isEmpty(phone)) {
            tvBindTitle.setText(getTypeTip(type));
        } else {
            tvBindTitle.setText("手机号已经被下面账号绑定");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


    }

    @Override
    protected void onBackKey(int keyCode, KeyEvent event) {
        NavigationHelper.finish(BindFailActivity.this, 0, null);
    }

    @Override
    protected void loadData() {
        // The dialog is closed again by showData on success or by showErr on failure.
        progressDialog.show();
        if (!TextUtils.isEmpty(phone)) {
            // In the phone branch these locals shadow the fields: the third-party identity comes
            // from the stored third-party user info rather than the intent, the type is turned
            // into a string with + "", and null is sent as the device id.
            String openid = UserManager.getInstance().getThirdUserInfo().getOpenid();
            String type = UserManager.getInstance().getThirdUserInfo().getType() + "";
            String unionid = UserManager.getInstance().getThirdUserInfo().getUnionid();

            ((BindContract.Presenter) presenter).getBindInfo(phone, type, openid, unionid, null);
        } else if (!TextUtils.isEmpty(openid)) {
            // Third-party branch: sends the intent's type, openid and unionid plus the device id
            // hash, with phone passed as it is. When both phone and openid are empty, no request
            // is made.
            String deviceID_MD5 = UserManager.getDeviceIdMd5();

            ((BindContract.Presenter) presenter).getBindInfo(phone, type, openid, unionid, deviceID_MD5);
        }
    }

    /**
     * 展示数据
     *
     * @param data 数据
     */
    @Override
    public void showData(BaseResponseBean<BindInfoBean> data) {
        progressDialog.dismiss();
        // Assumes data.getData() is non-null. The default head image is shown both while loading
        // and when loading fails, and dontAnimate skips the transition into the circular view.
        Glide.with(BindFailActivity.this).load(data.getData().getBind_avatar())
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .dontAnimate()
                .circleCrop()
                .into(ivHeadImg);
        tvName.setText(data.getData().getBind_nickname());
        // nn, from the response's nickname field, is appended after the explanation sentence and
        // coloured #444444 by the span builders.
        String nn = data.getData().getNickname();

        if (TextUtils.isEmpty(phone)) {
            tvBindtext1.setText(buildUnbindPhoneSpan(nn));
            String str = getThirdChangeTip();
            SpannableString ss = new SpannableString(str);
            // Characters 6 to 9 are coloured, since the end index 10 is exclusive. Both tip texts
            // open with the same sentence, so this range covers the same four characters in either
            // branch.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6565")), 6, 10, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBindtext2.setText(ss);
        } else {
            tvBindtext1.setText(buildUnbindSpan(nn));
            String str = getChangeTip();
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6565")), 6, 10, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBindtext2.setText(ss);
        }
    }

    /**
     * Maps the type code to the title shown above the holder's info. It returns an empty string
     * for a null, empty or unlisted code.
     */
    private String getTypeTip(String type) {
        String typeTip = "";

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case WECHAT_TYPE:
                    typeTip = "该微信号已被下面账号绑定：";
                    break;
                case QQ_TYPE:
                    typeTip = "该腾讯QQ号已被下面账号绑定：";
                    break;
                case WEIBO_TYPE:
                    typeTip = "该新浪微博号已被下面账号绑定：";
                    break;
                case XIAOMI_TYPE:
                    typeTip = "该小米账号已被下面账号绑定：";
                    break;
            }
        }

        return typeTip;
    }

    private SpannableString buildUnbindSpan(String nn) {
        String sub = String.format("可将手机号从该账号中解绑，并绑定至当前的账号\u0020%1$s", nn);
        SpannableString spannableString = new SpannableString(sub);
        // The span covers exactly the trailing nickname. With nn = "Ann", the 22-character
        // sentence plus the space makes 26 characters, so start = 23 and end = 26. nn must be
        // non-null because nn.length() is called.
        int start = sub.length() - nn.length();
        int end = sub.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private SpannableString buildUnbindPhoneSpan(String nn) {
        // Same layout as buildUnbindSpan, with the platform name from getTypeName inserted into
        // the sentence. The span start is measured from the end, so it stays correct whatever the
        // name's length.
        String sub = String.format("可将%1$s号从该账号中解绑，并绑定至当前的账号\u0020%2$s", getTypeName(), nn);
        SpannableString spannableString = new SpannableString(sub);
        int start = sub.length() - nn.length();
        int end = sub.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private String getChangeTip() {
        return PHONE_TIP2;
    }

    private String getThirdChangeTip() {
       // Both %1$s placeholders in THIRD_TIP2 receive the same type name; with an unknown type,
       // both become empty.
       return String.format(THIRD_TIP2, getTypeName());
    }

    /**
     * Never returns null: a null, empty or unknown type yields an empty string, which the span
     * builder and getThirdChangeTip insert as is.
     */
    @NonNull
    private String getTypeName() {
        String typeName = "";

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case WECHAT_TYPE:
                    typeName = "微信";
                    break;
                case QQ_TYPE:
                    typeName = "QQ";
                    break;
                case WEIBO_TYPE:
                    typeName = "新浪微博";
                    break;
                case XIAOMI_TYPE:
                    typeName = "小米账户";
                    break;
            }
        }
        return typeName;
    }

    @Override
    public void showErr(NetworkError error) {
        super.showErr(error);
        // Dismissing here as well means the dialog shown in loadData closes whether the request
        // succeeds or fails.
        progressDialog.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Cancel finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // Result code 20 carries type, openid and unionid back to the caller. The class
                // set on the intent differs by mode, but setResult only hands the intent back and
                // does not start that activity.
                if (TextUtils.isEmpty(phone)) {
                    Intent thirdintent = new Intent(this, AccountAndSafeActivity.class);
                    thirdintent.putExtra("type", type);
                    thirdintent.putExtra("openid", openid);
                    thirdintent.putExtra("unionid", unionid);
                    setResult(20, thirdintent);
                } else {
                    Intent intent = new Intent(this, ThirdBindPhoneActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid", unionid);
                    setResult(20, intent);
                }
                finish();
                break;
        }
    }

    static {
        // Phone-mode warning, returned unchanged by getChangeTip; it contains no placeholders.
        PHONE_TIP2 = "换绑后会导致如下问题，请务必知悉：" +
                "\n" +
                "1、您将无法直接登录旧账号，下次登录需先绑定手机号" +
                "\n" +
                "2、若旧账号仅绑定手机号，换绑后将再也无法登录旧账号";
    }

    static {
        // Third-party warning: both lines use %1$s, so String.format fills each with the same
        // platform name.
        THIRD_TIP2 = "换绑后会导致如下问题，请务必知悉：" +
                "\n" +
                "1、您将无法使用%1$s授权登录旧账号" +
                "\n" +
                "2、若旧账号仅绑定%1$s号，换绑后将再也无法登录旧账号";
    }
}
