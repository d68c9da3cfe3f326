/*
 * Shows one recommended app item as a card (logo, title, size, description, HTML digest, cover
 * image) with a progress button that downloads, pauses, resumes, installs or launches the app.
 * newInstance packs the item and its position into the arguments, and onCreate reads them back and
 * registers with the EventBus. The button's look comes from syncState, which turns the
 * DownloadManager task and the package's install status into a numeric state and percentage on
 * appItem. updateProgress then pushes these to the button, once when the card is bound and again
 * on each DownloadEvent for the same package key. Clicking the card opens either a web page or a
 * post screen, depending on go_type.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.DownloadEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ParentAppItemBean;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity;
import com.ralbetec.jalnoren.recommendapp.widget.progressbutton.CircularProgressButton;

import de.greenrobot.event.EventBus;

public class CardFragment extends AppFragment {

    private RelativeLayout cardLayout;//整个布局
    private ImageView logoImage;//左上角图片
    private ImageView coverImage;//封面图片
    private TextView nameText;//应用名称
    private CircularProgressButton actionButton;//安装按钮
    private TextView sizeText;//文件大小
    private TextView introText;//文件描述
    private HtmlTextView digestText;//文章描述

    /**
     * Not read-only: syncState writes its state code and progress, and the button's click handler
     * branches on that state code.
     */
    private ParentAppItemBean appItem;//数据
    /**
     * Passed to DownloadManager.addTask when this card starts a download.
     */
    private int position;//处于第几位
    /**
     * Assigned in bindData, so the click handlers and updateProgress need bindData to have run
     * first.
     */
    private DownloadManager downloadManager;//下载管理

    //创建的时候调用
    public static CardFragment newInstance(ParentAppItemBean card, int pos) {
        CardFragment cardFragment = new CardFragment();//卡片布局
        //新建一个Bundle
        Bundle b = new Bundle();
        // The keys "card" and "pos" must match the ones onCreate reads back.
        b.putSerializable("card", card);
        b.putInt("pos", pos);
        cardFragment.setArguments(b);
        return cardFragment;
    }

    //创建布局用的是onCreate()
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_card);
        // Registration lets onEventMainThread receive DownloadEvents. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        appItem = (ParentAppItemBean) getArguments().getSerializable("card");
        position = getArguments().getInt("pos");
        initializationData();
    }

    @Override
    protected void initViews() {
        cardLayout = (RelativeLayout) findView(R.id.rl_card);
        logoImage = (ImageView) findView(R.id.iv_app_logo);
        nameText = (TextView) findView(R.id.tv_app_name);
        actionButton = (CircularProgressButton) findView(R.id.btn_app_uninstall);
        sizeText = (TextView) findView(R.id.tv_app_size);
        introText = (TextView) findView(R.id.tv_app_introduction);
        coverImage = (ImageView) findView(R.id.iv_cover);
        digestText = (HtmlTextView) findView(R.id.tv_digest);

        //点击跳转至链接,挂件内容
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.trackEvent(getActivity(),"A135","post",appItem.getTitle());
                Bundle bundle = new Bundle();
                // go_type "1" or "3" treats go_url as a web address for WebViewActivity. Any other
                // value treats go_url as a post id for PostInfoActivity, with position -1.
                if("1".equals(appItem.getGo_type()) || "3".equals(appItem.getGo_type())){//进入页面
                    bundle.putString("banner_web", appItem.getGo_url());
                    bundle.putString("title", appItem.getTitle());
                    bundle.putString("img_url", AppUtils.formatImageUrl(appItem.getImg()));
                    NavigationHelper.slideActivity(getActivity(),WebViewActivity.class,bundle,false);
                }else{
                    bundle.putString("postid", appItem.getGo_url());
                    bundle.putInt("position", -1);
                    bundle.putString("imgurl", AppUtils.formatImageUrl(appItem.getImg()));
                    NavigationHelper.slideActivity(getActivity(), PostInfoActivity.class, bundle, false);
                }
            }
        });

        //下载以及安装
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For go_type "3" the button acts as a link, the same as the card click. Otherwise
                // it acts on the state code that syncState set.
                if (!"3".equals(appItem.getGo_type())) {
                    // If AppUtils.isInstalled reports the package as installed, the click does
                    // nothing.
                    if (!AppUtils.isInstalled(AppApplication.getInstance(), true, appItem.getKey())) {
                        // States come from syncState: 1 or 8 means no task, 2 is loading, 6 is
                        // waiting, 3 is failed or cancelled, 4 is downloaded, and 5 means the
                        // installed app is not launchable. 9 is also handled as "start download".
                        switch (appItem.getState()) {
                            case 1:
                            case 8:
                            case 9://下载
                                AppUtils.trackEvent(getActivity(),"A135","download",appItem.getTitle());
                                // The task is only added inside the runAfterCheck callback, so the
                                // download starts only if that check runs the callback.
                                AppUtils.runAfterCheck(getActivity(), new ActionCallback() {
                                    @Override
                                    public void execute() {
                                        downloadManager.addTask(appItem.getLogo(), appItem.getKey(), appItem.getUrl(), appItem.getTitle(), "", position);
                                    }
                                });
                                break;
                            case 2:
                            case 6:
                                downloadManager.pause(appItem.getKey());
                                break;
                            case 3:
                                // Resumes the existing task if the manager still has one.
                                // Otherwise it adds a fresh task, as in the first-download case.
                                AppUtils.runAfterCheck(getActivity(), new ActionCallback() {
                                    @Override
                                    public void execute() {
                                        DownloadTask task = downloadManager.getTask(appItem.getKey());
                                        if (task != null) {
                                            downloadManager.start(task, null);
                                        } else {
                                            downloadManager.addTask(appItem.getLogo(), appItem.getKey(), appItem.getUrl(), appItem.getTitle(), "", position);
                                        }
                                    }
                                });
                                break;
                            case 4:
                                // The APK file is looked up by the item's title, not by its
                                // package key.
                                if (ApiHelper.hasApkFile(appItem.getTitle())) {
                                    PackageHelper.installNormal(getActivity(), ApiHelper.getApkPath(appItem.getTitle()));
                                } else {
                                    // With no APK on disk, the download is retried if a task
                                    // exists, and the toast is shown either way.
                                    DownloadTask task = downloadManager.getTask(appItem.getKey());
                                    if (Helper.isNotNull(task)) {
                                        downloadManager.retry(task);
                                    }
                                    ToastHelper.showToast("安装包出错，请重新下载！");
                                }
                                break;
                            case 5:
                                PackageHelper.lanuchAppFromPackage(getActivity(), appItem.getKey());
                                break;
                        }
                    }
                }else{
                    AppUtils.trackEvent(getActivity(),"A135","post",appItem.getTitle());
                    Bundle bundle = new Bundle();
                    bundle.putString("banner_web", appItem.getGo_url());
                    bundle.putString("title", appItem.getTitle());
                    bundle.putString("img_url", AppUtils.formatImageUrl(appItem.getImg()));
                    NavigationHelper.slideActivity(getActivity(),WebViewActivity.class,bundle,false);
                }
            }
        });
        // Runs after the listeners are attached. It also sets downloadManager, which those
        // listeners use.
        bindData();
    }

    //绑定数据
    private void bindData() {
        //加载图片
        Glide.with(getActivity()).asBitmap()
                .load(appItem.getLogo())
                .centerCrop()
                .placeholder(R.drawable.no_image_circular)
                .error(R.drawable.no_image_circular)
                .into(logoImage);
        //加载文字
        nameText.setText(appItem.getTitle());
        //下载管理
        downloadManager = DownloadService.getDownloadManager();
        //下载任务
        DownloadTask task = downloadManager.getTask(appItem.getKey());
        //跳转类型为3时按钮显示固定状态
        if("3".equals(appItem.getGo_type())){
            // Shows the fixed display state 10 and skips updateProgress, so syncState does not run
            // for link-type cards.
            actionButton.setShowData(10);
        }else{
            updateProgress(task, false);
        }
        //显示文件大小
        sizeText.setText(appItem.getSize());
        //文件描述
        introText.setText(appItem.getDesc());
        //文章描述
        digestText.setTextViewHtml(appItem.getDetails());
        //显示图片,带加载
        Glide.with(getActivity())
                .load(AppUtils.formatImageUrl(appItem.getImg()))
                .placeholder(R.mipmap.iv_banner_loading)
                .error(R.mipmap.iv_banner_loading)
                .into(coverImage);
    }

    //状态改变
    private void updateProgress(DownloadTask task, boolean needAnim) {
        if (Helper.isNotNull(appItem)) {
            syncState();
            // Button progress depends on the state. In state 2 a stored 0 becomes 1, state 4 keeps
            // the stored value (for example 100), and every other state shows 0.
            int btnProgress = appItem.getProgress();
            switch (appItem.getState()) {
                case 2:
                    if (btnProgress == 0) {
                        btnProgress = 1;
                    }
                    break;
                case 4:
                    break;
                default:
                    btnProgress = 0;
                    break;
            }
            // The state is applied before the progress, and needAnim is true only when called from
            // a DownloadEvent.
            actionButton.setShowData(appItem.getState());
            actionButton.setProgress(btnProgress, needAnim);
        }
    }

    /**
     * 下载事件,在主线程执行
     */
    public void onEventMainThread(DownloadEvent event) {
        // Events are matched by package name against appItem's key, so events for other cards'
        // downloads are ignored.
        String key = event.task.getPackageName();
        if (appItem.getKey().equals(key)) {
            updateProgress(event.task, true);
        }
    }

    /**
     * 判断文件是否有更新或者下载,并设置状态
     */
    private void syncState() {
        // When isCheckPackage is true, the task mapping runs only if the app is launchable. A
        // non-launchable app gets state 5 and its progress is left unchanged. In both branches, a
        // task state not listed keeps appItem's previous state.
        DownloadTask task = downloadManager.getTask(appItem.getKey());
        if (PackageHelper.isCheckPackage(appItem.getKey())) {
            if (AppUtils.isLaunchable(appItem.getKey())) {
                if (Helper.isNotNull(task)) {
                    switch (task.getState()) {
                        case WAITING:
                            //等待
                            appItem.setState(6);
                            break;
                        case STARTED:
                        case LOADING:
                            //正在加载状态
                            appItem.setState(2);
                            break;
                        case FAILURE:
                        case CANCELLED:
                            //失败继续
                            appItem.setState(3);
                            break;
                        case SUCCESS:
                            //下载完成
                            appItem.setState(4);
                            break;
                        default:
                            break;
                    }

                    //加载的进度条
                    if (task.getFileLength() > 0L) {
                        long progress = task.getProgress() * 100L / task.getFileLength();
                        appItem.setProgress((int) progress);
                    } else {
                        appItem.setProgress(0);
                    }
                } else {
                    // No task in this branch yields state 8, while the other branch yields state
                    // 1. The click handler treats both as "start download".
                    appItem.setState(8);
                    appItem.setProgress(0);
                }
            } else {
                appItem.setState(5);
            }
        } else {
            if (Helper.isNotNull(task)) {
                switch (task.getState()) {
                    case WAITING:
                        appItem.setState(6);
                        break;
                    case STARTED:
                    case LOADING:
                        appItem.setState(2);
                        break;
                    case FAILURE:
                    case CANCELLED:
                        appItem.setState(3);
                        break;
                    case SUCCESS:
                        appItem.setState(4);
                        break;
                    default:
                        break;
                }
                if (task.getFileLength() > 0L) {
                    long progress = task.getProgress() * 100L / task.getFileLength();
                    appItem.setProgress((int) progress);
                } else {
                    appItem.setProgress(0);
                }
            } else {
                appItem.setState(1);
                appItem.setProgress(0);
            }
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //防止内存泄漏回收图片
        coverImage.setImageBitmap(null);
        //注销事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cover is cleared here too, because the view can be destroyed while the fragment
        // instance lives on.
        coverImage.setImageBitmap(null);
    }
}
