/*
 * Maps a definition string to a fixed estimated file size.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

/**
 * 描述：清晰度辅助类
 * <p>
 */

public class DefinitionUtils {

    /**
     * 获取清晰度对应的预估文件大小
     *
     * @param definition 清晰度
     * @return double
     */
    public static double getDefinitionSize(String definition) {
        // Only "270", "360" and "540" have sizes; any other string gives 0.0, and a null string
        // throws in the switch.
        switch (definition) {
            case "270":
                return 37.5;
            case "360":
                return 65.5;
            case "540":
                return 125.0;
            default:
                return 0.0;
        }
    }
}
