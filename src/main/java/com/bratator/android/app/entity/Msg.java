/*
 * Plain holder of the response envelope's four fields with getters and setters and no logic.
 */
package com.bratator.android.app.entity;

/**
 * The backend's response envelope: status 1 is success; data is re-parsed by the callers.
 */
public class Msg {
    /**
     * Boxed and may be null, so test for null before comparing with 1, as SettingRepository does,
     * rather than unboxing directly.
     */
    private Integer status;
    private String msg;
    private String token;
    /**
     * Typed Object, so its runtime type depends on the parser that filled it, and callers convert
     * it before use.
     */
    private Object data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
