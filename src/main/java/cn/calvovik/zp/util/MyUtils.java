/*
 * Gathers app-level helpers that sit between screens and the account, network and dialog layers:
 * opening the store page, dialing a resume contact, the publish-job flow, login-gated click
 * handlers, job going-online confirmation, amount-range text and a retry prompt. publishJob
 * fetches setup data over HTTP, moves to the UI thread and hands the data to showPublishJobLayer,
 * which forwards the work areas to the full-time editor as a sticky EventBus string. The
 * click-check helpers read the current app mode and logged-in users from MyAppUtil and
 * SecurityUtil, then either run the caller's callback or open a login screen. Results return
 * through the small callback interfaces at the end.
 */
package cn.calvovik.zp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.javakit.common.base.TimeUtils;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.company.activity.TimeJobEditActivity;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.TimeUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.form.JobOnlineForm;
import cn.calvovik.zp.srv.dict.pojo.dto.QuhuaDTO;
import cn.calvovik.zp.srv.per.pojo.dto.ContactsDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.ui.com.job.edit.FullJobAdd1Activity;
import cn.calvovik.zp.ui.per.resume.FullResumeAddActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyUtils {

    /**
     * Opens the store listing for this package through a market: URI; when no installed app can
     * handle it, the same intent is reused with a web page URL so a browser can show the page.
     */
    public static void upgradeApp() {
        String pkgName = AppUtils.getAppPackageName();
        String url = "market://details?id=" + pkgName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (com.blankj.utilcode.util.IntentUtils.isIntentAvailable(intent)) {
            ActivityUtils.startActivity(intent);
        } else {
            url = "https://a.app.qq.com/o/simple.jsp?pkgname=" + pkgName;
            intent.setData(Uri.parse(url));
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Null contacts does nothing, and without a secret number the plain mobile is dialed at once.
     * With one, a confirmation shows the secret number, plus its extension in a custom title view
     * when ext is non-empty. Only the positive button dials, and it dials the secret number, never
     * the extension.
     */
    public static void callResumePhone(Context context, ContactsDTO contacts) {
        if (contacts == null) {
            return;
        }
        if (contacts.getSecret() == null) {
            AndroidUtils.dial(contacts.getMobile());
            return;
        }
        //dialog
        String phone = contacts.getSecret().getSecretNo();
        String ext = contacts.getSecret().getExt();
        String tip = contacts.getSecret().getTip();
        if (JString.isEmpty(ext)) {
            JDialog.confirm(context)
                    .title(phone)
                    .msg(tip)
                    .positive("立即拨打")
                    .onPositive(() -> {
                        PhoneUtils.dial(contacts.getSecret().getSecretNo());
                    })
                    .show();
        } else {
            View view = View.inflate(context, R.layout.v1_app_widget_dialog_secretphone_title, null);
            ((TextView) view.findViewById(R.id.phone)).setText(phone);
            ((TextView) view.findViewById(R.id.ext)).setText(ext);
            JDialog.confirm(context)
                    .title(view)
                    .msg(tip)
                    .positive("立即拨打")
                    .onPositive(() -> {
                        PhoneUtils.dial(contacts.getSecret().getSecretNo());
                    })
                    .show();
        }
    }

    public static void publishJob(Activity activity) {
        // The loading dialog is shown before the request and dismissed on both the success and the
        // failure path.
        LoadingDialog.show(activity);
        HttpUtil.with("/ui/g/com/job/initAdd").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                // JSON is parsed on whatever thread runs the callback; only the dialog and toast
                // work is pushed to the UI thread with runOnUiThread.
                JSONObject jsonObject = JSON.parseObject(json);
                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    // A false success flag shows the server msg and stops; otherwise data.com
                    // becomes a V1_ComDTO and data.workAreaList a QuhuaDTO list for the chooser.
                    if (!jsonObject.getBooleanValue("success")) {
                        ToastDialog.show(jsonObject.getString("msg"));
                        return;
                    }
                    MyUtils.showPublishJobLayer(
                            activity,
                            jsonObject.getJSONObject("data")
                                    .getJSONObject("com")
                                    .toJavaObject(V1_ComDTO.class),
                            jsonObject.getJSONObject("data")
                                    .getJSONArray("workAreaList")
                                    .toJavaList(QuhuaDTO.class)
                    );
                });
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    ToastDialog.show("网络连接失败");
                });

            }
        });
    }

    private static void showPublishJobLayer(Activity activity,
                                            V1_ComDTO com, List<QuhuaDTO> workAreaList) {
        // Reuses a two-button layout, relabelled for full-time and part-time publishing.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.zp_dialog_select_two, false)
                .build();
        View view = dialog.getCustomView();
        Button button1 = view.findViewById(R.id.button1);
        Button button2 = view.findViewById(R.id.button2);
        button1.setText("发布全职");
        button2.setText("发布兼职");
        button1.setOnClickListener(v1 -> {
            // The area list is posted as a sticky JSON string before the activity starts, so
            // FullJobAdd1Activity can still receive it after it subscribes.
            EventBus.getDefault().postSticky(JSON.toJSONString(workAreaList));
            activity.startActivity(new Intent(activity, FullJobAdd1Activity.class));
            dialog.dismiss();
        });
        button2.setOnClickListener(v2 -> {
            // Part-time publishing expects a result: request code 1001 comes back to the calling
            // activity's onActivityResult.
            activity.startActivityForResult(
                    new Intent(activity, TimeJobEditActivity.class), 1001
            );
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * In the person app a person user takes priority over a life user, so exactly one of per or
     * local runs, or else the person login opens. In the company app only a company user triggers
     * com, or else the company login opens.
     */
    public static void clickWithLoginCheck(
            Activity activity, ClickWithLoginCheckCallback call) {
        if (MyAppUtil.isPerApp(activity)) {
            Login_PerUser perUser = SecurityUtil.getPerUser();
            if (perUser != null) {
                call.per(perUser);
                return;
            }
            Login_LifeUser lifeUser = SecurityUtil.getLifeUser();
            if (lifeUser != null) {
                call.local(lifeUser);
                return;
            }
            IntentUtils.perLogin(activity);
        } else {
            Login_ComUser comUser = SecurityUtil.getComUser();
            if (comUser != null) {
                call.com(comUser);
                return;
            }
            IntentUtils.comLogin(activity);
        }
    }

    public static void clickWithPerCheck(
            boolean isCheckPerApp,
            Activity activity, ClickWithAccCheckCallback call) {
        // With the app check on, running in the company app sends the user to the person login and
        // skips the callback.
        if (isCheckPerApp) {
            if (!MyAppUtil.isPerApp(activity)) {
                IntentUtils.perLogin(activity);
                return;
            }
        }
        // A logged-in person runs next; a life user without a person login is sent to
        // FullResumeAddActivity instead; anyone else gets the person login.
        if (SecurityUtil.isPerLogin()) {
            call.next();
        } else if (SecurityUtil.getLifeUser() != null) {
            activity.startActivity(new Intent(activity, FullResumeAddActivity.class));
        } else {
            IntentUtils.perLogin(activity);
        }
    }

    public static void clickWithComCheck(
            boolean isCheckComApp,
            Activity activity, ClickWithAccCheckCallback call) {
        // Mirrors clickWithPerCheck for the company side with no life-user path: a person app with
        // the check on, or no company login, opens the company login.
        if (isCheckComApp) {
            if (MyAppUtil.isPerApp(activity)) {
                IntentUtils.comLogin(activity);
                return;
            }
        }
        if (SecurityUtil.isComLogin()) {
            call.next();
        } else {
            IntentUtils.comLogin(activity);
        }
    }

    public static void onlineJob(
            Activity activity, int status, LocalDateTime endTime,
            OnlineJobCallback call) {

        // An end time already in the past is replaced by now plus three months at the current time
        // of day; the dialog then only announces the extension, and call.task runs only on
        // confirm.
        if (endTime != null && endTime.isBefore(LocalDateTime.now())) {
            //已过期
            JobOnlineForm form = new JobOnlineForm();
            form.setEndTime(
                    TimeUtils.dateToString(
                            getEndTimeAfter3Months(),
                            "yyyy-MM-dd'T'HH:mm:ss"));

            JDialog.confirm(activity)
                    .msg("岗位截止日期已到期，系统自动延期3个月")
                    .positive("确定上线")
                    .onPositive(() -> {
                        call.task(form);
                    })
                    .show();
            return;
        } else {
            if (endTime == null) {
                // A missing end time defaults to three months ahead at 23:59:59, while a future
                // end time is kept as is. Both branches format with the same yyyy-MM-dd'T'HH:mm:ss
                // pattern, so the form's endTime string has one shape.
                endTime = LocalDateTime.now()
                        .plusMonths(3)
                        .withHour(23)
                        .withMinute(59)
                        .withSecond(59);
            }
            JobOnlineForm form = new JobOnlineForm();
            form.setEndTime(TimeUtil.format(endTime, "yyyy-MM-dd'T'HH:mm:ss"));
            JDialog.confirm(activity)
                    .msg("截止日期：" + TimeUtil.format(endTime, "yyyy-MM-dd"))
                    .positive("确定上线")
                    .onPositive(() -> {
                        call.task(form);
                    })
                    .show();
        }
    }

    private static Date getEndTimeAfter3Months() {
        // Calendar.add carries the month over into the year and clamps the day to the target
        // month's length when it would overflow.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // 用月份+3
        calendar.add(Calendar.MONTH, 3);

        return calendar.getTime();
    }

    /**
     * Same branch order as DictUtils.formatDealName, but the unit goes after the whole phrase: (0,
     * 8000) gives 8千以下, (0, 15000) gives 1.5万以下, (12000, 99999) gives 1.2万以上. The lower-is-0 check
     * comes first, so (0, 99999) reads 10万以下, because 99999 rounds to 100.0 thousand.
     */
    public static String formatDeal(int lowerLevel, int upLevel) {
        if (lowerLevel == 0 && upLevel == 0) {
            return "面议";
        }
        if (lowerLevel == 0) {
            if (upLevel < 10000) {
                return getK(upLevel).toPlainString() + "千以下";
            } else {
                return getW(upLevel).toPlainString() + "万以下";
            }
        }
        if (upLevel == 99999) {
            if (lowerLevel < 10000) {
                return getK(lowerLevel).toPlainString() + "千以上";
            } else {
                return getW(lowerLevel).toPlainString() + "万以上";
            }
        }

        if (upLevel < 10000) {
            //7-8千
            return getK(lowerLevel).toPlainString() + "-" + getK(upLevel).toPlainString() + "千";
        } else if (lowerLevel >= 10000) {
            //1.5-2万
            return getW(lowerLevel).toPlainString() + "-" + getW(upLevel).toPlainString() + "万";
        } else {
            //9千-1.5万
            return getK(lowerLevel).toPlainString() + "千-" + getW(upLevel).toPlainString() + "万";
        }
    }

    /**
     * Thousands to one decimal, half-up, trailing zeros removed: 7000 gives 7, 2550 gives 2.6,
     * 99999 gives 1E+2, whose toPlainString is 100.
     */
    private static BigDecimal getK(int level) {
        return new BigDecimal(level)
                .divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();
    }

    /**
     * Ten-thousands come from the already rounded thousands value, so rounding happens once: 15000
     * becomes 15 then 1.5, and 12340 becomes 12.3 then 1.23.
     */
    private static BigDecimal getW(int level) {
        return getK(level).movePointLeft(1);
    }

    public static void retryHttp(Context context, RetryCallback call) {
        // The positive button runs call.confirm and the negative runs call.cancel; the caller
        // decides what retrying means.
        JDialog.confirm(context)
                .msg("网络连接失败")
                .positive("重试")
                .onPositive(call::confirm)
                .onNegative(call::cancel)
                .show();
    }

    /**
     * Receives the form with endTime already set, after the user confirms.
     */
    public interface OnlineJobCallback {
        void task(JobOnlineForm form);
    }

    /**
     * Exactly one method runs per clickWithLoginCheck call, chosen by app mode and by which user
     * is logged in.
     */
    public interface ClickWithLoginCheckCallback {
        void per(Login_PerUser perUser);

        void com(Login_ComUser comUser);

        void local(Login_LifeUser lifeUser);
    }

    /**
     * Called only when the required account is logged in.
     */
    public interface ClickWithAccCheckCallback {
        void next();
    }

    /**
     * Maps the two buttons of the retryHttp dialog.
     */
    public interface RetryCallback {

        void confirm();

        void cancel();
    }
}
