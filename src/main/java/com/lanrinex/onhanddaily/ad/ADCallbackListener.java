/*
 * Callback that reports either a failure as an Exception or a result as a BaseAdBean.
 */
package com.lanrinex.onhanddaily.ad;

public interface ADCallbackListener {
    void onError(Exception e);
    void onResult(BaseAdBean adBean);
}
