/*
 * Renders the mine page footer and handles taps on its child views. convert casts the row to
 * PerMe_FooterObj and shows its phone number. onChildClick picks an action from the tapped view's
 * id. Each licence link opens the in-app HTML screen on a fixed page, and tapping the phone text
 * dials the number it shows.
 */
package cn.calvovik.zp.ui.per.mine;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.calvovik.per.R;
import cn.obsatro.zp.common.activity.HtmlActivity;

import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PerMe_FooterProvider extends BaseItemProvider<Object> {
	/**
	 * The view type is chosen by the owning adapter and must equal what that adapter's getItemType
	 * returns for footer items.
	 */
	private final int cellType;

	public PerMe_FooterProvider(int cellType) {
		this.cellType = cellType;
	}

	@Override
	public int getItemViewType() {
		return cellType;
	}

	@Override
	public int getLayoutId() {
		return R.layout.zp_per_mine_adapter_footer;
	}

	@Override
	public void convert(BaseViewHolder helper, Object item) {
		// The cast throws if the adapter routes any other kind of item to this provider's type.
		final PerMe_FooterObj obj = (PerMe_FooterObj) item;

		helper.setText(R.id.kfPhone, obj.getKfPhone());
	}

	@Override
	public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, Object object, int position) {
		final PerMe_FooterObj obj = (PerMe_FooterObj) object;

		if (view.getId() == R.id.license) {
			clickLicense();
		} else if (view.getId() == R.id.hrlicense) {
			clickHrLicense();
		} else if (view.getId() == R.id.kfPhone) {
			clickKfPhone(obj.getKfPhone());
		}
	}

	private void clickLicense() {
		Intent intent = new Intent(getContext(), HtmlActivity.class);
		intent.putExtra("link", "https://m.jobsite.example/html/qualificate/index.html");
		getContext().startActivity(intent);
	}

	private void clickHrLicense() {
		Intent intent = new Intent(getContext(), HtmlActivity.class);
		intent.putExtra("link", "https://m.jobsite.example/html/qualificate/index.html");
		getContext().startActivity(intent);
	}

	private void clickKfPhone(String kfPhone) {
		PhoneUtils.dial(kfPhone);
	}
}
