/*
 * Extends PictureBookListBean, so it inherits that class's seven string fields and is Serializable
 * through it. It adds link fields and download state.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * A card of the parents' apps page: an app as in the picture book list (key, name, logo, picture,
 * download url, size, description) with its details and link; state and progress follow its
 * download.
 */
public class ParentAppItemBean extends PictureBookListBean {

    private String details;
    /**
     * go_type and go_url are plain strings, with no check that they agree with each other.
     */
    private String go_type;
    private String go_url;
    /**
     * Both ints start at 0, so a new card reads as state 0 with 0 progress until set. Nothing here
     * limits progress to a range.
     */
    private int state;
    private int progress;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getGo_type() {
        return go_type;
    }

    public void setGo_type(String go_type) {
        this.go_type = go_type;
    }

    public String getGo_url() {
        return go_url;
    }

    public void setGo_url(String go_url) {
        this.go_url = go_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
