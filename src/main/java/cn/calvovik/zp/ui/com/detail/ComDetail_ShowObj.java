/*
 * Holds the list of company show entries, images or videos, that ComDetail_ShowProvicer draws as
 * one row.
 */
package cn.calvovik.zp.ui.com.detail;

import cn.jx.zp.data.com.dto.PhCompanyShowDTO;

import java.util.List;

import lombok.Data;

@Data
public class ComDetail_ShowObj {
    private List<PhCompanyShowDTO> showList;

    public ComDetail_ShowObj(List<PhCompanyShowDTO> showList) {
        this.showList = showList;
    }
}
