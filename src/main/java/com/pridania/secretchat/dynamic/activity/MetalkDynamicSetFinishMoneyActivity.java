/*
 * Collects a per-copy bounty amount and a copy count for a post's finish reward, shows their
 * product as a running total, and lets the user pick RMB or USD unless the caller fixes the
 * currency. initData reads the join amount, join copies, currency and fixed flag from the
 * launching Intent, and initView applies them to the views. Skip and next both open the confirm
 * screen with request code 1. When that screen returns RESULT_OK, onActivityResult passes the
 * chosen values back to this screen's caller and closes it.
 */
package com.pridania.secretchat.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

public class MetalkDynamicSetFinishMoneyActivity extends MeTalkScreenLockActivity {

	TopView topView;
	TextView moneyTypeView;
	TextView rmbView;
	TextView usdView;
	TextView moneyView;
	@BindView(R.id.et_set_money)
	EditText et_set_money;
	@BindView(R.id.et_set_money_copies)
	EditText et_set_money_copies;
	@BindView(R.id.rl_money)
	LinearLayout rl_money;
	@BindView(R.id.rl_money_copies)
	LinearLayout rl_money_copies;
	@BindView(R.id.tv_dynamic_shangjin_next)
	TextView tv_dynamic_shangjin_next;

	/**
	 * When true, the currency buttons are disabled so typeMoney stays as received; the "type"
	 * extra changes it only when it is exactly "yes" or "no".
	 */
	private boolean typeFixed = true;
	private double joinMoney = 0;
	private int joinMoneyCopies = 0;
	/**
	 * Currency code: 2 selects RMB and 1 selects USD; initView selects neither button for any
	 * other value.
	 */
	private int typeMoney = 2;
	/**
	 * Set by skip and cleared by next, so onActivityResult knows whether to report the typed
	 * values or zeros.
	 */
	boolean skipped = false;

