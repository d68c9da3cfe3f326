/*
 * Lets the user edit their nickname and save it to the server. A text watcher rolls back inserted
 * emoji by restoring the earlier text, tracks the 2–10 character length rule, and sends any other
 * changed name to the server to be checked. Server answers come back through showResult, which
 * routes them by URL: the check handler sets nicknameValid and the cue text, and the update
 * handler saves the user info and closes the screen. The submit click reads nicknameValid, so an
 * update is sent only after a passed check and a sensitive-word scan. The userInfo argument is
 * read by the watcher, the click handler and the update.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.RequestView;
import com.ralbetec.jalnoren.recommendapp.widget.ContainsEmojiEditText;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 昵称设置
 */
public class NicknameModifyFragment extends AppFragment implements View.OnClickListener, RequestView {

    private MyEditText nicknameEdit;

    private TextView cueText;

    private ImageView clearButton;

    private TextView submitButton;

    private RequestPresenter presenter;

    private UserInfoBean userInfo;

    /**
     * Text before the current edit, captured in beforeTextChanged and used to roll back an emoji
     * insertion.
     */
    private String previousText;

    /**
     * Caret end before the current edit; onTextChanged reads the inserted characters starting
     * here.
     */
    private int selectionIndex;

    /**
     * Set just before the rollback's setText. That call fires the watcher again: beforeTextChanged
     * skips its capture, and onTextChanged consumes the flag by clearing it, so the rollback is
     * not checked again.
     */
    private boolean suppressChange;

    /**
     * True only after the server accepted a name and the field's length was within 2–10 at that
     * moment; submit refuses to save while it is false.
     */
    private boolean nicknameValid = false;

    /**
     * Read from the field on submit, then sent by updateNickname and stored into userInfo when the
     * update succeeds.
     */
    private String newNickname;

