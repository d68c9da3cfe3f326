/*
 * Holds the extra fields of a search result: size, knowledge point and an age value, each stored
 * as given by its setter.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.searchresult;

import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;

/**
 * 扩展字段
 */

public class Extra {

    private String Size;
    private String KnowledgePoint;
    private String AgePlus;

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getKnowledgePoint() {
        return KnowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        KnowledgePoint = knowledgePoint;
    }

    public String getAgePlus() {
        // Returns the stored age passed through AppActionUtil.formatAgePlus, so it need not equal
        // what setAgePlus stored.
        return AppActionUtil.formatAgePlus(AgePlus);
    }

    public void setAgePlus(String agePlus) {
        AgePlus = agePlus;
    }
}
