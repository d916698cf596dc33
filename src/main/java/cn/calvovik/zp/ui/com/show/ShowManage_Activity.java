/*
 * Lets a company user manage its showcase images in a two-column grid: the list is fetched from
 * the server and converted into models, and a placeholder tile is appended that starts an add.
 * Adding picks and crops a photo, uploads the file, submits the returned file name, then reloads
 * the whole list. Deleting asks for confirmation, calls the server and removes the row, while
 * dropping a dragged tile posts the new id order. A failed or cancelled reorder restores the grid
 * from originList, the last confirmed snapshot. Every network callback posts its UI changes
 * through runOnUiThread, and successful changes set a flag that back() turns into the activity
 * result.
 */
package cn.calvovik.zp.ui.com.show;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowManage_Activity extends BaseActivity {

    /**
     * Switches between the loading, error, empty and content states; a tap on the error state
     * reruns initTask.
     */
    private StatusLayout statusLayout;
    private ShowManage_Adapter adapter;

    private String rootUrl = "https://api.company.example/ac/showList";
    /**
     * Set after a successful delete, save or reorder; back() reports true as RESULT_OK and false
     * as RESULT_CANCELED.
     */
    private boolean dataUpdated = false;
    /**
     * One-way latch: it only ever sets the flag to true, and nothing in this class resets it.
     */
    private void dataUpdated(){
        if(!dataUpdated){
            dataUpdated = true;
        }
    }
    /**
     * Deep copy of the last confirmed order, including the trailing placeholder, written by
     * convertData and by a successful reorder. It shares neither the list nor its items with the
     * adapter, so drag moves cannot alter it, and it is put back into the adapter when a reorder
     * fails or its retry is cancelled.
     */
    private List<ShowManage_Model> originList;

    @Override
    protected void back() {
        Log.e("devuser", "ShowManage_Activity.back    dataUpdated="+dataUpdated);
        if(dataUpdated){
            setResult(Activity.RESULT_OK);
        }else{
            setResult(Activity.RESULT_CANCELED);
        }
        super.back();
    }

    @Override
    protected void onLoad() {
        setContentView(R.layout.activity_showlist);

        TextView title = (TextView) findViewById(R.id.nav_title);
        title.setText("企业展示");
        View back = findViewById(R.id.nav_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ImageButton action = (ImageButton) findViewById(R.id.nav_right);
        action.setImageResource(R.drawable.nav_add_orange);
        action.setOnClickListener(v-> clickShowAdd() );

        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(()-> initTask() );
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, so a tile's layout position parity gives its column, which the decoration
        // below relies on.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Worked example with padding = 10dp: even positions (left column) get 10 left and
                // 5 right, and odd positions get 5 left and 10 right. The gap between the columns
                // is then 5 + 5 = 10, the same as the outer edges.
                int padding = (int) AndroidUtils.dp2px(10);
                outRect.top = padding;
                outRect.bottom = 0;
                int position = parent.getChildLayoutPosition(view);
                switch (position%2){
                    case 0:
                        // 左边
                        outRect.left = padding;
                        outRect.right = padding/2;
                        break;
                    case 1:
                        // 右边
                        outRect.left = padding/2;
                        outRect.right = padding;
                        break;
                }

            }
        });

        adapter = new ShowManage_Adapter();
        // The placeholder tile starts an add instead of a preview, so tapping it behaves like the
        // nav add button.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ShowManage_Model item = (ShowManage_Model) adapter.getItem(position);
            if(!item.getPlaceholder()){
                clickPreviewShow(position);
            }else{
                clickShowAdd();
            }
        });
        // Registers the delete view so that its taps reach the child click listener below instead
        // of the item click listener.
        adapter.addChildClickViewIds(R.id.del);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.del:
                    // Deletion only runs after the user confirms, using the position captured when
                    // the delete view was tapped.
                    JDialog.confirm(this)
                            .msg("确定要删除吗？")
                            .positive("删除")
                            .onPositive(() -> {
                                delTask(position);
                            })
                            .show();
                    break;
            }
        });
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Only the drop triggers a request, carrying the whole current order, so one drag
                // sends one request however many tiles it passes.
                dragPosition();
            }
        });
        recyclerView.setAdapter(adapter);
        
        initTask();
    }

    /**
     * Posts v=1, the user's token and the device uuid. Code 999 means success. Any other code
     * shows the server message and the error state, and a network failure shows the error state
     * alone.
     */
    private void initTask(){
        statusLayout.showLoading();
        Login_ComUser loginComUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url(rootUrl)
                .add("v", 1)
                .add("token", loginComUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        if(JsonUtils.getIntValue(json, "code")!=999){
                            runOnUiThread(()->{
                                ToastDialog.show( JsonUtils.getStringValue(json, "msg"));
                                statusLayout.showError();
                            });
                        }else{
                            JSONArray list = json.getJSONArray("list");
                            // An empty list shows the empty state without touching the adapter, so
                            // no placeholder tile exists and adding stays reachable through the
                            // nav button.
                            if(list.isEmpty()){
                                runOnUiThread(()-> statusLayout.showEmpty() );
                            }else{
                                // Conversion runs in the callback, and only the adapter swap and
                                // the state change are posted to the UI thread.
                                List<ShowManage_Model> models = convertData(list);
                                runOnUiThread(()->{
                                    adapter.setNewInstance(models);
                                    statusLayout.hide();
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()-> statusLayout.showError());
                    }
                });
    }

    /**
     * Sends the id of the item at the given position. The server message is shown whatever the
     * code, and the row is removed and the flag set only on code 999.
     */
    private void delTask(int position){
        showLoadingDialog();
        ShowManage_Model item = adapter.getItem(position);
        Login_ComUser loginComUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://api.company.example/ac/delShow")
                .add("token", loginComUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", item.getId().intValue())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            int code = JsonUtils.getIntValue(jsonObject, "code");
                            ToastDialog.show( JsonUtils.getStringValue(jsonObject, "msg"));
                            if(code==999){
                                dataUpdated();
                                adapter.removeAt(position);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }

    /**
     * Builds one model per array element in server order, then appends one placeholder. For a
     * 3-element array this gives 4 models, with the placeholder at index 3, so the add tile is the
     * final grid cell.
     */
    private List<ShowManage_Model> convertData(JSONArray array){
        List<ShowManage_Model> list = new ArrayList<>();
        for (int i=0; i<array.size(); i++){
            JSONObject json = array.getJSONObject(i);
            ShowManage_Model model = ShowManage_Model.createItem(
                    JsonUtils.getIntValue(json, "id"),
                    JsonUtils.getStringValue(json, "imageUrl"),
                    JsonUtils.getIntValue(json, "paixu")
            );
            list.add(model);
        }
        list.add( ShowManage_Model.createPlaceholder() );
        // 复制一份原始数据
        String arrayString = JSON.toJSONString(list);
        originList = JSON.parseArray(arrayString, ShowManage_Model.class);
        return list;
    }

    /**
     * Opens the photo picker with cropping forced to a 4:3 aspect ratio, and passes the resulting
     * local file path to uploadShow.
     */
    private void clickShowAdd(){
        TakePhotoUtil.with(this, "用于为您上传展示图片。")
                .enableCrop(true)
                .aspectRatio(4, 3)
                .open((path -> {
                    uploadShow(path);
                }));
    }

    /**
     * Uploads the file as multipart with site=1 and tp=1. This endpoint signals success with code
     * 1000, not the 999 used by the list, delete and submit calls.
     */
    private void uploadShow(String path) {
        showLoadingDialog();
        HttpUtil.with("/upload/uploadImage")
                .add("site", 1)
                .add("tp", 1)
                .addFile("file", new File(path))
                .upload(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        int code = jsonObject.getIntValue("code");
                        if (code != 1000) {
                            runOnUiThread(()->{
                                hideLoadingDialog();
                                ToastDialog.show(jsonObject.getString("msg"));
                            });
                        } else {
                            // On success the loading dialog stays open and saveShow runs on the UI
                            // thread. saveShow's own callbacks are what hide the dialog.
                            String fileName = jsonObject.getJSONObject("data").getString("fileName");
                            String fileUrl = jsonObject.getJSONObject("data").getString("fileUrl");
                            runOnUiThread(() -> {
                                saveShow(fileName, fileUrl);
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }

    /**
     * Submits the uploaded file name as imageUrl with tp=0 and code 999 as success. Instead of
     * inserting a row locally, it reruns initTask, so the new item arrives with its server id and
     * the placeholder stays last.
     */
    private void saveShow(String fid, String localUri) {
        Login_ComUser loginComUser = SecurityUtil.getComUser();
        HttpUtil.with("https://api.company.example/ac/submitShow")
                .add("token", loginComUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("tp", 0)
                .add("imageUrl", fid+";")
                .postForm(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        int code = jsonObject.getIntValue("code");
                        if (code != 999) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(jsonObject.getString("msg"));
                            });
                        } else {
                            // The flag is set before the reload, so back() reports RESULT_OK even
                            // if the reload that follows fails.
                            dataUpdated();
                            runOnUiThread(()->{
                                hideLoadingDialog();
                                initTask();
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }

    /**
     * Collects preview URLs for the non-placeholder items in adapter order and passes the tapped
     * position plus one to JPreview. Tapping the first tile passes 1. The index matches the URL
     * list only while the placeholder comes after every real item.
     */
    private void clickPreviewShow(int position){
        List<ShowManage_Model> data = adapter.getData();
        List<String> list = new ArrayList<>();
        for(ShowManage_Model item: data){
            if(!item.getPlaceholder()){
                // Stored values are file names, so each one is prefixed with the same base path
                // the adapter uses.
                list.add("https://www.jobsite.example/Uploadfiles/Template/Show/"+item.getUrl());
            }
        }
        JPreview.open(this, position+1, list);
    }

    /**
     * Posts the ids of every adapter item as JSON in current display order. This includes the
     * placeholder, whose id is never set and so is null.
     */
    private void dragPosition(){
        showLoadingDialog();
        List<ShowManage_Model> data = adapter.getData();
        List<Integer> ids = new ArrayList<>();
        for(ShowManage_Model item: data){
            ids.add(item.getId());
        }
        ShowPaixuForm form = new ShowPaixuForm();
        form.setIds(ids);
        HttpUtil.with("/ui/g/com/show/paixu")
                .add(form)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        // This endpoint reports its outcome with a boolean success field rather
                        // than a numeric code.
                        boolean success = jsonObject.getBooleanValue("success");
                        if(!success){
                            runOnUiThread(()->{
                                hideLoadingDialog();
                                // A rejected order puts the last confirmed snapshot back, so the
                                // grid returns to the order the server holds.
                                adapter.setList(originList);
                                ToastDialog.show(jsonObject.getString("msg"));
                            });
                        }else{
                            dataUpdated();
                            // 保存新的原始数据
                            String arrayString = JSON.toJSONString(adapter.getData());
                            // After an accepted order the snapshot is refreshed from the adapter,
                            // so a later failure rolls back only to this order.
                            originList = JSON.parseArray(arrayString, ShowManage_Model.class);
                            runOnUiThread(()->{
                                hideLoadingDialog();
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            hideLoadingDialog();
                            // On a network failure the user can retry, which resends the adapter's
                            // current order, or cancel, which restores the snapshot.
                            MyUtils.retryHttp(ShowManage_Activity.this, new MyUtils.RetryCallback() {
                                @Override
                                public void confirm() {
                                    dragPosition();
                                }

                                @Override
                                public void cancel() {
                                    adapter.setList(originList);
                                }
                            });
                        });
                    }
                });
    }

}
