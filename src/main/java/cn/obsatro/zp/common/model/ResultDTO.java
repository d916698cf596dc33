/*
 * Generic response envelope that pairs a status code and message with an optional payload.
 */
package cn.obsatro.zp.common.model;

import lombok.Data;

@Data
public class ResultDTO<T> {
    private Integer code;
    private String msg;
    private T data;

    public ResultDTO(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public ResultDTO(int code, String msg) {
        // Delegates to the full constructor and leaves data null.
        this(code, msg, null);
    }
}
