package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;

public interface LogoutApi {
    /**
     * Neither call takes arguments, and both return untyped Object payloads.
     */
    d.a.g<BaseBean<Object>> logout();

    d.a.g<BaseBean<Object>> unregisterAccount();
}
