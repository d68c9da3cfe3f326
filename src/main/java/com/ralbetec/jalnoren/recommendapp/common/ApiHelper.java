/*
 * Turns relative API paths into absolute urls, gives the local paths of downloaded apks and
 * videos, and parses server replies with Gson. Every url builder funnels into url(), which formats
 * the path, strips leading slashes and asks hostFor() for the host. hostFor() rereads the server
 * system property on each call, so setting it at run time moves every later url to that base. The
 * parsers either keep the envelope's data as raw JSON (parseEnvelope and its aliases) or bind it
 * to a bean type. Several public methods are plain aliases that share one implementation, so
 * changing that implementation changes all of them.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.recommendapp.bean.AdThirdBean;
import com.ralbetec.jalnoren.recommendapp.bean.AppCommentBean;
import com.ralbetec.jalnoren.recommendapp.bean.AppCommentListBean;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.BabyInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.BannerBean;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleListBean;
import com.ralbetec.jalnoren.recommendapp.bean.CircleInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.CirclePostBean;
import com.ralbetec.jalnoren.recommendapp.bean.CircleSortBean;
import com.ralbetec.jalnoren.recommendapp.bean.ComBannerBean;
import com.ralbetec.jalnoren.recommendapp.bean.DataBean;
import com.ralbetec.jalnoren.recommendapp.bean.GoodHabitBean;
import com.ralbetec.jalnoren.recommendapp.bean.HeadlineBean;
import com.ralbetec.jalnoren.recommendapp.bean.HomeLayoutBean;
import com.ralbetec.jalnoren.recommendapp.bean.HotWordBean;
import com.ralbetec.jalnoren.recommendapp.bean.MessageBean;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.OpenImageBean;
import com.ralbetec.jalnoren.recommendapp.bean.ParentAppBean;
import com.ralbetec.jalnoren.recommendapp.bean.PictureBookBean;
import com.ralbetec.jalnoren.recommendapp.bean.PostContentBean;
import com.ralbetec.jalnoren.recommendapp.bean.PreImageUrlBean;
import com.ralbetec.jalnoren.recommendapp.bean.PushsettingBean;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;
import com.ralbetec.jalnoren.recommendapp.bean.ReplyBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.SearchHotWordBean;
import com.ralbetec.jalnoren.recommendapp.bean.ShareBean;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.TopicBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoConfigBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The OLD/MID endpoints: urls and reply parsers.
 * <p>
 * Urls: every builder (getUrl, buildUrl, getApiUrl, getForumUrl, ...) turns a relative path, e.g.
 * "User/Login" or "Daquan/get_app_by_age/id/%s" with its format arguments, into an absolute url
 * whose host is chosen by the path's first segment (Forum, MyForum: forum host; Media: media host;
 * System: config host; anything else: api host). All builders give the same url for the same path,
 * so a screen may request with one and compare with another. When the Java system property
 * {@value #SERVER_PROPERTY} is set (a base url such as http://host:port) every host is that base.
 * <p>
 * Parsers: Gson over the reply envelopes {@link BaseRespBean} / {@link BaseResponseBean} or over a
 * plain JSON array; a reply that does not parse gives null.
 */
public class ApiHelper {

    /**
     * Read by hostFor on every url build; when it is set and not blank it overrides all four hosts
     * below, so one property points every endpoint at a single server.
     */
    public static final String SERVER_PROPERTY = "jalnoren.server";

    /**
     * Default host for any path whose first segment is not Forum, MyForum, Media or System,
     * including an empty path.
     */
    static final String API_HOST = "http://api.example/";
    static final String FORUM_HOST = "http://forum.example/";
    static final String MEDIA_HOST = "http://api-media.example/";
    static final String CONFIG_HOST = "http://api-base.example/";

