package com.ralbetec.jalnoren.core.adapter.entity;

/**
 * {@link MultiItemEntity} under the name the album detail items use.
 */
public interface ItemTypeEntity extends MultiItemEntity {
}
