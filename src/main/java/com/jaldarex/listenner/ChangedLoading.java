/*
 * Single-method callback, QuestUpdate, with no arguments or result.
 */
package com.jaldarex.listenner;

public interface ChangedLoading {
    public void QuestUpdate();
}
