package com.pritalio.payfinish;

/** Told how a payment ended. */
public interface PayFinishListener {
    void payfinish(PayResult payResult);

    /** A payment's end: code "1000" paid, "1001" failed, "1101" closed by the user. */
    class PayResult {
        private final String code;
        private final String message;

        public PayResult(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return code + "[@;]" + message;
        }
    }
}
