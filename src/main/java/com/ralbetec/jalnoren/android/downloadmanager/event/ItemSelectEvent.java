/*
 * Immutable pair of an action string and a row position; getAction and getType return the same
 * field, so readers using either name see one value.
 */
package com.ralbetec.jalnoren.android.downloadmanager.event;

/**
 * A row of an offline list was selected or unselected in edit mode: the action ("item_select") and
 * the row's position. The pages read the action as action or type.
 */
public class ItemSelectEvent {

    private final String action;
    private final int position;

    public ItemSelectEvent(String action, int position) {
        this.action = action;
        this.position = position;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return action;
    }

    public int getPosition() {
        return position;
    }
}
