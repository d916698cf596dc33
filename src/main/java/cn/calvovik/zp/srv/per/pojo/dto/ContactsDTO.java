/*
 * Carries a success flag, code and message together with contact fields and a nested
 * SecretBindDTO, all as boxed types that stay null until set.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import lombok.Data;

@Data
public class ContactsDTO {
    private Boolean success;
    private String  code;
    private String  msg;
    private Boolean phoneKeep;
    private Long    remainingDays;
    private String  mobile;
    private String  email;
    private String  addr;
    private String  qq;
    private SecretBindDTO  secret;
    private String  phoneStr;
}
