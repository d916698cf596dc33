/*
 * Lombok data holder with four string fields and no superclass.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import lombok.Data;

@Data
public class SecretBindDTO {

    private String subsId ;

    private String secretNo;

    private String ext ;

    private String tip ;
}
