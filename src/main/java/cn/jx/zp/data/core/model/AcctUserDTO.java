/*
 * Lombok data holder for an account user's ID, mobile and password.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;

@Data
public class AcctUserDTO {
  private Integer id; //用户ID
  private String mobile;
  private String password; //通行密码
}
