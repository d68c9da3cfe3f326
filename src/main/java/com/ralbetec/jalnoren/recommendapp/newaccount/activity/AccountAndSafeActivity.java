/*
 * Runs the account and security screen, where the signed-in user sees a masked phone number and
 * the bind state of WeChat, QQ, Weibo and Xiaomi accounts, and can bind, unbind, change the phone
 * or change the password. loadData asks the presenter for account info, showData stores it in
 * accountInfo, and refreshBindState paints each row from its 0/1 flags. WeChat, QQ and Weibo go
 * through UMShareAPI: doOauthVerify, then authListener, getPlatformInfo, platformInfoListener,
 * bindPlatform and finally presenter.bind. Xiaomi uses its own SDK through a chain of blocking
 * futures resolved on ThreadPoolManager workers: access token, openid, profile, then bindXiaomi.
 * The presenter answers through bindSuccess, unBindSuccess, bindFail and showErr, which update
 * accountInfo and hide the shared progressDialog.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

import android.accounts.OperationCanceledException;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.XiaomiBean;
import com.ralbetec.jalnoren.recommendapp.bean.XiaomiUserBean;
import com.ralbetec.jalnoren.recommendapp.common.LevelConfig;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.listener.ConfirmListener;
import com.ralbetec.jalnoren.recommendapp.home.ui.BildingPhoneActivity;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.AccountAndSafeContract;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter.AccountAndSafePresenter;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * 账号安全
 */
