// Stand-in for the IM SDK's error value (code, reason) handed to failure listeners.
package com.alibaba.android.ark;

public final class AIMError {

    public int code;
    public String reason;

    public AIMError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "AIMError{code=" + code + ", reason=" + reason + "}";
    }
}
