/*
 * Lets the user drill down through up to four levels of areas that are stored in one flat list.
 * Each option points to its parent by parentId, and top-level entries have parentId 0. Four lists
 * hold the levels, and the checkedItem fields record the current path and decide which children
 * each list shows. Choosing at one level clears every deeper choice, rebuilds the next list and
 * hides the lists below it. When the next level has no children, the path chosen so far is sent to
 * resultCallback instead. show can preset the path so the picker opens with it already expanded.
 */
package cn.calvovik.zp.ui.base.picker;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.util.CollUtil;
import cn.jx.zp.data.core.callback.OptionClickCallback;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地区选择对话框
 */
public class AreaPopupPicker extends BottomPopupView {
    /**
     * Receives the chosen path, with one argument per level reached, starting from the first
     * level.
     */
    protected OptionClickCallback resultCallback;

    protected BottomPopup_Adapter adapter1, adapter2, adapter3, adapter4;

    private List<Option> dataList;

    /**
     * The current selection at each level. A deeper field means something only while the fields
     * above it are set, and each onChangeItem method nulls every field below its own level.
     */
    protected Option checkedItem1;
    protected Option checkedItem2;
    protected Option checkedItem3;
    protected Option checkedItem4;

    public AreaPopupPicker(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zp_ui_include_bottom_area_picker;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at the app screen height minus 160dp; for example, 2000px minus 480px at
        // 3x density leaves 1520px.
        return ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(160);
    }

    @Override
    protected void onCreate() {
        // Each level is built from the checkedItem fields, which show may have preset, so a preset
        // path opens already expanded; any list with nothing to show is hidden.
        super.onCreate();
        // 关闭
        findViewById(R.id.close_btn).setOnClickListener(view -> dismiss());

        // 第一级
        initView1();
        // 第二级
        initView2();
        // 第三级
        initView3();
        // 第四级
        initView4();
    }

