package com.pritalio.payfinish;

// SHELL (issue 4)
public interface PayFinishListener {
    void payfinish(PayResult payResult);

    class PayResult {
    }
}
