/*
 * A value object keyed by its description. equals and hashCode look only at that field, so lists
 * and sets treat two switches with the same key as one, whatever their detail or on state.
 */
package com.ralbetec.jalnoren.android.developer.bean;

/**
 * One extra developer switch: its key (description), the text shown for it (detail) and whether
 * it is on. Two switches are the same switch when their descriptions are equal.
 */
public class DeveloperExtraBean {

    private String description;
    private String detail;
    private boolean opened;

    /**
     * opened is left false, so a newly built switch starts off.
     */
    public DeveloperExtraBean(String description, String detail) {
        this.description = description;
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeveloperExtraBean)) {
            return false;
        }
        String other = ((DeveloperExtraBean) o).description;
        // Two null descriptions count as equal, and hashCode returns 0 for null to match.
        return description == null ? other == null : description.equals(other);
    }

    @Override
    public int hashCode() {
        return description == null ? 0 : description.hashCode();
    }
}
