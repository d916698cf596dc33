/*
 * Lombok data holder for the personal, life and company login users, plus a flag for the personal
 * app.
 */
package cn.jx.zp.data.im.model;

import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import lombok.Data;

@Data
public class AuthChangedData {
    private Login_PerUser loginPerUser;
    private Login_LifeUser loginLifeUser;
    private Login_ComUser loginComUser;
    private Boolean isPerApp;
}
