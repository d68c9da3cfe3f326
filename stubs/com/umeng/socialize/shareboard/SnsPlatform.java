/* Stand-in for the Umeng social SDK: one entry of the share board. */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    /** The entry's key: the platform name, or the keyword of an added button. */
    public String mKeyword;
    /** The entry's label (for an added button, the text given to addButton). */
    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String keyword, String showWord, SHARE_MEDIA platform) {
        mKeyword = keyword;
        mShowWord = showWord;
        mPlatform = platform;
    }
}
