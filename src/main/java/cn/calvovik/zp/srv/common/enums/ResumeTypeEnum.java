/*
 * Resume types keyed by numeric id, with a lookup from id back to the type.
 */
package cn.calvovik.zp.srv.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum  ResumeTypeEnum {
    Full(1), Part(2)
    ;
    private int id;
    public static ResumeTypeEnum getResumeType(Integer id) {
        if(id != null)
            for(ResumeTypeEnum rte : values())
                if(rte.getId() == id)
                    return rte;
        // A null id, or one that matches no type such as 3, returns null.
        return null;
    }
}
