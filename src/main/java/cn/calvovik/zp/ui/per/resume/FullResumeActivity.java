/*
 * Shows one resume's full details, loaded by the id in the launching Intent, and offers the
 * actions a company user can take on it. onLoad binds the menu, buttons and text views, then calls
 * dataTask, which fetches resume, contacts and remarks in one request and fills the screen.
 * dataTask also stores the resume, contacts, remark JSON and share strings that the later actions
 * read. Collect, complain and invite return early until a load has set resume, and share does
 * nothing until all four share strings are non-empty. seeContact fills the same contact views as
 * dataTask, and RemarkFragment reports remark edits back through updateData.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.v1.app.model.RemarkModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.InviteView;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.ContactsDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看简历
 */
public class FullResumeActivity extends BaseActivity implements RemarkFragment.Callback
{
	/**
	 * Read from the "id" Intent extra, 0 when absent; used in the detail, contacts and
	 * invite-check requests and passed to the remark sheet.
	 */
	private int resumeId;

	/**
	 * Set by dataTask and overwritten by seeContact's request; its getSuccess flag decides whether
	 * the contact rows and call button are shown. Null until a response has been parsed.
	 */
	private ContactsDTO contacts;
	/**
	 * Null until dataTask parses a successful response; collect, complain and invite all return
	 * early while it is null.
	 */
	private ResumeVO resume;
	/**
	 * The four share fields are filled at the end of a successful load; clickShare needs every one
	 * of them non-empty.
	 */
	private String share_url;
	private String share_image;
	private String share_title;
	private String share_text;

	private TextView _name, _age, _huji, _works;
	private TextView _mobile, _email, _addr;
	private TextView _jobType, _job, _area, _status, _work, _school, _edu, _byear, _major, _appraise;

	private TextView _customJob;
	private TextView _jobWill;
	private TextView _baseSalary;
	private LinearLayout customjob_view;//自定义岗位
	private TextView _time, _skill;
	private ImageView _pic, _sex;

	/**
	 * JSON of the current remark list, rewritten on each load and by updateData, and handed to the
	 * remark sheet as an argument.
	 */
	private String remarkListJsonStr;
	/**
	 * Created on the first clickRemark and reused afterwards, with fresh arguments on every open.
	 */
	private RemarkFragment<FullResumeActivity> remarkFragment;
	/**
	 * Covers the content with loading, empty, error or progress states; its error click reruns
	 * dataTask.
	 */
	private StatusLayout statusLayout;


