/*
 * Company name and username posted as the body of the apply request.
 */
package cn.calvovik.zp.ui.com.zpqr;

import lombok.Data;

@Data
public class ComZhaopinQrApply_Form {
    private String comName;
    private String username;
}