    /**
     * Looks up a RecyclerView that already exists in the layout and gives it a vertical linear
     * layout; it does not create a new view.
     */
    private RecyclerView createRecyclerView(final int recyclerViewId) {
        RecyclerView recyclerView = findViewById(recyclerViewId);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    /**
     * 第一级
     */
    private void initView1() {
        RecyclerView recyclerView = createRecyclerView(R.id.recycler1_view);
        // Each adapter callback treats the first option of the array it receives as the tapped
        // one.
        adapter1 = new BottomPopup_Adapter(options -> onChangeItem1(options[0]));
        recyclerView.setAdapter(adapter1);
        adapter1.setList(getList1());
    }

    /**
     * 第二级
     */
    private void initView2() {
        RecyclerView recyclerView = createRecyclerView(R.id.recycler2_view);
        adapter2 = new BottomPopup_Adapter(options -> onChangeItem2(options[0]));
        recyclerView.setAdapter(adapter2);
        // 第2级数据
        List<Option> data2List = getList2();
        adapter2.setList(data2List);
        // 显示数据或隐藏
        findViewById(R.id.recycler2_view).setVisibility(CollUtil.isEmpty(data2List) ? View.GONE : View.VISIBLE);
    }

    /**
     * 第三级
     */
    private void initView3() {
        RecyclerView recyclerView = createRecyclerView(R.id.recycler3_view);
        adapter3 = new BottomPopup_Adapter(options -> onChangeItem3(options[0]));
        recyclerView.setAdapter(adapter3);
        // 第3级数据
        List<Option> data3List = getList3();
        adapter3.setList(data3List);
        // 显示数据或隐藏
        findViewById(R.id.recycler3_view).setVisibility(CollUtil.isEmpty(data3List) ? View.GONE : View.VISIBLE);
    }

    /**
     * 第四级
     */
    private void initView4() {
        RecyclerView recyclerView = createRecyclerView(R.id.recycler4_view);
        // 隐藏
        recyclerView.setVisibility(View.GONE);
        adapter4 = new BottomPopup_Adapter(options -> onChangeItem4(options[0]));
        recyclerView.setAdapter(adapter4);
        // 第4级数据
        List<Option> data4List = getList4();
        adapter4.setList(data4List);
        // 显示数据或隐藏
        findViewById(R.id.recycler4_view).setVisibility(CollUtil.isEmpty(data4List) ? View.GONE : View.VISIBLE);
    }

    /**
     * 改变了第一级
     */
    protected void onChangeItem1(Option item) {
        // The deeper selections are reset before getList2 runs, so stale lower choices are not
        // re-checked under a different parent.
        this.checkedItem1 = item;
        this.checkedItem2 = null;
        this.checkedItem3 = null;
        this.checkedItem4 = null;
        // 勾选要选择的
        List<Option> list = getList1();
        for (Object o1 : list) {
            if (o1 instanceof Option) {
                Option option = (Option) o1;
                // Matching uses equals on getId(), so every listed option needs a non-null id; ids
                // are compared by value, not by identity.
                if (option.getId().equals(item.getId())) {
                    option.setChecked(true);
                } else {
                    option.setChecked(false);
                }
            }
        }
        adapter1.setList(list);
        // 第2级数据
        List<Option> data2List = getList2();
        // A first-level option with no children ends the pick: the deeper lists are hidden and a
        // one-element path is reported.
        if (data2List.isEmpty()) {
            findViewById(R.id.recycler2_view).setVisibility(View.GONE);
            findViewById(R.id.recycler3_view).setVisibility(View.GONE);
            findViewById(R.id.recycler4_view).setVisibility(View.GONE);
            this.resultCallback.result(this.checkedItem1);
            return;
        }
        // Otherwise level 2 is shown with the new children, levels 3 and 4 stay hidden until a
        // level-2 choice is made, and nothing is reported yet.
        findViewById(R.id.recycler2_view).setVisibility(View.VISIBLE);
        adapter2.setList(data2List);
        // 置空第3级
        findViewById(R.id.recycler3_view).setVisibility(View.GONE);
        // 置空第4级
        findViewById(R.id.recycler4_view).setVisibility(View.GONE);
    }

    /**
     * 改变了第二级
     */
    protected void onChangeItem2(Option item) {
        this.checkedItem2 = item;
        this.checkedItem3 = null;
        this.checkedItem4 = null;
        // 勾选要选择的
        List<Option> list = getList2();
        for (Object o1 : list) {
            if (o1 instanceof Option) {
                Option option = (Option) o1;
                if (option.getId().equals(item.getId())) {
                    option.setChecked(true);
                } else {
                    option.setChecked(false);
                }
            }
        }
        adapter2.setList(list);
        // 第3级数据
        List<Option> data3List = getList3();
        // The same rule applies one level down: when there are no third-level children, the
        // two-element path is the result.
        if (data3List.isEmpty()) {
            findViewById(R.id.recycler3_view).setVisibility(View.GONE);
            findViewById(R.id.recycler4_view).setVisibility(View.GONE);
            this.resultCallback.result(this.checkedItem1, this.checkedItem2);
            return;
        }
        findViewById(R.id.recycler3_view).setVisibility(View.VISIBLE);
        adapter3.setList(data3List);
        // 置空第4级
        findViewById(R.id.recycler4_view).setVisibility(View.GONE);
    }

    /**
     * 改变了第三级
     */
    protected void onChangeItem3(Option item) {
        this.checkedItem3 = item;
        this.checkedItem4 = null;
        // 勾选要选择的
        List<Option> list = getList3();
        for (Object o1 : list) {
            if (o1 instanceof Option) {
                Option option = (Option) o1;
                if (option.getId().equals(item.getId())) {
                    option.setChecked(true);
                } else {
                    option.setChecked(false);
                }
            }
        }
        adapter3.setList(list);
        // 第4级数据
        List<Option> data4List = getList4();
        if (data4List.isEmpty()) {
            findViewById(R.id.recycler4_view).setVisibility(View.GONE);
            // Reports three levels when the chosen option has no fourth-level children.
            this.resultCallback.result(this.checkedItem1, this.checkedItem2, this.checkedItem3);
            return;
        }
        findViewById(R.id.recycler4_view).setVisibility(View.VISIBLE);
        adapter4.setList(data4List);
    }

    /**
     * 改变了第四级
     */
    protected void onChangeItem4(Option item) {
        this.checkedItem4 = item;
        // 勾选要选择的
        List<Option> list = getList4();
        for (Object o : list) {
            if (o instanceof Option) {
                Option option = (Option) o;
                if (option.getId().equals(item.getId())) {
                    option.setChecked(true);
                } else {
                    option.setChecked(false);
                }
            }
        }
        adapter4.setList(list);
        // The fourth level is the last one, so every tap here reports the full four-element path.
        this.resultCallback.result(this.checkedItem1, this.checkedItem2, this.checkedItem3, this.checkedItem4);
    }


    /**
     * 第一级省列表
     */
    private List<Option> getList1() {
        List<Option> list = new ArrayList<>();
        // The getList builders also rewrite the checked flag on the shared Option objects in
        // dataList, so the returned options carry flags that match the current checkedItem fields.
        for (Option option : this.dataList) {
            // 区域的parentId 等于 0
            final Integer parentId = option.getParentId();
            // parentId is dereferenced here, so each option needs a non-null parentId. For
            // example, an option with id 5 and parentId 0 appears in this list, and an option with
            // parentId 5 appears in level 2 only after id 5 is chosen.
            if (parentId.equals(0)) {
                option.setChecked(
                        this.checkedItem1 != null && Objects.equals(this.checkedItem1.getId(), option.getId()));
                list.add(option);
            }
        }
        return list;
    }

    /**
     * 第二级城市列表
     */
    private List<Option> getList2() {
        List<Option> list = new ArrayList<>();
        // With no parent chosen there are no children, and the callers treat that as the end of
        // the path.
        if (this.checkedItem1 == null) {
            return list;
        }
        for (Option option : this.dataList) {
            // 以选中的父ID
            final Integer parentId = option.getParentId();
            // The parent is matched by id value, so a checkedItem1 preset by show does not need to
            // be the same object as the entry in dataList.
            if (parentId.equals(this.checkedItem1.getId())) {
                option.setChecked(
                        this.checkedItem2 != null && Objects.equals(this.checkedItem2.getId(), option.getId()));
                list.add(option);
            }
        }
        return list;
    }

    /**
     * 第三级县/区列表
     */
    private List<Option> getList3() {
        List<Option> list = new ArrayList<>();
        // Returns an empty list while level 2 has no choice, which makes initView3 hide level 3.
        if (this.checkedItem2 == null) {
            return list;
        }
        for (Option option : this.dataList) {
            // 以选中的父ID
            final Integer parentId = option.getParentId();
            if (parentId.equals(this.checkedItem2.getId())) {
                option.setChecked(
                        this.checkedItem3 != null && Objects.equals(this.checkedItem3.getId(), option.getId()));
                list.add(option);
            }
        }
        return list;
    }

    /**
     * 第四级乡/镇列表
     */
    private List<Option> getList4() {
        List<Option> list = new ArrayList<>();
        // Returns an empty list while level 3 has no choice, which hides level 4.
        if (this.checkedItem3 == null) {
            return list;
        }
        for (Option option : this.dataList) {
            // 以选中的父ID
            final Integer parentId = option.getParentId();
            if (parentId.equals(this.checkedItem3.getId())) {
                option.setChecked(
                        this.checkedItem4 != null && Objects.equals(this.checkedItem4.getId(), option.getId()));
                list.add(option);
            }
        }
        return list;
    }

    /**
     * show
     *
     * @param dataList
     * @param areaList
     * @param resultCallback
     */
    public static BasePopupView show(Context context,
                                     final List<Option> dataList,
                                     final List<Option> areaList,
                                     final OptionClickCallback resultCallback) {
        AreaPopupPicker pop = new AreaPopupPicker(context);
        pop.dataList = dataList;
        pop.resultCallback = resultCallback;
        // Presets the path by position. An areaList of two options sets levels 1 and 2, so lists 1
        // and 2 are filled, list 3 shows the second option's children if it has any, and list 4
        // stays hidden. Entries past the fourth are ignored.
        if (CollUtil.isNotEmpty(areaList)) {
            pop.checkedItem1 = areaList.get(0);
            if (areaList.size() > 1) {
                pop.checkedItem2 = areaList.get(1);
                if (areaList.size() > 2) {
                    pop.checkedItem3 = areaList.get(2);
                    if (areaList.size() > 3) {
                        pop.checkedItem4 = areaList.get(3);
                    }
                }
            }
        }
        // The fields are set before show so that onCreate can read them when XPopup builds the
        // view.
        return new XPopup.Builder(context)
                .asCustom(pop)
                .show();
    }
}
