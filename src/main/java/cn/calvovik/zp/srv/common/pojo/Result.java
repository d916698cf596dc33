/*
 * Generic response wrapper that carries a success flag, a message and an optional typed payload;
 * equals, hashCode and toString cover all three fields.
 */
package cn.calvovik.zp.srv.common.pojo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 返回结果
 */

@ToString
@EqualsAndHashCode
public class Result<T> {
    /**
     * Boxed, so it stays null until setSuccess is called.
     */
    private Boolean success;

    private String msg;

    // 正常返回值  可能为null
    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
