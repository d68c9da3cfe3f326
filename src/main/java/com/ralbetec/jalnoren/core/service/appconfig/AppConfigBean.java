/*
 * Holds the whole app config as Gson reads it from the Data of the config reply, and as
 * AppConfigManager writes it back as JSON into SharedPreferences. Each field maps to one top-level
 * JSON key named in its @SerializedName. A key missing from the JSON leaves its field null, so
 * readers check for null, as hasColumnConfig and hasTableScreenConfig do.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.tablescreen.TableScreenConfigBean;
import java.io.Serializable;
import java.util.List;

/**
 * The app config the server hands out at start (Config/GetAppConfig): the home columns, the table
 * screen, other switches and resource pictures.
 */
public class AppConfigBean implements Serializable {

    /**
     * Gson keeps the JSON array order here. The list may be null or empty, and hasColumnConfig
     * treats both as no columns.
     */
    @SerializedName("ColumnConfig")
    private List<ColumnConfigBean> columnConfig;

    @SerializedName("TableScreenConfig")
    private TableScreenConfigBean tableScreenConfig;

    @SerializedName("OtherConfig")
    private OtherConfigBean otherConfig;

    @SerializedName("ResourceConfig")
    private ResourceConfigBean resourceConfig;

    public List<ColumnConfigBean> getColumnConfig() {
        return columnConfig;
    }

    public void setColumnConfig(List<ColumnConfigBean> columnConfig) {
        this.columnConfig = columnConfig;
    }

    public TableScreenConfigBean getTableScreenConfig() {
        return tableScreenConfig;
    }

    public void setTableScreenConfig(TableScreenConfigBean tableScreenConfig) {
        this.tableScreenConfig = tableScreenConfig;
    }

    public OtherConfigBean getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(OtherConfigBean otherConfig) {
        this.otherConfig = otherConfig;
    }

    public ResourceConfigBean getResourceConfig() {
        return resourceConfig;
    }

    public void setResourceConfig(ResourceConfigBean resourceConfig) {
        this.resourceConfig = resourceConfig;
    }
}
