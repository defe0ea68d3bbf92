/*
 * Presenters forward it without looking at the status, so each view must test getStatus before
 * trusting getData, as CalendarActivity does.
 */
package com.lanrinex.onhanddaily.bean;

/**
 * Envelope of most server replies: status 0 means success, any other status comes with a message
 * the screens show, and data holds the payload of the call.
 */
public class BaseBean<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
