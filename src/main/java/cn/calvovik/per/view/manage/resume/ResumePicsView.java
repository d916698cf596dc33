/*
 * Lets the user view, add, replace and delete up to three pictures for one resume, which is
 * identified by the integer id extra. initView wires the slot and delete buttons and then calls
 * dataTask, which fills pics from the server. Every later change goes through a POST whose success
 * handler edits pics and then calls updateLayout to redraw all slots from that list. A slot tap or
 * a confirmed delete first stores the slot in tempIndex, and the network callbacks read that field
 * when the response arrives. Any failed request ends in doRetry, and goBack hands the first
 * picture name back to the caller.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyImageTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResumePicsView extends Activity {

    /**
     * Shows the plain title at start and, after each updateLayout, the picture count.
     */
    private TextView nav_title;

    /**
     * Overlay that is hidden once a load answers, on success or failure, and made visible again
     * before a retried load.
     */
    private View _loading;

    /**
     * Slot buttons 0 to 2: slot i shows pics[i] when i is below the list size, and the slot whose
     * index equals the size shows the add icon.
     */
    private ImageButton _img0;
    private ImageButton _img1;
    private ImageButton _img2;
    /**
     * Delete buttons, made visible only over filled slots.
     */
    private ImageButton _del0;
    private ImageButton _del1;
    private ImageButton _del2;

    /**
     * Resume key, sent as int1 on the load and as id on upload and delete; it is 0 when the
     * starting intent has no id extra.
     */
    private int resumeId;

    /**
     * Picture names in slot order, at most three, each appended to the image base URL when drawn.
     * The list stays gap-free because removal shifts later names down.
     */
    private List<String> pics = new ArrayList<>();

    /**
     * Kept in a field so the network callbacks can dismiss it; it is built non-cancelable, so it
     * blocks taps that would overwrite tempIndex before the response arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Slot chosen by the last tap or delete confirmation; saveImage, doDel and their success
     * handlers read it, so it must not change while a request is pending.
     */
    private int tempIndex;

    /**
     * Chosen by the slot tap: 0 when the tapped index equals pics.size(), else 1. With two
     * pictures, tapping _img2 gives 0 and appends, while tapping _img1 gives 1 and replaces index
     * 1.
     */
    private int tempEditType; // 0add 1set

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate; a missing extra yields 0.
        resumeId = getIntent().getIntExtra("id", 0);

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.view_resumepics);

        JStatusBar.setStatusBar(this);

        // initView binds views with findViewById and starts the first load, so the layout must
        // already be set.
        initView();

    }

    private void initView() {

        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));

        ImageButton nav_left = (ImageButton) findViewById(R.id.nav_left);
        nav_left.setImageResource(R.drawable.icon_nav_back);
        nav_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });

        nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("图片");

        _loading = findViewById(R.id._loading);

        _img0 = (ImageButton) findViewById(R.id._img0);
        _img1 = (ImageButton) findViewById(R.id._img1);
        _img2 = (ImageButton) findViewById(R.id._img2);

        _del0 = (ImageButton) findViewById(R.id._del0);
        _del1 = (ImageButton) findViewById(R.id._del1);
        _del2 = (ImageButton) findViewById(R.id._del2);

        // Each slot listener records its index and whether it is the add slot, then opens the
        // photo picker; the upload starts from the picker callback.
        _img0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempIndex = 0;
                // Slot 0 is the add slot only when the list is empty.
                if (pics.size() == 0) {
                    tempEditType = 0;
                } else {
                    tempEditType = 1;
                }
                doCamera();
            }
        });

        _img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempIndex = 1;
                if (pics.size() == 1) {
                    tempEditType = 0;
                } else {
                    tempEditType = 1;
                }
                doCamera();
            }
        });

        _img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempIndex = 2;
                if (pics.size() == 2) {
                    tempEditType = 0;
                } else {
                    tempEditType = 1;
                }
                doCamera();
            }
        });

        // Deleting asks for confirmation first; tempIndex is set only when the user confirms, so
        // cancelling leaves the previous value in place.
        _del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JDialog.confirm(ResumePicsView.this)
                        .msg("确定要删除吗？")
                        .positive("删除")
                        .onPositive(() -> {
                            tempIndex = 0;
                            doDel();
                        })
                        .show();
            }
        });

        _del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JDialog.confirm(ResumePicsView.this)
                        .msg("确定要删除吗？")
                        .positive("删除")
                        .onPositive(() -> {
                            tempIndex = 1;
                            doDel();
                        })
                        .show();
            }
        });

        _del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JDialog.confirm(ResumePicsView.this)
                        .msg("确定要删除吗？")
                        .positive("删除")
                        .onPositive(() -> {
                            tempIndex = 2;
                            doDel();
                        })
                        .show();
            }
        });

        dataTask();
    }

    private void dataTask() {
        // The resume id goes in as query parameter int1; SkillEditView loads the same endpoint.
        String url = "https://app.recruit.example/manage/resumeEdit190122?int1=" + resumeId;
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {

                        // Parsed on whichever thread runs the callback; only the list and view
                        // updates are posted to the UI thread.
                        final JSONObject json = JSON.parseObject(body);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Cleared first so that a retried load replaces the list instead
                                // of appending to it.
                                pics.clear();

                                String pic0 = JsonUtils.getStringValue(json, "pic0");
                                String pic1 = JsonUtils.getStringValue(json, "pic1");
                                String pic2 = JsonUtils.getStringValue(json, "pic2");

                                // No first picture is treated as no pictures: the later fields are
                                // not checked, and only the add slot is shown.
                                if (TextUtils.isEmpty(pic0)) {
                                    updateLayout();
                                    _loading.setVisibility(View.GONE);
                                    return;
                                }

                                // Only a leading run of filled fields is kept. With pic0 and pic2
                                // set but pic1 empty, the final else keeps just pic0.
                                if (!TextUtils.isEmpty(pic0) && !TextUtils.isEmpty(pic1) && !TextUtils.isEmpty(pic2)) {
                                    pics.add(pic0);
                                    pics.add(pic1);
                                    pics.add(pic2);

                                } else if (!TextUtils.isEmpty(pic0) && !TextUtils.isEmpty(pic1)) {
                                    pics.add(pic0);
                                    pics.add(pic1);
                                } else {
                                    pics.add(pic0);
                                }

                                _loading.setVisibility(View.GONE);

                                updateLayout();
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _loading.setVisibility(View.GONE);
                                ToastDialog.show("网络连接失败");
                                // A failure shows a toast and then offers a retry, which re-runs
                                // this load.
                                doRetry();
                            }
                        });

                    }
                });
    }

    /**
     * Shared by all three requests. Retry always reloads the list with dataTask rather than
     * resending a failed upload or delete. The other button closes the screen without setting a
     * result.
     */
    private void doRetry() {
        JDialog.confirm(this)
                .msg("网络连接失败")
                .positive("重试")
                .negative("返回")
                .onPositive(() -> {
                    _loading.setVisibility(View.VISIBLE);
                    dataTask();
                })
                .onNegative(() -> {
                    ResumePicsView.this.finish();
                })
                .show();
    }

    private void doCamera() {
        // The string is the reason shown to the user; the callback receives the chosen file path
        // and starts the upload.
        TakePhotoUtil.with(this, "用于为您上传图片。")
                .open(filePath -> {
                    saveImage(filePath);
                });
    }

    private void saveImage(final String filePath) {

        // Shown before decoding so that taps stay blocked for the whole upload; only the callbacks
        // dismiss it.
        progressDialog = ProgressDialog.show(ResumePicsView.this, null, "数据处理中...", true, false);

        // Decoded at full size, then sent base64-encoded as str1, with the slot index as int2 so
        // the server stores the picture in the tapped slot.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        final Login_PerUser loginUser = SecurityUtil.getPerUser();

        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/manage/picEdit190122")
                .add("token", loginUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .add("int2", tempIndex)
                .add("str1", MyImageTool.bitmapToBase64(bitmap))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {

                        final JSONObject json = JSON.parseObject(body);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();

                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");

                                ToastDialog.show(msg);

                                // 999 is the success code. Any other code only shows msg and
                                // leaves both the list and the slots unchanged.
                                if (code == 999) {
                                    String pic = JsonUtils.getStringValue(json, "pic");
                                    // An add appends, and the new name lands at tempIndex because
                                    // the add slot's index equals the list size. A replace
                                    // overwrites that index with the returned name.
                                    if (tempEditType == 0) {
                                        pics.add(pic);
                                    } else {
                                        pics.set(tempIndex, pic);
                                    }
                                    updateLayout();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastDialog.show("网络连接失败");
                                doRetry();
                            }
                        });
                    }
                });
    }

    private void doDel() {
        progressDialog = ProgressDialog.show(ResumePicsView.this, null, "数据处理中...", true, false);

        final Login_PerUser loginUser = SecurityUtil.getPerUser();

        String url = "https://app.recruit.example/manage/picDel190122";
        DeperatedNetUtils.builder()
                .url(url)
                .add("token", loginUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .add("int2", tempIndex)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        final JSONObject json = JSON.parseObject(body);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();

                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");

                                ToastDialog.show(msg);

                                if (code == 999) {
                                    // remove(int) shifts later names down: deleting index 0 from
                                    // [a, b, c] leaves [b, c], so b is redrawn in slot 0.
                                    pics.remove(tempIndex);
                                    updateLayout();
                                }

                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastDialog.show("网络连接失败");
                                doRetry();
                            }
                        });
                    }
                });
    }

    /**
     * Called only from the back arrow. The system back key is not overridden here, so it closes
     * the screen without this result.
     */
    private void goBack() {
        Intent intent = new Intent();

        // Only the first name is returned, under pic0. With no pictures the intent carries no
        // extra, but RESULT_OK is still set.
        if (pics.size() > 0) {
            intent.putExtra("pic0", pics.get(0));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateLayout() {

        // Everything is hidden and cleared first, so a shrunk list leaves no stale image or delete
        // button behind.
        _img0.setVisibility(View.GONE);
        _img1.setVisibility(View.GONE);
        _img2.setVisibility(View.GONE);

        _del0.setVisibility(View.GONE);
        _del1.setVisibility(View.GONE);
        _del2.setVisibility(View.GONE);

        _img0.setImageBitmap(null);
        _img1.setImageBitmap(null);
        _img2.setImageBitmap(null);

        // For a size n below 3, slots 0 to n-1 load images, slot n shows the add icon, and the n
        // filled slots get delete buttons. A size of 3 has no add slot.
        int size = pics.size();
        if (size == 0) {
            _img0.setImageResource(R.drawable.icon_pic_add);
            _img0.setBackgroundResource(R.color.btn_pic_add);
            _img0.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            // Stored names are relative, so the full URL is the fixed upload path followed by the
            // name.
            JImage.with(this)
                    .load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(0))
                    .into(_img0);

            _img1.setImageResource(R.drawable.icon_pic_add);
            _img1.setBackgroundResource(R.color.btn_pic_add);

            _del0.setVisibility(View.VISIBLE);

            _img0.setVisibility(View.VISIBLE);
            _img1.setVisibility(View.VISIBLE);
        } else if (size == 2) {
            JImage.with(this)
                    .load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(0))
                    .into(_img0);

            JImage.with(this)
                    .load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(1))
                    .into(_img1);

            _img2.setImageResource(R.drawable.icon_pic_add);
            _img2.setBackgroundResource(R.color.btn_pic_add);

            _del0.setVisibility(View.VISIBLE);
            _del1.setVisibility(View.VISIBLE);

            _img0.setVisibility(View.VISIBLE);
            _img1.setVisibility(View.VISIBLE);
            _img2.setVisibility(View.VISIBLE);
        } else if (size == 3) {
            JImage.with(this)
                    .load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(0))
                    .into(_img0);

            JImage.with(this)
                    .load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(1))
                    .into(_img1);

            JImage.with(this)
                    .load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + pics.get(2))
                    .into(_img2);

            _del0.setVisibility(View.VISIBLE);
            _del1.setVisibility(View.VISIBLE);
            _del2.setVisibility(View.VISIBLE);

            _img0.setVisibility(View.VISIBLE);
            _img1.setVisibility(View.VISIBLE);
            _img2.setVisibility(View.VISIBLE);
        }

        // Two pictures, for example, give a title ending in 2 / 3.
        String title = "图片 " + size + " / 3";
        nav_title.setText(title);
    }
}
