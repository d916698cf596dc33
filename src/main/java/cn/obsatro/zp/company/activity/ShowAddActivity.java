/*
 * Lets a company user pick and crop photos, upload each one, collect them in a two-column grid and
 * submit them all as new showcase images in one request. Each tap on upload opens the picker with
 * a 4:3 crop. The picked path goes through resultTakePhoto to uploadTask, and each successful
 * upload appends a ShowDTO holding the server's file name to the adapter. The adapter's data list
 * is the only store of pending images, and submitTask reads it directly. A success code of 999
 * marks the result OK and closes the screen.
 */
package cn.obsatro.zp.company.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.ShowDTO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.adapter.ShowList2Adapter;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业展示 - 添加
 */
public class ShowAddActivity extends BaseActivity {

    /**
     * The upload endpoint receives one picked image per request, while the submit endpoint
     * receives the whole joined list at once.
     */
    private String uploadUrl = "https://sys.jobsite.example/cm/uploadImage";
    private String submitUrl = "https://app.jobsite.example/ac/submitShow";

    private RecyclerView recyclerView;
    /**
     * Its data list starts empty and grows only through successful uploads; the delete button
     * shrinks it.
     */
    private ShowList2Adapter adapter;

    /**
     * The flag makes repeat calls no-ops, so setResult(RESULT_OK) runs at most once per activity
     * instance.
     */
    private void dataUpdated() {
        if (!dataUpdated) {
            dataUpdated = true;
            setResult(RESULT_OK);
        }
    }

    private boolean dataUpdated = false;

    @Override
    protected void onLoad() {
        // The layout must be set before any findViewById lookup below, or they find nothing.
        setContentView(R.layout.activity_showadd);
        ((TextView) findViewById(R.id.nav_title)).setText("企业展示-添加");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is locked to 4:3, and the chosen output path is handed to
                // resultTakePhoto, which starts the upload.
                TakePhotoUtil.with(ShowAddActivity.this, "用于为您上传展示图片。").enableCrop(true).aspectRatio(4, 3)
                        .open(outputPath -> resultTakePhoto(outputPath));
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTask();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Two spans in a vertical grid give two columns, filled row by row.
        GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converted from 20dp each time an offset is computed, so the spacing follows
                // screen density.
                int px = AndroidUtils.dp2px(20);
                // Every item gets a top gap and no bottom gap, so rows are separated by one gap of
                // px.
                outRect.top = px;
                outRect.bottom = 0;
                // The column comes from position parity, since each item takes one of the two
                // spans. With px = 60, even positions get left 60 and right 30, and odd positions
                // get left 30 and right 60. The space between columns is then 30 + 30 = 60, equal
                // to the outer margins.
                switch (parent.getChildLayoutPosition(view) % 2) {
                    case 0:
                        outRect.left = px;
                        outRect.right = px / 2;
                        break;
                    case 1:
                        outRect.left = px / 2;
                        outRect.right = px;
                        break;
                }
            }
        });
        adapter = new ShowList2Adapter(new ArrayList<ShowDTO>());
        recyclerView.setAdapter(adapter);
        // Only views registered here deliver child clicks to the listener below.
        adapter.addChildClickViewIds(R.id.del);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The parameter shadows the field. Removal is by adapter position and only changes
                // the local list; nothing is sent to the server.
                adapter.remove(position);
            }
        });

    }

    private void submitTask() {
        List<ShowDTO> list = adapter.getData();
        // An empty list stops here with a prompt, and no request is sent.
        if (list.isEmpty()) {
            ToastDialog.show("请上传图片");
        } else {
            showLoadingDialog();
            // Each URL is followed by a separator, so a.jpg and b.jpg become "a.jpg;b.jpg;" with a
            // trailing semicolon.
            StringBuilder builder = new StringBuilder();
            for (ShowDTO dto : list) {
                builder.append(dto.getImageUrl()).append(";");
            }
            Login_ComUser user = SecurityUtil.getComUser();
            DeperatedNetUtils.builder()
                    .url(submitUrl)
                    .add("token", user.getToken())
                    .add("uuid", ZpUtils.getUuid())
                    .add("tp", 0)
                    .add("imageUrl", builder.toString())
                    .post(new DeperatedNetUtils.CallBack() {
                        @Override
                        public void onSuccess(String body) {
                            // The body is parsed on the callback's thread, and only the dialog and
                            // UI work is posted to the main thread.
                            JSONObject json = JSON.parseObject(body);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    int code = JsonUtils.getIntValue(json, "code");
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    // 999 counts as success. Any other code shows the server
                                    // message and keeps the list, so the user can retry without
                                    // uploading again.
                                    if (code == 999) {
                                        dataUpdated();
                                        finish();
                                    } else {
                                        ToastDialog.show(msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    ToastDialog.show("网络连接失败，请重试");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * The string is the local file path produced by the photo picker.
     */
    private void uploadTask(String string) {
        showLoadingDialog();
        DeperatedNetUtils.builder()
                .url(uploadUrl)
                .add("site", 1)
                .add("tp", 1)
                .add("file", new File(string))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code == 999) {
                                    ShowDTO dto = new ShowDTO();
                                    // The server's returned fileName, not the local path, is what
                                    // gets stored and later joined on submit.
                                    dto.setImageUrl(JsonUtils.getStringValue(json, "fileName"));
                                    adapter.addData(dto);
                                    hideLoadingDialog();
                                } else {
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    hideLoadingDialog();
                                    // On failure nothing is added to the grid.
                                    ToastDialog.show(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * Forwards the picker's path unchanged to start the upload.
     */
    private void resultTakePhoto(String result) {
        uploadTask(result);
    }

}
