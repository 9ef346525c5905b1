/*
 * Formats prices as styled text and fills the views of a shared post in a feed. Both
 * `buildPriceSpan` overloads go through `formatPrice`, put a currency prefix in front, and style
 * the prefix apart from the digits. `bindShareView` fills the body text, cover image, subject and
 * click target of a shared explore post. It hands topic shares to `bindTopicView`, which does the
 * same from the item's own body fields. In both binders each branch sets the cover visibility,
 * subject text and click listener of `parent`, so nothing from an earlier bind of the same views
 * remains.
 */
package com.pridania.secretchat.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.explore.activity.MeTalkExploreDetailActivity;
import com.pridania.secretchat.explore.activity.MeTalkTopicDetailActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import java.text.DecimalFormat;

public class DynamicItemBinder {
	/**
	 * Read once when the class is loaded, so the application instance must already exist before
	 * any method here runs.
	 */
	private static final float displayDensity = MeTalkApplication.getInstance().getResources().getDisplayMetrics().density;
	
	/**
	 * Currency "1" gives "$", "2" gives "¥", and anything else gives a space, so index 0 is always
	 * the prefix. For example, ("1", "1234.5") gives "$1,234.50": the "$" is drawn at 30 × density
	 * pixels, and "1,234.50" is bold in the custom face. An empty or unparseable number gives an
	 * empty spannable.
	 */
	public static Spannable buildPriceSpan(String currencyType, String number){
		String price = formatPrice(number);
		String mCurrency = CharSequenceUtil.isEqual("1", currencyType) ? "$" :
			CharSequenceUtil.isEqual("2", currencyType) ? "¥" : " ";
		String text = mCurrency + price;
		Spannable spannable;
		if (CharSequenceUtil.isEmpty(price)) {
			spannable = new SpannableString("");
		} else {
			spannable = new SpannableString(text);
			spannable.setSpan(new AbsoluteSizeSpan((int) (displayDensity * 30)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The typeface is loaded from the assets again on every call.
			spannable.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(MeTalkApplication.getInstance().getAssets(), "din_conden.TTF")),
					1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
	
	/**
	 * Same as the overload above, but the prefix size is the caller's `textSize` scaled by density
	 * instead of the fixed 30.
	 */
	public static Spannable buildPriceSpan(String currencyType, String number, int textSize){
		String price = formatPrice(number);
		String mCurrency = CharSequenceUtil.isEqual("1", currencyType) ? "$" :
			CharSequenceUtil.isEqual("2", currencyType) ? "¥" : " ";
		String text = mCurrency + price;
		Spannable spannable;
		if (CharSequenceUtil.isEmpty(price)) {
			spannable = new SpannableString("");
		} else {
			spannable = new SpannableString(text);
			spannable.setSpan(new AbsoluteSizeSpan((int) (textSize * displayDensity)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(MeTalkApplication.getInstance().getAssets(), "din_conden.TTF")),
					1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	//三个数一隔开,如1,234.99
	public static String formatNumber(double number){
		// The pattern groups digits by three and always keeps two decimals, so 0.5 gives "0.50".
		// Separators follow the default locale.
		DecimalFormat dfm = new DecimalFormat(",##0.00");
		String ret = "";
		try {
			ret =  dfm.format(number);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * A null or empty input gives "". So does an input that `parseDouble` rejects, because the
	 * exception is swallowed. For example, "12" gives "12.00".
	 */
	public static String formatPrice(String number){
		
		if (TextUtils.isEmpty(number)) {
			return  "";
		}
		
		DecimalFormat dfm = new DecimalFormat(",##0.00");
		String ret = "";
		try {
			ret =  dfm.format(Double.parseDouble(number));
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * `item.getType()` must be non-null, because `equals` is called on it.
	 */
	public static void bindShareView(final Context context, final MetalkDynamicModel item, TextView content, 
			ImageView cover, TextView subject, TextView tip, LinearLayout parent) {
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(item.getType().equals("14")){//分享话题
			bindTopicView(context, item, content, cover, subject, tip, parent);
			return;
		}
		// This may be null, and the deleted branch below handles that.
		final ExploreItemModel explore = item.getBody().getShareExplore(); 
		if(!CharSequenceUtil.isEmpty(item.getBody().getContent())){
			content.setVisibility(View.VISIBLE);
			EmoticonTextHelper.setEmoticonText(context, content, item.getBody().getContent());
		}else{
			content.setVisibility(View.GONE);
			content.setText("");
		}
		// The tip is always cleared, since no branch here fills it.
		tip.setText("");
		// State "1" or a missing explore shows the deleted-by-author text and clears the click
		// listener left from earlier binding of a reused view.
		if(explore == null || TextUtils.equals("1", explore.state)){
			//分享的explore被删除
			cover.setVisibility(View.GONE);
			parent.setOnClickListener(null);
			parent.setClickable(false);
			subject.setText(MeTalkApplication.getInstance().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
		}else{
			cover.setVisibility(View.VISIBLE);
			subject.setMaxLines(2);
			subject.setText(explore.subject);
			SimpleImageLoader.loadImage(explore.images, cover, R.drawable.dynamic_default_pic);
			// The listener captures this item's explore model and passes it whole as the
			// Serializable extra "explore".
			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MeTalkExploreDetailActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("explore", explore);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});
		}
	}
	
	public static void bindTopicView(final Context context, final MetalkDynamicModel item, TextView content, 
			ImageView cover, TextView subject, TextView tip, LinearLayout parent) {
		if(!CharSequenceUtil.isEmpty(item.getBody().getContent())){
			content.setVisibility(View.VISIBLE);
			EmoticonTextHelper.setEmoticonText(context, content, item.getBody().getContent());
		}else{
			content.setVisibility(View.GONE);
			content.setText("");
		}
		tip.setText("");
		// An empty topic id is the only sign used to show the topic as deleted.
		if(CharSequenceUtil.isEmpty(item.getBody().getTopicId())){//话题被删除
			cover.setVisibility(View.GONE);
			parent.setOnClickListener(null);
			parent.setClickable(false);
			subject.setText(MeTalkApplication.getInstance().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
		}else{
			cover.setVisibility(View.VISIBLE);
			subject.setMaxLines(2);
			subject.setText(item.getBody().getSubject());
			SimpleImageLoader.loadImage(item.getBody().getCover(), cover, R.drawable.dynamic_default_pic);
			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MeTalkTopicDetailActivity.class);
					Bundle b = new Bundle();
					// The topic model is rebuilt from the body fields, with an empty user id, and
					// sent under the same "explore" key the explore branch uses.
					ExploreTopModel topic = new ExploreTopModel();
					topic.topicId = item.getBody().getTopicId();
					topic.subject = item.getBody().getSubject();
					topic.images = item.getBody().getCover();
					topic.webUrl = item.getBody().getUrlContent();
					topic.userId = "";
					b.putSerializable("explore", topic);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});
		}
	}
}
