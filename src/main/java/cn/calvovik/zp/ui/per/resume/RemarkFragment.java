/*
 * Shows a resume's remarks in a bottom dialog and lets the user add, edit, delete and play them,
 * with text or recorded voice. The remark list and resume id come in through the arguments bundle
 * and feed a RemarkAdapter; taps on row children are routed by view id in one listener. Each
 * server call shows the loading dialog, checks the reply for code 1000 and only then changes the
 * adapter on the UI thread before telling the host through updateActivityData. Voice recording
 * runs through a MainPresenter that calls back into this fragment's MainContract.View methods for
 * tip popups and for the finished file, which is uploaded and then saved as a remark.
 */
package cn.calvovik.zp.ui.per.resume;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.v1.app.model.RemarkModel;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.obsatro.zp.v1.app.widget.voice.MainContract;
import cn.obsatro.zp.v1.app.widget.voice.MainPresenter;
import cn.obsatro.zp.v1.app.widget.voice.RecordAudioButton;
import cn.obsatro.zp.v1.app.widget.voice.RecordVoicePopWindow;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;
import cn.jx.zp.data.core.constant.PathConsts;
import cn.calvovik.per.R;

import com.af.audio.AudioPlayManager;
import com.af.audio.IAudioPlayListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A is the host activity type; it is cast without a check in onAttach, so the caller picks it to
 * match the real host.
 */
public class RemarkFragment<A extends Activity> extends DialogFragment implements MainContract.View {

    /**
     * Inflated view, kept so later handlers (add, switch input, popup anchor) can find child views
     * after onCreateView returns.
     */
    private View mRootView;
    private A mActivity;
    private RecyclerView recyclerView;
    private RemarkAdapter remarkAdapter;
    /**
     * Resume the new remarks belong to; read from the arguments and sent with every add, both text
     * and voice.
     */
    private int resumeId;

    /**
     * Created in onLoad; the record button's callbacks forward to it, and it reports back through
     * this fragment's view methods.
     */
    private MainContract.Presenter mPresenter;
    private RecordAudioButton mBtnVoice;
    /**
     * Created lazily by showNormalTipView and reused; the other tip methods do nothing while it is
     * still null.
     */
    private RecordVoicePopWindow mRecordVoicePopWindow;

    public void showLoadingDialog() {
        LoadingDialog.show(mActivity);
    }

