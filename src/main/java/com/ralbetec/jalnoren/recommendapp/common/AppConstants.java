package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.R;

/**
 * Constants of the community and login screens.
 */
public class AppConstants {

    /** App id of the Xiaomi account login (none configured in this build). */
    public static final Long XIAOMI_APP_ID = 0L;

    /** Rank badges for levels 2, 3, ... (level 1 has none; higher levels keep the last badge). */
    public static final int[] LEVEL_ICONS = {
            R.drawable.level_icon_2, R.drawable.level_icon_3, R.drawable.level_icon_4,
            R.drawable.level_icon_5, R.drawable.level_icon_6, R.drawable.level_icon_7,
            R.drawable.level_icon_8, R.drawable.level_icon_9
    };

    /** Cheers shown with a thumb-up reward. */
    public static final String[] THUMB_UP_TEXTS = {
            "点赞成功", "赞一个", "棒棒哒", "给你点赞", "真不错", "好厉害", "为你喝彩", "支持一下"
    };
}
