/*
 * Shows a bottom popup with two vertical option lists: tapping a first-level entry reveals the
 * second list, and tapping a second-level entry reports both picks. The static show method fills
 * the title, both lists and the callback before XPopup builds the view, and onCreate depends on
 * that order because it binds the lists to adapters. Checked state lives in the Option objects
 * themselves and is pushed back through setList after every tap. checkedItem1 and checkedItem2
 * cache the current picks.
 */
package cn.calvovik.zp.ui.base.picker;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.core.callback.OptionClickCallback;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * @Description 二级弹窗选择器
 */

@SuppressWarnings("unused")
public class BottomPopupTwoPicker extends BottomPopupView {

    /**
     * Shown in the header only when non-empty; otherwise the layout's own text stays.
     */
    protected String title;
    protected List<Option> list1;
    protected List<Option> list2;
    protected OptionClickCallback resultCallback;

    protected BottomPopup_Adapter adapter1;
    protected BottomPopup_Adapter adapter2;

    /**
     * Cached picks. checkedItem2 is reset to null whenever the first-level choice changes.
     */
    protected Option checkedItem1;
    protected Option checkedItem2;

    public BottomPopupTwoPicker(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zp_ui_include_bottom_two_picker;
    }

    @Override
    protected int getMaxHeight() {
        // Keeps the popup 160dp shorter than the app screen height; for example, a 2000px screen
        // at density 3 gives 2000 - 480 = 1520px.
        return ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(160);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (StrUtil.isNotEmpty(title)) ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());

        initView1();
        initView2();
    }

    /**
     * Receives the tapped first-level option. Entries are matched by id, so only the entries whose
     * id equals the tapped one end up checked. list2 stays the same list and only has its flags
     * cleared.
     */
    protected void onChangeItem1(final Option item) {
        // 点击 item 后，变更 item1 选择状态
        for (Object obj : list1) {
            // list1 is typed as List<Option>, so this check passes for every non-null element.
            // Each id must be non-null for equals to be called.
            if (obj instanceof Option) {
                Option option = (Option) obj;
                if (option.getId().equals(item.getId())) {
                    option.setChecked(true);
                } else {
                    option.setChecked(false);
                }
            }
        }
        // 同步 item1 列表
        adapter1.setList(list1);

        // 赋值缓存
        this.checkedItem1 = item;

        // 显示已点击的二级选择列表
        findViewById(R.id.recycler2_view).setVisibility(VISIBLE);
        // 清空二级选择
        checkedItem2 = null;
        // Clearing every second-level flag means a new first-level tap never shows an earlier
        // second choice as checked.
        for (Option option : list2) {
            option.setChecked(false);
        }
        // 同步 item2 列表
        adapter2.setList(list2);
    }

    private void initView1() {
        final RecyclerView recyclerView = findViewById(R.id.recycler1_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The callback passes the tapped item as the first option.
        adapter1 = new BottomPopup_Adapter(options -> onChangeItem1(options[0]));
        recyclerView.setAdapter(adapter1);
        adapter1.setList(list1);
    }

    private void initView2() {
        final RecyclerView recyclerView = findViewById(R.id.recycler2_view);
        // Stays invisible until a first-level tap, so a second-level pick cannot come before a
        // first-level one.
        recyclerView.setVisibility(INVISIBLE);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter2 = new BottomPopup_Adapter(options -> {
            final Option item = options[0];
            // 点击 item 后，变更选择状态
            List<Object> list = adapter2.getData();
            for (final Object o : list) {
                if (o instanceof Option) {
                    ((Option) o).setChecked(false);
                }
            }
            // Only the tapped entry is flagged, and the list is pushed back so the rows redraw.
            // The result callback fires only here, after a second-level tap while a first-level
            // pick is cached; first-level taps alone never report.
            item.setChecked(true);
            adapter2.setList(list);

            // 赋值缓存
            checkedItem2 = item;

            // 如果都选择了
            if (checkedItem1 != null && checkedItem2 != null) {
                // 回调
                if (resultCallback != null)
                    resultCallback.result(checkedItem1, checkedItem2);
            }
        });
        recyclerView.setAdapter(adapter2);
        adapter2.setList(list2);
    }

    /**
     * Returns the XPopup view already shown. list1 and list2 are bound as given, so taps change
     * the checked flags on the caller's Option objects.
     */
    public static BasePopupView show(Context context, String title, List<Option> list1, List<Option> list2, OptionClickCallback callback) {
        final BottomPopupTwoPicker picker = new BottomPopupTwoPicker(context);
        picker.title = title;
        picker.list1 = list1;
        picker.list2 = list2;
        picker.resultCallback = callback;
        return new XPopup.Builder(context).asCustom(picker).show();
    }
}