    public void hideLoadingDialog() {
        LoadingDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast into the generic activity type; every later runOnUiThread, dialog and
        // host update uses this reference.
        mActivity = (A) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.v1_app_ui_resume_remark_fragment, container, false);
        // All wiring happens here, after inflation, so every findViewById in onLoad searches the
        // freshly inflated root.
        onLoad();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists only once the dialog is started, so its size and position are
        // set here and not in onCreateView.
        setupFrame();
    }

    private void setupFrame(){
        Window window = Objects.requireNonNull(this.getDialog()).getWindow();
        // A transparent window background, so only the inflated layout is drawn over the screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height, multiplied before the integer divide: a screen of 2340 px gives
        // 2340*5/10 = 1170 px.
        params.height = ScreenUtils.getScreenHeight()*5/10;
        window.setAttributes(params);
    }

    private void close(){
        dismiss();
    }

    private void onLoad() {
        Bundle args = getArguments();
        // With no arguments nothing is wired at all: no list, no buttons and no presenter.
        if (args!=null) {
            resumeId = args.getInt("resumeId");
            String remarkListJsonStr = args.getString("remarkListJsonStr");
            // The remarks arrive as a JSON array string and are parsed into model objects for the
            // adapter.
            List<RemarkModel> remarkList = JSON.parseArray(remarkListJsonStr, RemarkModel.class);

            mRootView.findViewById(R.id.nav_close).setOnClickListener(v -> close());
            recyclerView = mRootView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // 初始化适配器对象
            remarkAdapter = new RemarkAdapter();
            remarkAdapter.setNewInstance(remarkList);
            // Only these child ids reach the listener below; the listener itself handles voice,
            // remove, modify, cancel and save, while textInput taps fall through every branch.
            remarkAdapter.addChildClickViewIds(
                    R.id.modifyBtn, R.id.removeBtn, R.id.voice,
                    R.id.textInput, R.id.savebtn, R.id.cancelBtn);
            remarkAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                RemarkModel item = remarkAdapter.getItem(position);
                // Voice rows are played from a local cache file named after the remark's voiceFile
                // under the remark voice directory.
                if (view.getId() == R.id.voice) {
                    File file = new File(PathConsts.RESUME_REMARK_VOICE_DIR + item.getVoiceFile());
                    // A cached file plays at once; otherwise it is first downloaded to that same
                    // path, so later taps find it and skip the download.
                    if(file.exists()){
                        Uri uri = Uri.fromFile(file);
                        AudioPlayManager.getInstance().startPlay(getContext(), uri, new IAudioPlayListener() {
                            @Override
                            public void onStart(Uri playUri) {
                                // The adapter animates the row at the tapped position while
                                // playback runs; stop and completion both end it.
                                remarkAdapter.startPlayAnim(position);
                            }

                            @Override
                            public void onStop(Uri playUri) {
                                remarkAdapter.stopPlayAnim();
                            }

                            @Override
                            public void onComplete(Uri playUri) {
                                remarkAdapter.stopPlayAnim();
                            }
                        });
                    } else {
                        HttpUtil.with(item.getVoiceUrl()).download(file.getAbsolutePath(), new HttpUtil.Callback() {
                            @Override
                            public void onSuccess(String responseText) {
                                Uri uri = Uri.fromFile(file);
                                // Playback is started through runOnUiThread, the same way the list
                                // is touched in every other network callback here.
                                mActivity.runOnUiThread(() -> AudioPlayManager.getInstance().startPlay(getContext(), uri, new IAudioPlayListener() {
                                    @Override
                                    public void onStart(Uri playUri) {
                                        remarkAdapter.startPlayAnim(position);
                                    }

                                    @Override
                                    public void onStop(Uri playUri) {
                                        remarkAdapter.stopPlayAnim();
                                    }

                                    @Override
                                    public void onComplete(Uri playUri) {
                                        remarkAdapter.stopPlayAnim();
                                    }
                                }));
                            }

                            @Override
                            public void onFail() {
                                // Removes whatever was written at the cache path so the exists()
                                // check on a later tap does not find it and the download is tried
                                // again.
                                FileUtils.delete(file);
                                mActivity.runOnUiThread(() -> ToastDialog.show("网络连接失败"));
                            }
                        });
                    }
                } else {
                    if (view.getId() == R.id.removeBtn) {
                        // The delete runs only when the user confirms; removeRemark then removes
                        // the row once the server accepts.
                        JDialog.confirm(getContext())
                                .msg("确定要删除吗？")
                                .onPositive(() -> removeRemark(position, item.getId()))
                                .show();
                    } else if (view.getId() == R.id.modifyBtn) {
                        // Edit mode is a flag on the model; setData puts the item back at its
                        // position so the adapter redraws that row in its editing layout.
                        item.setEditMode(true);
                        remarkAdapter.setData(position, item);
                    } else if (view.getId() == R.id.cancelBtn) {
                        item.setEditMode(false);
                        remarkAdapter.setData(position, item);
                    } else if (view.getId() == R.id.savebtn) {
                        // “保存”（修改）事件
                        // 获取当前用户的输入（从输入框中获取）
                        EditText remarkEt = (EditText) adapter.getViewByPosition(position, R.id.textInput);
                        String value = remarkEt.getText().toString().trim();
                        // 消除键盘
                        KeyboardUtils.hideSoftInput(remarkEt);
                        // The server update happens in saveRemark; the row leaves edit mode only
                        // after a successful reply.
                        saveRemark(item, value, position);
                    }
                }
            });
            recyclerView.setAdapter(remarkAdapter);

            // New text remarks are read from the bottom input and sent by addRemark.
            mRootView.findViewById(R.id.addBtn).setOnClickListener(v -> addRemark());

            // 语音部分，初始化
            mPresenter = new MainPresenter<>(this, mActivity);
            // Prepares the presenter before the record button can call into it below.
            mPresenter.init();
            // 语音控制
            mBtnVoice = mRootView.findViewById(R.id.voiceBtn);
            mBtnVoice.setOnVoiceButtonCallBack(new RecordAudioButton.OnVoiceButtonCallBack() {
                @Override
                public void onStartRecord() {
                    // Pressing the record button starts recording; the presenter later calls
                    // recordFinished with the file and its duration.
                    mPresenter.startRecord();
                }

                @Override
                public void onStopRecord() {
                    mPresenter.stopRecord();
                }

                @Override
                public void onWillCancelRecord() {
                    // These two calls follow the record button's cancel gesture; the presenter
                    // answers through showCancelTipView and showRecordingTipView.
                    mPresenter.willCancelRecord();
                }

                @Override
                public void onContinueRecord() {
                    mPresenter.continueRecord();
                }
            });
            ImageView _switchInput = mRootView.findViewById(R.id.switchInput);
            _switchInput.setOnClickListener(v -> {
                EditText _text = mRootView.findViewById(R.id.addTextInput);
                KeyboardUtils.hideSoftInput(_text);
                // The text box being visible means text mode is on, so this tap switches to voice
                // and must first ask for the voice permissions.
                if (_text.getVisibility() == View.VISIBLE) {
                    PermUtil.request(getActivity(), PermGroup.voice(), "用于为您实现语音备注功能。", new PermCallback() {
                        @Override
                        public void onGrantedAll() {
                            _text.setVisibility(View.GONE);
                            mBtnVoice.setVisibility(View.VISIBLE);
                            _switchInput.setImageResource(R.drawable.v1_input_keyboard);
                        }

                        @Override
                        public void onDenied(List<String> permis, boolean isDeniedAlways) {
                        }
                    });
                } else {
                    // Going back to text mode needs no permission: the text box returns, the
                    // record button hides and the icon returns to voice.
                    _text.setVisibility(View.VISIBLE);
                    mBtnVoice.setVisibility(View.GONE);
                    _switchInput.setImageResource(R.drawable.v1_input_voice);
                }
            });
        }
    }

    // 备注更改保存
    private void saveRemark(RemarkModel item, final String value, final int position) {
        // The value was trimmed by the caller, so an input of only spaces is rejected here too and
        // no request is sent.
        if (StringUtils.isEmpty(value)) {
            ToastDialog.show("内容不能为空");
            return;
        }
        showLoadingDialog();
        JHttp.builder("/c/saveResumeRemark")
                .add("id", item.getId())
                .add("resumeId", item.getResumeId())
                .add("voice", false)
                .add("remark", value)
                .post(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        int code = json.getIntValue("code");
                        // Code 1000 means success; only then is the local model changed, so the
                        // list shows what the server saved.
                        if (code == 1000) {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                item.setRemark(value);
                                item.setUpdateTime(new Date());
                                item.setEditMode(false);
                                remarkAdapter.setData(position, item);
                                updateActivityData();
                            });
                        } else {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                JDialog.alert(mActivity)
                                        .msg(json.getString("msg"))
                                        .show();
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(() -> {
                            hideLoadingDialog();
                            JDialog.alert(mActivity)
                                    .msg("网络连接失败")
                                    .show();
                        });
                    }
                });
    }

    // 删除备注
    private void removeRemark(int position, int id) {
        showLoadingDialog();
        JHttp.builder("/c/removeResumeRemark")
                .add("id", id)
                .post(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        int code = json.getIntValue("code");
                        if (code == 1000) {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                // The row index was captured when the delete button was tapped;
                                // the list shrinks by one and the host gets the new list.
                                remarkAdapter.removeAt(position);
                                updateActivityData();
                            });
                        } else {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                JDialog.alert(mActivity)
                                        .msg(json.getString("msg"))
                                        .show();
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(() -> {
                            hideLoadingDialog();
                            JDialog.alert(mActivity)
                                    .msg("网络连接失败")
                                    .show();
                        });
                    }
                });
    }

    // 备注添加
    private void addRemark() {
        // 获取当前用户的输入
        EditText _text = mRootView.findViewById(R.id.addTextInput);
        String value = _text.getText().toString().trim();
        // A blank or whitespace-only input shows a toast and sends nothing.
        if (StringUtils.isBlank(value)) {
            ToastDialog.show("内容不能为空");
        } else {
            showLoadingDialog();
            JHttp.builder("/c/saveResumeRemark")
                    .add("resumeId", resumeId)
                    .add("voice", false)
                    .add("remark", value)
                    .post(new JHttp.Callback() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject json = JSON.parseObject(s);
                            int code = json.getIntValue("code");
                            if (code == 1000) {
                                mActivity.runOnUiThread(() -> {
                                    hideLoadingDialog();
                                    // The input is cleared only on success, so after a failure the
                                    // typed text is still there to retry.
                                    _text.setText("");
                                    int id = json.getIntValue("data");
                                    RemarkModel item = new RemarkModel();
                                    item.setId(id);
                                    item.setResumeId(resumeId);
                                    item.setVoice(false);
                                    item.setRemark(value);
                                    item.setUpdateTime(new Date());
                                    item.setCreateTime(new Date());
                                    // “保存”添加成功
                                    remarkAdapter.addData(0, item);
                                    recyclerView.scrollToPosition(0);
                                    updateActivityData();
                                });
                            } else {
                                mActivity.runOnUiThread(() -> {
                                    hideLoadingDialog();
                                    JDialog.alert(mActivity)
                                            .msg(json.getString("msg"))
                                            .show();
                                });
                            }
                        }

                        @Override
                        public void onFail() {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                JDialog.alert(mActivity)
                                        .msg("网络连接失败")
                                        .show();
                            });
                        }
                    });
        }
    }

    //处理录音完成后的录音文件
    @Override
    public void recordFinished(final File file, int duration) {
        // This loading dialog stays up across both requests: on upload success it is hidden by
        // addVoiceRemark, not here.
        showLoadingDialog();
        HttpUtil.with("/upload/uploadVoice")
                .add("tp", 0)
                .addFile("file", file)
                .upload(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        int code0 = json.getIntValue("code");
                        if (code0 == 1000) {
                            // The upload reply's data object supplies the server file name to
                            // store and the URL that later playback can download from.
                            addVoiceRemark(file, json.getJSONObject("data").getString("fileName"), json.getJSONObject("data").getString("fileUrl"));
                        } else {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(json.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    /**
     * Second step of a voice remark: saves a remark that points at the file name returned by the
     * upload.
     */
    private void addVoiceRemark(File file, String fileName, String voiceUrl) {
        JHttp.builder("/c/saveResumeRemark")
                .add("resumeId", resumeId)
                .add("voice", true)
                .add("voiceFile", fileName)
                .post(new JHttp.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        int code = json.getIntValue("code");
                        if (code == 1000) {
                            // Moves the recording into the voice cache under the server's file
                            // name, so tapping the new row plays it locally without a download.
                            File file1 = new File(PathConsts.RESUME_REMARK_VOICE_DIR + fileName);
                            FileUtils.move(file, file1);
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                // As in addRemark, data holds the new remark id; the item is built
                                // locally from the known fields instead of being fetched again.
                                int id = json.getIntValue("data");
                                RemarkModel item = new RemarkModel();
                                item.setId(id);
                                item.setResumeId(resumeId);
                                item.setVoice(true);
                                item.setVoiceUrl(voiceUrl);
                                item.setVoiceFile(fileName);
                                item.setUpdateTime(new Date());
                                item.setCreateTime(new Date());
                                // “保存”添加成功
                                remarkAdapter.addData(0, item);
                                recyclerView.scrollToPosition(0);
                                updateActivityData();
                            });
                        } else {
                            mActivity.runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(json.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        mActivity.runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }


    //显示普通提示视图
    @Override
    public void showNormalTipView() {
        if (mRecordVoicePopWindow == null) {
            mRecordVoicePopWindow = new RecordVoicePopWindow(mActivity, ScreenUtils.getScreenHeight()*5/10);
        }
        mRecordVoicePopWindow.showAsDropDown(mRootView);
    }

    //显示录音超时视图
    @Override
    public void showTimeOutTipView(int second) {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.showTimeOutTipView(second);
        }
    }

    //显示正在录音提示视图
    @Override
    public void showRecordingTipView() {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.showRecordingTipView();
        }
    }

    //显示录音过短视图
    @Override
    public void showRecordTooShortTipView() {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.showRecordTooShortTipView();
        }
    }

    //显示取消提示视图
    @Override
    public void showCancelTipView() {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.showCancelTipView();
        }
    }

    //隐藏提示视图
    @Override
    public void hideTipView() {
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.dismiss();
        }
    }

    //更新音量大小
    @Override
    public void updateCurrentVolume(int level) {
        // The volume level comes from the presenter and goes to the popup as it is; its range is
        // set by those two classes.
        if (mRecordVoicePopWindow != null) {
            mRecordVoicePopWindow.updateCurrentVolume(level);
        }
    }

    //播放录音开启动画
    @Override
    public void startPlayAnim(int position) {
        // Both play animation callbacks go straight to the adapter, like the callbacks of the play
        // listeners in onLoad.
        remarkAdapter.startPlayAnim(position);
    }

    //播放录音结束动画
    @Override
    public void stopPlayAnim() {
        remarkAdapter.stopPlayAnim();
    }

    private void updateActivityData() {
        // The host is told about changes: a parent fragment (FullResumeFragment in the swiper)
        // through its Callback, else one of these two activity types. Any other host gets no update.
        if (getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).updateData(remarkAdapter.getData());
        } else if (mActivity instanceof FullResumeActivity) {
            FullResumeActivity activity = (FullResumeActivity) mActivity;
            activity.updateData(remarkAdapter.getData());
        } else if (mActivity instanceof ReceivedFullResumeActivity) {
            ReceivedFullResumeActivity activity = (ReceivedFullResumeActivity) mActivity;
            activity.updateData(remarkAdapter.getData());
        }
    }

    /**
     * 回调
     */
    public interface Callback {
        /**
         * Receives the whole list after each change, not just the changed item.
         */
        void updateData(List<RemarkModel> remarkList);
    }
}
