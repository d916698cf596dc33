/*
 * Merchant login result extending TokenResult with two tokens, merchant identity and credentials,
 * contact, logo, a vip int and three notice-closed flags, and equality also compares the inherited
 * fields.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Login_ComUser extends TokenResult {
  private String token;
  private String token2;
  private String comId; //商户ID
  private String username; //登录账号
  private String password; //登录密码
  private String com; //商户名称
  private String contact; //联系电话
  private String logo; //logo路径
  private int vip;

  private Boolean unpassNoticeClosed;
  private Boolean licenseNoticeClosed;
  private Boolean passingNoticeClosed;
}
