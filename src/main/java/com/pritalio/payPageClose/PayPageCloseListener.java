package com.pritalio.payPageClose;

// SHELL (issue 4)
public interface PayPageCloseListener {
    void payPageClose();
}
