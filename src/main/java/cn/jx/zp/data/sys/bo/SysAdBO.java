/*
 * Bundles an ad record with a file record; Lombok generates accessors.
 */
package cn.jx.zp.data.sys.bo;

import cn.jx.zp.data.sys.dto.SysAdDTO;
import cn.jx.zp.data.sys.dto.SysFileDTO;
import lombok.Data;

@Data
public class SysAdBO {
    private SysAdDTO ad;
    private SysFileDTO file;
}
