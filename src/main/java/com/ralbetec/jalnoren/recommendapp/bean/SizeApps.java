/*
 * Keeps a package name with a long size value as a LitePal model. The package-name setter stores
 * the trimmed text, or an empty string when Helper.isNotNull rejects the value. getBaseId passes
 * back the row id LitePal tracks.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.jalnoren.android.fw.helper.Helper;

import org.litepal.crud.DataSupport;

public class SizeApps extends DataSupport {
    private String packageName;
    private long   sizeL;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        if (Helper.isNotNull(packageName))
            this.packageName = packageName.trim();
        else
            this.packageName = "";
    }

    public long getSizeL() {
        return sizeL;
    }

    public void setSizeL(long sizeL) {
        this.sizeL = sizeL;
    }

    public long getBaseId() {
        return super.getBaseObjId();
    }
}
