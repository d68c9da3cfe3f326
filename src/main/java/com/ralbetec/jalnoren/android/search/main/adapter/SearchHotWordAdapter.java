/*
 * Shows the hot words on the search start page, one cell per entry of the list given at
 * construction, with each cell's text set to the word's name.
 */
package com.ralbetec.jalnoren.android.search.main.adapter;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * The hot words of the search start page, one word per cell.
 */
public class SearchHotWordAdapter extends BaseQuickAdapter<SearchHotWordBean.HotWordBean, BaseViewHolder> {

    public SearchHotWordAdapter(List<SearchHotWordBean.HotWordBean> data) {
        // Every entry uses the search_item_hot_word layout.
        super(R.layout.search_item_hot_word, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotWordBean.HotWordBean item) {
        helper.setText(R.id.search_tv_hot_word, item.getName());
    }
}
