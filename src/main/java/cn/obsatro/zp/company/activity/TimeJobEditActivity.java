/*
 * Shows a form for posting a new part-time job or editing an existing one, then sends it to the
 * server. onCreate wires the views, builds the work-time dialog and the pay and settlement
 * spinners, and then calls dataTask. dataTask loads the job for the passed id and fills the
 * contact fields and the expiry date; it fills the job's own fields only when the id is nonzero.
 * The expiry fields, partClass and the four *Keep flags are set by that load, by the pickers and
 * by the public/private buttons, and sumbit reads them. sumbit validates the form in a fixed order
 * and posts it. When the job-name field loses focus, checkJobName looks for an existing job with
 * the same name and offers to open it instead.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.obsatro.zp.common.model.DealTypeDTO;
import cn.obsatro.zp.common.model.SettlementDTO;
import cn.obsatro.zp.common.picker.ExpireDatePicker;
import cn.obsatro.zp.common.picker.PartClassPicker;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.common.valid.TimeJobValid;
import cn.obsatro.zp.v1.app.ui.job.FullJobPreviewActivity;
import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.vo.JobNameCheckVO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_JobDTO;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeJobEditActivity extends BaseActivity {

    /**
     * Read from the "id" extra, with a default of 0. With 0 the load still runs (the path ends in
     * /0) and fills the contact and expiry fields, but the job fields keep their defaults. The
     * same value is sent as "id" on submit, and checkJobName turns 0 into null.
     */
    private int id;//传入的职位id，为0时不回填职位信息
    private StatusLayout statusLayout;

    private PartClassPicker partClassPicker;
    /**
     * Holds the string id from the picker, or the job class loaded from the server. sumbit rejects
     * an empty value and sends this as bigClassName.
     */
    private String partClass;//职位类别
    private ExpireDatePicker expireDatePicker;
    /**
     * Built once in onCreate and reused. Its custom view holds the two time-slot rows, workTime1
     * and workTime2, and their visibility is the only record of which slots are set. addWorkTime,
     * the delete buttons, dataTask and sumbit all read or change that visibility.
     */
    private MaterialDialog workTime_layer;
    /**
     * The expiry date is kept as three ints with a 1-based month. They are 0 until dataTask or the
     * picker sets them, and they are passed to the picker as the preselection and sent to the
     * server as-is.
     */
    private int expireYear;
    private int expireMonth;
    private int expireDay;

    /**
     * A true flag means the contact value is private: its "private" button is shown and its
     * "public" button is gone. The buttons wired in dataTask flip both the flag and the
     * visibility, and sumbit sends the current flags.
     */
    private boolean phoneKeep;
    private boolean mobileKeep;
    private boolean wxKeep;
    private boolean emailKeep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // workTime_layer must be built before dataTask runs, because the load callback writes into
        // the dialog's time-slot rows; that is why dataTask is called last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timejobedit);

        final Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error state reruns the whole load, so a failed fetch can be retried without
        // leaving the screen.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText("发布兼职");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        EditText jobName = findViewById(R.id.jobName);
        // The name is checked on every loss of focus, even when it is empty or unchanged, and each
        // check shows a loading dialog until JobDao answers.
        jobName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String name = jobName.getText().toString().trim();
                checkJobName(v, name);
            }
        });
        // The dialog object is kept and only shown or hidden, so the slot rows and spinner choices
        // persist between openings.
        workTime_layer = new MaterialDialog.Builder(this).customView(R.layout.layer_worktime, false).build();
        findViewById(R.id.workTime_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workTime_layer.show();
            }
        });


        // If the dialog has no custom view, no spinners or slot buttons are wired, and sumbit then
        // sends empty times.
        final View workTime_view = workTime_layer.getCustomView();
        if (workTime_view != null) {
            final Spinner startHour = workTime_view.findViewById(R.id.startHour);
            final Spinner startMinute = workTime_view.findViewById(R.id.startMinute);
            final Spinner endHour = workTime_view.findViewById(R.id.endHour);
            final Spinner endMinute = workTime_view.findViewById(R.id.endMinute);
            // Each hour item's position equals its hour, and minutes step by five, so the defaults
            // below (hour position 9, minute position 0) read "9" and "00" and give a start of
            // "9:00". Hours are not zero-padded. One adapter instance backs both hour spinners,
            // and another backs both minute spinners.
            final ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(TimeJobEditActivity.this, android.R.layout.simple_spinner_dropdown_item, Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"));
            final ArrayAdapter<String> minuteAdapter = new ArrayAdapter<String>(TimeJobEditActivity.this, android.R.layout.simple_spinner_dropdown_item, Arrays.asList("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"));
            startHour.setAdapter(hourAdapter);
            startHour.setSelection(9, true);
            startMinute.setAdapter(minuteAdapter);
            endHour.setAdapter(hourAdapter);
            // The end defaults to position 16, which reads "16", so a slot added without any
            // changes becomes 9:00 to 16:00.
            endHour.setSelection(16, true);
            endMinute.setAdapter(minuteAdapter);

            // Adding fills the first hidden slot from the current spinner choices; see
            // addWorkTime.
            workTime_view.findViewById(R.id.workTime_add).setOnClickListener(v -> addWorkTime(workTime_view));
            workTime_view.findViewById(R.id.worktime_close).setOnClickListener(v -> workTime_layer.hide());

            // Deleting slot 1 while slot 2 is shown copies slot 2's times into slot 1 and hides
            // slot 2. This keeps slot 2 shown only when slot 1 is, which sumbit depends on because
            // it reads slot 2 only when slot 1 is visible.
            workTime_view.findViewById(R.id.workTime_del1).setOnClickListener(v -> {
                if (workTime_view.findViewById(R.id.workTime2).getVisibility() == View.INVISIBLE) {
                    workTime_view.findViewById(R.id.workTime1).setVisibility(View.INVISIBLE);
                } else {
                    TextView startTime1 = (TextView) workTime_view.findViewById(R.id.startTime1);
                    TextView endTime1 = (TextView) workTime_view.findViewById(R.id.endTime1);
                    TextView startTime2 = (TextView) workTime_view.findViewById(R.id.startTime2);
                    TextView endTime2 = (TextView) workTime_view.findViewById(R.id.endTime2);
                    startTime1.setText(startTime2.getText());
                    endTime1.setText(endTime2.getText());
                    workTime_view.findViewById(R.id.workTime2).setVisibility(View.INVISIBLE);
                }

            });
            // Slot 2 can simply be hidden, because slot 1 stays filled.
            workTime_view.findViewById(R.id.workTime_del2).setOnClickListener(v -> workTime_view.findViewById(R.id.workTime2).setVisibility(View.INVISIBLE));
        }


        Spinner dealType = findViewById(R.id.dealType);
        List<DealTypeDTO> dealTypeData = new ArrayList<>();
        // The ids 1 to 4 sit at positions 0 to 3. dataTask maps a loaded id back to its position,
        // and sumbit sends the selected item's getId, so the order here must match both.
        dealTypeData.add(new DealTypeDTO(1, "元/天"));
        dealTypeData.add(new DealTypeDTO(2, "元/小时"));
        dealTypeData.add(new DealTypeDTO(3, "元/次"));
        dealTypeData.add(new DealTypeDTO(4, "元/月"));
        ArrayAdapter<DealTypeDTO> dealTypeAdapter = new ArrayAdapter<DealTypeDTO>(TimeJobEditActivity.this, android.R.layout.simple_spinner_dropdown_item, dealTypeData);
        dealType.setAdapter(dealTypeAdapter);
        // The default is position 1, which is id 2 (per hour).
        dealType.setSelection(1, true);

        Spinner settlement = findViewById(R.id.settlement);
        List<SettlementDTO> settlementData = new ArrayList<>();
        // The ids 1 to 4 sit at positions 0 to 3, in the same way as the pay types. dataTask's
        // mapping and sumbit's getId depend on this order.
        settlementData.add(new SettlementDTO(1, "日结"));
        settlementData.add(new SettlementDTO(2, "周结"));
        settlementData.add(new SettlementDTO(3, "月结"));
        settlementData.add(new SettlementDTO(4, "完工结算"));
        ArrayAdapter<SettlementDTO> settlementAdapter = new ArrayAdapter<SettlementDTO>(TimeJobEditActivity.this, android.R.layout.simple_spinner_dropdown_item, settlementData);
        settlement.setAdapter(settlementAdapter);
        // The default is position 2, which is id 3 (monthly settlement).
        settlement.setSelection(2, true);

        findViewById(R.id.expireDate).setOnClickListener(view -> clickExpireDate());

        // The picker callback both stores the chosen string id and shows it, so partClass and the
        // label stay in step.
        partClassPicker = new PartClassPicker(this, select -> {
            partClass = select.getStrId();
            TextView textView = findViewById(R.id.partClass);
            textView.setText(partClass);
        });
        findViewById(R.id.partClass).setOnClickListener(v -> clickPartClass());

        findViewById(R.id.submit).setOnClickListener(v -> sumbit());

        // This runs for new postings too, because the response also supplies the contact details
        // and the expiry date.
        dataTask();

    }


    /**
     * Posts to the edit path for the current id and parses the reply with fastjson. All view
     * changes go through runOnUiThread, so they happen on the main thread whichever thread
     * HttpUtil calls back on. The loading state stays up until the form is filled, the empty state
     * is shown, or the error state is shown.
     */
    private void dataTask() {
        statusLayout.showLoading();
        HttpUtil.with("/ui/g/com/job/edit/" + id).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String strBody) {
                final JSONObject object = JSON.parseObject(strBody);
                final boolean success = object.getBooleanValue("success");
                // A reply with success false shows the server's msg in the empty state and leaves
                // the form unfilled.
                if (!success) {
                    runOnUiThread(() -> statusLayout.showEmpty(object.getString("msg")));
                    return;
                }
                final JSONObject data = object.getJSONObject("data");
                // The job is read from data.job and mapped onto V1_JobDTO. Its fields fill the
                // form inside the UI runnable below.
                final V1_JobDTO job = data.getJSONObject("job").toJavaObject(V1_JobDTO.class);
                runOnUiThread(() -> {

                    // The flags are set before any button visibility, because each block below
                    // chooses which button to show from them.
                    phoneKeep = job.getPhoneKeep();
                    mobileKeep = job.getMobileKeep();
                    emailKeep = job.getEmailKeep();
                    wxKeep = job.getWxKeep();

                    final EditText contactPerson = findViewById(R.id.contactPerson);
                    contactPerson.setText(job.getContact());

                    final EditText phone = findViewById(R.id.phone);
                    phone.setText(job.getPhone());
                    // The shown button reflects the flag: private means phoneKeep is true. Each
                    // load sets both the visibility and fresh listeners, which replace any earlier
                    // ones.
                    if (phoneKeep) {
                        findViewById(R.id.phone_public).setVisibility(View.GONE);
                        findViewById(R.id.phone_private).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.phone_private).setVisibility(View.GONE);
                        findViewById(R.id.phone_public).setVisibility(View.VISIBLE);
                    }
                    // Tapping "public" switches to private and sets the flag to true; tapping
                    // "private" below does the opposite. The same pattern repeats for mobile, wx
                    // and email.
                    findViewById(R.id.phone_public).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.phone_public).setVisibility(View.GONE);
                            findViewById(R.id.phone_private).setVisibility(View.VISIBLE);
                            phoneKeep = true;
                        }
                    });
                    findViewById(R.id.phone_private).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.phone_private).setVisibility(View.GONE);
                            findViewById(R.id.phone_public).setVisibility(View.VISIBLE);
                            phoneKeep = false;
                        }
                    });

                    // Mobile follows the same public/private toggle pattern as the phone, backed
                    // by mobileKeep.
                    final EditText mobile = findViewById(R.id.mobile);
                    mobile.setText(job.getMobile());
                    if (mobileKeep) {
                        findViewById(R.id.mobile_public).setVisibility(View.GONE);
                        findViewById(R.id.mobile_private).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mobile_private).setVisibility(View.GONE);
                        findViewById(R.id.mobile_public).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.mobile_public).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.mobile_public).setVisibility(View.GONE);
                            findViewById(R.id.mobile_private).setVisibility(View.VISIBLE);
                            mobileKeep = true;
                        }
                    });
                    findViewById(R.id.mobile_private).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.mobile_private).setVisibility(View.GONE);
                            findViewById(R.id.mobile_public).setVisibility(View.VISIBLE);
                            mobileKeep = false;
                        }
                    });


                    // WeChat follows the same toggle pattern, backed by wxKeep.
                    final EditText wx = findViewById(R.id.wx);
                    wx.setText(job.getWx());
                    if (wxKeep) {
                        findViewById(R.id.wx_public).setVisibility(View.GONE);
                        findViewById(R.id.wx_private).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.wx_private).setVisibility(View.GONE);
                        findViewById(R.id.wx_public).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.wx_public).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.wx_public).setVisibility(View.GONE);
                            findViewById(R.id.wx_private).setVisibility(View.VISIBLE);
                            wxKeep = true;
                        }
                    });
                    findViewById(R.id.wx_private).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.wx_private).setVisibility(View.GONE);
                            findViewById(R.id.wx_public).setVisibility(View.VISIBLE);
                            wxKeep = false;
                        }
                    });

                    // Email follows the same toggle pattern, backed by emailKeep.
                    final EditText email = findViewById(R.id.email);
                    email.setText(job.getEmail());
                    if (emailKeep) {
                        findViewById(R.id.email_public).setVisibility(View.GONE);
                        findViewById(R.id.email_private).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.email_private).setVisibility(View.GONE);
                        findViewById(R.id.email_public).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.email_public).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.email_public).setVisibility(View.GONE);
                            findViewById(R.id.email_private).setVisibility(View.VISIBLE);
                            emailKeep = true;
                        }
                    });
                    findViewById(R.id.email_private).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.email_private).setVisibility(View.GONE);
                            findViewById(R.id.email_public).setVisibility(View.VISIBLE);
                            emailKeep = false;
                        }
                    });

                    final EditText workAddr = findViewById(R.id.workAddr);
                    workAddr.setText(job.getWorkAddr());

                    // Calendar.MONTH is zero-based, so a March end time gives 2, which is stored
                    // as 3. The label joins year, month and day with the Chinese year, month and
                    // day characters.
                    Date date = JTime.localDateTimeToDate(job.getEndTime());
                    expireYear = TimeUtils.getValueByCalendarField(date, Calendar.YEAR);
                    expireMonth = TimeUtils.getValueByCalendarField(date, Calendar.MONTH) + 1;
                    expireDay = TimeUtils.getValueByCalendarField(date, Calendar.DAY_OF_MONTH);
                    final TextView expireDate = (TextView) findViewById(R.id.expireDate);
                    expireDate.setText(expireYear + "年" + expireMonth + "月" + expireDay + "日");

                    // Only an existing job fills the category, name, count, duration, work time,
                    // pay, settlement and content. A new posting keeps the defaults set in
                    // onCreate.
                    if (id != 0) {
                        partClass = job.getJobClass();
                        final TextView partClass_tv = (TextView) findViewById(R.id.partClass);
                        partClass_tv.setText(partClass);

                        final EditText jobName = (EditText) findViewById(R.id.jobName);
                        jobName.setText(job.getJobName());

                        final EditText number = (EditText) findViewById(R.id.number);
                        number.setText(String.valueOf(job.getNumber()));

                        //兼职工作时间长短
                        int jobSort = job.getJobSort();
                        final RadioGroup jobSort_radioGroup = (RadioGroup) findViewById(R.id.jobSort);
                        // A jobSort of 1 selects short-term, and any other value selects
                        // long-term. sumbit maps these back to 1 and 2.
                        if (jobSort == 1) {//短期
                            jobSort_radioGroup.check(R.id.jobSort_short);
                        } else {
                            jobSort_radioGroup.check(R.id.jobSort_long);
                        }


                        //工作时间
                        int limitFlag = job.getLimitFlag();
                        final RadioGroup workTime = (RadioGroup) findViewById(R.id.workTime);
                        // A limitFlag of 1 means any time. Otherwise the "select" option is
                        // checked and the slots are filled. Slot 2 is filled only inside the slot
                        // 1 branch, which keeps slot 2 shown only when slot 1 is.
                        if (limitFlag == 1) {
                            workTime.check(R.id.workTime_any);
                        } else {
                            workTime.check(R.id.workTime_select);
                            final String workTime1Start = job.getWork1Start();
                            final String workTime1End = job.getWork1End();

                            final String workTime2Start = job.getWork2Start();
                            final String workTime2End = job.getWork2End();

                            // A slot is restored only when both its start and its end are
                            // non-empty. Rows are only made visible here and never hidden.
                            if (JString.isNotEmpty(workTime1Start) && JString.isNotEmpty(workTime1End)) {
                                final View workTime_view = workTime_layer.getCustomView();
                                if (workTime_view != null) {
                                    workTime_view.findViewById(R.id.workTime1).setVisibility(View.VISIBLE);
                                    final TextView startTime1 = (TextView) workTime_view.findViewById(R.id.startTime1);
                                    final TextView endTime1 = (TextView) workTime_view.findViewById(R.id.endTime1);
                                    startTime1.setText(workTime1Start);
                                    endTime1.setText(workTime1End);

                                    if (JString.isNotEmpty(workTime2Start) && JString.isNotEmpty(workTime2End)) {
                                        workTime_view.findViewById(R.id.workTime2).setVisibility(View.VISIBLE);
                                        final TextView startTime2 = (TextView) workTime_view.findViewById(R.id.startTime2);
                                        final TextView endTime2 = (TextView) workTime_view.findViewById(R.id.endTime2);
                                        startTime2.setText(workTime2Start);
                                        endTime2.setText(workTime2End);
                                    }
                                }
                            }
                        }

                        String deal = job.getDeal();
                        int dealType = job.getDealType();
                        final EditText deal_et = (EditText) findViewById(R.id.deal);
                        deal_et.setText(deal);

                        Spinner dealType_sp = (Spinner) findViewById(R.id.dealType);
                        // Maps the stored id to its position: 1 to 0, 3 to 2 and 4 to 3. Any other
                        // value, including 2 or an unknown id, falls to position 1. For example,
                        // dealType 4 selects the per-month item.
                        if (dealType == 1) {
                            dealType_sp.setSelection(0, true);
                        } else if (dealType == 3) {
                            dealType_sp.setSelection(2, true);
                        } else if (dealType == 4) {
                            dealType_sp.setSelection(3, true);
                        } else {
                            dealType_sp.setSelection(1, true);
                        }

                        int settlement = job.getSettlement();
                        Spinner settlement_sp = (Spinner) findViewById(R.id.settlement);
                        // Maps the stored id to its position: 1 to 0, 2 to 1 and 4 to 3. Any other
                        // value falls to position 2, the monthly item.
                        if (settlement == 1) {
                            settlement_sp.setSelection(0, true);
                        } else if (settlement == 2) {
                            settlement_sp.setSelection(1, true);
                        } else if (settlement == 4) {
                            settlement_sp.setSelection(3, true);
                        } else {
                            settlement_sp.setSelection(2, true);
                        }

                        // The plain-text brief goes into the content field, which sumbit later
                        // sends as "require".
                        String brief = job.getPlainBrief();
                        final EditText require = (EditText) findViewById(R.id.require);
                        require.setText(brief);

                    }

                    // The status layout is hidden only after every field is set, so the user never
                    // sees a half-filled form.
                    statusLayout.hide();
                });
            }

            @Override
            public void onFail() {
                // The error state's click handler, set in onCreate, lets the user retry.
                runOnUiThread(() -> statusLayout.showError());
            }

        });
    }


    /**
     * Reads every field, checks them in a fixed order and shows only the first failing message as
     * a toast. Only when every check passes does it show progress and post the form. The selected
     * pay and settlement items are cast to their DTO types, so both spinners must keep those
     * adapters.
     */
    private void sumbit() {
        EditText jobName_et = (EditText) findViewById(R.id.jobName);
        String jobName = jobName_et.getText().toString().trim();

        EditText number_et = (EditText) findViewById(R.id.number);
        String number = number_et.getText().toString().trim();

        int jobSort_id = ((RadioGroup) findViewById(R.id.jobSort)).getCheckedRadioButtonId();
        // A short-term choice maps to 1, and anything else, including no selection, maps to 2.
        int jobSort = jobSort_id == R.id.jobSort_short ? 1 : 2;

        int limitFlag_id = ((RadioGroup) findViewById(R.id.workTime)).getCheckedRadioButtonId();
        // "Any time" maps to 1, and anything else, including no selection, maps to 0, which makes
        // a time slot required.
        int limitFlag = (limitFlag_id == R.id.workTime_any) ? 1 : 0;

        // These stay empty when any time is chosen or a slot is hidden, and they are still sent as
        // empty strings.
        String startTime1 = "", startTime2 = "", endTime1 = "", endTime2 = "";

        if (limitFlag == 0) {
            View workTime_view = workTime_layer.getCustomView();
            if (workTime_view != null) {
                View workTime1 = workTime_view.findViewById(R.id.workTime1);
                View workTime2 = workTime_view.findViewById(R.id.workTime2);
                // Slot 2 is read only when slot 1 is visible, so a shown slot 2 under a hidden
                // slot 1 would not be sent.
                if (workTime1.getVisibility() == View.VISIBLE) {
                    final TextView startTime1_v = workTime_view.findViewById(R.id.startTime1);
                    final TextView endTime1_v = (TextView) workTime_view.findViewById(R.id.endTime1);
                    startTime1 = startTime1_v.getText().toString();
                    endTime1 = endTime1_v.getText().toString();

                    if (workTime2.getVisibility() == View.VISIBLE) {
                        final TextView startTime2_v = workTime_view.findViewById(R.id.startTime2);
                        final TextView endTime2_v = (TextView) workTime_view.findViewById(R.id.endTime2);
                        startTime2 = startTime2_v.getText().toString();
                        endTime2 = endTime2_v.getText().toString();
                    }
                }

            }

        }

        EditText deal_et = (EditText) findViewById(R.id.deal);
        // Unlike most fields, the pay text is not trimmed. The content field below is trimmed only
        // for the emptiness check and is sent untrimmed.
        String deal = deal_et.getText().toString();

        Spinner dealType_sp = (Spinner) findViewById(R.id.dealType);
        DealTypeDTO dealType_obj = (DealTypeDTO) (dealType_sp.getSelectedItem());
        int dealType = dealType_obj.getId();

        Spinner settlement_sp = (Spinner) findViewById(R.id.settlement);
        SettlementDTO settlement_obj = (SettlementDTO) (settlement_sp.getSelectedItem());
        int settlement = settlement_obj.getId();

        EditText require_et = (EditText) findViewById(R.id.require);
        String require = require_et.getText().toString();

        EditText contactPerson_et = (EditText) findViewById(R.id.contactPerson);
        String contactPerson = contactPerson_et.getText().toString().trim();

        EditText phone_et = (EditText) findViewById(R.id.phone);
        String phone = phone_et.getText().toString().trim();

        EditText mobile_et = (EditText) findViewById(R.id.mobile);
        String mobile = mobile_et.getText().toString().trim();

        EditText wx_et = (EditText) findViewById(R.id.wx);
        String wx = wx_et.getText().toString().trim();

        EditText email_et = (EditText) findViewById(R.id.email);
        String email = email_et.getText().toString().trim();

        EditText workAddr_et = (EditText) findViewById(R.id.workAddr);
        String workAddr = workAddr_et.getText().toString().trim();

        // Fields are checked in on-screen order. Both phone and mobile may be filled, but at least
        // one is needed, and each is checked against its pattern only when non-empty. The WeChat,
        // email and expiry fields are not checked here.
        if (StringUtils.isEmpty(partClass)) {
            ToastDialog.show("请选择职位类别");
        } else if (jobName.isEmpty()) {
            ToastDialog.show("请填写兼职名称");
        } else if (jobName.length() > 10) {
            ToastDialog.show("兼职名称不能超过10个字符");
        } else if (number.isEmpty()) {
            ToastDialog.show("请填写招聘人数");
        } else if (!TimeJobValid.number(number)) {
            ToastDialog.show("请正确填写招聘人数");
        } else if (limitFlag == 0 && (startTime1.isEmpty() || endTime1.isEmpty())) {
            ToastDialog.show("请选择时间段");
        } else if (deal.isEmpty()) {
            ToastDialog.show("请填写薪资");
        } else if (require.trim().isEmpty()) {
            ToastDialog.show("请填写兼职内容");
        } else if (contactPerson.isEmpty()) {
            ToastDialog.show("请填写联系人");
        } else if (phone.isEmpty() && mobile.isEmpty()) {
            ToastDialog.show("固话或手机至少填写一项");
        } else if (!phone.isEmpty() && !RegexUtils.isTel(phone)) {
            ToastDialog.show("固话格式不正确");
        } else if (!mobile.isEmpty() && !RegexUtils.isMobile(mobile)) {
            ToastDialog.show("手机号码格式不正确");
        } else if (workAddr.isEmpty()) {
            ToastDialog.show("请填写工作地点");
        } else {
            // The progress overlay stays up until one of the callbacks hides it.
            statusLayout.showProgress();
            final Login_ComUser comUser = SecurityUtil.getComUser();
            // Sends the form with the company user's token and the device uuid. The id decides
            // between create (0) and update. The expiry date is sent as three separate numbers
            // with a 1-based month.
            DeperatedNetUtils.builder()
                    .url("https://app.example/ac/submitTimeJob")
                    .add("v", 3)
                    .add("token", comUser.getToken())
                    .add("uuid", ZpUtils.getUuid())//设备号
                    .add("id", id)//id,用于修改职位
                    .add("bigClassName", partClass)
                    .add("jobName", jobName)
                    .add("number", number)
                    .add("jobSort", jobSort)
                    .add("limitFlag", limitFlag)
                    .add("startTime1", startTime1)
                    .add("endTime1", endTime1)
                    .add("startTime2", startTime2)
                    .add("endTime2", endTime2)
                    .add("deal", deal)
                    .add("dealType", dealType)
                    .add("settlement", settlement)
                    .add("require", require)
                    .add("contactPerson", contactPerson)
                    .add("phone", phone)
                    .add("mobile", mobile)
                    .add("wx", wx)
                    .add("wxKeep", wxKeep)
                    .add("workAddr", workAddr)
                    .add("phoneKeep", phoneKeep)
                    .add("mobileKeep", mobileKeep)
                    .add("email", email)
                    .add("emailKeep", emailKeep)
                    .add("expireYear", expireYear)
                    .add("expireMonth", expireMonth)
                    .add("expireDay", expireDay)
                    .post(new DeperatedNetUtils.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // The reply is parsed off the UI runnable, and its msg is shown
                            // whatever the code is.
                            final JSONObject jsonObject = JSON.parseObject(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    int code = JsonUtils.getIntValue(jsonObject, "code");
                                    String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                    ToastDialog.show(msg);
                                    // Only the code 999 sets RESULT_OK and closes the screen. Any
                                    // other code leaves the form open so the user can correct it.
                                    if (code == 999) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            // A network failure only hides the progress and shows a toast, and the
                            // form keeps its input.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    ToastDialog.show("网络连接失败");
                                }
                            });
                        }
                    });
        }
    }


    /**
     * Adds one time slot from the four spinners. Both slots shown triggers the two-slot limit
     * toast. Otherwise the times are built as hour:minute, so "9" with "30" gives "9:30". Slot 1
     * is filled if it is hidden, and slot 2 otherwise.
     */
    private void addWorkTime(View workTime_view) {
        View workTime1 = workTime_view.findViewById(R.id.workTime1);
        View workTime2 = workTime_view.findViewById(R.id.workTime2);
        if (workTime1.getVisibility() == View.VISIBLE && workTime2.getVisibility() == View.VISIBLE) {
            ToastDialog.show("最多添加2段");
        } else {
            Spinner startHour = (Spinner) workTime_view.findViewById(R.id.startHour);
            Spinner startMinute = (Spinner) workTime_view.findViewById(R.id.startMinute);
            Spinner endHour = (Spinner) workTime_view.findViewById(R.id.endHour);
            Spinner endMinute = (Spinner) workTime_view.findViewById(R.id.endMinute);
            final String startTime = startHour.getSelectedItem().toString() + ":" + startMinute.getSelectedItem().toString();
            final String endTime = endHour.getSelectedItem().toString() + ":" + endMinute.getSelectedItem().toString();

            // Slot 1 is preferred, which together with the shifting in the delete handler keeps
            // slot 2 used only while slot 1 is shown.
            if (workTime1.getVisibility() == View.INVISIBLE) {

                final TextView startTime1 = (TextView) workTime_view.findViewById(R.id.startTime1);
                final TextView endTime1 = (TextView) workTime_view.findViewById(R.id.endTime1);
                startTime1.setText(startTime);
                endTime1.setText(endTime);

                workTime1.setVisibility(View.VISIBLE);
            } else {
                final TextView startTime2 = (TextView) workTime_view.findViewById(R.id.startTime2);
                final TextView endTime2 = (TextView) workTime_view.findViewById(R.id.endTime2);
                startTime2.setText(startTime);
                endTime2.setText(endTime);
                workTime2.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * The picker is created on first use and reused after that. Its lambda parameters shadow the
     * fields, so the assignments go through TimeJobEditActivity.this. The stored values, 0 if
     * nothing has loaded yet, are passed in as the preselection.
     */
    private void clickExpireDate() {
        if (expireDatePicker == null) {
            expireDatePicker = new ExpireDatePicker(TimeJobEditActivity.this, (expireYear, expireMonth, expireDay) -> {
                TimeJobEditActivity.this.expireYear = expireYear;
                TimeJobEditActivity.this.expireMonth = expireMonth;
                TimeJobEditActivity.this.expireDay = expireDay;
                final TextView expireDate = findViewById(R.id.expireDate);
                expireDate.setText(expireYear + "年" + expireMonth + "月" + expireDay + "日");
            });
        }
        expireDatePicker.show(expireYear, expireMonth, expireDay);
    }


    /**
     * 选择兼职所属类型
     */
    private void clickPartClass() {
        // The current partClass is passed as the preselection and can be null on a new posting
        // before anything is picked.
        partClassPicker.show(partClass);
    }

    /**
     * Hides the keyboard and shows a loading dialog until JobDao answers. A match shows the inline
     * tip and a confirm dialog that opens the existing job's preview. An error only hides the tip.
     */
    private void checkJobName(View view, String jobName) {
        ZpUtils.hideKeyboard(view, this);
        showLoadingDialog();
        // The job being edited is sent along, so it is not counted as a duplicate of itself.
        JobDao.getInstance().jobNameCheck(id == 0 ? null : id, jobName, new JobDao.JobNameCheckResult() {
            @Override
            public void success(JobNameCheckVO vo) {
                hideLoadingDialog();
                // Any count above zero counts as a duplicate. At zero the tip is hidden and
                // nothing more happens.
                boolean exists = vo.getCount() > 0;
                findViewById(R.id.jobName_tip).setVisibility(exists ? View.VISIBLE : View.GONE);
                if (!exists) {
                    return;
                }
                ConfirmDialog.show(TimeJobEditActivity.this, ConfirmDialogBuilder.builder()
                        .title("提示").content("职位名称已存在").confirmText("前往修改")
                        .confirmCallback((proxy) -> {
                            // The preview screen depends on whether the existing job's type equals
                            // the full-time id. The two screens expect different extra keys:
                            // "jobId" for full-time and "id" otherwise.
                            if (vo.getExistsJob().getJobType().equals(JobTypeEnum.Full.getId())) {
                                Intent intent = new Intent(TimeJobEditActivity.this, FullJobPreviewActivity.class);
                                intent.putExtra("jobId", vo.getExistsJob().getJobId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(TimeJobEditActivity.this, PartJobPreviewActivity.class);
                                intent.putExtra("id", vo.getExistsJob().getJobId());
                                startActivity(intent);
                            }
                            // This screen finishes after the preview starts, so anything typed
                            // here is dropped without being saved.
                            finish();
                        }).cancelCallback((proxy) -> {
                            // Cancelling only closes the dialog, and the inline tip stays visible
                            // next to the name.
                            proxy.dismiss();
                        }).build());
            }

            @Override
            public void error(String msg) {
                hideLoadingDialog();
                // On a failed check the tip is hidden and no message is shown, so the user can
                // still submit.
                findViewById(R.id.jobName_tip).setVisibility(View.GONE);
            }
        });
    }
}