public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener, AccountAndSafeContract.IView {

    /**
     * Views are filled by AccountAndSafeActivity_ViewBinding, so they are usable from initView
     * onward.
     */
    @BindView(R.id.tv_back)
    DrawableCenterTextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_download_manager)
    ImageView ivDownloadManager;
    @BindView(R.id.ir_phone)
    InfoRelativeLayout irPhone;
    @BindView(R.id.ir_wechat)
    InfoRelativeLayout irWechat;
    @BindView(R.id.ir_qq)
    InfoRelativeLayout irQq;
    @BindView(R.id.ir_weibo)
    InfoRelativeLayout irWeibo;
    @BindView(R.id.ir_xiaomi)
    InfoRelativeLayout irXiaomi;
    @BindView(R.id.ir_password)
    InfoRelativeLayout irPassword;

    /**
     * Server-side bind flags, where 1 means bound. The field stays null until showData delivers
     * data, and until then clicks on the four platform rows do nothing.
     */
    private AccountInfoBean accountInfo;
    /**
     * Platform type codes sent to the presenter's bind and unBind calls, and matched again in
     * bindSuccess and unBindSuccess.
     */
    public static final String WECHAT_TYPE = "1";
    public static final String QQ_TYPE = "2";
    public static final String WEIBO_TYPE = "3";
    public static final String XIAOMI_TYPE = "5";
    private UMShareAPI shareApi = null;
    /**
     * A single dialog is shared by the loading, OAuth, bind, unbind and rebind steps, so any
     * success or error callback may be the one that hides it.
     */
    private ProgressDialog progressDialog;
    /**
     * Handles the first UMeng step. Once authorization completes, it requests the user's profile
     * for the same platform. On error or cancel it only hides the dialog.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action,
                               Map<String, String> stringStringMap) {
            // 授权信息
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread so the profile request is started from the
                    // activity's main thread.
                    shareApi.getPlatformInfo(AccountAndSafeActivity.this, platform, platformInfoListener);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            progressDialog.dismiss();
            ToastHelper.showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            progressDialog.dismiss();
        }
    };
    /**
     * Handles the second UMeng step: the profile map goes to bindPlatform. A null map ends the
     * flow here with no bind call and no dismiss.
     */
    private UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> map) {
            // 获取用户信息
            if (map != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindPlatform(platform, map);
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            progressDialog.dismiss();
            ToastHelper.showToast("授权失败，请重新登录");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            progressDialog.dismiss();
        }
    };

    /**
     * Delegates to readAnimExtras, whose return type makes the presenter an
     * AccountAndSafeContract.IPresenter. That is why the casts of presenter elsewhere in the class
     * hold.
     */
    @Override
    protected BasePresenter createPresenter() {
        return readAnimExtras();
    }

    protected AccountAndSafeContract.IPresenter readAnimExtras() {
        return new AccountAndSafePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accountandsafe;
    }

    /**
     * The phone row is filled right away from the locally stored user. The bind rows wait for
     * loadData's response.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        shareApi = UMShareAPI.get(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中...");
        tvBack.setOnClickListener(this);
        irPhone.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("账号与安全");
        ivDownloadManager.setVisibility(View.INVISIBLE);
        refreshPhoneText();
        irWechat.setOnClickListener(this);
        irQq.setOnClickListener(this);
        irWeibo.setOnClickListener(this);
        irXiaomi.setOnClickListener(this);
        irPassword.setOnClickListener(this);
    }

    /**
     * Masks the middle of the phone number. With "13800001111", the first part is "138" and the
     * tail from index 7 is "1111", which gives "138****1111". An empty phone shows "not set" on
     * both the phone and password rows.
     */
    private void refreshPhoneText() {
        String userPhone = UserManager.getUser().getPhone();
        if (TextUtils.isEmpty(userPhone)) {
            irPhone.setTextRight("未设置");
            irPassword.setTextRight("未设置");
        } else {
            // length minus the length of substring(3) is always 3, so this keeps the first three
            // characters.
            String phone = userPhone.substring(0, userPhone.length() - userPhone.substring(3).length());
            String endPhone = userPhone.substring(7);
            phone = phone + "****" + endPhone;
            irPhone.setTextRight(phone);
            irPassword.setTextRight("修改");
        }
    }

    /**
     * Shows the dialog before the request. showData or showErr hides it again.
     */
    @Override
    protected void loadData() {
        progressDialog.show();
        ((AccountAndSafeContract.IPresenter) presenter).getAccountInfo(UserManager.getToken());
    }

    /**
     * Weibo profiles carry the user id under "id", used for both ids. The other platforms use
     * "openid" and "unionid". Platforms outside the switch are sent as WECHAT_TYPE.
     */
    private void bindPlatform(SHARE_MEDIA platform, Map<String, String> map) {
        String openId = "", unionId = "", type = "";
        if (platform == SHARE_MEDIA.SINA) {
            openId = map.get("id");
            unionId = map.get("id");
        } else {
            openId = map.get("openid");
            unionId = map.get("unionid");
        }
        switch (platform) {
            case WEIXIN:
                type = WECHAT_TYPE;
                break;
            case QQ:
                type = QQ_TYPE;
                break;
            case SINA:
                type = WEIBO_TYPE;
                break;
            default:
                type = WECHAT_TYPE;
        }
        // When the profile has no unionid, as in a QQ map without that key, openId is sent in both
        // slots.
        unionId = TextUtils.isEmpty(unionId) ? openId : unionId;
        String token = UserManager.getToken();
        ((AccountAndSafeContract.IPresenter) presenter).bind(token, type, openId, unionId);
    }

    /**
     * 绑定小米账号上传
     */
    private void bindXiaomi(String openId, String unionId) {
        // Called from the fetchXiaomiProfile worker thread, so this presenter call is made off the
        // UI thread. The Xiaomi profile userId is used as the unionId.
        String token = UserManager.getToken();
        ((AccountAndSafeContract.IPresenter) presenter).bind(token, XIAOMI_TYPE, openId, unionId);
    }

    /**
     * 提交解除绑定
     */
    private void confirmUnbind(final String type) {
        // Picks the dialog text by type code, with a generic question for unknown codes.
        String des = "";
        switch (type) {
            case WECHAT_TYPE:
                des = "确定要解除微信绑定？";
                break;
            case QQ_TYPE:
                des = "确定要解除QQ绑定？";
                break;
            case WEIBO_TYPE:
                des = "确定要解除微博绑定？";
                break;
            case XIAOMI_TYPE:
                des = "确定要解除小米账户绑定？";
                break;
            default:
                des = "确定要解除绑定？";
        }
        // Only the confirm button starts the unbind request. Cancel closes the dialog and leaves
        // the state unchanged.
        new ConfirmDialog(AccountAndSafeActivity.this, (getString(R.string.hint_cancle)), "解除绑定", des, new ConfirmListener() {

            @Override
            public void confirmClick() {
                progressDialog.show();
                String token = UserManager.getToken();
                ((AccountAndSafeContract.IPresenter) presenter).unBind(token, type);
            }

            @Override
            public void cancelClick() {

            }
        }, true, true, false, false, 0.86F).show();
    }

    @Override
    protected void onBackKey(int keyCode, KeyEvent event) {
        // Both the back key and the title back button finish the activity with result 0 and no
        // data.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.ir_phone:
                // After confirmation, opens BildingPhoneActivity with style 1 and request code
                // 100. onActivityResult then reloads the masked phone from UserManager.
                new ConfirmDialog(AccountAndSafeActivity.this, getString(R.string.hint_cancle), "前往换绑", "是否要换绑手机号？", new ConfirmListener() {

                    @Override
                    public void confirmClick() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("style", 1);
                        bundle.putString("title",  "更换手机号");
                        NavigationHelper.slideActivityForResult(AccountAndSafeActivity.this, BildingPhoneActivity.class, bundle, 100);
                    }

                    @Override
                    public void cancelClick() {
                    }
                }, true, true, false, false, 0.86F).show();
                break;
            // The same rule holds for each platform row: a flag of 1 asks to unbind, any other
            // value starts authorization. WeChat and QQ first check that the client app is
            // installed, while Weibo does not.
            case R.id.ir_wechat:
                if (accountInfo != null) {
                    if (accountInfo.getWeChat() != 1) {
                        if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                            startOauth(SHARE_MEDIA.WEIXIN);
                        } else {
                            ToastHelper.showToast("请安装微信客户端");
                        }
                    } else {
                        confirmUnbind(WECHAT_TYPE);
                    }
                }
                break;
            case R.id.ir_qq:
                if (accountInfo != null) {
                    if (accountInfo.getQQ() != 1) {
                        if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                            startOauth(SHARE_MEDIA.QQ);
                        } else {
                            ToastHelper.showToast("请安装QQ客户端");
                        }
                    } else {
                        confirmUnbind(QQ_TYPE);
                    }
                }
                break;
            case R.id.ir_weibo:
                if (accountInfo != null) {
                    if (accountInfo.getWeibo() != 1) {
                        startOauth(SHARE_MEDIA.SINA);
                    } else {
                        confirmUnbind(WEIBO_TYPE);
                    }
                }
                break;
            // Xiaomi does not use UMShareAPI. postXiaomiRequest starts its own token flow, which
            // shows no progress dialog.
            case R.id.ir_xiaomi:
                if (accountInfo != null) {
                    if (accountInfo.getXiaomi() != 1) {
                        postXiaomiRequest();
                    } else {
                        confirmUnbind(XIAOMI_TYPE);
                    }
                }
                break;
            case R.id.ir_password:
                NavigationHelper.slideActivity(this, ModifyPasswordByPasswordActivity.class, null, false);
                break;
        }
    }

    /**
     * UMeng returns the OAuth result through onActivityResult, which forwards unknown request
     * codes to shareApi, and then calls authListener.
     */
    private void startOauth(SHARE_MEDIA share_media) {
        progressDialog.show();
        shareApi.doOauthVerify(this, share_media, authListener);
    }

    @Override
    public void showErr(NetworkError err) {
        // Keeps the base error handling and also hides the shared dialog, which loadData, unbind
        // and rebind may have shown.
        super.showErr(err);
        progressDialog.dismiss();
    }

    @Override
    public void bindFail(NetworkError err, String openid, String unionid, String type) {
        progressDialog.dismiss();
        ToastHelper.showToast(err.message);
    }

    /**
     * A null response leaves accountInfo and the rows as they were.
     */
    @Override
    public void showData(BaseResponseBean<AccountInfoBean> resultList) {
        progressDialog.dismiss();
        if (resultList != null) {
            accountInfo = resultList.getData();
            refreshBindState();
        }
    }

    /**
     * Any flag value other than 1 is shown as unbound with the default icon.
     */
    private void refreshBindState() {
        if (accountInfo != null) {
            if (accountInfo.getQQ() == 1) {
                irQq.setTextRight("已绑定");
                irQq.setIconImg(R.mipmap.icon_qq_on);
            } else {
                irQq.setTextRight("未绑定");
                irQq.setIconImg(R.mipmap.icon_qq_default);
            }
            if (accountInfo.getWeChat() == 1) {
                irWechat.setTextRight("已绑定");
                irWechat.setIconImg(R.mipmap.icon_wechat_on);
            } else {
                irWechat.setTextRight("未绑定");
                irWechat.setIconImg(R.mipmap.icon_wechat_default);
            }
            if (accountInfo.getWeibo() == 1) {
                irWeibo.setTextRight("已绑定");
                irWeibo.setIconImg(R.mipmap.icon_weibo_on);
            } else {
                irWeibo.setTextRight("未绑定");
                irWeibo.setIconImg(R.mipmap.icon_weibo_default);
            }
            if (accountInfo.getXiaomi() == 1) {
                irXiaomi.setTextRight("已绑定");
                irXiaomi.setIconImg(R.mipmap.icon_xiaomi_on);
            } else {
                irXiaomi.setTextRight("未绑定");
                irXiaomi.setIconImg(R.mipmap.icon_xiaomi_default);
            }
        }
    }

    /**
     * Written by the postXiaomiRequest worker before fetchXiaomiOpenId is posted.
     * fetchXiaomiOpenId and fetchXiaomiProfile read the access token and MAC values from it.
     */
    private XiaomiOAuthResults xiaomiOAuthResults;

    /**
     * startGetAccessToken returns a future at once, and getResult blocks, so it waits on a
     * ThreadPoolManager worker. On success the next step is posted to the UI thread. Cancel, IO or
     * auth errors are only printed and end the flow.
     */
    public void postXiaomiRequest() {
        // 需要在线程中执行
        final XiaomiOAuthFuture future = new XiaomiOAuthorize()
                .setAppId(LevelConfig.XIAOMI_APP_ID)
                .setRedirectUrl("http://www.kidsapps.example/")
                .setScope(getXiaomiScopes()).startGetAccessToken(this);
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    xiaomiOAuthResults = (XiaomiOAuthResults) future.getResult();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchXiaomiOpenId();
                        }
                    });
                } catch (OperationCanceledException | IOException | XMAuthericationException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls the "/user/openidV2" open API with the stored token and MAC key and algorithm. The
     * worker parses the reply as XiaomiBean and hands the openId straight to the profile step from
     * the same worker thread.
     */
    private void fetchXiaomiOpenId() {
        final XiaomiOAuthFuture future = new XiaomiOAuthorize().callOpenApi(this,
                LevelConfig.XIAOMI_APP_ID,
                "/user/openidV2",
                xiaomiOAuthResults.getAccessToken(),
                xiaomiOAuthResults.getMacKey(),
                xiaomiOAuthResults.getMacAlgorithm());
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = (String) future.getResult();
                    XiaomiBean data = (XiaomiBean) JsonHelper.fromJson(result, new TypeToken<XiaomiBean>() {
                    }.getType());
                    // A null parse or missing data ends the chain silently.
                    if (data != null && Helper.isNotNull(data.getData())) {
                        fetchXiaomiProfile(data.getData().getOpenId());
                    }
                } catch (OperationCanceledException | IOException | XMAuthericationException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Calls "/user/profile" and binds with the captured openId and the profile userId. Exceptions
     * are swallowed, so a failure here gives no feedback.
     */
    private void fetchXiaomiProfile(final String openId) {
        final XiaomiOAuthFuture future = new XiaomiOAuthorize().callOpenApi(this,
                LevelConfig.XIAOMI_APP_ID,
                "/user/profile",
                xiaomiOAuthResults.getAccessToken(),
                xiaomiOAuthResults.getMacKey(),
                xiaomiOAuthResults.getMacAlgorithm());
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = (String) future.getResult();
                    XiaomiUserBean data = (XiaomiUserBean) JsonHelper.fromJson(result, new TypeToken<XiaomiUserBean>() {
                    }.getType());
                    if (data != null && Helper.isNotNull(data.getData())) {
                        bindXiaomi(openId, data.getData().userId);
                    }
                } catch (IOException | OperationCanceledException | XMAuthericationException ignored) {
                }
            }
        });
    }

    /**
     * Builds a single-entry map of key 3 to value 3 and returns a one-element array holding 3.
     * copyOf returns a new array of the same length.
     */
    private int[] getXiaomiScopes() {
        SparseIntArray scopes = new SparseIntArray();
        scopes.put(3, 3);
        int[] ret = new int[scopes.size()];
        ret[0] = scopes.get(3);
        return Arrays.copyOf(ret, ret.length);
    }

    @Override
    public void bindSuccess(BaseResponseBean bean, String type) {
        // Sets the matching flag to 1 and repaints. accountInfo must be non-null here, and an
        // unknown type only repaints.
        ToastHelper.showToast(bean.getResultMessage());
        switch (type) {
            case WECHAT_TYPE:
                accountInfo.setWeChat(1);
                break;
            case QQ_TYPE:
                accountInfo.setQQ(1);
                break;
            case WEIBO_TYPE:
                accountInfo.setWeibo(1);
                break;
            case XIAOMI_TYPE:
                accountInfo.setXiaomi(1);
                break;
        }
        refreshBindState();
        progressDialog.dismiss();
    }

    @Override
    public void unBindSuccess(BaseResponseBean bean, String type) {
        ToastHelper.showToast(bean.getResultMessage());
        progressDialog.dismiss();
        switch (type) {
            case WECHAT_TYPE:
                accountInfo.setWeChat(0);
                break;
            case QQ_TYPE:
                accountInfo.setQQ(0);
                break;
            case WEIBO_TYPE:
                accountInfo.setWeibo(0);
                break;
            case XIAOMI_TYPE:
                accountInfo.setXiaomi(0);
                break;
        }
        refreshBindState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 returns from changing the phone. Code 101 with result 20 and data carries
        // third-party ids for the presenter's rebind. A 101 result with any other code does
        // nothing.
        if (requestCode == 100) {
            refreshPhoneText();
        } else if (requestCode == 101) {
            // 携带第三方账号信息返回时重新提交绑定
            if (resultCode == 20 && data != null) {
                progressDialog.show();
                String token = UserManager.getToken();
                String type = data.getStringExtra("type");
                String openid = data.getStringExtra("openid");
                String unionid = data.getStringExtra("unionid");
                ((AccountAndSafeContract.IPresenter) presenter).rebind(token, type, openid, unionid);
            }
        } else {
            try {
                // Any other request code goes to UMShareAPI so pending WeChat, QQ or Weibo
                // authorization can finish. Exceptions thrown there are only printed.
                shareApi.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
