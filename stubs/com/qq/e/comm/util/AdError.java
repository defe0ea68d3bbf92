/*
 * Stand-in for com.qq.e.comm.util.AdError (Tencent GDT ad SDK): the code and message of an ad
 * failure, handed to RewardVideoADListener.onError.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError(" + errorCode + ", " + errorMsg + ")";
    }
}
