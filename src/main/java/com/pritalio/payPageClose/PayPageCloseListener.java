package com.pritalio.payPageClose;

/** Told when a pay page closes. */
public interface PayPageCloseListener {
    void payPageClose();
}
