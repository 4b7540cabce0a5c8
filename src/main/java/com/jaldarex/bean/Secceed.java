package com.jaldarex.bean;

/**
 * Reply of Order/ChangeOrderStatus: the order's status after the change.
 */
public class Secceed {

    private int Status;

    public int getStatus() {
        return Status;
    }
}
