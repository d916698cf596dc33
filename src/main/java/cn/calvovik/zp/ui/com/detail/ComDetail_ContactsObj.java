/*
 * Row object holding the company and its contacts; a null contacts makes the row show its reveal
 * button.
 */
package cn.calvovik.zp.ui.com.detail;

import cn.jx.zp.data.com.dto.ComDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComDetail_ContactsObj {
    //公司信息
    private ComDTO com;

    //联系人信息
    private ComDTO contacts;
}
