/*
 * Full-screen pager preview of phone pictures, with a select box, a full-image toggle and a done
 * action. initData takes from the extras the picture list, an optional second list, the current
 * and checked indices, the pick type and the full state, then chooses which list backs the pager.
 * initView derives the selection state from those indices: notSelected, the checkbox, and whether
 * done is enabled and which colour it uses. The back key returns the list and that state to the
 * caller with result code 11. Listener objects that receive this activity handle selection, page
 * changes and done, and the two static helpers start send or icon-change tasks on the shared
 * thread pool.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PictureListModel;
import com.pridania.secretchat.ui.adapter.PicturePagerAdapter;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 显示图片
 */
public class ShowPictureActivity extends BaseReciveActivity {

	private ViewPagerDisable pager;
	private PicturePagerAdapter pagerAdapter;
	ImageFileUtil pictureSelector;
	PictureListModel pictureList;
	PictureListModel extraPictureList;
	/**
	 * The pager position being shown. getInt gives 0 when the extra is absent.
	 */
	int currentIndex;
	/**
	 * The index of the picture already chosen in the grid, or -1 for none.
	 */
	int checkedIndex;
	CheckBox selectBox;
	TextView indexText;
	TextView doneText;
	String uploadPath;
	private ImageView selectIcon;
	String changeIconAction;
	CheckBox fullStateBox;
	int pickType;
	/**
	 * Sent back as "fig". It is true while no picture is chosen.
	 */
	boolean notSelected;
	private boolean fullState;
	Handler handler = new Handler();

	// Both tasks run on the shared background executor
	static void startSendPictureTask(ShowPictureActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new PreviewPictureSendTask(activity));
	}

	static void startChangeIconTask(ShowPictureActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new PreviewPictureIconTask(activity));
	}

	@Override
	protected void initData() {
		super.initData();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.pictureList = (PictureListModel) bundle.get("data");
			this.extraPictureList = (PictureListModel)bundle.get("data1");
			this.currentIndex = bundle.getInt("index");
			this.checkedIndex = bundle.getInt("check");
			this.pickType = bundle.getInt("type");
			this.fullState = bundle.getBoolean("fullState");
			changeIconAction = bundle.getString("change_icon");
		}
		this.pictureSelector = ImageFileUtil.getInstance();
		this.uploadPath = LibIOUtil.getUploadPath(this, "+" + myInfoModel.getLoginName());
		// The second list backs the pager only when it exists and its last index equals
		// currentIndex, for example a one-item list with currentIndex 0. In every other case the
		// main list is used.
		this.pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), (extraPictureList != null && extraPictureList.getList().size() - 1 == currentIndex) ? extraPictureList.getList() : pictureList.getList());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_preview_picture);
		this.pager = (ViewPagerDisable) findViewById(R.id.vpImages);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setCurrentItem(currentIndex);
		this.selectIcon = (ImageView) findViewById(R.id.ivSelectedOk);
		this.indexText = (TextView) findViewById(R.id.tvPictureIndex);
		// The counter is 1-based, so currentIndex 2 in a list of 5 shows "3/5".
		this.indexText.setText(currentIndex + 1 + "/" + pictureList.getList().size());
		this.doneText = (TextView) findViewById(R.id.tvDone);
		this.doneText.setText(getResources().getString(R.string.cancel));
		this.doneText.setVisibility(View.VISIBLE);
		this.fullStateBox = (CheckBox) findViewById(R.id.checkFullStatus);
		this.selectBox = (CheckBox) findViewById(R.id.check_con);
		// A one-item second list counts as already selected, and the counter uses that list's
		// size, for example "1/1".
		if (extraPictureList != null && extraPictureList.getList().size() == 1) {
			this.indexText.setText(currentIndex + 1 + "/" + extraPictureList.getList().size());
			notSelected = false;
			selectBox.setChecked(true);
			this.doneText.setEnabled(true);
			this.doneText.setTextColor(Color.WHITE);
		}else {
			// Otherwise the shown page is selected only when it matches the grid's checked index.
			// If it does not, done is disabled and drawn in the hint colour.
			if (checkedIndex == currentIndex) {
				notSelected = false;
				selectBox.setChecked(true);
				this.doneText.setEnabled(true);
				this.doneText.setTextColor(Color.WHITE);
			} else {
				notSelected = true;
				this.selectBox.setChecked(false);
				this.doneText.setEnabled(false);
				this.doneText.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
		}
		// A checked index of -1 forces notSelected to true, even after the branches above set it
		// false, so the caller still sees nothing chosen.
		if (checkedIndex == -1) {
			notSelected = true;
		}
		this.fullStateBox.setChecked(this.fullState);
		if (pictureList != null) {
			findViewById(R.id.llFullTag).setVisibility(View.VISIBLE);
		}
		// In icon-change mode the full-image tag is hidden and done stays enabled, whatever the
		// selection.
		if ("change_icon".equals(changeIconAction)) {
			findViewById(R.id.llFullTag).setVisibility(View.GONE);
			this.doneText.setEnabled(true);
			this.doneText.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void initWidgetActions() {
		fullStateBox.setOnClickListener(new PreviewFullStateClickListener(this));
		selectIcon.setOnClickListener(new PreviewSelectIconClickListener(this));
		selectBox.setOnClickListener(new PreviewSelectBoxClickListener(this));
		pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
		doneText.setOnClickListener(new PreviewDoneClickListener(this));
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns result code 11 rather than RESULT_OK. ShowPhonePictureActivity treats that
		// code as a request to restore grid state from these extras.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
	        intent.putExtra("data", pictureList);
	        intent.putExtra("fullState", fullStateBox.isChecked());
	        intent.putExtra("fig", notSelected);
	        intent.putExtra("check", checkedIndex);
	 	    setResult(11, intent);   
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
	}
}