    /**
     * Length seen by the previous afterTextChanged, so that highlighting reruns only when the text
     * gets shorter.
     */
    private int lastLength = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_nickname_modify);
        Bundle bundle = getArguments();
        if (Helper.isNotNull(bundle)) {
            // Supplies the current nickname for comparisons and the whole record sent by
            // updateNickname.
            userInfo = (UserInfoBean) bundle.getSerializable("userInfo");
        }
        initPresenter();
        initializationData();
    }

    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        nicknameEdit = (MyEditText) findView(R.id.et_nickname);
        clearButton = (ImageView) findView(R.id.iv_delete_nickname);
        cueText = (TextView) findView(R.id.tv_cue);
        submitButton = (TextView) findView(R.id.tv_submit);

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressChange) {
                    // Only pure insertions of two or more characters are scanned, which covers an
                    // emoji stored as a surrogate pair. For example, text "ab" with the caret at 2
                    // and a pasted two-char emoji gives subSequence(2, 4).
                    if (before == 0 && count >= 2) {
                        if (ContainsEmojiEditText.containsEmoji(s.subSequence(selectionIndex, selectionIndex + count).toString())) {
                            suppressChange = true;
                            ToastHelper.showToast("不支持输入Emoji表情符号");
                            // Restores the pre-edit text; the watcher calls this triggers are
                            // absorbed through suppressChange.
                            nicknameEdit.setText(previousText);
                            Editable editable = nicknameEdit.getText();
                            if (editable != null) {
                                // setText leaves the caret at the start, so it is moved back to
                                // the end of the restored text.
                                Selection.setSelection(editable, editable.length());
                            }
                        }
                    }
                } else {
                    suppressChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!suppressChange) {
                    selectionIndex = nicknameEdit.getSelectionEnd();
                    previousText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 0) {
                        // Recolors sensitive words with the two given colors only when the text
                        // shrinks. For example, going from length 6 to 5 re-highlights, while
                        // typing from 5 to 6 does not.
                        if (s.length() < lastLength) {
                            AppUtils.highlightSensitiveWords(getActivity(), s.toString(), nicknameEdit, "#FF0000", "#797979");
                        }
                        lastLength = s.length();
                        // Out-of-range lengths clear validity without a server call. A name equal
                        // to the saved nickname is not checked, so nicknameValid keeps its
                        // previous value.
                        if(s.length() < 2){
                            nicknameValid = false;
                        }else if(s.length() > 10){
                            nicknameValid = false;
                        }else if (!s.toString().equals(userInfo.getNickname())) {
                            checkNickname(s.toString());
                        }
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        // An empty field always invalidates the name and hides the clear icon.
                        nicknameValid = false;
                        cueText.setText("昵称不能为空。");
                        clearButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });

        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        if (Helper.isNotNull(userInfo) && Helper.isNotEmpty(userInfo.getNickname())) {
            // Filling the field fires the watcher. Because the text equals the saved nickname, no
            // check request is sent. The caret is then placed at the end.
            nicknameEdit.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(nicknameEdit.getEditableText().toString())) {
                nicknameEdit.setSelection(nicknameEdit.getEditableText().toString().length());
            }
        }
    }

    /**
     * 检验名称的接口
     */
    private void checkNickname(String nickname) {
        String url = ApiHelper.buildUserUrl("User/ExistNickname");
        Map<String, String> params = new HashMap<>();
        params.put("data", UserManager.getUserData());
        params.put("nickname", nickname);
        // The empty tag does not matter for routing, because showResult tells the two requests
        // apart by URL.
        presenter.request(url, "", params);
    }

    /**
     * 更新用户昵称。
     */
    private void updateNickname() {
        // userInfoBean refers to the same object as userInfo, so the new nickname is written into
        // the shared bean before the request is sent.
        UserInfoBean userInfoBean = userInfo;
        userInfoBean.setNickname(newNickname);
        String url = ApiHelper.buildUserUrl("User/UpdateUserInfo");
        Map<String, String> params = new HashMap<>();
        params.put("data", UserManager.getUserData());
        params.put("info", AppUtils.toJson(userInfoBean));
        presenter.request(url, this.getClass().getSimpleName() + "_UPDATE_USERINFO", params);
    }

    @Override
    public void showResult(String url, String jsonData) {
        // The two endpoint URLs are rebuilt and compared to route the answer; answers for any
        // other URL are ignored.
        if (url.equals(ApiHelper.buildUserUrl("User/ExistNickname"))) {
            handleNicknameCheckResult(jsonData);
        } else if (url.equals(ApiHelper.buildUserUrl("User/UpdateUserInfo"))) {
            handleUpdateResult(jsonData);
        }
    }

    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.buildUserUrl("User/ExistNickname"))) {
            cueText.setText("校验昵称失败，请查看网络连接。");
            ToastHelper.showToast("校验昵称失败，请查看网络连接。");
        } else if (url.equals(ApiHelper.buildUserUrl("User/UpdateUserInfo"))) {
            ToastHelper.showToast("更新失败，请重新登录。");
        }
    }

    /**
     * 解析user/existnickname接口返回的jsondata
     *
     * @param jsonData json格式化数据
     */
    private void handleNicknameCheckResult(String jsonData) {
        BaseResponseBean baseResponse = ApiHelper.parseResponse(jsonData);
        // A successful check clears the cue text. A failure shows the server message in the cue
        // text, after passing it to UserManager.handleResultMessage.
        if (Helper.isNotEmpty(baseResponse) && baseResponse.isSuccess()) {
            nicknameValid = true;
            cueText.setText("");
        } else {
            nicknameValid = false;
            if (Helper.isNotNull(baseResponse) && Helper.isNotEmpty(baseResponse.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), baseResponse.getResultMessage());
                cueText.setText(baseResponse.getResultMessage());
            }
        }
        //判断最终的昵称
        String userNickname = nicknameEdit.getText().toString();
        if (userNickname.length() <= 0) {
            nicknameValid = false;
            cueText.setText("昵称不能为空。");
        } else if(userNickname.length() < 2) {
            nicknameValid = false;
            cueText.setText("昵称不能少于2个字。");
        } else if(userNickname.length() > 10){
            nicknameValid = false;
            cueText.setText("昵称不能多于10个字。");
        }
    }

    /**
     * 解析user/updateuserinfo接口返回的jsondata
     *
     * @param jsonData json格式化数据
     */
    private void handleUpdateResult(String jsonData) {
        BaseResponseBean baseResponse = ApiHelper.parseResponse(jsonData);
        if (Helper.isNotEmpty(baseResponse) && baseResponse.isSuccess()) {

            userInfo.setNickname(newNickname);
            UserManager.saveUserInfo(userInfo);

            // Only a successful update persists the user info and finishes the activity, with
            // result code 0 and no data.
            NavigationHelper.finish(getActivity(), 0, null);
            ToastHelper.showToast(baseResponse.getResultMessage());
        } else {
            if (Helper.isNotNull(baseResponse) && Helper.isNotEmpty(baseResponse.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), baseResponse.getResultMessage());
                ToastHelper.showToast(baseResponse.getResultMessage());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The checks run in order: empty text, then validity, then sensitive words; only a
                // name that passes all three is sent.
                newNickname = nicknameEdit.getText().toString();
                if (Helper.isEmpty(newNickname)) {
                    ToastHelper.showToast("昵称不能为空。");
                } else if (!nicknameValid) {
                    // When the name is invalid but equals the saved nickname, the submit does
                    // nothing. Otherwise a length toast is shown, or the last cue text, such as a
                    // rejection message from the server.
                    if (!newNickname.equals(userInfo.getNickname())) {
                        String nickName = nicknameEdit.getEditableText().toString();
                        if (nickName.length() < 2) {
                            ToastHelper.showToast("昵称不能少于2个字");
                        } else if (nickName.length() > 10) {
                            ToastHelper.showToast("昵称不能多于10个字");
                        } else {
                            ToastHelper.showToast(cueText.getText().toString());
                        }
                    }
                } else if(AppUtils.findSensitiveWords(getActivity(), newNickname).size() > 0){
                    // A name the server accepted can still be blocked here; the offending words
                    // are highlighted and no update is sent.
                    AppUtils.highlightSensitiveWords(getActivity(), newNickname, nicknameEdit, "#FF0000", "#797979");
                    ToastHelper.showToast("昵称包含敏感词汇，请删除。");
                }else {
                    updateNickname();
                }
                break;
            case R.id.iv_delete_nickname:
                // Clearing the text runs the watcher's empty branch, which sets the cue text and
                // hides this icon.
                nicknameEdit.setText("");
                break;
            default:
                break;
        }
    }
}
