/*
 * Row-kind contract: getItemType picks which layout a multi-type adapter uses for the item.
 */
package com.ralbetec.jalnoren.core.adapter.entity;

/**
 * An item of a list with several row kinds: its kind is the layout
 * {@link com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter} shows it in.
 */
public interface MultiItemEntity {

    int getItemType();
}
