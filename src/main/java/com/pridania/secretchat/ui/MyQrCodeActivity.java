/*
 * Shows the user's own QR card: avatar, nickname, an id line, a sex icon and a QR image. initView
 * builds a QRCodeModel of type 0 from myInfoModel, turns it into JSON with Gson and encodes that
 * string into a square bitmap. onResume replaces myInfoModel from ContactDao.b and refreshes the
 * name, the id text and the avatar, which loads asynchronously under this activity's TAG.
 * onDestroy recycles the QR bitmap and passes TAG and the avatar URL to recycleBitmap.
 */
package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.QRCodeModel;
import com.pridania.secretchat.ui.util.QRCodeEncoder;
import com.pridania.secretchat.ui.view.AvatarImageView;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import netlib.net.AsyncTaskLoaderImage;
import netlib.util.PhoneUtil;

public class MyQrCodeActivity extends BaseReciveActivity {
	private AvatarImageView avatarView;
	private TextView nickNameView, userIdView;
	private ImageView qrImageView, sexIcon;
	private QRCodeModel qrCodeModel = new QRCodeModel();
	private Bitmap qrBitmap;
	private TopBarTitleView topBar;
	private String avatarUrl;

	Handler handler = new Handler();

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		this.setContentView(R.layout.my_qrcode_activity);
		topBar = (TopBarTitleView) this.findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.top_bar_back_selector);
		topBar.setTitle(this.getResources().getString(R.string.my_qr_code_title));
		avatarView = (AvatarImageView) findViewById(R.id.my_qr_code_iv);
		qrImageView = (ImageView) findViewById(R.id.my_qrcode_iv);
		sexIcon = (ImageView) findViewById(R.id.my_nick_name_sex_img);

		// A null, empty or "1" sex shows the female icon; any other value shows the male one.
		if (myInfoModel.getSex() == null || myInfoModel.getSex().equals("")
				|| myInfoModel.getSex().equals("1")) {
			sexIcon.setImageResource(R.drawable.female_cube);
		} else {
			sexIcon.setImageResource(R.drawable.male);
		}
		qrCodeModel.setQrCodeType(0);
		qrCodeModel.setUserId(myInfoModel.getId());
		qrCodeModel.setNickName(myInfoModel.getNickName());
		qrCodeModel.setVipUserId(myInfoModel.getVipUserId());
		// The icon is copied only when present; otherwise the model's icon is left as it was.
		if (myInfoModel.getIcon() != null) {
			qrCodeModel.setIcon(myInfoModel.getIcon());
		}

		final String qrStr = new Gson().toJson(qrCodeModel);

		nickNameView = (TextView) findViewById(R.id.my_qr_code_name_tv);
		userIdView = (TextView) findViewById(R.id.my_qr_code_id_tv);
		// The side length is display density times 198, so density 3.0 gives 594 px; the int cast
		// drops any fraction.
		qrBitmap = QRCodeEncoder.a(
				qrStr,
				(int) (PhoneUtil.getDisplayDensity(MyQrCodeActivity.this) * 198),
				(int) (PhoneUtil.getDisplayDensity(MyQrCodeActivity.this) * 198));

		qrImageView.setImageBitmap(qrBitmap);
	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The checks keep a bitmap that was never created, or was already recycled, from being
		// recycled again.
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
		}
		// avatarUrl is the last value set in onResume, matching the TAG and URL the avatar was
		// loaded under.
		AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, avatarUrl);
	}
        // 获取我的自己信息model
	@Override
	protected void onResume() {
		super.onResume();
		// The text views are filled only here, not in initView, so the name and id always reflect
		// the model read on this resume.
		myInfoModel = ContactDao.b(DatabaseManager.a().b());
		if (nickNameView != null) {
			nickNameView.setText(myInfoModel.getNickName());
		}
		if (userIdView != null) {
			// A non-empty vip user id is shown in preference to the plain id.
			if (myInfoModel.getVipUserId() != null
					&& !"".equals(myInfoModel.getVipUserId())) {
				userIdView.setText(myInfoModel.getVipUserId());
			} else {
				userIdView.setText(myInfoModel.getId());
			}
		}
		if (avatarView != null) {
			avatarUrl = myInfoModel.getIcon();
			if (avatarUrl != null && !avatarUrl.equals("")) {
				String url = avatarUrl;
				ImageView imageView = avatarView;
				// The URL is stored as the view's tag before the load starts, and the view itself
				// goes to AvatarLoadListener.
				imageView.setTag(url);
				if (url != null) {
					AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, url,
							imageView, new AvatarLoadListener(this, imageView));
				}
			} else {
				// With no icon URL a fixed placeholder drawable is shown and nothing is loaded.
				avatarView.setImageResource(R.drawable.pic_personal_qr_code_normal);
			}
		}
	}

	@Override
	protected void updateView(Object response, int requestCode) {
		super.updateView(response, requestCode);
	}
}
