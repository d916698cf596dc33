package cn.calvovik.global;

import java.util.List;

/**
 * ListView 适配器基类：列表页只持有这个类型，通过 setDataList 换数据后再 notifyDataSetChanged。
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    public abstract void setDataList(List<Object> dataList);
}
