package cn.calvovik.per.bean;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * A company row of the old company lists, with the names of its open jobs.
 */
@Data
public class Com {
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private int cId;
    private String comId;
    private String comName;
    private List<String> jobNameList;
    private String lastUpdateTime;
    private String distance;

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }
}
