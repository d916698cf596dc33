package cn.obsatro.zp.v1.app.model;

import cn.calvovik.zp.srv.dict.pojo.domain.QuhuaDO;

/**
 * An area (区划) of the area pickers: the service's QuhuaDO (id, pid, name...).
 */
public class QuhuaModel extends QuhuaDO {
}
