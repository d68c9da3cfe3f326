/*
 * Shows the account-and-safety screen: a masked phone number, a password entry, and the bind state
 * of WeChat, QQ, Weibo and Xiaomi accounts. loadData fetches account info through the presenter,
 * and showData stores it in accountInfo and refreshes the row labels; taps on the four third-party
 * rows do nothing until that has arrived. Tapping an unbound platform starts UMeng OAuth, or the
 * Xiaomi OAuth chain on pool threads, and both paths end in a presenter bindThird call. Tapping a
 * bound platform asks for confirmation and then calls unBindThird. bindSuccess and unBindSuccess
 * update both the label and accountInfo, so the next tap correctly chooses between bind and
 * unbind.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount;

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
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.XiaomiBean;
import com.ralbetec.jalnoren.recommendapp.bean.XiaomiUserBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiUrls;
import com.ralbetec.jalnoren.recommendapp.common.AppConfig;
import com.ralbetec.jalnoren.recommendapp.common.UserHelper;
import com.ralbetec.jalnoren.recommendapp.listener.DialogClickListener;
import com.ralbetec.jalnoren.recommendapp.home.ui.BildingPhoneActivity;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.activity.ModifyPasswordByPasswordActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.AccountContract;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.presenter.AccountPresenter;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.MessageDialog;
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

public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener,AccountContract.View2 {

	/**
	 * These type codes are sent to the server as the type parameter and come back in bindSuccess
	 * and unBindSuccess, which switch on them; no code 4 is defined here.
	 */
	public static final String WECHAT_TYPE="1";

	public static final String QQ_TYPE="2";

	public static final String WEIBO_TYPE="3";

	public static final String XIAOMI_TYPE="5";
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
	 * Assigned in initViews; the OAuth listeners, startOauth and onActivityResult all dereference
	 * it.
	 */
	private UMShareAPI shareApi = null;
	// 授权监听
	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		// After authorization succeeds, the platform profile is requested on the UI thread and
		// delivered to infoListener, so the progress dialog opened by startOauth stays up across
		// both steps.
		@Override
		public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareApi.getPlatformInfo(AccountAndSafeActivity.this, platform, infoListener);
				}
			});
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// On error or cancel the flow stops here, so the dialog opened by startOauth must be
			// closed here.
			progressDialog.dismiss();
			ToastHelper.showToast("授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			progressDialog.dismiss();
		}
	};
	// 用户信息
	private UMAuthListener infoListener = new UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> info) {
			// Binding only proceeds when the SDK supplies a profile map; it runs on the UI thread,
			// where presenter calls are made elsewhere.
			if (info != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bindThirdParty(platform, info);
					}
				});
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			progressDialog.dismiss();
			ToastHelper.showToast("授权失败，请重新登录");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Created in initViews, shown before account, OAuth and unbind requests, and dismissed by
	 * showErr, showData, bindSuccess, unBindSuccess and the OAuth error and cancel callbacks.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Null until showData receives a response; onClick ignores the third-party rows while it is
	 * null. Each flag equal to 1 means bound, and any other value means unbound.
	 */
	private AccountInfoBean accountInfo;
	
	/**
	 * Token data from the first Xiaomi OAuth step, written on a pool thread and read by the openid
	 * and profile steps that follow it.
	 */
	private XiaomiOAuthResults xiaomiResults;
	
	@Override
	protected BasePresenter createPresenter() {
		// Delegates to newPresenter; target is later cast to AccountContract.Presenter, so
		// whatever is returned must implement that interface.
		return newPresenter();
	}


	protected AccountContract.Presenter newPresenter() {
		return new AccountPresenter() ;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_accountandsafe;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		shareApi = UMShareAPI.get(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("加载中...");
		
		
		
		tvBack.setOnClickListener(this);
		
		irPhone.setOnClickListener(this);
		
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("账号与安全");
		
		ivDownloadManager.setVisibility(View.INVISIBLE);

		// The phone label comes from locally stored user info, so it can be set before the server
		// account data arrives.
		updateBindText();
		
		irWechat.setOnClickListener(this);
		irQq.setOnClickListener(this);
		irWeibo.setOnClickListener(this);
		irXiaomi.setOnClickListener(this);
		
		irPassword.setOnClickListener(this);
		
	}

	/**
	 * 更新手机号 
	 */
	private void updateBindText() {
		String phoneNum = UserHelper.getUserInfo().getPhone();
		if(TextUtils.isEmpty(phoneNum)){
			irPhone.setTextRight("未设置");
			irPassword.setTextRight("未设置");
		}else{
			// Keeps the first three characters, masks the next four and keeps the rest, e.g.
			// "13812345678" becomes "138" + "****" + "5678". A number shorter than seven
			// characters makes substring throw.
			String viewPhone = phoneNum.substring(0, phoneNum.length()-phoneNum.substring(3).length())
					+ "****"  + phoneNum.substring(7);
			irPhone.setTextRight(viewPhone);
			irPassword.setTextRight("修改");
		}
	}

	@Override
	protected void loadData() {
		// Dismissed by showData on success or showErr on failure.
		progressDialog.show();
		String url = ApiUrls.buildUrl("/User/AccountInfoX");
		((AccountContract.Presenter) target).getAccountInfo(url, UserHelper.getUserId());
	}
	
	 /**
     * 绑定第三方
     * @param platform 第三方平台
     * @param data 第三方返回信息
     */
	private void bindThirdParty(SHARE_MEDIA platform, Map<String, String> data) {
		String wqId = "";
		String unionId = "";
		// Weibo supplies a single "id" used for both values; the other platforms use their openid
		// and unionid entries.
		if(platform == SHARE_MEDIA.SINA){
			wqId = data.get("id");
			unionId = data.get("id");
		}else{
			wqId = data.get("openid");
			unionId = data.get("unionid");
		}
		String type="";
		
		// Any platform other than WEIXIN, QQ or SINA is sent with the WeChat type.
		switch (platform) {
		case WEIXIN:
			type=WECHAT_TYPE;
			break;
			
		case QQ:
			type=QQ_TYPE;
			break;
			
		case SINA:
			type=WEIBO_TYPE;
			break;

		default:
			type= WECHAT_TYPE;
			break;
		}

		String url = ApiUrls.buildUrl("/User/BindThirdX");
		// Falls back to the openid when the profile contains no unionid, so the server always
		// receives a value in both fields when an openid exists.
		unionId = TextUtils.isEmpty(unionId) ? wqId : unionId;
		String uid = UserHelper.getUserId();
		((AccountContract.Presenter) target).bindThird(url, uid, type, wqId, unionId);
		
	}
	
	/**
	 * 绑定小米账户
	 * @param wqid 第三方用户id
	 * @param unionid 第三方用户unionid
	 */
	private void bindXiaomi(String wqid,String unionid){
		// Called from a ThreadPoolManager worker in requestXiaomiProfile, not the UI thread, and
		// no progress dialog is open on this path.
		String url = ApiUrls.buildUrl("/User/BindThirdX");
		String uid = UserHelper.getUserId();
		// Equals XIAOMI_TYPE, which is the value bindSuccess matches to mark the Xiaomi row as
		// bound.
		String type="5";
		((AccountContract.Presenter) target).bindThird(url, uid,type,wqid,unionid);
	}
	
	private void confirmUnbind(final String type){
		String title="";
		// Picks the dialog question by type code; an unrecognized code gets a generic question.
		switch (type) {
		case WECHAT_TYPE:
			title="确定要解除微信绑定？";
			break;
		case QQ_TYPE:
			title="确定要解除QQ绑定？";
			break;
		case WEIBO_TYPE:
			title="确定要解除微博绑定？";
			break;
		case XIAOMI_TYPE:
			title="确定要解除小米账户绑定？";
			break;

		default:
			title="确定要解除绑定？";
			break;
		}
		
		
		// Confirming shows the progress dialog and sends the unbind request, whose result reaches
		// unBindSuccess or showErr.
		MessageDialog dialog = new MessageDialog(this, getString(R.string.hint_cancle), "解除绑定",
				title, new DialogClickListener() {

			@Override
			public void confirmClick() {
				progressDialog.show();
				String url = ApiUrls.buildUrl("/User/UnBindThirdX");
				String uid = UserHelper.getUserId();
				((AccountContract.Presenter) target).unBindThird(url, uid,type);
			}

			@Override
			public void cancelClick() {

			}
		}, true, true, false, false, 0.86f);
		dialog.show();
	}

	@Override
	protected void finishOnKey(int keyCode, KeyEvent event) {
		// A key-triggered finish behaves the same way as the back button.
		NavigationHelper.finish(this, 0, null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_back:
			NavigationHelper.finish(this, 0, null);
			break;
			
		case R.id.ir_phone:
			MessageDialog dialog1 = new MessageDialog(this, getString(R.string.hint_cancle), "前往换绑",
					"是否要换绑手机号？", new DialogClickListener() {

						@Override
						public void confirmClick() {
							Bundle bundle = new Bundle();
							bundle.putInt("style", 1);
							bundle.putString("title", "更换手机号");
							// Request code 100 is checked in onActivityResult to refresh the phone
							// and password labels after rebinding.
							NavigationHelper.slideActivityForResult(AccountAndSafeActivity.this, BildingPhoneActivity.class, bundle, 100);
						}

						@Override
						public void cancelClick() {

						}
					}, true, true, false, false, 0.86f);
			dialog1.show();
			
			break;
			
		case R.id.ir_wechat:
			// A WeChat flag of 1 leads to the unbind confirmation; otherwise binding starts only
			// if the WeChat app is installed.
			if(accountInfo!=null){
				if(accountInfo.getWeChat()!=1){
					if(shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)){
						startOauth(SHARE_MEDIA.WEIXIN);
					}else{
						ToastHelper.showToast("请安装微信客户端");
					}
				}else{
					confirmUnbind(WECHAT_TYPE);
				}
			}
			break;
			
		case R.id.ir_qq:
			if(accountInfo!=null){
				if(accountInfo.getQQ()!=1){
					if(shareApi.isInstall(this, SHARE_MEDIA.QQ)){
						startOauth(SHARE_MEDIA.QQ);
					}else{
						ToastHelper.showToast("请安装QQ客户端");
					}
				}else{
					confirmUnbind(QQ_TYPE);
				}
			}
			break;
			
		case R.id.ir_weibo:
			if(accountInfo!=null){
				// Unlike WeChat and QQ, Weibo binding does not check whether the client app is
				// installed before starting OAuth.
				if(accountInfo.getWeibo()!=1){
					startOauth(SHARE_MEDIA.SINA);
				}else{
					confirmUnbind(WEIBO_TYPE);
				}
			}
			break;
			
		case R.id.ir_xiaomi:
			if(accountInfo!=null){
				if(accountInfo.getXiaomi()!=1){
					// The Xiaomi chain does not show the progress dialog, so a failure anywhere
					// along it produces no visible change.
					postXiaomiRequest();
				}else{
					confirmUnbind(XIAOMI_TYPE);
				}
			}
			break;
			
		case R.id.ir_password:
			NavigationHelper.slideActivity(this, ModifyPasswordByPasswordActivity.class, null, false);
			break;
			
		default:
			break;
		}
		
	}

	private void startOauth(SHARE_MEDIA mediaType) {
		// Dismissed by authListener on error or cancel, by infoListener on error or cancel, or
		// after the bind request finishes.
		progressDialog.show();
		shareApi.doOauthVerify(AccountAndSafeActivity.this, mediaType, authListener);
	}

	@Override
	public void showErr(ApiException e) {
		super.showErr(e);
		// Closes the dialog for any failed presenter request, whether it was the account load, a
		// bind or an unbind.
		progressDialog.dismiss();
	}

	@Override
	public void showData(BaseResponseBean<AccountInfoBean> dataBean) {
		progressDialog.dismiss();
		// A null response leaves accountInfo and the labels unchanged, so the third-party rows
		// stay inactive.
		if (dataBean != null) {
			accountInfo=dataBean.getData();
			refreshBindStates(dataBean);
		}
		
	}

	/**
	 * 更新绑定状态
	 */
	private void refreshBindStates(BaseResponseBean<AccountInfoBean> dataBean) {
		// Expects dataBean.getData() to be non-null; each platform label reads "bound" only when
		// its flag equals 1.
		if(dataBean.getData().getQQ()==1){
			irQq.setTextRight("已绑定");
		}else{
			irQq.setTextRight("未绑定");
		}
		
		if(dataBean.getData().getWeChat()==1){
			irWechat.setTextRight("已绑定");
		}else{
			irWechat.setTextRight("未绑定");
		}
		
		if(dataBean.getData().getWeibo()==1){
			irWeibo.setTextRight("已绑定");
		}else{
			irWeibo.setTextRight("未绑定");
		}
		
		if(dataBean.getData().getXiaomi()==1){
			irXiaomi.setTextRight("已绑定");
		}else{
			irXiaomi.setTextRight("未绑定");
		}
	}

	/**
	 * Starts a chain of three steps (access token, then openid, then profile), ending in
	 * bindXiaomi. Each getResult call blocks, which is why every step waits on a ThreadPoolManager
	 * worker. Exceptions are only printed, so the user gets no feedback on failure.
	 */
	public void postXiaomiRequest() {
		String APPID = AppConfig.XIAOMI_APP_ID;
		final XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
				.setAppId(APPID)
				.setRedirectUrl("http://www.kidapp.example/")
				.setScope(buildScope())
				.startGetAccessToken(this);
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					xiaomiResults = future.getResult();
					// The openid request is created back on the UI thread once xiaomiResults has
					// been stored.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requestXiaomiOpenId();
						}
					});
				} catch (OperationCanceledException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XMAuthericationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void requestXiaomiOpenId(){
		String APPID= AppConfig.XIAOMI_APP_ID;
		final XiaomiOAuthFuture<String> future = new XiaomiOAuthorize().callOpenApi(this, APPID, "/user/openidV2",
				xiaomiResults.getAccessToken(), xiaomiResults.getMacKey(), xiaomiResults.getMacAlgorithm());
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String json = future.getResult();
					XiaomiBean xiaomiBean = (XiaomiBean) JsonHelper.fromJson(json,
							new TypeToken<XiaomiBean>() {
							}.getType());
					// Continues only with parsed data; the profile step is started from this
					// worker thread, not the UI thread.
					if(xiaomiBean!=null&&Helper.isNotNull(xiaomiBean.getData())){
						requestXiaomiProfile(xiaomiBean.getData().getOpenId());
					}

				} catch (OperationCanceledException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XMAuthericationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void requestXiaomiProfile(final String openId){
		String APPID= AppConfig.XIAOMI_APP_ID;
		final XiaomiOAuthFuture<String> future = new XiaomiOAuthorize().callOpenApi(this, APPID, "/user/profile",
				xiaomiResults.getAccessToken(), xiaomiResults.getMacKey(), xiaomiResults.getMacAlgorithm());
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String json = future.getResult();
					XiaomiUserBean xiaomiBean = (XiaomiUserBean) JsonHelper.fromJson(json,
							new TypeToken<XiaomiUserBean>() {
							}.getType());
					if(xiaomiBean!=null&&Helper.isNotNull(xiaomiBean.getData())){
						// The openid is sent as the wqid and the profile's userId as the unionid.
						bindXiaomi(openId, xiaomiBean.getData().userId);
					}


				} catch (IOException | OperationCanceledException | XMAuthericationException e) {
				}
			}
		});
	}

	/**
	 * The map holds key 3 with value 3, so size is 1; the loop reads get(0 + 3) = 3 and the method
	 * returns [3].
	 */
	private int[] buildScope() {
		SparseIntArray scopeMap = new SparseIntArray();
		scopeMap.put(3, 3);
		int[] scope = new int[scopeMap.size()];
		for(int i = 0; i < scopeMap.size(); i++) {
			scope[i] = scopeMap.get(i+3);
		}
		return Arrays.copyOf(scope, scope.length);
	}

	@Override
	public void bindSuccess(BaseResponseBean resultBean,String type) {
		// accountInfo is non-null here because binding only starts from onClick after showData has
		// set it.
		ToastHelper.showToast(resultBean.getResultMessage());
		switch(type){
			case WECHAT_TYPE:
				irWechat.setTextRight("已绑定");
				accountInfo.setWeChat(1);
				break;
			case QQ_TYPE:
				irQq.setTextRight("已绑定");
				accountInfo.setQQ(1);
				break;
			case WEIBO_TYPE:
				irWeibo.setTextRight("已绑定");
				accountInfo.setWeibo(1);
				break;
			case XIAOMI_TYPE:
				irXiaomi.setTextRight("已绑定");
				accountInfo.setXiaomi(1);
				break;
		}
		progressDialog.dismiss();
	}

	@Override
	public void unBindSuccess(BaseResponseBean resultBean, String type) {
		ToastHelper.showToast(resultBean.getResultMessage());
		progressDialog.dismiss();
		switch(type){
			case WECHAT_TYPE:
				irWechat.setTextRight("未绑定");
				accountInfo.setWeChat(0);
				break;
			case QQ_TYPE:
				irQq.setTextRight("未绑定");
				accountInfo.setQQ(0);
				break;
			case WEIBO_TYPE:
				irWeibo.setTextRight("未绑定");
				accountInfo.setWeibo(0);
				break;
			case XIAOMI_TYPE:
				irXiaomi.setTextRight("未绑定");
				accountInfo.setXiaomi(0);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 is the phone-rebinding request started from the phone row; every other result
		// is forwarded to UMShareAPI so its OAuth flows can finish, and any exception it throws is
		// printed and swallowed.
		if(requestCode==100){
			updateBindText();
		}else{
			try {
				shareApi.onActivityResult(requestCode, resultCode, data);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