	/**
	 * Attached to both input fields, so editing either one recomputes the total.
	 */
	private TextWatcher moneyWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			String money = et_set_money.getText().toString().trim();
			String copies = et_set_money_copies.getText().toString().trim();
			boolean hasMoney = money != null && !"".equals(money);
			boolean hasCopies = copies != null && !"".equals(copies);
			// Total = amount × copies; for example "2.5" and "4" give 10.0, which is passed to
			// formatPrice as the string "10.0". If either field is empty, the previous total stays
			// in moneyView.
			if (hasCopies && hasMoney) {
				try {
					moneyView.setText(DynamicItemBinder.formatPrice(Double.parseDouble(money) * Double.parseDouble(copies) + ""));
				} catch (NumberFormatException e) {
					// Partial input such as "." is not a number yet; keep the last total shown.
				}
			}
			// Runs even when no total was computed, so clearing a field disables next.
			updateNextButton();
		}

	};

	/**
	 * Both inputs and the displayed total must be non-empty; because moneyView keeps its last
	 * total, that part stays true once any total has been shown.
	 */
	private boolean isFormValid() {
		return !TextUtils.isEmpty(et_set_money.getText().toString().trim()) &&
				!TextUtils.isEmpty(et_set_money_copies.getText().toString().trim()) &&
				!TextUtils.isEmpty(moneyView.getText().toString().trim());
	}

	/**
	 * Only the background differs between the two states; clickable and enabled follow the same
	 * check, and the return value is true in every case.
	 */
	private boolean updateNextButton() {
		if (isFormValid()) {
			tv_dynamic_shangjin_next.setBackgroundResource(R.drawable.metalk_button_yellow_normal);
			tv_dynamic_shangjin_next.setTextColor(getResources().getColor(R.color.dynamic_next_font_color));
		} else {
			tv_dynamic_shangjin_next.setBackgroundResource(R.drawable.metalk_button_yellow_select);
			tv_dynamic_shangjin_next.setTextColor(getResources().getColor(R.color.dynamic_next_font_color));
		}
		tv_dynamic_shangjin_next.setClickable(isFormValid());
		tv_dynamic_shangjin_next.setEnabled(isFormValid());
		return true;
	}

	@Override
	protected void initData() {
		super.initData();

		String fixedInfo = getIntent().getStringExtra("type");
		// Missing extras fall back to 0 for joinMoney and joinMoneyCopies and to 2 (RMB) for
		// typeMoney.
		joinMoney = getIntent().getDoubleExtra("joinMoney", 0);
		joinMoneyCopies = getIntent().getIntExtra("joinMoneyCopies", 0);
		typeMoney = getIntent().getIntExtra("typeMoney", 2);

		if ("yes".equals(fixedInfo)) {
			typeFixed = true;
		} else if ("no".equals(fixedInfo)) {
			typeFixed = false;
		}
	}

	/**
	 * Reads typeFixed and typeMoney, so initData must have run first.
	 */
	@Override
	protected void initView() {

		super.initView();
		setContentView(R.layout.activity_dynamic_shangjin_finish_money);
		topView = (TopView) this.findViewById(R.id.topview);
		topView.setMiddleContent(getResources().getString(R.string.bounty_amount));
		topView.setRightContent(getString(R.string.skip));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		moneyTypeView = (TextView) this.findViewById(R.id.tv_money_type);
		moneyView = (TextView) this.findViewById(R.id.tv_money);

		rmbView = (TextView) this.findViewById(R.id.tv_money_rmb);
		usdView = (TextView) this.findViewById(R.id.tv_money_usd);
		topView.setRightTextColor(typeFixed);

		// Sets the starting state of next before the watcher is attached; empty fields leave it
		// disabled.
		updateNextButton();

		rmbView.setEnabled(!typeFixed);
		usdView.setEnabled(!typeFixed);
		if (2 == typeMoney) {
			rmbView.setSelected(true);
			usdView.setSelected(false);
			moneyTypeView.setText(R.string.rmb_symbol);
		} else if (1 == typeMoney) {
			rmbView.setSelected(false);
			usdView.setSelected(true);
			moneyTypeView.setText(R.string.dollar_symbol);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();

		et_set_money.addTextChangedListener(moneyWatcher);
		et_set_money_copies.addTextChangedListener(moneyWatcher);

		rmbView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rmbView.setSelected(true);
				usdView.setSelected(false);
				moneyTypeView.setText(R.string.rmb_symbol);
				typeMoney = 2;
			}
		});

		usdView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rmbView.setSelected(false);
				usdView.setSelected(true);
				moneyTypeView.setText(R.string.dollar_symbol);
				typeMoney = 1;
			}
		});

		//跳过
		topView.setOnTopViewListener(new TopViewListener() {

			// Skip reports a zero finish amount and zero copies, but still passes the join values
			// and the current currency.
			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				skipped = true;


				Intent intent = new Intent(MetalkDynamicSetFinishMoneyActivity.this,
					MetalkDynamicSetMoneyConfirmActivity.class);
				intent.putExtra("joinMoney", joinMoney);
				intent.putExtra("joinMoneyCopies", joinMoneyCopies);
				intent.putExtra("finishMoney", 0);
				intent.putExtra("finishMoneyCopies", 0);
				intent.putExtra("typeMoney", typeMoney);

				startActivityForResult(intent, 1);
			}
		});

		/**
		 * 下一步
		 */
		tv_dynamic_shangjin_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				skipped = false;

				int copies = Integer.parseInt(et_set_money_copies.getText().toString().trim());

				// Finish copies may not exceed join copies; for example, with joinMoneyCopies 10,
				// entering 12 shows the toast and stops. When the extra was absent joinMoneyCopies
				// is 0, so any positive count is rejected.
				if (copies > joinMoneyCopies) {
					Toast.makeText(getApplicationContext(), R.string.finish_money_copies_too_large, Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(MetalkDynamicSetFinishMoneyActivity.this, MetalkDynamicSetMoneyConfirmActivity.class);
				intent.putExtra("joinMoney", joinMoney);
				intent.putExtra("joinMoneyCopies", joinMoneyCopies);
				intent.putExtra("finishMoney", Double.parseDouble(et_set_money.getText().toString().trim()));
				intent.putExtra("finishMoneyCopies", copies);
				intent.putExtra("typeMoney", typeMoney);

				startActivityForResult(intent, 1);

				v.setEnabled(true);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the confirm screen (request code 1) closes this screen; other
		// results leave it open.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
			Intent intent = new Intent();

			String money = et_set_money.getText().toString().trim();
			// After a skip both values are zero whatever was typed: fields "5" and "3" with
			// skipped true return 0.0 and 0. An empty field also maps to zero.
			intent.putExtra("finishMoney",
					Double.parseDouble(skipped || CharSequenceUtil.isEmpty(money) ? "0" : money));

			String copies = et_set_money_copies.getText().toString().trim();
			intent.putExtra("finishMoneyCopies",
					Integer.parseInt(skipped || CharSequenceUtil.isEmpty(copies) ? "0" : copies));
			intent.putExtra("typeMoney", typeMoney);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

}
