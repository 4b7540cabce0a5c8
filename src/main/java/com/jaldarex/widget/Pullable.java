/*
 * A contract for views that report whether they can currently be pulled down or pulled up.
 */
package com.jaldarex.widget;

public interface Pullable {
    /**
     * 判断是否可以下拉
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉
     */
    boolean canPullUp();
}
