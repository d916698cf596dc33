/*
 * Binds each model to a grid cell. A placeholder shows the upload icon and hides the delete view,
 * and a real item loads its remote image from a base path plus the stored file name. Implementing
 * DraggableModule supplies the drag module that the activity enables.
 */
package cn.calvovik.zp.ui.com.show;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ShowManage_Adapter extends BaseQuickAdapter<ShowManage_Model, BaseViewHolder> implements DraggableModule {
    public ShowManage_Adapter() {
        super(R.layout.zp_ui_com_show_manage_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShowManage_Model item) {
        // Hiding the delete view on the placeholder means the add tile can never be passed to
        // delTask.
        holder.setGone(R.id.del, item.getPlaceholder());
        ImageView imageView = holder.getView(R.id.image);
        if(item.getPlaceholder()){
            JImage.with(getContext())
                    .load(R.drawable.ic_upload3)
                    .into(imageView);
        }else{
            JImage.with(getContext())
                    .load("https://www.jobsite.example/Uploadfiles/Template/Show/" + item.getUrl())
                    .into(imageView);
        }
    }
}
