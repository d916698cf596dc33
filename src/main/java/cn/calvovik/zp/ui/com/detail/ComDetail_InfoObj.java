/*
 * Row object wrapping the company shown in the header info row.
 */
package cn.calvovik.zp.ui.com.detail;

import cn.jx.zp.data.com.dto.ComDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComDetail_InfoObj {
    //公司信息
    private ComDTO com;
}
