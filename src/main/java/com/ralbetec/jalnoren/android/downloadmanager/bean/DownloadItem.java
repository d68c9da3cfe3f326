/*
 * Holds one audio item of the download manager list and exposes it through the AudioDownloadItem
 * interface. Values are set from outside, and the interface getters return them unchanged. The
 * list adapter reads title, size, image, flag and selection from it. Download state, progress,
 * speed and the DownloadInfo are stored as given and never computed from each other here.
 */
package com.ralbetec.jalnoren.android.downloadmanager.bean;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.core.service.audio.download.AudioDownloadItem;

public class DownloadItem implements AudioDownloadItem {
    private int position; //序号
    private String title;   //标题
    private long size;    //大小
    private String baseUrl;
    private String image; //图片地址
    private String thumbnail;// 图片地址
    private String filePath;
    /**
     * Returned by getSpeed exactly as last set; it is not derived from downloadInfo.
     */
    private long speed;
    private DownloadInfo downloadInfo; //下载信息
    /**
     * Passed by AudioActionAdapter to AudioPlayStateHelper.updateState to style the play state;
     * stays 0 until setFlag is called.
     */
    private int flag = 0; //状态标识
    private boolean selected; //选中状态
    /**
     * Progress and state are plain stored values, so a change in downloadInfo does not update them
     * unless a caller sets them too.
     */
    private int progress;    //进度
    private int state;       //下载状态
    private String savePath; // 下载路径
    private int sortOrder;   //排序
    /**
     * 5 marks an album row (its full url is the album token); anything else is a single audio.
     */
    private int audioType;   //音频类型

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获取序号
     *
     * @return
     */
    @Override
    public int getIndex() {
        // The interface index is the same field as getPosition, and it is also the suffix used by
        // getFullUrl.
        return position;
    }

    /**
     * 获得图片地址
     *
     * @return
     */
    @Override
    public String getImageUrl() {
        return image;
    }

    /**
     * 获取标题
     *
     * @return
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Appends the position to the base url as text, e.g. base "a/b/" and position 7 give "a/b/7";
     * a null base url gives "null7".
     */
    public String getFullUrl() {
        return baseUrl + position;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /*----------------------------声音下载所用方法----------------------------------*/

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 获取缩略图
     *
     * @return
     */
    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 下载速度
     *
     * @return
     */
    @Override
    public long getSpeed() {
        return speed;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * 获取下载进度
     *
     * @return
     */
    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * 音乐文件保存地址
     *
     * @return
     */
    @Override
    public String getFilePath() {
        return filePath;
    }

    /**
     * 是否已完成
     *
     * @return
     */
    @Override
    public boolean isFinished() {
        return true;
    }

    /**
     * 下载状态
     *
     * @return
     */
    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 下载信息
     *
     * @return
     */
    @Override
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public void setDownloadInfo(DownloadInfo info) {
        downloadInfo = info;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 下载路径
     *
     * @return
     */
    @Override
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 排序
     *
     * @return
     */
    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * No setter is declared in this class and the field has no initializer, so an item filled only
     * through these setters returns 0.
     */
    public int getAudioType() {
        return audioType;
    }
}