    /** The base url (ending with "/") that serves path. */
    static String hostFor(String path) {
        // The property is read on each call rather than cached, so a value set or cleared at run
        // time takes effect for the next url.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.trim().length() > 0) {
            server = server.trim();
            return server.endsWith("/") ? server : server + "/";
        }
        // The first segment is everything before the first "/", or the whole path when there is
        // none. For example, "Forum/list" gives "forum", "Media" gives "media" and "" gives "",
        // which routes to API_HOST.
        int slash = path.indexOf('/');
        // Lowercasing with Locale.ROOT lets "MyForum", "myforum" and "MYFORUM" all match, whatever
        // the device locale; a locale-dependent lowercase can change letters such as "I".
        String first = (slash < 0 ? path : path.substring(0, slash)).toLowerCase(Locale.ROOT);
        if (first.equals("forum") || first.equals("myforum")) {
            return FORUM_HOST;
        }
        if (first.equals("media")) {
            return MEDIA_HOST;
        }
        if (first.equals("system")) {
            return CONFIG_HOST;
        }
        return API_HOST;
    }

    /** The absolute url of path (formatted with args when there are any). */
    static String url(String path, Object... args) {
        // A null path is treated as empty, so the result is just the api host (or the override
        // base).
        if (path == null) {
            path = "";
        }
        // Formatting happens only when arguments are given, so a path passed without args keeps
        // any literal "%" untouched. Locale.US keeps numbers in ASCII digits, e.g.
        // ("Daquan/get_app_by_age/id/%s", 3) gives "Daquan/get_app_by_age/id/3".
        if (args != null && args.length > 0) {
            path = String.format(Locale.US, path, args);
        }
        // Leading slashes are stripped after formatting and before routing. This lets "/Forum/x"
        // still route to the forum host, and host + path never contains "//" at the join.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return hostFor(path) + path;
    }

    /**
     * Same result as url(path, args); the method name has no effect on the host, which always
     * comes from the path's first segment.
     */
    public static String getUrl(String path, Object... args) {
        return url(path, args);
    }

    public static String buildUrl(String path, Object... args) {
        return url(path, args);
    }

    public static String formatUrl(String path, Object... args) {
        return url(path, args);
    }

    public static String formatMediaUrl(String path, Object... args) {
        return url(path, args);
    }

    /**
     * Formats nothing: the path is used as is, and any "%" in it stays literal.
     */
    public static String getApiUrl(String path) {
        return url(path);
    }

    public static String getBaseUrl(String path) {
        return url(path);
    }

    /**
     * The host is still chosen by hostFor, so a path that does not start with Forum/ or MyForum/
     * gets the api host here, not the forum host.
     */
    public static String getForumUrl(String path) {
        return url(path);
    }

    public static String getUserApiUrl(String path) {
        return url(path);
    }

    public static String buildUserUrl(String path) {
        return url(path);
    }

    public static String getCommentApiUrl(String path) {
        return url(path);
    }

    /**
     * As with the other single-argument builders, the config host is used only when the path
     * starts with System.
     */
    public static String getConfigUrl(String path) {
        return url(path);
    }

    public static String getWechatApiUrl(String path) {
        return url(path);
    }

    public static String buildRecommendUrl(String path) {
        return url(path);
    }

    public static String buildAlternateUrl(String path) {
        return url(path);
    }

    // ------------------------------------------------------------------ local files

    /** Where the apk of the app named appName is downloaded: basePath/recommendApp/appName.apk */
    public static String getApkPath(String appName) {
        // basePath already ends with a separator, so the result is basePath + "recommendApp/" +
        // appName + ".apk" with the platform separator.
        return AppPaths.basePath + "recommendApp" + File.separator + appName + ".apk";
    }

    public static String getPackagePath(String appName) {
        return getApkPath(appName);
    }

    /** Whether the apk of appName has been downloaded (the file is there and not empty). */
    public static boolean apkExists(String appName) {
        // Empty names are rejected before a File is built, so an empty name never matches a file
        // named ".apk".
        if (Helper.isEmpty(appName)) {
            return false;
        }
        File file = new File(getApkPath(appName));
        // isFile excludes a directory of that name, and length() > 0 excludes a zero-byte file, so
        // an apk counts as downloaded only when it has content.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Alias of apkExists with identical checks; hasInstallPackage and isApkValid below do the same
     * and do not inspect the apk's contents.
     */
    public static boolean hasApkFile(String appName) {
        return apkExists(appName);
    }

    public static boolean hasInstallPackage(String appName) {
        return apkExists(appName);
    }

    public static boolean isApkValid(String appName) {
        return apkExists(appName);
    }

    /** Where a downloaded video is kept: cache/video_download/sourceId.mp4 */
    public static String getDownloadPath(String sourceId) {
        // sourceId is used unchanged as the file name, so two videos with the same sourceId share
        // one file.
        return FileHelper.getBaseCachePath() + "video_download" + File.separator + sourceId + ".mp4";
    }

    // ------------------------------------------------------------------ envelopes with untyped data

    /**
     * The envelope with its data left as JSON: an object or array stays a JsonElement (whose
     * toString is its JSON text), a string or number becomes its text, JSON null becomes null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static BaseResponseBean parseEnvelope(String json) {
        // The anonymous TypeToken subclass keeps the generic argument at run time, so Gson binds
        // data as a JsonElement tree instead of guessing a type.
        BaseResponseBean<JsonElement> bean = JsonHelper.fromJson(json,
                new TypeToken<BaseResponseBean<JsonElement>>() {
                }.getType());
        // When JsonHelper gives no bean, callers get null rather than an empty envelope.
        if (bean == null) {
            return null;
        }
        JsonElement data = bean.getData();
        // The raw-typed alias lets data be replaced by a String or null even though the bean was
        // typed with JsonElement.
        BaseResponseBean raw = bean;
        // Both a missing data field and an explicit JSON null end up as a Java null, so callers
        // test only for null.
        if (data == null || data.isJsonNull()) {
            raw.setData(null);
        } else if (data.isJsonPrimitive()) {
            // Primitives become their text, e.g. data 12 becomes "12" and true becomes "true".
            // Objects and arrays are left as JsonElement, and their toString is the JSON text.
            raw.setData(data.getAsString());
        }
        return raw;
    }

    /**
     * All the aliases below return the same untyped envelope from parseEnvelope.
     */
    public static BaseResponseBean parseResponse(String json) {
        return parseEnvelope(json);
    }

    public static BaseResponseBean parseBaseResponse(String json) {
        return parseEnvelope(json);
    }

    public static BaseResponseBean parseResponseBean(String json) {
        return parseEnvelope(json);
    }

    public static BaseResponseBean parseResult(String json) {
        return parseEnvelope(json);
    }

    public static BaseResponseBean parseConfigResponse(String json) {
        return parseEnvelope(json);
    }

    /**
     * BaseResponseBean is returned here as a BaseRespBean, so both envelope names share one parser
     * and one data handling.
     */
    public static BaseRespBean parseRespBean(String json) {
        return parseEnvelope(json);
    }

    public static BaseRespBean parseBaseResp(String json) {
        return parseEnvelope(json);
    }

    /**
     * The play url in a play-url reply's data: its PlayUrl (or url / RealUrl) field, or the data
     * itself when it is a bare url.
     */
    public static String parseRealUrl(String data) {
        // Null or empty data gives null, so there is no url to play.
        if (Helper.isEmpty(data)) {
            return null;
        }
        // Text that is not JSON is taken as the url itself, with surrounding whitespace removed.
        if (!JsonHelper.isJson(data)) {
            return data.trim();
        }
        JsonObject o = JsonHelper.fromJson(data, JsonObject.class);
        if (o == null) {
            return null;
        }
        // Keys are tried in this order, and the first one holding a primitive wins. A key whose
        // value is an object or array is skipped, and when none match the result is null.
        for (String key : new String[]{"PlayUrl", "playUrl", "url", "Url", "RealUrl", "realUrl"}) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ typed replies

    public static BaseResponseBean<TokenKey> parseTokenKey(String json) {
        // Binds data to TokenKey; parseTokenKeyResponse below is an identical copy.
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<TokenKey>>() {
        }.getType());
    }

    public static BaseResponseBean<TokenKey> parseTokenKeyResponse(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<TokenKey>>() {
        }.getType());
    }

    /**
     * Expects the BaseRespBean envelope with data as a JSON array of PreImageUrlBean.
     */
    public static BaseRespBean<List<PreImageUrlBean>> parsePreImageUrls(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<PreImageUrlBean>>>() {
        }.getType());
    }

    /**
     * Binds data to PushsettingBean, the same type parsePushSetting uses, so both read the same
     * reply shape.
     */
    public static BaseResponseBean<PushsettingBean> parseCollectResult(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<PushsettingBean>>() {
        }.getType());
    }

    public static BaseRespBean<List<String>> parseStringList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<String>>>() {
        }.getType());
    }

    public static BaseRespBean<ShareBean> parseShareBean(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<ShareBean>>() {
        }.getType());
    }

    /**
     * data is a single AppCommentListBean object here; parseCommentList expects data to be an
     * array of them.
     */
    public static BaseResponseBean<AppCommentListBean> parseComment(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<AppCommentListBean>>() {
        }.getType());
    }

    public static BaseRespBean<List<ModelBean>> parseModelListResp(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<ModelBean>>>() {
        }.getType());
    }

    public static BaseResponseBean<BabyInfoBean> parseBabyInfoResponse(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<BabyInfoBean>>() {
        }.getType());
    }

    public static BaseResponseBean<BabyInfoBean> parseBabyInfo(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<BabyInfoBean>>() {
        }.getType());
    }

    /**
     * Expects a bare top-level JSON array, not an envelope; an envelope reply does not bind to
     * this list type.
     */
    public static List<HeadlineBean> parseHeadlineList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<HeadlineBean>>() {
        }.getType());
    }

    public static BaseRespBean<List<OpenImageBean>> parseOpenImages(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<OpenImageBean>>>() {
        }.getType());
    }

    /**
     * parseAds, parseAdList and parseAdListResp are the same parser under three names.
     */
    public static BaseRespBean<List<AdBean>> parseAds(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<AdBean>>>() {
        }.getType());
    }

    public static BaseRespBean<List<AdBean>> parseAdList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<AdBean>>>() {
        }.getType());
    }

    public static BaseRespBean<List<AdBean>> parseAdListResp(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<AdBean>>>() {
        }.getType());
    }

    /**
     * Uses the BaseResponseBean envelope, unlike the AdBean parsers above, which use BaseRespBean.
     */
    public static BaseResponseBean<List<AdThirdBean>> parseAdThirdList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<AdThirdBean>>>() {
        }.getType());
    }

    public static BaseResponseBean<List<RecommendPostBean>> parsePostList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<RecommendPostBean>>>() {
        }.getType());
    }

    public static BaseResponseBean<List<CirclePostBean>> parseCirclePostList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<CirclePostBean>>>() {
        }.getType());
    }

    /**
     * The TypeToken is not needed for a non-generic type, but it gives the same binding as passing
     * the class; the reply is the bean itself, with no envelope.
     */
    public static VideoConfigBean parseVideoConfig(String json) {
        return JsonHelper.fromJson(json, new TypeToken<VideoConfigBean>() {
        }.getType());
    }

    /**
     * Another bare-array reply without an envelope, as with parseHeadlineList.
     */
    public static List<VideoAlbumBean> parseVideoAlbumList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<VideoAlbumBean>>() {
        }.getType());
    }

    public static VideoAlbumDetailBean parseAlbumDetail(String json) {
        return JsonHelper.fromJson(json, new TypeToken<VideoAlbumDetailBean>() {
        }.getType());
    }

    /**
     * Three identical article-list parsers (this one, parseArticleList and parseArticles) over the
     * BaseRespBean envelope.
     */
    public static BaseRespBean<List<ArticleBean>> parseArticleListResp(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<ArticleBean>>>() {
        }.getType());
    }

    public static BaseRespBean<List<ArticleBean>> parseArticleList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<ArticleBean>>>() {
        }.getType());
    }

    public static BaseRespBean<List<ArticleBean>> parseArticles(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<ArticleBean>>>() {
        }.getType());
    }

    public static List<HomeLayoutBean> parseHomeLayoutList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<HomeLayoutBean>>() {
        }.getType());
    }

    public static BaseResponseBean<List<CircleSortBean>> parseSortListResponse(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<CircleSortBean>>>() {
        }.getType());
    }

    /**
     * parseVideoInfos and parseVideoInfoList are identical.
     */
    public static BaseRespBean<List<VideoInfoBean>> parseVideoInfos(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<VideoInfoBean>>>() {
        }.getType());
    }

    public static BaseRespBean<List<VideoInfoBean>> parseVideoInfoList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<VideoInfoBean>>>() {
        }.getType());
    }

    public static BaseResponseBean<List<ReplyBean>> parseReplyList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<ReplyBean>>>() {
        }.getType());
    }

    public static List<VideoDetailBean> parseVideoDetailList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<VideoDetailBean>>() {
        }.getType());
    }

    public static BaseRespBean<List<SearchHotWordBean>> parseSearchHotWords(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<SearchHotWordBean>>>() {
        }.getType());
    }

    public static BaseRespBean<ParentAppBean> parseParentAppResponse(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<ParentAppBean>>() {
        }.getType());
    }

    public static BaseResponseBean<ScoreInfoBean> parseScoreInfo(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<ScoreInfoBean>>() {
        }.getType());
    }

    /**
     * parseDataBean and parseDataResponse are identical.
     */
    public static BaseResponseBean<DataBean> parseDataBean(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<DataBean>>() {
        }.getType());
    }

    public static BaseResponseBean<DataBean> parseDataResponse(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<DataBean>>() {
        }.getType());
    }

    public static BaseResponseBean<PostContentBean> parsePostDetail(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<PostContentBean>>() {
        }.getType());
    }

    public static BaseResponseBean<BoonCircleListBean> parseCircleList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<BoonCircleListBean>>() {
        }.getType());
    }

    public static List<TopicBean> parseTopicList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<TopicBean>>() {
        }.getType());
    }

    /**
     * Each element of data becomes a generic map, for replies whose items have no bean class.
     */
    public static BaseRespBean<List<Map<String, Object>>> parseMapList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<Map<String, Object>>>>() {
        }.getType());
    }

    public static List<BannerBean> parseBannerList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<BannerBean>>() {
        }.getType());
    }

    public static BaseResponseBean<List<ComBannerBean>> parseComBannerList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<ComBannerBean>>>() {
        }.getType());
    }

    public static BaseRespBean<PictureBookBean> parsePictureBook(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<PictureBookBean>>() {
        }.getType());
    }

    public static BaseResponseBean<List<MessageBean>> parseMessageList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<MessageBean>>>() {
        }.getType());
    }

    public static BaseResponseBean<PushsettingBean> parsePushSetting(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<PushsettingBean>>() {
        }.getType());
    }

    public static BaseResponseBean<List<AppCommentListBean>> parseCommentList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<List<AppCommentListBean>>>() {
        }.getType());
    }

    /**
     * parseAppListResp and parseJalnoRenApps read an envelope, while parseAppList below reads a
     * bare array of the same bean.
     */
    public static BaseRespBean<List<JalnoRenAppRespBean>> parseAppListResp(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<JalnoRenAppRespBean>>>() {
        }.getType());
    }

    public static BaseRespBean<List<JalnoRenAppRespBean>> parseJalnoRenApps(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<JalnoRenAppRespBean>>>() {
        }.getType());
    }

    public static List<JalnoRenAppRespBean> parseAppList(String json) {
        return JsonHelper.fromJson(json, new TypeToken<List<JalnoRenAppRespBean>>() {
        }.getType());
    }

    public static BaseRespBean<List<HotWordBean>> parseHotWords(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<List<HotWordBean>>>() {
        }.getType());
    }

    public static BaseResponseBean<AppCommentBean> parseAppComment(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<AppCommentBean>>() {
        }.getType());
    }

    public static BaseRespBean<GoodHabitBean> parseGoodHabit(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseRespBean<GoodHabitBean>>() {
        }.getType());
    }

    /**
     * Binds the user's profile data to UserInfoBean inside the BaseResponseBean envelope.
     */
    public static BaseResponseBean<UserInfoBean> parseUserInfo(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<UserInfoBean>>() {
        }.getType());
    }

    public static BaseResponseBean<CircleInfoBean> parseCircleInfo(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<CircleInfoBean>>() {
        }.getType());
    }
}
