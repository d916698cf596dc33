/*
 * Holds an address as up to four area IDs plus a detail line, and builds a display string by
 * looking each ID up in a supplied option list and joining the names found with spaces.
 */
package cn.jx.zp.data.core.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AddrOption {
  private Integer id;
  private Integer areaId1;
  private Integer areaId2;
  private Integer areaId3;
  private Integer areaId4;
  private String detail;

  private String quhua; //展示用的拼接字符串
  private Boolean checked;
  private Boolean def;

  /**
   * When areaIds is not null it must have at least four elements, since indexes 0 to 3 fill
   * areaId1 to areaId4.
   */
  public AddrOption(Integer id, Integer[] areaIds, String detail) {
    this.id = id;
    this.detail = detail;
    if (areaIds != null) {
      this.areaId1 = areaIds[0];
      this.areaId2 = areaIds[1];
      this.areaId3 = areaIds[2];
      this.areaId4 = areaIds[3];
    }
  }

  /**
   * Null IDs and IDs missing from the list are skipped, so IDs 1, 2, null, 9 with only 1→"A" and
   * 2→"B" listed give "A B", and no matches leave quhua empty.
   */
  public void formatQuhua(List<Option> list) {
    List<String> arr = new ArrayList<>();
    Option q1 = _getQuhua(list, areaId1);
    if (q1 != null) {
      arr.add(q1.getName());
    }
    Option q2 = _getQuhua(list, areaId2);
    if (q2 != null) {
      arr.add(q2.getName());
    }
    Option q3 = _getQuhua(list, areaId3);
    if (q3 != null) {
      arr.add(q3.getName());
    }
    Option q4 = _getQuhua(list, areaId4);
    if (q4 != null) {
      arr.add(q4.getName());
    }
    String s = "";
    for (int i = 0; i < arr.size(); i++) {
      if (i == 0) {
        s = arr.get(i);
      } else {
        s += " " + arr.get(i);
      }
    }
    quhua = s;
  }

  /**
   * Scans the list in order and returns the first option whose ID equals areaId.
   */
  private Option _getQuhua(List<Option> list, Integer areaId) {
    if (areaId == null) return null;
    for (Option o : list) {
      if (o.getId().equals(areaId)) {
        return o;
      }
    }
    return null;
  }
}
