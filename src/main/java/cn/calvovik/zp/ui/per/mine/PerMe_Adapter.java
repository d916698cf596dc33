/*
 * Backs the personal "mine" page list, which mixes menu rows with line and block dividers in one
 * Object list. The constructor registers one provider for each view-type constant. getItemType
 * maps each item's class to the matching constant, so the library can route the row to that
 * provider.
 */
package cn.calvovik.zp.ui.per.mine;

import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Provider;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PerMe_Adapter extends BaseProviderMultiAdapter<Object> {
	private static final int Type_Menus = 1;
	private static final int Type_LineDivider = 2;
	private static final int Type_BlockDivider = 3;

	public PerMe_Adapter() {
		// provider注册
		addItemProvider(new LineDivider_Provider(Type_LineDivider));
		addItemProvider(new BlockDivider_Provider(Type_BlockDivider));


		addItemProvider(new PerMe_Provider(Type_Menus));
	}

	@Override
	protected int getItemType(@NotNull List<?> data, int position) {
		Object item = data.get(position);
		if (item instanceof PerMe_Obj) {
			return Type_Menus;
		} else if (item instanceof LineDivider_Obj) {
			return Type_LineDivider;
		} else if (item instanceof BlockDivider_Obj) {
			return Type_BlockDivider;
		} else {
			// Any other object gets type 0, and no provider here is registered for that type.
			return 0;
		}
	}
}
