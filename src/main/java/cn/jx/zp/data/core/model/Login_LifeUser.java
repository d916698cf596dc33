/*
 * Life-user login result extending TokenResult with a token, account ID and credentials, and
 * equality includes the inherited fields.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Login_LifeUser extends TokenResult {
  private String token;
  private Integer accId; //生活用户ID
  private String username; //登录账号
  private String password; //登录密码
}
