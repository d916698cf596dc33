/*
 * Holds an access token together with its expiry and role values.
 */
package cn.jx.zp.data.core.model;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class TokenResult {

    private String accessToken;

    private Long expires;

    private String role;

}
