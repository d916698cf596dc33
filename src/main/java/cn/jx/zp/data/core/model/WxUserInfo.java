/*
 * Holds a user's unionid, nickname and face values.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class WxUserInfo {

    private String unionid;

    private String nickname;

    private String face;

}
