/*
 * Grid item: createPlaceholder gives a placeholder with every other field null, and createItem
 * gives a server item with an id, an image file name and paixu.
 */
package cn.calvovik.zp.ui.com.show;

import lombok.Data;

@Data
public class ShowManage_Model {

    /**
     * Boxed, but both factories set it, and the adapter and activity unbox it without null checks.
     */
    private Boolean placeholder;
    private Integer id;
    private String url;
    private Integer paixu;

    public static ShowManage_Model createPlaceholder(){
        ShowManage_Model placeholder = new ShowManage_Model();
        placeholder.setPlaceholder(true);
        return placeholder;
    }

    public static ShowManage_Model createItem(int id, String imageUrl, int paixu){
        ShowManage_Model model = new ShowManage_Model();
        model.setPlaceholder(false);
        model.setId(id);
        model.setUrl(imageUrl);
        model.setPaixu(paixu);
        return model;
    }
}