	@Override
	protected void onLoad()
	{
		super.onLoad();

		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		setContentView(R.layout.view_resume);

		findViewById(R.id.nav_left).setOnClickListener(v -> back());
		findViewById(R.id.nav_bottomBorder).setVisibility(View.GONE);
		ImageButton nav_right = (ImageButton) findViewById(R.id.nav_right);
		nav_right.setImageResource(R.drawable.v1_nav_more_c999);
		nav_right.setOnClickListener(v -> {
			// Positions follow the array order: 0 collect, 1 share, 2 remark, 3 complain; the
			// empty icon array gives text-only items.
			new XPopup.Builder(this).atView(v).asAttachList(new String[]{"收藏", "分享", "备注", "投诉"}, new int[]{}, (position, text) -> {
				if (position == 0) {
					clickCollect();
				} else if (position == 1) {
					clickShare();
				} else if (position == 2) {
					clickRemark();
				} else if (position == 3) {
					clickComplain();
				}
			}).show();
		});
		// “查看联系方式”
		findViewById(R.id.seeContact).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In the personal app the button only offers switching to a company account, and a
				// company user who is not logged in is sent to login before seeContact runs.
				if (MyAppUtil.isPerApp(FullResumeActivity.this))
				{
					alertNotCom();
					return;
				}

				if (!SecurityUtil.isComLogin())
				{
					IntentUtils.comLogin(FullResumeActivity.this);
					return;
				}

				seeContact();
			}
		});
		// 点击电话号码
		findViewById(R.id.call).setOnClickListener(v -> handleCall());

		// “面试邀请”
		View invite = findViewById(R.id._invite);
		// The invite button exists only outside the personal app; tapping it without a company
		// login opens login instead of the invite flow.
		if (!MyAppUtil.isPerApp(this))
		{
			invite.setVisibility(View.VISIBLE);
			invite.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (SecurityUtil.isComLogin())
					{
						invite();
					} else
					{
						IntentUtils.comLogin(FullResumeActivity.this);
					}
				}
			});
		} else
		{
			invite.setVisibility(View.GONE);
		}
		findViewById(R.id.remark_layout).setOnClickListener(v -> clickRemark());
		findViewById(R.id.remark_add).setVisibility(View.GONE);
		findViewById(R.id.remark_add).setOnClickListener(v -> clickRemark());

		// Must be assigned before dataTask is called, since dataTask starts by calling showLoading
		// on it.
		statusLayout = findViewById(R.id.statusLayout);
		statusLayout.setOnErrorClickListener(() -> dataTask());

		// 简历基本信息（除缩写名外）
		_pic = (ImageView) findViewById(R.id._pic);
		_name = (TextView) findViewById(R.id._name);
		_sex = findViewById(R.id.sex);
		_age = (TextView) findViewById(R.id._age);
		_huji = (TextView) findViewById(R.id._huji);
		_works = (TextView) findViewById(R.id._works);

		// 联系方式
		_mobile = (TextView) findViewById(R.id._mobile);
		_email = (TextView) findViewById(R.id._email);
		_addr = (TextView) findViewById(R.id.addr);

		// 求职期望
		_jobType = (TextView) findViewById(R.id._jobType);
		_job = (TextView) findViewById(R.id._job);
		_area = (TextView) findViewById(R.id._area);

		// 工作状态
		_status = (TextView) findViewById(R.id._status);

		// 工作经历、教育经历
		_work = (TextView) findViewById(R.id._work);
		_school = (TextView) findViewById(R.id._school);
		_edu = (TextView) findViewById(R.id._edu);
		_byear = (TextView) findViewById(R.id._byear);
		_major = (TextView) findViewById(R.id._major);

		_appraise = (TextView) findViewById(R.id._appraise);

		// 专业技能
		_skill = (TextView) findViewById(R.id._skill);

		_time = (TextView) findViewById(R.id.time);

		customjob_view = findViewById(R.id.customjob_view);//自定义岗位布局
		_customJob = findViewById(R.id.customJob);//自定义岗位
		_jobWill = findViewById(R.id.jobWill);//求职意愿
		_baseSalary = findViewById(R.id.salary);//基本工资

		// dataTask is started only after every view field and resumeId are set, so its callback
		// finds them all bound.
		Intent intent = getIntent();
		resumeId = intent.getIntExtra("id", 0);
		findViewById(R.id.complainBtn).setVisibility(View.GONE);
		dataTask();
	}

	/**
	 * Passes the contacts field as it stands to MyUtils, which does the dialing; both the call row
	 * and the mobile text use it.
	 */
	private void handleCall()
	{
		MyUtils.callResumePhone(this, contacts);
	}

	/**
	 * The same fragment instance is reused, and its arguments are replaced on each open with the
	 * latest remark JSON and resume id, so remarks saved through updateData show the next time.
	 */
	private void clickRemark()
	{
		if (remarkFragment == null)
		{
			remarkFragment = new RemarkFragment<>();
		}
		Bundle bundle = new Bundle();
		bundle.putString("remarkListJsonStr", remarkListJsonStr);
		bundle.putInt("resumeId", resumeId);
		remarkFragment.setArguments(bundle);
		remarkFragment.show(getSupportFragmentManager(), "remarkFragment");
	}

	/**
	 * Collecting needs a company login; without one the login screen opens and no request is sent.
	 */
	private void clickCollect()
	{
		if (!SecurityUtil.isComLogin())
		{
			IntentUtils.comLogin(FullResumeActivity.this);
			return;
		}

		collectTask();
	}

	/**
	 * Shares the resume as a webpage card; before a load has set all four share fields the tap
	 * does nothing.
	 */
	private void clickShare()
	{
		if (!TextUtils.isEmpty(share_image) && !TextUtils.isEmpty(share_title) && !TextUtils.isEmpty(share_text) && !TextUtils.isEmpty(share_url))
		{
			WXShareDTO dto = new WXShareDTO();
			dto.setTitle(share_title);
			dto.setContent(share_text);
			dto.setImage(share_image);
			dto.setWebpage_url(share_url);
			WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, dto);
		}
	}

	/**
	 * The complaint screen receives the resume's person id, not resumeId.
	 */
	private void clickComplain()
	{
		if (resume == null)
		{
			return;
		}
		Intent intent = new Intent(this, ResumeComplainActivity.class);
		intent.putExtra("perId", resume.getPerId());
		startActivity(intent);
	}

	/**
	 * Only the first remark is previewed: a voice remark shows a fixed label instead of its text,
	 * and an empty list clears the text and hides the whole row.
	 */
	private void setupRemark(List<RemarkModel> data)
	{
		TextView textRemark = findViewById(R.id.textRemark);
		if (data.isEmpty())
		{
			textRemark.setText("");
			findViewById(R.id.remark_layout).setVisibility(View.GONE);
		} else
		{
			findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
			RemarkModel remarkModel = data.get(0);
			if (remarkModel.getVoice())
			{
				textRemark.setText("语音");
			} else
			{
				textRemark.setText(data.get(0).getRemark());
			}
		}
	}

	/**
	 * 加载数据
	 */
	private void dataTask()
	{
		// The loading state covers the screen for the whole request; a failure switches to the
		// error view, whose click calls this method again.
		statusLayout.showLoading();
		HttpUtil.with("/ui/g/per/resume/detail/" + resumeId + "/" + "0").postJson(new HttpUtil.Callback()
		{
			@Override
			public void onSuccess(String value)
			{
				JSONObject jsonObject = JSON.parseObject(value);
				boolean success = jsonObject.getBooleanValue("success");
				// A false success flag shows the server's msg in the empty state and leaves
				// resume, contacts and the share fields as they were.
				if (!success)
				{
					runOnUiThread(() -> {
						statusLayout.showEmpty(jsonObject.getString("msg"));
					});
					return;
				}
				// The code expects data to hold both a resume object and a contacts object and
				// reads them without checks.
				resume = jsonObject.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
				contacts = jsonObject.getJSONObject("data").getJSONObject("contacts").toJavaObject(ContactsDTO.class);
				List<RemarkModel> remarkList;
				JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("remarkList");
				// A missing or empty remarkList becomes an empty list, so setupRemark hides the
				// remark row and the stored JSON is "[]".
				if (jsonArray == null || jsonArray.isEmpty())
				{
					remarkList = new ArrayList<>();
				} else
				{
					remarkList = jsonArray.toJavaList(RemarkModel.class);
				}
				remarkListJsonStr = JSON.toJSONString(remarkList);
				// Parsing happens in the callback itself; every view change is posted to the UI
				// thread here.
				runOnUiThread(() -> {
					setupRemark(remarkList);

					_name.setText(resume.getPer().getName());

					//求职意愿
					String customJob = resume.getCustomJob(); //自定义岗位
					String workWillStr = resume.getWorkWillStr();  //求职意愿

					// A custom job title takes priority in the headline job field and reveals the
					// custom-job row; the job-will text still fills its own field in both cases.
					if (!TextUtils.isEmpty(customJob))
					{
						_job.setText(customJob);
						customjob_view.setVisibility(View.VISIBLE);
						_customJob.setText(customJob);
					} else
					{
						_job.setText(workWillStr);
						customjob_view.setVisibility(View.GONE);
					}
					_jobWill.setText(workWillStr);

					// The sex flag (true picks male) also chooses the default avatar below and the
					// default share image at the end.
					boolean sex = resume.getPer().getSex();
					if (sex)
					{
						_sex.setImageResource(R.drawable.icon_sex_male);
					} else
					{
						_sex.setImageResource(R.drawable.icon_sex_female);
					}
					String faceUrl = resume.getFaceUrl();
					// With a face URL the avatar loads circle-cropped with a placeholder and opens
					// a full preview on tap; without one a gender default is set and no click
					// listener is added.
					if (JString.isNotEmpty(faceUrl))
					{
						JImage.with(FullResumeActivity.this).placeholder(R.drawable.ic_head).cirleCrop(true).load(faceUrl).into(_pic);
						_pic.setOnClickListener((v) -> doPic(faceUrl));
					} else if (sex)
					{
						_pic.setImageResource(R.drawable.ic_head_male);
					} else
					{
						_pic.setImageResource(R.drawable.ic_head_female);
					}
					String gzzk = resume.getGzzkStr();
					_status.setText(gzzk);
					_time.setText(resume.getUpdateTimeStr());
					String works = resume.getWorksStr();
					_works.setText(works);
					String edus = resume.getPer().getEdusStr();
					_edu.setText(edus);
					// The age number gets the years suffix appended, e.g. 28 becomes "28岁".
					String age = resume.getPer().getAge() + "岁";
					_age.setText(age);

					// HTML fields are rendered with Html.fromHtml; an empty appraisal hides its
					// section instead of showing a blank block.
					String appraise = resume.getHtmlAppraise();
					if (TextUtils.isEmpty(appraise))
					{
						findViewById(R.id.appraise_layout).setVisibility(View.GONE);
					} else
					{
						findViewById(R.id.appraise_layout).setVisibility(View.VISIBLE);
						_appraise.setText(Html.fromHtml(appraise));
					}

					/****企业登录验证*****/
					//联系方式
					if (contacts.getSuccess())
					{
						// Contacts already unlocked: the contact block and call row appear, the
						// see-contact button hides, and email, address and WeChat rows each show
						// only when non-empty.
						findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
						// 电话号码
						findViewById(R.id.call).setVisibility(View.VISIBLE);
						findViewById(R.id.seeContact).setVisibility(View.GONE);

						// 邮箱
						if (JString.isNotEmpty(contacts.getEmail()))
						{
							findViewById(R.id.mail_view).setVisibility(View.VISIBLE);
							_email.setText(contacts.getEmail());
						} else
						{
							findViewById(R.id.mail_view).setVisibility(View.GONE);
						}
						// 联系地址
						if (JString.isNotEmpty(contacts.getAddr()))
						{
							findViewById(R.id.addr_view).setVisibility(View.VISIBLE);
							_addr.setText(contacts.getAddr());
						} else
						{
							findViewById(R.id.addr_view).setVisibility(View.GONE);//地址为空，前段就不显示
						}
						_mobile.setText(contacts.getPhoneStr());
						_mobile.setOnClickListener(v -> handleCall());

						if (JString.isNotEmpty(resume.getPer().getWx()))
						{
							findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.wx)).setText(resume.getPer().getWx());
						} else
						{
							findViewById(R.id.wx_view).setVisibility(View.GONE);
						}
					} else
					{
						// When contacts are locked only the contact block and WeChat row are
						// hidden; the see-contact button keeps its layout visibility, so it stays
						// the way to unlock them.
						findViewById(R.id.contact_view).setVisibility(View.GONE);
						findViewById(R.id.wx_view).setVisibility(View.GONE);//企业登录验证联系方式隐藏
					}

					//求职类型
					String jobType = resume.getPerTypeStr();
					_jobType.setText(jobType);//求职类型
					//基本工资
					String dealStr = resume.getDealStr();
					_baseSalary.setText(dealStr);//基本工资
					//地区
					String areaWillStr = resume.getAreaWillStr();
					_area.setText(areaWillStr);
					//户籍
					String huji = JString.nullToEmpty(resume.getPer().getDoorArea()) + JString.nullToEmpty(resume.getPer().getDoorCity());//户籍地区+户籍城市
					// Nulls become empty before joining, so a missing area leaves just the city,
					// and both missing gives an empty label.
					_huji.setText(huji);


					//工作经验
					String workExp = resume.getHtmlWorkExp();
					// isBlank also hides whitespace-only experience; the text color is set each
					// time the section is shown.
					if (JString.isBlank(workExp))
					{
						findViewById(R.id.workExpLayout).setVisibility(View.GONE);
					} else
					{
						findViewById(R.id.workExpLayout).setVisibility(View.VISIBLE);
						_work.setText(Html.fromHtml(workExp));
						_work.setTextColor(Color.parseColor("#5A5A5A"));
					}
					//毕业学校
					String school = resume.getSchool();
					_school.setText(school);
					//毕业时间
					int byear = resume.getByear();
					// String.valueOf prints the int year as it is, with no check for an unset
					// value.
					_byear.setText(String.valueOf(byear));
					//毕业专业
					String major = resume.getMajor();
					_major.setText(major);
					//专业技能
					String skill = resume.getHtmlSkill();
					// A null skill is set as empty text first; the blank check below then decides
					// whether the whole section shows.
					_skill.setText(Html.fromHtml(skill == null ? "" : skill));

					if (JString.isBlank(skill))
					{
						findViewById(R.id.specialty_view).setVisibility(View.GONE);
					} else
					{
						findViewById(R.id.specialty_view).setVisibility(View.VISIBLE);
					}

					//简历详情底部数据
					//被浏览数
					String hits = "简历被浏览" + resume.getHits() + "次";
					((TextView) findViewById(R.id._hits)).setText(hits);
					//被邀请数
					String chatNum = "被邀请面试" + resume.getInvitedCount() + "次";
					((TextView) findViewById(R.id._chatNum)).setText(chatNum);
					//投递数
					String sendNum = "投递简历" + resume.getPostCount() + "次";
					((TextView) findViewById(R.id._sendNum)).setText(sendNum);

					// The share image follows the same choice as the avatar: face URL first,
					// otherwise a gender default.
					if (JString.isNotEmpty(faceUrl))
					{
						share_image = faceUrl;
					} else if (sex)
					{
						share_image = "https://res.recruit.example/zp/def/face_male2.png";
					} else
					{
						share_image = "https://res.recruit.example/zp/def/face_female.png";
					}

					// Title and text reuse the strings already shown on screen, so the share card
					// matches the page; text joins experience, education and salary.
					share_title = resume.getPer().getName() + " 想要求职" + workWillStr;
					share_url = "https://m.recruit.example/share/resume?perId=" + resume.getPerId() + "&back=persearch";
					share_text = "经验：" + works + "  学历：" + edus + "  期望薪资：" + dealStr;
					// Hiding the status layout is the last step, so the content appears only after
					// every field and share string is set.
					statusLayout.hide();
				});
			}

			@Override
			public void onFail()
			{
				// A failed load only shows the error view; any earlier resume and contacts stay
				// and still drive the actions.
				runOnUiThread(() -> {
					statusLayout.showError();
				});
			}
		});
	}

	/**
	 * 面试邀请
	 */
	private void invite()
	{
		// The invite screen needs the loaded resume, so nothing is sent before a load succeeds.
		if (resume == null)
		{
			return;
		}
		// The progress state is hidden again in both callbacks before any dialog or toast appears.
		statusLayout.showProgress();

		// 验证是否可以发送面试邀请
		Login_ComUser save = SecurityUtil.getComUser();
		// getComUser is read without a null check; the click listener calls invite only after
		// isComLogin is true.
		DeperatedNetUtils.builder().url("https://app.recruit.example/app/checkInvite").add("token", save.getToken()).add("uuid", ZpUtils.getUuid()).add("id", resumeId).post(new DeperatedNetUtils.CallBack()
		{

			@Override
			public void onSuccess(String value)
			{
				JSONObject json = JSON.parseObject(value);
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						statusLayout.hide();
						int code = JsonUtils.getIntValue(json, "code");
						String msg = JsonUtils.getStringValue(json, "msg");
						// Three outcomes: code 113 offers the VIP upgrade, which opens payment for
						// the company username; code 999 opens InviteView with the whole check
						// response plus name, resumeId and person id; any other code shows the
						// server's msg.
						if (code == 113)
						{ //非VIP
							new ConfirmDialog.Builder(FullResumeActivity.this, ConfirmDialogStyle.Style2).message("您好，邀请面试需要升级VIP会员").positive("立即升级").negative("取消").onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener()
							{
								@Override
								public void onClick()
								{
									ZpUtils.pay(FullResumeActivity.this, SecurityUtil.getComUser().getUsername());
								}
							}).show();
						} else if (code == 999)
						{//允许发送面试邀请，跳转邀请界面
							Intent intent = new Intent(FullResumeActivity.this, InviteView.class);
							intent.putExtra("json", value);
							intent.putExtra("pname", resume.getPer().getName());
							intent.putExtra("resumeId", resumeId);
							intent.putExtra("perId", resume.getPerId());
							startActivity(intent);
						} else
						{
							ToastDialog.show(msg);
						}
					}
				});
			}

			@Override
			public void onFail()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						statusLayout.hide();
						ToastDialog.show("网络连接失败");
					}
				});
			}
		});
	}

	/**
	 * 收藏
	 */
	private void collectTask()
	{
		if (resume == null)
		{
			return;
		}
		// Collect sends the resume's person id, not resumeId, along with the company token and
		// device uuid.
		statusLayout.showProgress();

		Login_ComUser save = SecurityUtil.getComUser();
		HttpUtil.with("https://app.recruit.example/app/collectResume").add("token", save.getToken()).add("uuid", ZpUtils.getUuid()).add("perId", resume.getPerId()).postForm(new HttpUtil.Callback()
		{

			@Override
			public void onSuccess(String value)
			{
				// Whatever the server answers, only its msg is shown; the screen itself does not
				// change.
				JSONObject json = JSON.parseObject(value);
				runOnUiThread(() -> {
					statusLayout.hide();
					ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
				});
			}

			@Override
			public void onFail()
			{
				runOnUiThread(() -> {
					statusLayout.hide();
					ToastDialog.show("网络连接失败");
					// The toast is followed by a retry prompt, and that prompt resends the collect request.
					JDialog.confirm(FullResumeActivity.this).msg("网络连接失败").positive("重试").negative("返回").onPositive(() -> collectTask()).show();
				});
			}
		});
	}

	/**
	 * 查看联系方式
	 */
	private void seeContact()
	{
		// A personal-app session or a missing company login both go to company login, so this
		// works the same when called from any listener.
		if (MyAppUtil.isPerApp(this) || !SecurityUtil.isComLogin())
		{
			IntentUtils.comLogin(this);
			return;
		}

		// Contacts already unlocked by an earlier load or call skip the request and dial straight
		// away.
		if (contacts != null && contacts.getSuccess())
		{
			MyUtils.callResumePhone(this, contacts);
		} else
		{
			showLoadingDialog();
			// This request uses the loading dialog instead of the status layout, so the resume
			// stays visible while it runs.
			HttpUtil.with("/ui/g/com/viewContacts/" + resumeId + "/" + "0").postJson(new HttpUtil.Callback()
			{
				@Override
				public void onSuccess(String value)
				{
					JSONObject jsonObject = JSON.parseObject(value);
					boolean success = jsonObject.getBooleanValue("success");
					if (!success)
					{
						runOnUiThread(() -> {
							hideLoadingDialog();
							ToastDialog.show(jsonObject.getString("msg"));
						});
						return;
					}
					// Here the response data is itself the contacts object, unlike the detail
					// response where it sits under "contacts"; the field is replaced even when
					// unlock fails, so a later tap requests again.
					contacts = jsonObject.getJSONObject("data").toJavaObject(ContactsDTO.class);
					runOnUiThread(() -> {
						hideLoadingDialog();
						if (contacts.getSuccess())
						{
							// Dialing happens only when a secret came back, but the email, address
							// and phone views are filled either way.
							if (contacts.getSecret() != null)
							{
								MyUtils.callResumePhone(FullResumeActivity.this, contacts);
							}
							// 邮箱
							if (JString.isNotEmpty(contacts.getEmail()))
							{
								findViewById(R.id.mail_view).setVisibility(View.VISIBLE);
								_email.setText(contacts.getEmail());
							} else
							{
								findViewById(R.id.mail_view).setVisibility(View.GONE);
							}
							// 联系地址
							if (JString.isNotEmpty(contacts.getAddr()))
							{
								findViewById(R.id.addr_view).setVisibility(View.VISIBLE);
								_addr.setText(contacts.getAddr());
							} else
							{
								findViewById(R.id.addr_view).setVisibility(View.GONE);//地址为空前段就不显示
							}
							_mobile.setText(contacts.getPhoneStr());
							_mobile.setOnClickListener(v -> handleCall());
							findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
							// 电话号码
							findViewById(R.id.call).setVisibility(View.VISIBLE);
							findViewById(R.id.seeContact).setVisibility(View.GONE);
						} else
						{
							// trimToEmpty turns a null code or msg into "", so an unknown or
							// missing code falls through to the toast; "vip" and "xufei" both open
							// payment with different button labels, and "kf" dials the
							// customer-service number from resources.
							String code = JString.trimToEmpty(contacts.getCode());
							String msg = JString.trimToEmpty(contacts.getMsg());
							if (code.equals("vip"))
							{
								new ConfirmDialog.Builder(FullResumeActivity.this, ConfirmDialogStyle.Style2).message(msg).positive("立即升级").negative("取消").onClickPositiveListener(() -> ZpUtils.pay(FullResumeActivity.this, SecurityUtil.getComUser().getUsername())).show();
							} else if (code.equals("xufei"))
							{
								new ConfirmDialog.Builder(FullResumeActivity.this, ConfirmDialogStyle.Style2).message(msg).positive("续费").negative("取消").onClickPositiveListener(() -> ZpUtils.pay(FullResumeActivity.this, SecurityUtil.getComUser().getUsername())).show();
							} else if (code.equals("kf"))
							{
								new ConfirmDialog.Builder(FullResumeActivity.this, ConfirmDialogStyle.Style2).message(msg).positive("拨打客服电话").negative("取消").onClickPositiveListener(() -> AndroidUtils.dial(getString(cn.jx.zp.data.R.string.kf_phone_with_zone))).show();
							} else
							{
								ToastDialog.show(msg);
							}
						}
					});
				}

				@Override
				public void onFail()
				{
					runOnUiThread(() -> {
						hideLoadingDialog();
						ToastDialog.show("网络连接失败");
					});
				}
			});
		}
	}

	/**
	 * 点击图片，查看大图
	 */
	private void doPic(String url)
	{
		// The preview gets a one-item list, so only the avatar can be viewed.
		JPreview.open(this, Collections.singletonList(url));
	}

	/**
	 * 个人账号点"查看联系方式"时调用
	 */
	private void alertNotCom()
	{
		// A company login already exists: confirming switches the app mode and opens MainTab in a
		// fresh task that clears this screen; without one, confirming only opens company login.
		if (SecurityUtil.isComLogin())
		{
			JDialog.confirm(this).msg("当前为个人帐号，请切换为企业").positive("切换为企业").negative("取消").onPositive(() -> {
				MyAppUtil.changeApp2Com();
				Intent intent = new Intent(this, MainTab.class);
				// 清除之前的任务栈
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}).show();
		} else
		{
			JDialog.confirm(this).msg("当前为个人帐号，请切换为企业").positive("切换为企业").negative("取消").onPositive(() -> IntentUtils.comLogin(this)).show();
		}
	}

	/**
	 * Called by RemarkFragment after remarks change; storing the JSON keeps the next clickRemark
	 * in step with the preview refreshed here.
	 */
	@Override
	public void updateData(List<RemarkModel> data)
	{
		remarkListJsonStr = JSON.toJSONString(data);
		setupRemark(data);
	}
}
