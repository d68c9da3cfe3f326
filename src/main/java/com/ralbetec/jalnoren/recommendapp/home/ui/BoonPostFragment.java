/*
 * Builds the screen for composing a forum post with a title, a body and up to nine photos, and
 * publishes it through RequestPresenter. The title, body and photos can be pre-filled from a
 * stored DraftBean, and the current state can be written back as a draft. Picked photos go into
 * the imageItems list shown by PostImageAdapter and also into uploadQueue. They are compressed on
 * a pool thread and uploaded one at a time, with the main-thread handler starting each upload and
 * refreshing the grid. A photo's state string ("成功", "失败" or an upload state description) decides
 * whether submitPost may send, and the posted image list is the URLs those uploads returned. When
 * imageItems holds fewer than nine photos, a placeholder entry with no ImageItem sits last and is
 * skipped by the counting loops.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.bean.ScoreBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.bean.DraftImageBean;
import com.ralbetec.jalnoren.recommendapp.bean.ImageItemBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.ImagePickerLoader;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.event.PostSuccessEvent;
import com.ralbetec.jalnoren.recommendapp.home.adapter.PostImageAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.listener.PhotoPickListener;
import com.ralbetec.jalnoren.recommendapp.widget.ContainsEmojiEditText;
import com.ralbetec.jalnoren.recommendapp.widget.GridSpacingDecoration;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 发布帖子Fragment
 */
