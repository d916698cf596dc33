/*
 * Generic page of results holding the item list, page number and size, total, page count and a
 * next-page flag.
 */
package cn.jx.zp.data.core.model;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MyPage<T> {
  private List<T> list;
  private int pageNum;
  private long pageSize;
  private long total;
  private long pages;
  private Boolean hasNext;
}
