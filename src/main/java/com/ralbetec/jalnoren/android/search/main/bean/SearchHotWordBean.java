/*
 * Holds the server's hot-word reply for deserialization. The fields are capitalized to match the
 * reply's keys, and getList returns null when the reply carries no list.
 */
package com.ralbetec.jalnoren.android.search.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The hot words of search as the server sends them: {"List": [{"Name": "..."}, ...]}.
 */
public class SearchHotWordBean implements Serializable {

    private List<HotWordBean> List;

    public List<HotWordBean> getList() {
        return List;
    }

    public void setList(List<HotWordBean> list) {
        this.List = list;
    }

    /** One hot word. */
    public static class HotWordBean implements Serializable {

        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }
    }
}
