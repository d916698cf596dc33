/*
 * Statuses of a posted resume, each with a numeric id and a display label; get turns a stored id
 * back into a status.
 */
package cn.calvovik.zp.srv.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum  PostStatusEnum {
    Unread(1, "未查看"), Read(2,"简历已查看"), Invited(3,"已邀请面试"),
    Unmeet(4,"不合适"),
    ;
    private int id;
    private String name;

    // 未知或为空的id按不合适处理
    public static PostStatusEnum get(Integer id){
        PostStatusEnum result = null;
        if(id != null)
            for(PostStatusEnum item : values())
                if(id.equals(item.getId())) {
                    result = item;
                    break;
                }
        // A null id or one that matches no status, such as 5, falls back to Unmeet, so callers
        // never get null.
        return result == null ? Unmeet : result;
    }
}
