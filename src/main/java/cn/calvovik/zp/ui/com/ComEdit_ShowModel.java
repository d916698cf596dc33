/*
 * One cell of the show list: a ShowDTO to display or, with upload true, the upload placeholder;
 * Lombok supplies accessors.
 */
package cn.calvovik.zp.ui.com;

import cn.calvovik.zp.srv.qiye.pojo.dto.ShowDTO;

import lombok.Data;

@Data
public class ComEdit_ShowModel {
    private ShowDTO show;//展示信息
    private Boolean upload = false;//是否是上传按钮

    public ComEdit_ShowModel() {
    }

    public ComEdit_ShowModel(boolean isUpload) {
        this.upload = isUpload;
    }

    public ComEdit_ShowModel(ShowDTO show) {
        this.show = show;
    }
}
