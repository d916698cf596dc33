/*
 * Row object wrapping the company whose brief text the brief row shows.
 */
package cn.calvovik.zp.ui.com.detail;

import cn.jx.zp.data.com.dto.ComDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComDetail_BriefObj {
    //公司信息
    private ComDTO com;
}
