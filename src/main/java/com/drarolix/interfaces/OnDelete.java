/*
 * Callback invoked to delete an item; it receives pos and rId as longs.
 */
package com.drarolix.interfaces;

/**
 * 删除回调
 */
public interface OnDelete {
    void delete(long pos, long rId);
}