public class BoonPostFragment extends AppFragment implements ResultView {
    private MyEditText titleEdit;// 标题
    private MyEditText contentEdit;// 正文
    private TextView titleCue;// 标题提示
    private TextView contentCue;// 正文提示
    private RecyclerView photoList;// 所有图片
    private String threadId;// 圈子id
    private String title, content;// 标题、正文
    private PostImageAdapter photoAdapter;
    private ArrayList<ImageItem> selectedImages;// 选中的图片
    private ImageItemBean placeholderItem;// 占位项，总数没达到9个时显示
    private ScoreInfoBean scoreInfo;// 积分等级信息
    private ProgressDialog progressDialog;// 进度条
    private int successCount = 0;// 上传成功的图片数
    private int failedCount = 0;// 上传失败的图片数
    private List<ImageItemBean> imageItems = new ArrayList<ImageItemBean>();// 图片数据源
    /**
     * Created in initUploader; every PhotoUploadTask goes through it, and onActivityResult pauses
     * all its tasks before queuing new photos.
     */
    UploadManager uploader;
    /**
     * Holds only the most recently started task; uploadImage replaces it on each call.
     */
    private PhotoUploadTask uploadTask;
    /**
     * Sends the publish request; its replies arrive through showResult or showError, and onDestroy
     * detaches it.
     */
    private RequestPresenter presenter;
    private int lastTitleLength = 0;// 上次标题的长度
    private int lastContentLength = 0;// 上次正文的长度
    private boolean isDraft;// 是否是草稿或者是草稿信息解析
    /**
     * Filled from the int argument "draftBeanId", so a value of 0 (argument absent) means no draft
     * is being edited.
     */
    private long draftId;// 草稿id
    /**
     * Every photo picked in this session, in the order picked; entries are never removed here, so
     * uploadIndex keeps pointing into a growing list.
     */
    private List<ImageItemBean> uploadQueue = new ArrayList<ImageItemBean>();
    /**
     * Position in uploadQueue of the photo being uploaded; onImageUploaded advances it and
     * onActivityResult resets it to the first pending entry.
     */
    private int uploadIndex = 0;
    /**
     * Set just before the title watcher restores the text itself, so the nested callbacks that
     * setText triggers skip the emoji check; the nested onTextChanged clears it again.
     */
    private boolean ignoreTextChange;
    private String lastTitle;// 上个的标题
    /**
     * Selection end captured before an edit; it is the start of the inserted text that the emoji
     * check reads.
     */
    private int cursorPosition;// 光标位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before initializationData so the draft flag and id are set by the
        // time views are filled; initUploader also creates the presenter the rest of the screen
        // uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boon_post);
        if (Helper.isNotNull(getArguments())) {
            // Stored as a long, but read as an int argument.
            draftId = getArguments().getInt("draftBeanId");
            isDraft = getArguments().getBoolean("draft", false);
        }
        initUploader();
        initializationData();
        // Restoring after recreation replaces whatever the draft load put into imageItems, but
        // only when the saved JSON gives a non-empty list.
        if (savedInstanceState != null) {
            String postImg = savedInstanceState.getString("postImg");
            String title = savedInstanceState.getString("title");
            String context = savedInstanceState.getString("context");
            // The list was written as JSON by onSaveInstanceState, so the restored entries are new
            // objects, not the ones held before.
            List<ImageItemBean> postImgs = (List<ImageItemBean>) JsonHelper.fromJson(postImg, new TypeToken<List<ImageItemBean>>() {
                    }.getType());
            if (postImgs != null && !postImgs.isEmpty()) {
                imageItems.clear();
                imageItems.addAll(postImgs);
                // The placeholder is recognised as the entry without an ImageItem, so the
                // placeholderItem field points at the restored object and contains/remove keep
                // working.
                for (ImageItemBean item : imageItems) {
                    if (Helper.isNull(item.getImageItem())) {
                        placeholderItem = item;
                    }
                }
            }
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
            }
            if (!TextUtils.isEmpty(context)) {
                contentEdit.setText(context);
            }
        }
    }

    private void initUploader() {
        // One manager for all photo uploads in this fragment, built with file type Photo.
        uploader = new UploadManager(getActivity(), "YOUR_APP_ID", Const.FileType.Photo, "persistenceId");
        presenter = new RequestPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Clearing pending messages stops a queued upload (message 0) or a grid refresh (message
        // 1) from running after the fragment is destroyed.
        presenter.detach();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is saved only when the list is non-empty; the title and body are saved only
        // together with the images, under the same condition.
        if (!imageItems.isEmpty()) {
            String postImg = JsonHelper.toJson(imageItems);
            String title = titleEdit.getEditableText().toString();
            String context = contentEdit.getEditableText().toString();
            outState.putString("postImg", postImg);
            outState.putString("title", title);
            outState.putString("context", context);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        titleEdit = (MyEditText) findView(R.id.et_title);
        contentEdit = (MyEditText) findView(R.id.et_content);
        titleCue = (TextView) findView(R.id.tv_title_cue);
        contentCue = (TextView) findView(R.id.tv_content_cue);
        photoList = (RecyclerView) findView(R.id.rv_photo);
        // 草稿区域
        if (isDraft && draftId > 0) {
            // Loaded eagerly (true), so getImageurl() returns the stored DraftImageBean rows
            // together with the draft.
            DraftBean draftBean = DataSupport.find(DraftBean.class, draftId, true);
            if (Helper.isNotEmpty(draftBean.getTitle())) {
                titleEdit.setText(draftBean.getTitle());
                // checkTitle records the length and sets the hint text; since lastTitleLength
                // starts at 0, this first call never runs the sensitive-word highlight.
                checkTitle(draftBean.getTitle());
            }
            if (Helper.isNotEmpty(draftBean.getContent())) {
                contentEdit.setText(draftBean.getContent());
                checkContent(draftBean.getContent());
            }
            if (Helper.isNotEmpty(draftBean.getImageurl())) {
                for (int i = 0; i < draftBean.getImageurl().size(); i++) {
                    // 封装成Image页面用的数据
                    ImageItemBean imageBean = new ImageItemBean();
                    // Draft photos were already uploaded, so they are rebuilt as type 1 entries in
                    // state "成功" with the stored URL, and submitPost counts them as uploaded
                    // without sending them again.
                    imageBean.setType(1);
                    imageBean.setState("成功");
                    imageBean.setUrl(draftBean.getImageurl().get(i).getNet_imageurl());
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = draftBean.getImageurl().get(i).getLocal_imagename();
                    imageItem.path = draftBean.getImageurl().get(i).getLocal_imageurl();
                    imageBean.setImageItem(imageItem);
                    imageItems.add(imageBean);
                }
            }
        } else if (AppUtils.isLogin() && Helper.isNotEmpty(getArguments().getString("name")) && Helper.isNotEmpty(getArguments().getString("threadid"))) {
            UserInfoBean userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                // findLast returns the newest matching row, so only the latest draft for this user
                // and board name is restored.
                DraftBean draftBean = DataSupport.where("uid = ? and boonname = ?", userInfo.getUid() + "", getArguments().getString("name")).findLast(DraftBean.class, true);
                if (Helper.isNotNull(draftBean)) {
                    if (Helper.isNotEmpty(draftBean.getTitle())) {
                        titleEdit.setText(draftBean.getTitle());
                        checkTitle(draftBean.getTitle());
                    }
                    if (Helper.isNotEmpty(draftBean.getContent())) {
                        contentEdit.setText(draftBean.getContent());
                        checkContent(draftBean.getContent());
                    }
                    if (Helper.isNotEmpty(draftBean.getImageurl())) {
                        for (int i = 0; i < draftBean.getImageurl().size(); i++) {
                            // 封装成Image页面用的数据
                            ImageItemBean imageBean = new ImageItemBean();
                            imageBean.setType(1);
                            imageBean.setState("成功");
                            imageBean.setUrl(draftBean.getImageurl().get(i).getNet_imageurl());
                            ImageItem imageItem = new ImageItem();
                            imageItem.name = draftBean.getImageurl().get(i).getLocal_imagename();
                            imageItem.path = draftBean.getImageurl().get(i).getLocal_imageurl();
                            imageBean.setImageItem(imageItem);
                            imageItems.add(imageBean);
                        }
                    }
                }
            }
        } else if (AppUtils.isLogin()) {
            UserInfoBean userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                // With no board name available, the user's latest draft of any board is loaded.
                DraftBean draftBean = DataSupport.where("uid = ?", userInfo.getUid() + "").findLast(DraftBean.class, true);
                if (Helper.isNotNull(draftBean)) {
                    if (Helper.isNotEmpty(draftBean.getTitle())) {
                        titleEdit.setText(draftBean.getTitle());
                        checkTitle(draftBean.getTitle());
                    }
                    if (Helper.isNotEmpty(draftBean.getContent())) {
                        contentEdit.setText(draftBean.getContent());
                        checkContent(draftBean.getContent());
                    }
                    if (Helper.isNotEmpty(draftBean.getImageurl())) {
                        for (int i = 0; i < draftBean.getImageurl().size(); i++) {
                            // 封装成Image页面用的数据
                            ImageItemBean imageBean = new ImageItemBean();
                            imageBean.setType(1);
                            imageBean.setState("成功");
                            imageBean.setUrl(draftBean.getImageurl().get(i).getNet_imageurl());
                            ImageItem imageItem = new ImageItem();
                            imageItem.name = draftBean.getImageurl().get(i).getLocal_imagename();
                            imageItem.path = draftBean.getImageurl().get(i).getLocal_imageurl();
                            imageBean.setImageItem(imageItem);
                            imageItems.add(imageBean);
                        }
                    }
                }
            }
        }
        // The placeholder is appended after any draft photos, so it is always last;
        // countImageStates, buildDraft and onActivityResult all rely on that position.
        if (imageItems.size() < 9) {
            placeholderItem = new ImageItemBean();
            placeholderItem.setType(0);
            imageItems.add(placeholderItem);
        }

        // Four columns, so nine photos plus no placeholder fill three rows (4, 4, 1).
        photoList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photoList.addItemDecoration(new GridSpacingDecoration(0, 15, 15, 15));

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped while the text is being restored, so lastTitle keeps the text from
                // before the rejected insertion.
                if (!ignoreTextChange) {
                    cursorPosition = titleEdit.getSelectionEnd();
                    lastTitle = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreTextChange) {
                    // Only pure insertions of two or more chars are checked; a character outside
                    // the Basic Multilingual Plane, as many emoji are, takes two UTF-16 units, so
                    // single-char typing is not checked.
                    if (before == 0 && count >= 2) {// 处理表情时，需判断长度
                        // The inserted range starts at the cursor position saved before the edit;
                        // for example, with cursor 5 and count 2, chars 5 and 6 are checked.
                        if (ContainsEmojiEditText.containsEmoji(s.subSequence(cursorPosition, cursorPosition + count).toString())) {
                            ignoreTextChange = true;
                            ToastHelper.showToast("不支持输入Emoji表情符号");
                            // setText re-enters this watcher; because ignoreTextChange is true,
                            // the nested beforeTextChanged does not overwrite lastTitle, and the
                            // nested onTextChanged resets the flag.
                            titleEdit.setText(lastTitle);
                            Editable editable = titleEdit.getText();
                            if (editable != null) {
                                // After the text is restored the cursor moves to the end rather
                                // than back to its old position.
                                Selection.setSelection((Spannable) editable, editable.length());
                            }
                        }
                    }
                } else {
                    ignoreTextChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the hint on any edit means it does not come back when the field is
                // emptied.
                titleEdit.setHint("");
                // Limits are in UTF-16 chars: 1 char shows the too-short cue, 31 the too-long cue,
                // and 2 to 30 clear it.
                if (s.length() < 2) {
                    titleCue.setText("标题不能少于2个字");
                } else if (s.length() > 30) {
                    titleCue.setText("标题不能多于30个字");
                } else {
                    titleCue.setText("");
                }
            }
        });

        // The body watcher checks length only; it has no emoji check.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contentEdit.setHint("");
                if (s.length() < 2) {
                    contentCue.setText("正文不能少于2个字");
                } else if (s.length() > 10000) {
                    contentCue.setText("正文不能多于10000个字");
                } else {
                    contentCue.setText("");
                }
            }
        });

        // The adapter gets the same list object, so every add or remove on imageItems shows up
        // after notifyDataSetChanged.
        photoAdapter = new PostImageAdapter(getActivity(), imageItems, photoListener);
        photoList.setAdapter(photoAdapter);
    }

    // 检查标题
    private void checkTitle(String title) {
        // Any exception during the check is swallowed, leaving the cue text unchanged.
        try {
            this.title = title;
            if (title.length() > 0) {// 判断标题长度是否合法
                // The sensitive-word highlight runs only when the title got shorter than on the
                // previous check, for example 12 chars after 13.
                if (title.length() < lastTitleLength) {// 说明是删除
                    AppUtils.highlightSensitiveWords(getActivity(), this.title, titleEdit, "#FF0000", "#333333");
                }
                // Updated after the comparison, so the next call compares against this length.
                lastTitleLength = title.length();
                if (title.length() < 2) {
                    titleCue.setText("标题不能少于2个字");
                } else if (title.length() > 30) {
                    titleCue.setText("标题不能多于30个字");
                } else {
                    titleCue.setText("");
                }
            } else {
                titleCue.setText("标题不能为空");
            }
        } catch (Exception e) {
        }
    }

    // 检查正文
    private void checkContent(String content) {
        try {
            this.content = content;
            if (content.length() > 0) {// 判断正文长度是否合法
                // As with the title, the highlight only runs when the body shrank since the
                // previous check, and its duration is logged.
                if (content.length() < lastContentLength) {// 说明是删除
                    long startTime = System.currentTimeMillis();
                    AppUtils.highlightSensitiveWords(getActivity(), this.content, contentEdit, "#FF0000", "#666666");
                    Log.e("test", "耗时=" + (System.currentTimeMillis() - startTime));
                }
                lastContentLength = content.length();
                if (content.length() < 2) {
                    contentCue.setText("正文不能少于2个字");
                } else if (content.length() > 10000) {
                    contentCue.setText("正文不能多于10000个字");
                } else {
                    contentCue.setText("");
                }
            } else {
                contentCue.setText("正文不能为空");
            }
        } catch (Exception e) {
        }
    }

    // 设置圈子id
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * 发布
     */
    public void submitPost() {
        // Image counts are refreshed first, because the failed and uploaded checks near the end of
        // the chain read successCount and failedCount.
        countImageStates();
        // Validation runs on the filtered text, and the filtered text is what sendPost sends, not
        // the raw field text.
        title = AppUtils.filterText(titleEdit.getEditableText().toString());
        content = AppUtils.filterText(contentEdit.getEditableText().toString());
        // Checks run in a fixed order and only the first failing one is reported: empty title,
        // title length, title sensitive words, then the same for the body, then failed photos,
        // then photos still uploading.
        if (Helper.isEmpty(title) || title.trim().length() == 0) {
            ToastHelper.showToast("标题不能为空");
        } else if (title.length() < 2) {
            ToastHelper.showToast("标题不能少于2个字");
        } else if (title.length() > 30) {
            // An over-long title is reported through the cue under the field rather than a toast.
            titleCue.setText("标题不能多于30个字");
        } else if (AppUtils.findSensitiveWords(getActivity(), title).size() > 0) {
            AppUtils.highlightSensitiveWords(getActivity(), title, titleEdit, "#FF0000", "#333333");
            ToastHelper.showToast("标题包含敏感词汇，请删除") ;
        } else if (Helper.isEmpty(content) || content.trim().length() == 0) {
            ToastHelper.showToast("正文不能为空");
        } else if (content.length() < 2) {
            ToastHelper.showToast("正文不能少于2个字");
        } else if (content.length() > 10000) {
            ToastHelper.showToast("正文不能多于10000个字");
        } else if (AppUtils.findSensitiveWords(getActivity(), content).size() > 0) {
            AppUtils.highlightSensitiveWords(getActivity(), content, contentEdit, "#FF0000", "#666666");
            ToastHelper.showToast("正文包含敏感词汇，请删除") ;
        } else if (failedCount > 0) {
            ToastHelper.showToast("有图片上传失败，请删除");
        } else if (!allImagesUploaded()) {
            ToastHelper.showToast("图片上传中，请稍后");
        } else {
            progressDialog.setMessage("发布中...");
            progressDialog.show();
            // The placeholder is taken out before sending so sendPost builds the URL list from
            // real photos only; showError and the failure branch of handlePostResult put it back
            // with addPlaceholder.
            if (imageItems.size() >= 1 && imageItems.contains(placeholderItem)) {// 移除占位项并提交网址
                imageItems.remove(placeholderItem);
            }
            sendPost();
        }
    }

    /**
     * 统计不同状态的图片数量
     */
    private void countImageStates() {
        successCount = 0;
        failedCount = 0;
        // The loop covers the first size minus one entries when the placeholder is present, which
        // matches the placeholder only because it sits last.
        int totalCount = imageItems.size();
        if (imageItems.contains(placeholderItem)) {
            totalCount -= 1;
        }
        for (int i = 0; i < totalCount; i++) {
            // Photos still uploading carry an upload state description, so they count as neither
            // success nor failure.
            if (imageItems.get(i).getState().equals("成功")) {
                successCount++;
            } else if (imageItems.get(i).getState().equals("失败")) {
                failedCount++;
            }
        }
    }

    /**
     * 检查图片是否全部上传完毕
     */
    private boolean allImagesUploaded() {
        // With the placeholder present, every real photo must be "成功", for example successCount 3
        // with size 4; without it the list is full, so exactly 9 successes are needed. With no
        // photos, size 1 minus 1 gives 0, so posting without images passes.
        if (imageItems.contains(placeholderItem)) {// 占位项不计入总数
            if (successCount != imageItems.size() - 1) {
                return false;
            }
        } else {
            if (successCount != 9) {
                return false;
            }
        }
        return true;
    }

    public DraftBean buildDraft() {
        DraftBean draftBean = null;
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfoBean)) {
            // totalCount counts every real photo, failed or pending included, and is stored as the
            // draft size, while only "成功" photos get image rows.
            int totalCount = imageItems.size();
            if (imageItems.contains(placeholderItem)) {
                totalCount -= 1;
            }
            List<DraftImageBean> listImage = new ArrayList<>();
            // The draft bean itself is only built here and returned; each successful image row is
            // saved at once, linked to this bean.
            draftBean = new DraftBean(titleEdit.getText().toString(), contentEdit.getEditableText().toString(), totalCount, listImage, threadId, userInfoBean.getUid());
            for (int i = 0; i < totalCount; i++) {
                if (imageItems.get(i).getState().equals("成功")) {
                    DraftImageBean dio = new DraftImageBean(imageItems.get(i).getImageItem().name, imageItems.get(i).getImageItem().path, imageItems.get(i).getUrl());
                    dio.setDraftBean(draftBean);
                    dio.save();
                    listImage.add(dio);
                }
            }
            draftBean.setImageurl(listImage);
        }
        return draftBean;
    }

    public DraftBean updateDraft() {
        DraftBean draftBean = null;
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfoBean)) {
            int totalCount = imageItems.size();
            if (imageItems.contains(placeholderItem)) {
                totalCount -= 1;
            }
            // The stored draft is reused only when this screen was opened to edit it (isDraft with
            // a positive draftId).
            if (Helper.isNotEmpty(draftId) && isDraft && draftId > 0) {// 草稿
                draftBean = DataSupport.find(DraftBean.class, draftId, true);
            }
            if (Helper.isNull(draftBean)) {// 新发帖
                // A new bean gets its title, body, size, thread and user below, but no image rows
                // are written for it in this method.
                draftBean = new DraftBean();
            } else {// 重复保存
                List<DraftImageBean> listImage = draftBean.getImageurl();
                for (int i = 0; i < listImage.size(); i++) {
                    // The old image rows are deleted by their base id before the current
                    // successful photos are saved again, so photos are never duplicated in storage
                    // on a repeated save.
                    DataSupport.delete(DraftImageBean.class, listImage.get(i).getBaseid());
                }
                for (int i = 0; i < totalCount; i++) {
                    if (imageItems.get(i).getState().equals("成功")) {
                        DraftImageBean dio = new DraftImageBean(imageItems.get(i).getImageItem().name, imageItems.get(i).getImageItem().path, imageItems.get(i).getUrl());
                        dio.setDraftBean(draftBean);
                        dio.save();
                        listImage.add(dio);
                    }
                }
                draftBean.setImageurl(listImage);
            }
            draftBean.setTitle(titleEdit.getText().toString());
            draftBean.setContent(contentEdit.getText().toString());
            draftBean.setSize(totalCount);
            draftBean.setThreadid(threadId);
            draftBean.setUid(userInfoBean.getUid());
        }
        return draftBean;
    }

    /**
     * Works like updateDraft, but the draft id comes from the caller and an existing draft is
     * looked up only when the user is logged in.
     */
    public DraftBean saveDraft(long draftId) {
        DraftBean draftBean = null;
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfoBean)) {
            int totalCount = imageItems.size();
            if (imageItems.contains(placeholderItem)) {
                totalCount -= 1;
            }
            if (Helper.isNotEmpty(draftId) && AppUtils.isLogin() && draftId > 0) {// 草稿
                draftBean = DataSupport.find(DraftBean.class, draftId, true);
            }
            if (Helper.isNull(draftBean)) {// 新发帖
                draftBean = new DraftBean();
            } else {// 已有草稿
                // The rows of the existing draft are deleted and rebuilt from the current
                // successful photos, in list order.
                List<DraftImageBean> listImage = draftBean.getImageurl();
                for (int i = 0; i < listImage.size(); i++) {
                    DataSupport.delete(DraftImageBean.class, listImage.get(i).getBaseid());
                }
                for (int i = 0; i < totalCount; i++) {
                    if (imageItems.get(i).getState().equals("成功")) {
                        DraftImageBean dio = new DraftImageBean(imageItems.get(i).getImageItem().name, imageItems.get(i).getImageItem().path, imageItems.get(i).getUrl());
                        dio.setDraftBean(draftBean);
                        dio.save();
                        listImage.add(dio);
                    }
                }
                draftBean.setImageurl(listImage);
            }
            draftBean.setTitle(titleEdit.getText().toString());
            draftBean.setContent(contentEdit.getText().toString());
            draftBean.setSize(totalCount);
            draftBean.setThreadid(threadId);
            draftBean.setUid(userInfoBean.getUid());
        }
        return draftBean;
    }

    /**
     * 提交发布请求
     */
    private void sendPost() {
        // 分数详情
        scoreInfo = ScoreManager.getScoreInfo();
        // The circle id goes inside the encoded "data" field; the title and body go as plain
        // parameters.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("circleid", threadId);
        String api = ApiHelper.getUrl("MyForum/Post", new Object[0]);
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", UserManager.encodeData(dataMap));
        params.put("title", title);
        params.put("content", content);
        // By now the placeholder has been removed, so each slot holds an uploaded URL, in grid
        // order, and the array is sent as a JSON string.
        String[] temp = new String[imageItems.size()];
        for (int m = 0; m < imageItems.size(); m++) {
            temp[m] = imageItems.get(m).getUrl();
        }
        params.put("imgs", JsonHelper.toJson(temp));// 图片地址
        // Reports the number of photos in the post as an analytics value.
        AppUtils.sendEvent(getActivity(), "A118", "帖子发布-图片", imageItems.size() + "");
        presenter.request(api, "", params);
    }

    /**
     * 上传图片
     */
    private void uploadImage(final ImageItemBean item) {
        uploadTask = new PhotoUploadTask(item.getImageItem().path, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo result) {
                // The returned URL is stored on the queue item before it is copied into the
                // matching grid entry.
                item.setUrl(result.url);
                onImageUploaded(item);
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {
                // Intermediate states are stored as the task state's description; only "成功" and
                // "失败" are checked elsewhere.
                item.setState(state.getDesc());
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
            }

            @Override
            public void onUploadFailed(int errCode, String errMsg) {
                // A failure clears the URL and still advances the chain through onImageUploaded,
                // so one failed photo does not block the rest of the queue.
                item.setState("失败");
                item.setUrl("");
                onImageUploaded(item);
            }
        });
        uploadTask.setBucket("example-bucket");
        // The upload signature is fetched for each task rather than cached.
        uploadTask.setAuth(AppUtils.getUploadSign());
        uploader.upload(uploadTask);
    }

    /**
     * 图片上传完成
     */
    public void onImageUploaded(ImageItemBean uploadItem) {
        // Queue items and grid entries are matched by ImageItem name; only the first match is
        // updated, and a removed photo simply finds no match.
        for (int i = 0; i < imageItems.size(); i++) {
            if (Helper.isNotNull(imageItems.get(i)) && (Helper.isNotNull(imageItems.get(i).getImageItem())) && imageItems.get(i).getImageItem().name.equals(uploadItem.getImageItem().name)) {
                imageItems.get(i).getImageItem().path = uploadItem.getImageItem().path;
                imageItems.get(i).setState(uploadItem.getState());
                imageItems.get(i).setUrl(uploadItem.getUrl());
                break;
            }
        }
        // Advancing here serialises uploads: the next photo starts only after the previous one
        // succeeded or failed. For example, with 3 queued photos and index 2 done, the index
        // becomes 3 and the chain stops.
        uploadIndex++;
        if (uploadIndex <= uploadQueue.size() - 1) {
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    // Compression runs on a pool thread and overwrites the path with the
                    // compressed file; message 0 then starts the upload on the handler's thread.
                    uploadQueue.get(uploadIndex).getImageItem().path = AppUtils.compressImage(uploadQueue.get(uploadIndex).getImageItem().path);
                    handler.sendEmptyMessage(0);
                }
            });
        }
        // The grid refreshes after every finished upload, whether or not another one follows.
        handler.sendEmptyMessage(1);
    }

    /**
     * 处理请求结果
     */
    @Override
    public void showResult(String api, String result) {
        // Only replies to the publish API are handled; the URL is rebuilt with the same arguments
        // used in sendPost for the comparison.
        if (api.equals(ApiHelper.getUrl("MyForum/Post", new Object[0]))) {
            handlePostResult(result);
        }
    }

    /**
     * 处理请求失败
     */
    @Override
    public void showError(String api) {
        if (api.equals(ApiHelper.getUrl("MyForum/Post", new Object[0]))) {
            AppUtils.sendEvent(getActivity(), "A117", "帖子发布-失败", title);
            // The placeholder removed in submitPost is restored so the user can add photos again
            // before retrying.
            addPlaceholder();
            progressDialog.dismiss();
            ToastHelper.showToast("发布失败，请查看网络连接。");
        }
    }

    /**
     * 处理发布帖子的结果
     */
    private void handlePostResult(String json) {
        progressDialog.dismiss();
        BaseResponseBean bean = ApiHelper.parseResponse(json);
        // A null parse result and a non-success reply both go to the failure branch.
        if (Helper.isNotNull(bean) && bean.isSuccess()) {// 发布成功
            EventBus.getDefault().post(new PostSuccessEvent(threadId));
            AppUtils.sendEvent(getActivity(), "A117", "帖子发布-成功", title);
            ScoreBean score = bean.getScore();
            // A positive coin reward is shown in the toast and added to the locally cached score.
            if (score.getCoin() <= 0) {
                ToastHelper.showToast("发布成功");
            } else {
                ToastHelper.showToast(AppApplication.getInstance().getString(R.string.post) + score.getCoin());
                scoreInfo.setCoin(scoreInfo.getCoin() + score.getCoin());
            }
            // Above level 2, a non-empty rank shows the rank-up notice and stores both level and
            // rank; otherwise only the level-up notice runs and the level is stored.
            if (score.getLevel() > 2 && Helper.isNotEmpty(score.getRank())) {// 晋级提示
                AppUtils.countEvent(getActivity(), "b178");
                AppUtils.showRankUp(AppApplication.getInstance(), score.getRank());
                scoreInfo.setLevel(score.getLevel() + "");
                scoreInfo.setRank(score.getRank());
            } else if (score.getLevel() > 2) {
                AppUtils.countEvent(getActivity(), "b178");
                AppUtils.showLevelUp(AppApplication.getInstance(), score.getLevel() + "");
                scoreInfo.setLevel(score.getLevel() + "");
            }
            // The cached score is saved even when neither coins nor level changed.
            ScoreManager.saveScoreInfo(scoreInfo);
            onPostSuccess();
        } else {
            AppUtils.sendEvent(getActivity(), "A117", "帖子发布-失败", title);
            // A server message is shown, and first passed to UserManager.handleErrorMessage;
            // without one, a network-failure toast is shown.
            if (Helper.isNotNull(bean) && Helper.isNotEmpty(bean.getResultMessage())) {
                addPlaceholder();
                UserManager.handleErrorMessage(getActivity(), bean.getResultMessage());
                ToastHelper.showToast(bean.getResultMessage());
            } else {
                addPlaceholder();
                ToastHelper.showToast("发布失败，请查看网络连接。");
            }
        }
    }

    /**
     * 发布成功
     */
    private void onPostSuccess() {
        if (Helper.isNotNull(getActivity())) {
            // Only a draft this screen was opened to edit is deleted after a successful post;
            // drafts loaded from the other two branches of initViews stay stored.
            if (isDraft && draftId > 0) {// 草稿发布成功则删除
                DataSupport.delete(DraftBean.class, draftId);
            }
            NavigationHelper.finish(getActivity(), 0, null);
        }
        // Runs even when the activity is already gone, so no queued upload or refresh message is
        // left.
        cancelPending();
    }

    /**
     * 取消所有待处理
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 发布失败后，重新添加占位项
     */
    public void addPlaceholder() {
        // With the placeholder removed, a list of fewer than nine photos gets it appended back at
        // the end; a full list of nine stays without it.
        if (imageItems.size() < 9 && !imageItems.contains(placeholderItem)) {
            // The field can be null when the list was restored or loaded full; a new type 0 entry
            // is then created.
            if (placeholderItem == null) {
                placeholderItem = new ImageItemBean();
                placeholderItem.setType(0);
            }
            imageItems.add(placeholderItem);
        }
    }

    @Override
    public void onGlobalErrorClick() {
    }

    @Override
    public void onGlobalNoDataClick() {
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Uploads the queue entry at uploadIndex once its compression has finished; it is
                // skipped if the fragment is no longer attached.
                case 0:// 上传当前图片
                    if (Helper.isNotNull(getActivity())) {
                        uploadImage(uploadQueue.get(uploadIndex));
                    }
                    break;
                case 1:// 刷新列表
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 图片回调
     */
    private PhotoPickListener photoListener = new PhotoPickListener() {
        @Override
        public void onRemove(int position) {
            // Positions outside the list are ignored; removing a real photo leaves room, so the
            // placeholder returns at the end if it was missing.
            if (position < imageItems.size()) {
                imageItems.remove(position);
                // For example, removing one of nine photos leaves 8, so the placeholder is
                // appended and the grid shows 9 cells again.
                if (imageItems.size() < 9 && !imageItems.contains(placeholderItem)) {
                    if (placeholderItem == null) {
                        placeholderItem = new ImageItemBean();
                        placeholderItem.setType(0);
                    }
                    imageItems.add(placeholderItem);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAdd() {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new ImagePickerLoader());
            imagePicker.a(true);
            imagePicker.c(true);
            // The value passed is nine minus the real photo count while the placeholder is last: 3
            // photos plus the placeholder give size 4 and the value 6.
            imagePicker.a(9 - imageItems.size() + 1);
            imagePicker.b(false);
            Intent intent = new Intent(getActivity(), ImageGridActivity.class);
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(intent, 100);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with request code 100 is handled; any other result code is ignored
        // without a message.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // When the first selected photo has no name, its path is used instead, since
                // onImageUploaded matches entries by name.
                if (selectedImages != null && !selectedImages.isEmpty() && Helper.isNull(selectedImages.get(0).name)) {
                    selectedImages.get(0).name = selectedImages.get(0).path;
                }

                if (selectedImages != null && selectedImages.size() > 0) {
                    List<ImageItemBean> list = new ArrayList<ImageItemBean>();
                    for (int j = 0; j < selectedImages.size(); j++) {
                        ImageItemBean upItem = new ImageItemBean();
                        upItem.setType(1);
                        // New entries start in "上传中..." so submitPost treats them as still
                        // uploading until their callbacks set the final state.
                        upItem.setState("上传中...");
                        upItem.setImageItem(selectedImages.get(j));
                        list.add(upItem);
                    }
                    // New photos are inserted at index size minus one, just before the
                    // placeholder, which keeps the placeholder last.
                    imageItems.addAll(imageItems.size() - 1, list);
                    // For example, 8 photos plus the placeholder plus 1 new photo make 10, so the
                    // placeholder is removed and 9 photos remain; 7 plus 1 new stays at 9 and
                    // keeps the placeholder.
                    if (imageItems.size() > 9 && imageItems.contains(placeholderItem)) {// 超过9个时不显示占位项
                        imageItems.remove(placeholderItem);
                    }
                    photoAdapter.notifyDataSetChanged();
                    // Any queued start message and running uploads are stopped before the chain
                    // restarts from the first pending entry.
                    handler.removeMessages(0);
                    uploader.pauseAll();
                    uploadQueue.addAll(list);
                    // The chain resumes at the first queued item not yet marked "成功" or "失败"
                    // with no URL. Items already done or failed are skipped.
                    for (int i = 0; i < uploadQueue.size(); i++) {
                        if (!uploadQueue.get(i).getState().equals("成功") && !uploadQueue.get(i).getState().equals("失败") && Helper.isNull(uploadQueue.get(i).getUrl())) {
                            uploadIndex = i;
                            break;
                        }
                    }
                    // Compression for the chosen entry runs off the main thread, and message 0
                    // then starts its upload; later entries follow through onImageUploaded.
                    ThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadQueue.get(uploadIndex).getImageItem().path = AppUtils.compressImage(uploadQueue.get(uploadIndex).getImageItem().path);
                            handler.sendEmptyMessage(0);
                        }
                    });
                    return;
                }
            } else {
                ToastHelper.showToast("没有选择图片");
            }
        }
    }
}
