/*
 * Holds a license file value and a flag saying whether to keep it.
 */
package cn.calvovik.zp.srv.body.com;

import lombok.Data;

@Data
public class LicenseBody {

    /**
     * 文件
     */
    private String file;

    /**
     * 是否保留
     */
    private Boolean keep;
}
