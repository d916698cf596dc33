/*
 * Static helpers that start screens from any Context: a dialog that chooses between the personal
 * and company login screens, a switch between the personal and company app modes that restarts
 * MainTab in a new task, and a full-screen image preview. Each method only builds an Intent or
 * dialog and starts it, and none of them keeps state between calls.
 */
package cn.obsatro.zp.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.jalvozo.PhotoActivity;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.obsatro.zp.front.MainTab;
import cn.calvovik.com.view.user.LoginView;
import cn.calvovik.per.LoginActivity;
import cn.calvovik.per.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

public class IntentUtils {

    public static void perLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void comLogin(Context context) {
        Intent intent = new Intent(context, LoginView.class);
        context.startActivity(intent);
    }


    /**
     * Builds the dialog from the two-button layout and labels the buttons for personal and company
     * login. The false argument keeps the custom view out of a scroll view. Each button starts its
     * login screen and then dismisses the dialog, so one tap both navigates and closes.
     */
    public static void login(Context context) {
        //没有登陆
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.zp_dialog_select_two, false)
                .build();
        View customView = dialog.getCustomView();
        Button button1 = (Button) customView.findViewById(R.id.button1);
        Button button2 = (Button) customView.findViewById(R.id.button2);


        button1.setText("个人登录");
        button2.setText("企业"+"登录");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perLogin(context);
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comLogin(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 切换到不同的app
     */
    public static void switchApp(Context context) {
        // The mode is changed through ZpUtils before MainTab starts, so the restarted screens see
        // the new mode. Each branch also logs a Baidu statistics event that names the direction of
        // the switch.
        if (ZpUtils.isPerApp(context)) {
            StatService.onEvent(context, "switchToCom", "切换为企业版");
            ZpUtils.changeApp2Com(context);
        } else {
            StatService.onEvent(context, "switchToPer", "切换为个人版");
            ZpUtils.changeApp2Per(context);
        }
        Intent intent = new Intent(context, MainTab.class);
        // CLEAR_TASK only works together with NEW_TASK. The pair drops every activity left from
        // the old mode and makes MainTab the root of a new task, which also lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 图片预览
     *
     * @param position 预览点击的图片
     */
    public static void previewImage(Activity activity, int position, ArrayList<String> images) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urlList", images);
        activity.startActivity(intent);
    }

    /**
     * Wraps the single URL in a one-element list and opens the preview at position 0.
     */
    public static void previewImage(Activity activity, String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        previewImage(activity, 0, images);
    }


    public static void developing() {
        AndroidUtils.showMsg("开发中。。。");
    }

}
