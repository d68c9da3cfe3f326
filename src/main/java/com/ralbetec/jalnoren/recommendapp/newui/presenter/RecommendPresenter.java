/*
 * Turns the age recommend response into page beans for the pager. loadData sends one request, maps
 * the envelope inside the stream through toPages, and forwards the result or the failure to the
 * view. toPages makes one page per age band, and addTopic turns each topic into rows by its style.
 * topicRow builds every row and copies the age and topic fields into it, so a row can be acted on
 * without looking up its parents. A non-success code is thrown as ApiException inside the map, so
 * it reaches showErr the same way a network failure does.
 */
package com.ralbetec.jalnoren.recommendapp.newui.presenter;

import android.content.Context;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AgeRecommendBean;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AgeRecommendBeanServer;
import com.ralbetec.jalnoren.recommendapp.newui.bean.RecommendBean;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Loads the age recommend pages (App/AgeRecommend: one entry per age band with its topics and the
 * apps of each topic) and lays each page out as grid rows: a topic of style 1 is a banner, style 2
 * a half-width banner, style 6 an extra picture; any other topic is a title row, its first four
 * apps (the rest are the title's hidden rows, shown when it is tapped) and a line.
 */
public class RecommendPresenter extends RecommendContract.Presenter<List<RecommendBean>> {

    /**
     * Apps beyond the first four of a topic go to the title's hidden rows instead of the page.
     */
    static final int SHOWN_APPS = 4;

    interface Service {
        @FormUrlEncoded
        @POST("/App/AgeRecommend")
        Observable<BaseResponse<List<AgeRecommendBeanServer>>> loadAgeRecommend(@Field("Version") int version);
    }

    /** context: the page's context (the requests need none of their own). */
    public RecommendPresenter(Context context) {
    }

    @Override
    public void loadData(boolean firstLoad) {
        Observable<List<RecommendBean>> pages = RetrofitManager.getInstance().create(Service.class)
                .loadAgeRecommend(2)
                .map(new Function<BaseResponse<List<AgeRecommendBeanServer>>, List<RecommendBean>>() {
                    @Override
                    public List<RecommendBean> apply(BaseResponse<List<AgeRecommendBeanServer>> response) throws Exception {
                        // Throwing turns a non-success reply into the observer's onError, where
                        // ApiException.handle builds the error that is shown.
                        if (!response.isSuccess()) {
                            throw new ApiException(response.getCode(), response.getMessage());
                        }
                        return toPages(response.data);
                    }
                });
        subscribe(pages, new Observer<List<RecommendBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<RecommendBean> data) {
                // A reply that arrives after the view is gone is dropped.
                if (getView() != null) {
                    getView().showData(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showErr(new NetworkError(ApiException.handle(e)));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    static List<RecommendBean> toPages(List<AgeRecommendBeanServer> ages) {
        List<RecommendBean> pages = new ArrayList<>();
        // A successful reply with null data gives an empty page list.
        if (ages == null) {
            return pages;
        }
        for (AgeRecommendBeanServer age : ages) {
            RecommendBean page = new RecommendBean();
            page.setID(age.getID());
            page.setAgePlus(age.getAgePlus());
            page.setName(age.getName());
            page.setTopImg(age.getTopImg());
            List<AgeRecommendBean> rows = new ArrayList<>();
            // An age with no topics still yields a page, with no rows.
            if (age.getTopics() != null) {
                for (AgeRecommendBeanServer.TopicsEntity topic : age.getTopics()) {
                    addTopic(rows, age, topic);
                }
            }
            page.setData(rows);
            pages.add(page);
        }
        return pages;
    }

    private static void addTopic(List<AgeRecommendBean> rows, AgeRecommendBeanServer age,
                                 AgeRecommendBeanServer.TopicsEntity topic) {
        // A null subject list is treated as empty, so a banner-style topic with no subjects still
        // gets a row, just without subject fields.
        List<AgeRecommendBeanServer.TopicsEntity.SubjectsEntity> subjects = topic.getSubjects() == null
                ? new ArrayList<AgeRecommendBeanServer.TopicsEntity.SubjectsEntity>() : topic.getSubjects();
        // Styles 1, 2 and 6 produce one row from the first subject and return; any further
        // subjects of such a topic are not shown.
        switch (topic.getStyle()) {
            case 1:
                rows.add(topicRow(age, topic, AgeRecommendBean.ITEM_BANNER, subjects.isEmpty() ? null : subjects.get(0), 0));
                return;
            case 2:
                rows.add(topicRow(age, topic, AgeRecommendBean.ITEM_BANNER_VICE, subjects.isEmpty() ? null : subjects.get(0), 0));
                return;
            case 6:
                rows.add(topicRow(age, topic, AgeRecommendBean.ITEM_EXTRA, subjects.isEmpty() ? null : subjects.get(0), 0));
                return;
            default:
                break;
        }
        // The title is created and added before the apps so it sits above them; its hidden list is
        // attached once the loop has sorted the apps.
        AgeRecommendBean title = topicRow(age, topic, AgeRecommendBean.ITEM_TITLE, null, 0);
        List<AgeRecommendBean> hidden = new ArrayList<>();
        rows.add(title);
        for (int i = 0; i < subjects.size(); i++) {
            // Positions are 1-based within the topic; rows that are not apps get 0.
            AgeRecommendBean app = topicRow(age, topic, AgeRecommendBean.ITEM_APP, subjects.get(i), i + 1);
            // Example: six subjects put the title, apps 1 to 4 and a line on the page (six rows),
            // with apps 5 and 6 hidden under the title.
            if (i < SHOWN_APPS) {
                rows.add(app);
            } else {
                hidden.add(app);
            }
        }
        // The hidden list is set even when empty; the adapter offers more only for a non-empty
        // one.
        title.setHideData(hidden);
        rows.add(topicRow(age, topic, AgeRecommendBean.ITEM_LINE, null, 0));
    }

    private static AgeRecommendBean topicRow(AgeRecommendBeanServer age, AgeRecommendBeanServer.TopicsEntity topic,
                                             int itemType, AgeRecommendBeanServer.TopicsEntity.SubjectsEntity subject,
                                             int position) {
        AgeRecommendBean row = new AgeRecommendBean();
        row.setItemType(itemType);
        row.setID(age.getID());
        row.setAgePlus(age.getAgePlus());
        row.setName(age.getName());
        row.setTopicID(topic.getID());
        row.setTopicName(topic.getName());
        row.setTopicInfo(topic.getInfo());
        row.setStyle(topic.getStyle());
        row.setImg(topic.getImg());
        row.setTag(topic.getName());
        row.setTagPosition(position);
        // The title, the line and banners without subjects skip this block, leaving their subject
        // fields unset.
        if (subject != null) {
            row.setSubjectID(subject.getID());
            row.setSubjectName(subject.getName());
            row.setSubjectInfo(subject.getInfo());
            row.setType(subject.getType());
            row.setKey(subject.getKey());
            row.setLogo(subject.getLogo());
            row.setUrl(subject.getUrl());
            row.setImgs(subject.getImgs());
            // Size, knowledge point and the formatted age are set only when the subject has an
            // extra block.
            if (subject.getExtra() != null) {
                row.setSize(subject.getExtra().getSize());
                row.setKnowledgePoint(subject.getExtra().getKnowledgePoint());
                // The raw age value is formatted for display by AppActionUtil before it is stored.
                row.setAgePlusStr(AppActionUtil.formatAgePlus(subject.getExtra().getAgePlus()));
            }
        }
        return row;
    }
}
