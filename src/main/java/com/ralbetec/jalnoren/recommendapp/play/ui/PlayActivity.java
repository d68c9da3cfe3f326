/*
 * Plays a list of videos full screen, one item at a time, with analytics, mobile-data prompts and
 * sharing. onCreate copies the shared list and starts the chosen position through doPlayOnNet,
 * which checks the network and data-use rules before calling doPlay. doPlay reports the previous
 * item's play time, resets the UI, and resolves a playable address on a pool thread before handing
 * it to startPlayback on the UI thread. The playIndex and playReady fields are shared by every
 * navigation path. The share button and two listeners build and run a share board for the current
 * item.
 */
package com.ralbetec.jalnoren.recommendapp.play.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a.a.a;
import com.b.a.a.a.a.b;
import com.b.a.a.a.a.d;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.play.adapter.PlayListAdapter;
import com.ralbetec.jalnoren.recommendapp.play.listener.PlayControllerListener;
import com.ralbetec.jalnoren.recommendapp.play.listener.PlayerCallback;
import com.ralbetec.jalnoren.recommendapp.play.widget.BBMediaPlayerControllerView;
import com.ralbetec.jalnoren.recommendapp.play.widget.BBMediaPlayerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayActivity extends AppActivity implements View.OnClickListener,
		PlayerCallback {

	private BBMediaPlayerView playerView;
	/**
	 * Both list views use one adapter over playList, so a single notifyDataSetChanged refreshes
	 * both.
	 */
	private ListView playlistView;// 播放列表
	private ListView playlistView2;// 播放列表 2
	private ImageView playlistToggle;// 显示/隐藏播放列表
	private ImageView downloadButton;// 下载按钮
	private PlayListAdapter playListAdapter;// 适配器
	private List<VideoInfoBean> playList;// 播放列表数据
	private TextView nameText;// 名字
	private ImageView backButton;// 返回
	/**
	 * Set from doPlay's index once a switch starts; playNext may leave it one past the end for a
	 * moment before doPlay stores the wrapped value.
	 */
	private int playIndex = 0;// 当前播放的索引
	/**
	 * False while an address lookup is running, so playNext, playPre and playNextAuto ignore
	 * requests until a lookup path sets it back to true.
	 */
	private boolean playReady = true;
	/**
	 * Posts the one-second delayed skip after a failed address lookup.
	 */
	private Handler handler = new Handler();
	private ImageView loadingImage;// 加载图
	private AnimationDrawable loadingAnimation;
	private ImageView shareButton;// 分享按钮
	
	/**
	 * When true, doBack does not finish the screen.
	 */
	public static boolean isLock=false;// 为 true 时禁止返回

	private BBMediaPlayerControllerView controllerView;

	/**
	 * Counts failed lookups that led to a delayed skip; skipping is allowed while it is at most 3,
	 * so four skips happen before the error is logged by code.
	 */
	private int retryCount = 0;
	private ShareAction shareAction;
	/**
	 * Null until the first doPlay creates it; the share handler checks for null before using it.
	 */
	private d videoApi;// API
	private BBMediaPlayerView playerViewAlt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// bindViews must run after setContentView and before the extras are read, because it
		// creates playList and the views that doPlay uses.
		setContentView(R.layout.activity_video);
		setSwipeBackEnable(false);
		bindViews();
		// 开始播放数据
		Bundle extras = getIntent().getExtras();
		if (Helper.isNotNull(extras)) {
			// The position must fall inside AppApplication.playListForPad, since doPlay reads
			// playList.get(index) without a bounds check.
			playIndex = extras.getInt("pos");
			playList.clear();
			playList.addAll(AppApplication.playListForPad);
			doPlayOnNet(playIndex);
		}

	}

	private void bindViews() {
		playerView = (BBMediaPlayerView) findViewById(R.id.bb_media_player_view);
		nameText = (TextView) findViewById(R.id.tv_name);
		backButton = (ImageView) findViewById(R.id.iv_back);
		playlistView = (ListView) findViewById(R.id.video_player_playlist_listview);
		playlistView2 = (ListView) findView(R.id.video_player_playlist_listview2);
		playlistToggle = (ImageView) findViewById(R.id.iv_listviewbtu);
		downloadButton = (ImageView) findViewById(R.id.iv_download);
		loadingImage = (ImageView) findView(R.id.iv_imageloading);
		// The cast needs the image's drawable to be an AnimationDrawable; onResume starts it.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		shareButton = (ImageView) findView(R.id.iv_share);
		
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playlistToggle.setOnClickListener(this);
		playList = new ArrayList<>();
		playListAdapter = new PlayListAdapter(this, playList, this);
		playlistView.setAdapter(playListAdapter);
		playlistView.setDividerHeight(0);
		playlistView2.setAdapter(playListAdapter);
		playlistView.setDividerHeight(0);

		controllerView = (BBMediaPlayerControllerView) findViewById(R.id.bb_media_player_controller_view);
		controllerView.setControllerInterfaces(controllerListener);

		playerViewAlt = (BBMediaPlayerView) findViewById(R.id.bb_media_player_view);
		playerViewAlt.setControllerInterfaces(controllerListener);

		// Each touch shows the controller and returns false, so the list still scrolls and handles
		// the touch itself.
		playlistView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				controllerView.showController();
				return false;
			}
		});
		playlistView2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				controllerView.showController();
				return false;
			}
		});
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void doBack(int resultCode, KeyEvent event) {
		if(!isLock){
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerView.onResume();
		loadingAnimation.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports the watched time of the current item before playback stops, the same report
		// doPlay sends before switching items, then clears the counter.
		String curPlayName = playerView.getmBBMediaPlayerVideoView()
				.getCurPlayName();
		int playtime = playerView.getmBBMediaPlayerVideoView().getPlaytime();
		if (playtime > 0 && Helper.isNotEmpty(curPlayName)) {
			HashMap<String, String> map = new HashMap<>();
			map.put("songname", curPlayName);
			MobclickAgent.onEventValue(this, "d005", map, playtime);
			playerView.getmBBMediaPlayerVideoView().setPlaytime(0);
		}
		playerView.stopPlayback();
		AppUtils.setPlayerRunning(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Passes every key event to the player view first, then to the normal dispatch.
		playerView.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	private PlayControllerListener controllerListener = new PlayControllerListener() {

		@Override
		public void onPlay() {}

		@Override
		public void onPrevious() {
			playPre();
			MobclickAgent.onEvent(PlayActivity.this, "d008");

		}

		@Override
		public void onNext() {
			playNext();
			MobclickAgent.onEvent(PlayActivity.this, "d009");
		}

		@Override
		public void onCompletion() {
			// Logs only when playIndex points into the list.
			if (playList.size() > 0 && playIndex <= playList.size() - 1) {
				AppUtils.logEvent(
						PlayActivity.this,
						"n009",
						playList.get(playIndex).getId() + "_"
								+ playList.get(playIndex).getSong_name());
			}
			MobclickAgent.onEvent(PlayActivity.this, "d009");
			// 自动播放下一个
			playNextAuto();
		}

	};

	@Override
	public void play(int index) {
		doPlayOnNet(index);
	}

	/**
	 * Wraps by modulo: with 5 items and playIndex 4, playIndex becomes 5 and doPlayOnNet gets 0,
	 * which doPlay then stores back into playIndex.
	 */
	public void playNext() {
		if (!Helper.isEmpty(playList) && playReady) {
			final int size = playList.size();
			++playIndex;
			doPlayOnNet(playIndex % size);
		}
	}

	public void playPre() {
		if (!Helper.isEmpty(playList) && playReady) {
			final int size = playList.size();
			--playIndex;
			// Going back from 0 jumps to the last item: with 5 items, -1 becomes 4 and 4 % 5 is 4.
			if (playIndex < 0) {
				playIndex = playList.size() - 1;
			}
			doPlayOnNet(playIndex % size);
		}
	}

	public void playNextAuto() {
		if (playReady) {
			// The mode picks the next item: 0 advances with wrap-around, 1 repeats the same index,
			// 2 picks a random index in [0, size). Any other value advances but calls doPlay
			// directly, which skips the network and mobile-data checks.
			int loop = AppUtils.getPlayMode();
			final int size = playList.size();
			switch (loop) {
			case 0:
				++playIndex;
				doPlayOnNet(playIndex % size);
				break;
			case 1:
				doPlayOnNet(playIndex);
				break;

			case 2:
				doPlayOnNet(new Random().nextInt(size));
				break;
			default:
				++playIndex;
				doPlay(playIndex % size);
				break;
			}
		}
	}

	/**
	 * Replays the current index through doPlay, with no network check and no playReady guard.
	 */
	public void playCun() {
		if (!Helper.isEmpty(playList)) {
			final int size = playList.size();
			doPlay(playIndex % size);
		}
	}

	public void rePlay() {
		doPlayOnNet(playIndex);
	}

	public void startDownload() {
	}

	public void doPlayOnNet(final int index) {
		// With no network, playback stops instead of starting. On Wi-Fi it plays at once. On
		// mobile data a dialog asks for confirmation when data playback is not allowed, or when
		// play3gnum has reached 3, and confirming resets the counter.
		if (NetworkHelper.isNetworkAvailable(this)) {
			if (AppUtils.isMobileNetwork(PlayActivity.this)) {
				if (!AppUtils.isMobileDataPlayAllowed()) {//弹窗提示使用流量观看
					playerView.getmBBMediaPlayerVideoView().pause();
					AppUtils.showMobileDataDialog(PlayActivity.this, new ActionCallback() {
						@Override
						public void onConfirm() {
							AppApplication.play3gnum = 0;
							doPlay(index);
						}
					}, true);
				} else {
					if (AppApplication.play3gnum >= 3) {//弹窗提示使用流量观看
						playerView.getmBBMediaPlayerVideoView().pause();
						AppUtils.showMobileDataDialog(PlayActivity.this, new ActionCallback() {
							@Override
							public void onConfirm() {
								AppApplication.play3gnum = 0;
								doPlay(index);
							}
						}, true);
					} else {
						doPlay(index);
					}
				}
				// Counted on every mobile-data request, even when the dialog was shown, so with
				// data allowed the fourth request after a reset shows the dialog.
				AppApplication.play3gnum++;
			} else {
				doPlay(index);
			}

		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playerView.stopPlayback();
				}
			});
		}

	}

	/**
	 * Runs the switch in order: refresh and scroll both lists, report and clear the last play
	 * time, set the new name, pause, then reset progress and show loading before the background
	 * lookup. Every lookup outcome sets playReady back to true and calls startPlayback.
	 */
	public synchronized void doPlay(final int index) {
		if (playList.size() > 0) {
			if (Helper.isNotNull(playListAdapter)) {
				playListAdapter.notifyDataSetChanged();
				playlistView.setSelection(index);
				playlistView2.setSelection(index);
			}
			String curPlayName = playerView.getmBBMediaPlayerVideoView()
					.getCurPlayName();
			int playtime = playerView.getmBBMediaPlayerVideoView()
					.getPlaytime();
			if (playtime > 0 && Helper.isNotEmpty(curPlayName)) {
				HashMap<String, String> map = new HashMap<>();
				map.put("songname", curPlayName);
				MobclickAgent.onEventValue(this, "d005", map, playtime);
				playerView.getmBBMediaPlayerVideoView().setPlaytime(0);
			}
			playerView.getmBBMediaPlayerVideoView().setCurPlayName(
					playList.get(index).getSong_name());
			playerView.pausePlayback();// 暂停播放
			if (Helper.isNotEmpty(playList)) {
				playIndex = index;
				controllerView.resetProgress();
				nameText.setText(playList.get(index).getSong_name());
				playerView.getmBBMediaPlayerControllerView().showController();
				playerView.getmBBMediaPlayerControllerView().showLoading();
				playReady = false;
				// Created on first use and reused for every later lookup and share.
				if (videoApi == null) {
					videoApi = new d("YOUR_APP_KEY",
							"YOUR_APP_SECRET", null);
				}
				ThreadPoolManager.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// If this check is false, playback starts with an empty address.
							boolean hasAccess = videoApi.a().c();
							if (hasAccess) {
								Map<String, Object> retMap = videoApi
										.a(playList.get(index).getSong_iqyid(),
												a.MOBILE_MP4_SMOOTH);
								final b code = (b) retMap.get("return_code");
								if (Helper.isNotNull(code) && code.c()) {

									final String highRateUrl;
									Map<String, Object> urlMap = (Map<String, Object>) retMap
											.get("url");
									Map<String, String> urlPathMap = (Map<String, String>) urlMap
											.get("mp4");
									// Takes the address under key "2" when it is present and not
									// empty, otherwise the one under key "1".
									highRateUrl = urlPathMap.get("2");
									String openPlay = Helper
											.isEmpty(highRateUrl) ? urlPathMap.get("1")
											: highRateUrl;
									final String realUrl = videoApi
											.a(openPlay);
									// 载入对应播放视频
									playList.get(index).setRealUrl(realUrl);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											startPlayback(realUrl, index);
											playReady = true;
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// While the network is up and retryCount is at most 3,
											// waits one second, logs a timeout event and skips on
											// with playNextAuto rather than retrying the same
											// item.
											if (NetworkHelper
													.isNetworkAvailable(PlayActivity.this)
													&& retryCount <= 3) {
												++retryCount;
												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																AppUtils.logEvent(
																		PlayActivity.this,
																		"n008",
																		"play_error",
																		"播放地址请求超时");
																runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		playReady = true;
																		playNextAuto();
																	}
																});
															}
														},
														1000L);
											} else {
												if (Helper.isNotNull(code)) {
													switch (code.b()) {
													// 播放地址获取失败
														case "A00003":
														case "C00002":
														case "C000010":
															AppUtils.logEvent(
																	PlayActivity.this,
																	"n008",
																	"url_error",
																	playList.get(
																			index)
																			.getId()
																			+ "_"
																			+ playList
																					.get(index)
																					.getSong_name());
															break;
														// 授权失败
														case "Q00001":
														case "C00003":
														case "C00005":
														case "C00006":
														case "C00007":
														case "C00008":
															AppUtils.logEvent(
																	PlayActivity.this,
																	"n008",
																	"play_error",
																	"token错误");
															break;
														// 网络原因
														case "C00001":
														case "C00009":
															AppUtils.logEvent(
																	PlayActivity.this,
																	"n008",
																	"play_error",
																	"网络原因");
															break;
														default:
															break;
													}
												} else {
													AppUtils.logEvent(
															PlayActivity.this,
															"n008", "play_error",
															"token错误");
												}
												playReady = true;
												// Starts the player with an empty address after the
												// error is logged.
												startPlayback("", index);
											}
										}
									});
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										playReady = true;
										startPlayback("", index);
									}
								});
							}
						} catch (Exception e) {
							// Any exception during the lookup is logged and leads to playback with
							// an empty address.
							AppUtils.logEvent(PlayActivity.this, "n008", "play_error",
									"授权失败");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									playReady = true;
									startPlayback("", index);
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * Sends a play-start event with the item's name before handing the address to the player; the
	 * failure paths pass an empty string.
	 */
	private void startPlayback(String realUrl, int index) {
		HashMap<String, String> map = new HashMap<>();
		map.put("songname", playList.get(index).getSong_name());
		MobclickAgent.onEvent(PlayActivity.this, "d002", map);
		playerView.playVideo(realUrl);
	}

	@Override
	public void onBackPressed() {
		NavigationHelper.finish(this, RESULT_OK, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share API so it can finish share flows started from this
		// screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public int getPlayPos() {
		return playIndex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			NavigationHelper.finish(this, RESULT_OK, null);
			break;
		case R.id.iv_share:
			// 播放分享
			MobclickAgent.onEvent(PlayActivity.this, "d003");
			ThreadPoolManager.execute(new Runnable() {

				@Override
				public void run() {
					// 尚未播放过时接口对象还未创建
					boolean hasAccess = videoApi != null && videoApi.a().c();
					if (hasAccess) {
						try {
							// Asks for the item's page address on a pool thread; if the lookup or
							// the "pageUrl" entry fails, the exception is caught and no board
							// opens.
							Map<String, Object> videoInfoMap = videoApi.b(playList
									.get(playIndex).getSong_iqyid());
							final String pageUrl = videoInfoMap.get("pageUrl")
									.toString();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {

										// A new ShareAction is created for each share, and
										// shareBoardListener later uses this field for the chosen
										// platform.
										shareAction = new ShareAction(PlayActivity.this);
										ShareBoardConfig config = AppUtils.getShareBoardConfig();
										UMImage umImage = new UMImage(
												PlayActivity.this,
												playList.get(playIndex)
														.getSong_img());
										// The shared page carries the item's name, image and
										// introduction from playList at the current playIndex.
										UMWeb web = AppUtils.createShareWeb(pageUrl, playList.get(playIndex).getSong_name(), umImage, playList.get(playIndex).getSong_introduce());
										shareAction.setShareboardclickCallback(shareBoardListener)
											.setDisplayList(SHARE_MEDIA.SINA,
													SHARE_MEDIA.QQ,
													SHARE_MEDIA.QZONE,
													SHARE_MEDIA.WEIXIN,
													SHARE_MEDIA.WEIXIN_CIRCLE)
											.withMedia(web)
											.open(config);
										// Pauses through playerViewAlt, which was bound to the
										// same view id as playerView.
										playerViewAlt.pausePlayback();
									} catch (Exception e) {
									}
								}
							});
						} catch (Exception e) {
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}
	private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// For WEIXIN and WEIXIN_CIRCLE, sharing goes ahead only if the WEIXIN client is
			// installed; otherwise a short toast shows 200 pixels above the bottom edge.
			if (share_media.name().equals("WEIXIN")
					|| share_media.name().equals("WEIXIN_CIRCLE")) {
				boolean installWX = UMShareAPI.get(PlayActivity.this)
						.isInstall(PlayActivity.this, SHARE_MEDIA.WEIXIN);
				if (installWX) {
					shareAction.setPlatform(share_media)
							.setCallback(shareResultListener).share();
				} else {
					Toast toast = Toast.makeText(PlayActivity.this,
							"请安装微信客户端", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 200);
					toast.show();
				}
			} else {
				shareAction.setPlatform(share_media)
						.setCallback(shareResultListener).share();
			}
		}
	};
	
	private UMShareListener shareResultListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// WEIXIN_FAVORITE results get their own success message; every other platform shows
			// the general share success toast.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				ToastHelper.showToast("收藏成功了");
			} else {
				ToastHelper.showToast("分享成功了");
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastHelper.showToast("分享失败了");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
}
