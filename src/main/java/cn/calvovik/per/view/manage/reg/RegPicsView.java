/*
 * Manages up to three photos in fixed slots, keeping their file paths in order in pics. Initial
 * paths come from the pic0 to pic2 extras and are read only up to the first missing one. Tapping
 * the first empty slot opens the camera through TakePhotoUtil, and the returned path is appended
 * to the list. A delete button removes its entry by index, and updateLayout redraws all slots
 * after every change. goBack starts RegInfoView with JXConstant.PARAM set and one extra for each
 * remaining path.
 */
package cn.calvovik.per.view.manage.reg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.JXConstant;

import java.io.File;
import java.util.ArrayList;

public class RegPicsView extends Activity {
	private TextView nav_title;
	private ImageButton _img0;
	private ImageButton _img1;
	private ImageButton _img2;
	private ImageButton _del0;
	private ImageButton _del1;
	private ImageButton _del2;
	/**
	 * Holds 0 to 3 paths with no gaps, and index i is shown in slot i.
	 */
	private ArrayList<String> pics = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_regpics);

		JStatusBar.setStatusBar(this);
		initView();
	}

	private void initView() {
		ImageButton nav_left = (ImageButton) findViewById(R.id.nav_left);
		nav_left.setImageResource(R.drawable.icon_nav_back);
		nav_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText("图片");
		_img0 = (ImageButton) findViewById(R.id._img0);
		_img1 = (ImageButton) findViewById(R.id._img1);
		_img2 = (ImageButton) findViewById(R.id._img2);
		_del0 = (ImageButton) findViewById(R.id._del0);
		_del1 = (ImageButton) findViewById(R.id._del1);
		_del2 = (ImageButton) findViewById(R.id._del2);
		String pic0 = getIntent().getStringExtra("pic0");
		String pic1 = getIntent().getStringExtra("pic1");
		String pic2 = getIntent().getStringExtra("pic2");
		// The nesting keeps the list gap-free: if pic0 is null, pic1 and pic2 are ignored even
		// when present.
		if (pic0 != null) {
			pics.add(pic0);
			if (pic1 != null) {
				pics.add(pic1);
				if (pic2 != null) {
					pics.add(pic2);
				}
			}
		}
		updateLayout();
		_img0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each slot opens the camera only when its index equals the list size, which means
				// it is the "add" slot. Tapping a filled slot does nothing.
				if (pics.size() == 0) {
					doCamera();
				}
			}
		});
		_img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pics.size() == 1) {
					doCamera();
				}
			}
		});
		_img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pics.size() == 2) {
					doCamera();
				}
			}
		});
		_del0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing shifts later entries down. For example, [a, b, c] becomes [b, c], and
				// updateLayout then shows b in slot 0, c in slot 1 and the add icon in slot 2.
				pics.remove(0);
				updateLayout();
			}
		});
		_del1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pics.remove(1);
				updateLayout();
			}
		});
		_del2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pics.remove(2);
				updateLayout();
			}
		});
	}

	private void doCamera() {
		// The result path is passed to resultTakePhoto, which appends it and redraws.
		TakePhotoUtil.with(this, "用于为您上传头像。").open(this::resultTakePhoto);
	}

	private void resultTakePhoto(String picPath) {
		pics.add(picPath);
		updateLayout();
	}

	private void goBack() {
		Intent intent = new Intent(this, RegInfoView.class);
		intent.putExtra(JXConstant.PARAM, "图片");
		// Sends extras only for filled slots, so RegInfoView sees a missing key for each empty
		// one.
		int size = pics.size();
		if (size == 1) {
			intent.putExtra("pic0", pics.get(0));
		} else if (size == 2) {
			intent.putExtra("pic0", pics.get(0));
			intent.putExtra("pic1", pics.get(1));
		} else if (size == 3) {
			intent.putExtra("pic0", pics.get(0));
			intent.putExtra("pic1", pics.get(1));
			intent.putExtra("pic2", pics.get(2));
		}
		startActivity(intent);
	}

	private void updateLayout() {
		// Resets all three slots and hides every delete button first, so that images left over
		// from a longer list are cleared.
		_img0.setImageBitmap(null);
		_img1.setImageBitmap(null);
		_img2.setImageBitmap(null);
		_img0.setBackgroundResource(R.color.view_bg);
		_img1.setBackgroundResource(R.color.view_bg);
		_img2.setBackgroundResource(R.color.view_bg);
		_del0.setVisibility(View.GONE);
		_del1.setVisibility(View.GONE);
		_del2.setVisibility(View.GONE);
		int size = pics.size();
		// Fills the first size slots with their files, shows delete buttons only for those slots,
		// and marks the next slot with the add icon. When size is 3, no add slot is shown.
		if (size == 0) {
			_img0.setImageResource(R.drawable.icon_pic_add);
			_img0.setBackgroundResource(R.color.btn_pic_add);
		} else if (size == 1) {
			_img0.setImageURI(Uri.fromFile(new File(pics.get(0))));
			_img1.setImageResource(R.drawable.icon_pic_add);
			_img1.setBackgroundResource(R.color.btn_pic_add);
			_del0.setVisibility(View.VISIBLE);
		} else if (size == 2) {
			_img0.setImageURI(Uri.fromFile(new File(pics.get(0))));
			_img1.setImageURI(Uri.fromFile(new File(pics.get(1))));
			_img2.setImageResource(R.drawable.icon_pic_add);
			_img2.setBackgroundResource(R.color.btn_pic_add);
			_del0.setVisibility(View.VISIBLE);
			_del1.setVisibility(View.VISIBLE);
		} else if (size == 3) {
			_img0.setImageURI(Uri.fromFile(new File(pics.get(0))));
			_img1.setImageURI(Uri.fromFile(new File(pics.get(1))));
			_img2.setImageURI(Uri.fromFile(new File(pics.get(2))));
			_del0.setVisibility(View.VISIBLE);
			_del1.setVisibility(View.VISIBLE);
			_del2.setVisibility(View.VISIBLE);
		}
		// The title shows the count out of three, for example "图片 2 / 3".
		String title = "图片 " + size + " / 3";
		nav_title.setText(title);
	}
}
