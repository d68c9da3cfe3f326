/*
 * Holds one pop-up button as Gson reads it from an element of ButtonList in TableScreenConfigBean:
 * the text shown, an action code and three string arguments.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A button of the table screen (server pop-up): its text and the action it runs with up to three arguments.
 */
public class TableScreenButtonBean implements Serializable {

    /**
     * Kept as a raw string; this bean neither checks it nor maps it to an action.
     */
    @SerializedName("ActionCode")
    private String actionCode;

    @SerializedName("ButtonContent")
    private String buttonContent;

    /**
     * The arguments are positional and all optional. What each means follows from ActionCode, and
     * a missing key leaves null.
     */
    @SerializedName("Arg1")
    private String arg1;

    @SerializedName("Arg2")
    private String arg2;

    @SerializedName("Arg3")
    private String arg3;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }
}
