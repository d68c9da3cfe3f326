/*
 * Mutable holder for a call-to-action button: label text, click URL and image URL, stored as given
 * and returned unchanged; a field never set stays null.
 */
package com.teltenix.model;

/**
 * The call-to-action button an ad shows: its text and where a click leads.
 */
public class VastAdButton {

    private String text;
    private String clickUrl;
    private String imageUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
