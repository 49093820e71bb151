package com.galmevex.ozo.net.basebean;

/**
 * Every answer of the server: state (200 is success), msg and data.
 */
public class BaseResponse<T> {
    private int state;
    private String msg;
    private T data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
