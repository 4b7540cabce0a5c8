package com.jaldarex.listenner;

/**
 * nuberChangedListener receives the new total, and Quest takes no arguments.
 */
public abstract interface ChanedListenner {

    public abstract void nuberChangedListener(int total);

    public abstract void Quest();
}
