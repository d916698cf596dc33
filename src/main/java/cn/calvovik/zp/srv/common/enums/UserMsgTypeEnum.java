/*
 * Categories of user consultation messages, each pairing a numeric id, starting at 0, with a
 * display label.
 */
package cn.calvovik.zp.srv.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum  UserMsgTypeEnum {
    QiuZhi(0, "找工作咨询"), SheBao(1,"社保咨询"), Laodong(2,"劳动关系咨询"),
    Job(3, "职位咨询")
    ;
    private int id;
    private String name;
}
