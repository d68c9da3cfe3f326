/*
 * Provides DeveloperHelper with two extra developer options. Each is a key plus a Chinese label;
 * the labels describe shortening rest time and background time tenfold, the first needing a
 * restart.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

import com.ralbetec.jalnoren.android.developer.bean.DeveloperExtraBean;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;

import java.util.ArrayList;
import java.util.List;

public class DeveloperExtraProvider implements DeveloperHelper.DeveloperExtraOption {
    @Override
    public List<DeveloperExtraBean> getDeveloperItemList() {
        List<DeveloperExtraBean> developerExtraBeanList = new ArrayList<>();
        // A new list is built on every call.
        developerExtraBeanList.add(new DeveloperExtraBean("res_time", "休息时间缩短10倍，需重启"));
        developerExtraBeanList.add(new DeveloperExtraBean("bg_time", "后台时间缩短10倍"));
        return developerExtraBeanList;
    }
}
