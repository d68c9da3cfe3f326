/*
 * Collects a feedback text and a contact string, checks them, and posts them to the
 * "FeedBack/Write" endpoint through FeedbackPresenter, which is built with this fragment as its
 * ResultCallback. A submit click trims and filters both inputs into the content and contact
 * fields. submitFeedback then shows the progress dialog and sends those fields as a map. The reply
 * comes back to showResult, which closes the host activity on success or keeps the form open with
 * a toast on failure; showError only shows a generic toast. A second control starts group joining
 * when the network is up.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.home.presenter.FeedbackPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackFragment extends AppFragment implements View
        .OnClickListener, ResultCallback {

    private EditText contentEdit;
    private EditText contactEdit;
    private TextView submitView;
    private TextView joinView;
    private FeedbackPresenter feedbackPresenter;
    /**
     * This stays null when the activity was missing or finishing during initViews, so every use is
     * guarded with a null check.
     */
    private ProgressDialog progressDialog;
    private String content;
    private String contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_feedback);
        AppHelper.recordEvent(getActivity(), "A181", "feedback", "进入次数");


        initPresenter();
        initializationData();
    }

    @Override
    public void onDestroy() {
        // Assumes onCreate ran, since feedbackPresenter is only assigned there.
        feedbackPresenter.detach();
        super.onDestroy();

    }

    /**
     * 初始化提交反馈的Presenter
     */
    private void initPresenter() {
        feedbackPresenter = new FeedbackPresenter(this);
    }

    @Override
    protected void initViews() {
        if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
        }
        contentEdit = (EditText) findView(R.id.et_content);
        contactEdit = (EditText) findView(R.id.et_contact);
        submitView = (TextView) findView(R.id.tv_submit);
        joinView= (TextView) findView(R.id.tv_join);
        // The range 0 to 4 covers all four characters of the link text.
        AppHelper.setTextSpan(joinView, "点击加群", 0, 4);
        submitView.setOnClickListener(this);
        joinView.setOnClickListener(this);

    }

    /**
     * 提交反馈意见
     */
    private void submitFeedback() {
        if (Helper.isNotNull(progressDialog)) {
            progressDialog.show();
        }
        String suffix = "FeedBack/Write";
        String url = ApiHelper.buildUrl(suffix);

        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contact);
        // The empty string is the request tag; showResult does not read the tag it receives.
        feedbackPresenter.request(url, "", params);

    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void showResult(String tag, String data) {
        // A null bean and an unsuccessful bean both take the failure branch below.
        BaseResponseBean baseBean = ApiHelper.parseResponse(data);
        if (Helper.isNotNull(baseBean) && baseBean.isSuccess()) {
            AppHelper.recordEvent(getActivity(), "A181", "feedback", "提交次数");
            if (!Helper.isNull(baseBean.getResultMessage()) && !Helper.isEmpty(baseBean.getResultMessage())) {
                ToastHelper.showToast(baseBean.getResultMessage());
            }else {
                ToastHelper.showToast("反馈成功");
            }
            // Success closes the whole host activity; the guard leaves a missing or already
            // finishing activity alone.
            if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        } else {
            if (Helper.isNotNull(baseBean) && !Helper.isNull(baseBean.getResultMessage()) && !Helper.isEmpty(baseBean.getResultMessage())) {
                ToastHelper.showToast(baseBean.getResultMessage());
            }else {
                ToastHelper.showToast("反馈失败");
            }
            // Only the failure path dismisses the dialog, which leaves the form and its text in
            // place so the user can submit again.
            if (Helper.isNotNull(progressDialog)) {
                progressDialog.dismiss();
            }
        }

    }

    @Override
    public void showError(String errorMsg) {
        if (Helper.isNotNull(progressDialog)) {
            progressDialog.dismiss();
        }
        ToastHelper.showToast("服务器出错啦，请耐心等待修复");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The values are stored in fields because submitFeedback reads content and contact
                // from there instead of taking parameters.
                content = contentEdit.getEditableText().toString().trim();
                content = AppHelper.filterText(content);

                contact = contactEdit.getEditableText().toString().trim();
                contact = AppHelper.filterText(contact);
                // The checks run in order (content, contact, network) and stop at the first
                // failure, so at most one toast appears. The trim().length() test also rejects
                // text that is blank after filtering.
                if (Helper.isEmpty(content) || content.trim().length() == 0) {
                    ToastHelper.showToast("意见详情不能为空");
                } else if (Helper.isEmpty(contact) || contact.trim().length() == 0) {
                    ToastHelper.showToast("联系方式不能为空");
                } else if (!NetworkHelper.isNetworkAvailable(getActivity())) {
                    ToastHelper.showToast(getActivity().getString(R
                            .string
                            .hint_no_net));
                } else {
                    submitFeedback();
                }
                break;
            case R.id.tv_join:
                if (!NetworkHelper.isNetworkAvailable(getActivity())) {
                    ToastHelper.showToast(getActivity().getString(R
                            .string
                            .hint_no_net));
                } else {
                    AppHelper.joinGroup(getActivity());
                }
                break;
            default:
                break;
        }

    }
}
