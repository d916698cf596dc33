/*
 * Personal-user login result extending TokenResult with two tokens, user ID, credentials and name,
 * and equality includes the inherited fields.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Login_PerUser extends TokenResult {
  private String token;
  private String token2;
  private String userId;
  private String username;
  private String password;
  private String name;
}
