/*
 * Holds account and company fields; Lombok @Data generates the getters, setters, equals, hashCode
 * and toString.
 */
package cn.calvovik.global.model;

import lombok.Data;

@Data
public class Account_M {
    private String comId, username, password, com, contact, logo;
    private int vip;
    private String userId, name;
    private String token, token2;
    
    private Boolean unpassNoticeClosed, licenseNoticeClosed, passingNoticeClosed;
}
