/*
 * Holds one product entry: size, url, name, web intro, app key and logo path. The app-key setter
 * trims its input or stores an empty string, and the logo getter prepends
 * AppApplication.PRE_IMAGE_URL to the stored path.
 */
package com.ralbetec.jalnoren.recommendapp.bean.resp;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;

public class AgeProductRespBean {
    private String size;
    private String url;
    private String name;
    private String webintro;
    private String app_key;
    private String logo;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebintro() {
        return webintro;
    }

    public void setWebintro(String webintro) {
        this.webintro = webintro;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        if (Helper.isNotNull(app_key))
            this.app_key = app_key.trim();
        else
            this.app_key = "";
    }

    public String getLogo() {
        // Plain concatenation: a logo of "a.png" gives PRE_IMAGE_URL + "a.png", and a null logo
        // gives the prefix followed by "null".
        return AppApplication.PRE_IMAGE_URL + logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        // Prints the raw logo field, not the prefixed value that getLogo returns.
        return "AgeProductRespBean [size=" + size + ", url=" + url + ", name=" + name
                + ", webintro=" + webintro + ", app_key=" + app_key + ", logo="
                + logo + "]";
    }

}
