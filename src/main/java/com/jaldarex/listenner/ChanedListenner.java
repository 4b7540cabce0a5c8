/*
 * Callback reporting a changed int total, plus a separate Quest call.
 */
package com.jaldarex.listenner;

public interface ChanedListenner {

    public void nuberChangedListener(int total);

    public void Quest();
}
