/*
 * One flat row describes a task of any kind. It has common columns (state, URL, paths, byte
 * counters, resume flags) plus one group each for video, APK and audio. The groups a task does not
 * use stay at their Java defaults, null or 0, unless set. Type maps the enum to the int code
 * stored in the type column and back. Because the entity is Serializable, a whole task can also
 * travel as an Intent or Bundle extra. Beyond the field defaults there is no logic, so keeping the
 * fields consistent with the type is up to the code that fills the row.
 */
package com.ralbetec.jalnoren.android.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One download task (video, APK or audio) as stored in the xUtils download database. The state and
 * the type are stored through the column converters registered by DownloadServicePresenter
 * (DownloadStateConverter, DownloadTypeColumnConverter).
 */
@Table(name = "download")
public class DownloadInfo implements Serializable {

    /** Kind of task; the value is the stored code. */
    public enum Type {
        /**
         * Codes 0, 1 and 2 are persisted. Changing a constant's number would make existing rows
         * load as a different kind.
         */
        VIDEO(0), APK(1), AUDIO(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** Unknown codes load as VIDEO. */
        public static Type valueOf(int value) {
            // Overloads the enum's built-in valueOf(String), which looks up by name; this one maps
            // a stored code. For example, 2 gives AUDIO while 5 or -1 give VIDEO, and
            // valueOf(t.value()) returns t for every constant.
            switch (value) {
                case 1:
                    return APK;
                case 2:
                    return AUDIO;
                default:
                    return VIDEO;
            }
        }
    }

    /**
     * This is the row's key column, per isId; nothing in this class assigns it.
     */
    @Column(name = "id", isId = true)
    private long id;

    /**
     * Defaults to STOPPED, so a task built and saved without setState is stored as stopped.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    /**
     * Defaults to VIDEO, which matches the fallback of Type.valueOf for unknown codes.
     */
    @Column(name = "type")
    private Type type = Type.VIDEO;

    /** Which engine runs the task: "native", "mg" or "youku". */
    @Column(name = "downloadType")
    private String downloadType;

    @Column(name = "downloadUrl")
    private String downloadUrl;

    /**
     * Name and save path are kept separately, and nothing here joins them.
     */
    @Column(name = "fileName")
    private String fileName;

    @Column(name = "fileSavePath")
    private String fileSavePath;

    @Column(name = "iconPath")
    private String iconPath;

    /**
     * progress and fileLength are counters of the same unit. toString prints them as
     * progress/fileLength, for example 512/2048 for a task a quarter done. fileLength is 0 until
     * set, so a computed ratio must guard against dividing by zero.
     */
    @Column(name = "progress")
    private long progress;

    @Column(name = "fileLength")
    private long fileLength;

    /**
     * Holds the last rate stored; because it is a column too, a reloaded row shows that old value
     * until it is updated.
     */
    @Column(name = "speed")
    private long speed;

    /**
     * This flag, autoRename and needResumeDown default to false, and this class only stores them.
     */
    @Column(name = "autoResume")
    private boolean autoResume;

    @Column(name = "autoRename")
    private boolean autoRename;

    @Column(name = "needResumeDown")
    private boolean needResumeDown;

    // video
    @Column(name = "sourceId")
    private String sourceId;

    /**
     * Each engine's video id has its own column, so one row can hold whichever one the task needs;
     * the others stay null unless set.
     */
    @Column(name = "mgVideoId")
    private String mgVideoId;

    @Column(name = "youkuId")
    private String youkuId;

    @Column(name = "videoToken")
    private String videoToken;

    @Column(name = "videoName")
    private String videoName;

    /**
     * A plain int with no enum behind it here; it is 0 until set.
     */
    @Column(name = "videoType")
    private int videoType;

    /**
     * The definition is stored as text, not as a number.
     */
    @Column(name = "videoDefinition")
    private String videoDefinition;

    // apk
    @Column(name = "appName")
    private String appName;

    /**
     * packageName is one of the few fields toString prints, which lets APK tasks be told apart in
     * logs.
     */
    @Column(name = "packageName")
    private String packageName;

    @Column(name = "page")
    private String page;

    // audio
    @Column(name = "audioId")
    private String audioId;

    @Column(name = "audioName")
    private String audioName;

    @Column(name = "audioSecondName")
    private String audioSecondName;

    /**
     * The play length is kept as a string, so any parsing or formatting is up to the caller.
     */
    @Column(name = "audioPlayLength")
    private String audioPlayLength;

    @Column(name = "audioRateKey")
    private String audioRateKey;

    /**
     * The only long among the audio fields; it is 0 until set.
     */
    @Column(name = "audioAlbumId")
    private long audioAlbumId;

    @Column(name = "audioAlbumName")
    private String audioAlbumName;

    @Column(name = "audioPolicyId")
    private String audioPolicyId;

    @Column(name = "audioContentUrl")
    private String audioContentUrl;

    /**
     * An int code stored as given, 0 until set; nothing here interprets it.
     */
    @Column(name = "audioUrlSourceType")
    private int audioUrlSourceType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Changes only this object; the stored row keeps its old state until the task is saved again.
     */
    public void setState(DownloadState state) {
        this.state = state;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Not checked against fileLength, or for negative values.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isNeedResumeDown() {
        return needResumeDown;
    }

    public void setNeedResumeDown(boolean needResumeDown) {
        this.needResumeDown = needResumeDown;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getMgVideoId() {
        return mgVideoId;
    }

    public void setMgVideoId(String mgVideoId) {
        this.mgVideoId = mgVideoId;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public String getAudioRateKey() {
        return audioRateKey;
    }

    public void setAudioRateKey(String audioRateKey) {
        this.audioRateKey = audioRateKey;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioPolicyId() {
        return audioPolicyId;
    }

    public void setAudioPolicyId(String audioPolicyId) {
        this.audioPolicyId = audioPolicyId;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    @Override
    public String toString() {
        // Prints a subset: id, type, state, one id per kind and progress/fileLength. Names, paths
        // and URLs are left out.
        return "DownloadInfo{id=" + id + ", type=" + type + ", state=" + state + ", sourceId=" + sourceId
                + ", audioId=" + audioId + ", packageName=" + packageName + ", progress=" + progress
                + "/" + fileLength + "}";
    }
}
