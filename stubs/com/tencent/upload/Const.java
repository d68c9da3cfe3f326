/* Stand-in for the Tencent cloud upload SDK: constants. */
package com.tencent.upload;

public final class Const {

    private Const() {
    }

    public enum FileType {
        Photo,
        File,
        Video
    }
}
