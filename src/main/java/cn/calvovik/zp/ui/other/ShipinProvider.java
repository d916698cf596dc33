/*
 * Renders an advert-backed cell in a multi-type list and opens a detail screen when the cell is
 * tapped. convert reads the advert record held by the ShipinModel and fills the subtitle, title
 * and image. onClick copies the advert's Android link, its params and its title into the intent
 * for ShipinDetailActivity.
 */
package cn.calvovik.zp.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.CommonCellModel;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShipinProvider extends BaseItemProvider<CommonCellModel<ShipinModel>> {

	@Override
	public int getItemViewType() {
		// Fixed view type. The owning adapter routes a row here only when its item-type lookup
		// returns this same value, so the two must stay in step.
		return 3;
	}

	@Override
	public int getLayoutId() {
		return R.layout.zp_other_shipin_adapter;
	}

	@Override
	public void convert(BaseViewHolder helper, CommonCellModel<ShipinModel> item) {
		ShipinModel model = item.getItem();
		helper.setText(R.id.desc, model.getObj()
									   .getSubtitle());
		helper.setText(R.id.title, model.getObj()
										.getTitle());
		ImageView img = helper.getView(R.id.img);

		String imgData = model.getObj()
							  .getImg();
		// A null or empty image string loads the bundled placeholder drawable instead, so the
		// image view is given a picture in both cases.
		if (JString.isNotEmpty(imgData)) {
			JImage.with(getContext())
				  .load(imgData)
				  .into(img);
		} else {
			JImage.with(getContext())
				  .load(R.drawable.def_eee)
				  .into(img);
		}
	}

	@Override
	public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, CommonCellModel<ShipinModel> item, int position) {
		ShipinModel model = item.getItem();
		// The cast assumes the list is hosted by an Activity. The title travels to the detail
		// screen under the key comname.
		Activity activity = ((Activity) getContext());

		Intent intent = new Intent(activity, ShipinDetailActivity.class);
		intent.putExtra("href", model.getObj()
									 .getHrefAndroid());
		intent.putExtra("params", model.getObj()
									   .getParams());
		intent.putExtra("comname", model.getObj()
										.getTitle());
		activity.startActivity(intent);
	}
}
