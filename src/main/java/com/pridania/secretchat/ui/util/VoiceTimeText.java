/*
 * Builds a voice-message label in a TextView. An image span replaces the "[语音]" text, the duration
 * is shown as seconds followed by a quote mark, and full-width spaces pad the label so longer
 * clips look wider. setVoiceLabelPadded puts the padding before the number and the icon;
 * setVoiceLabelSpanned puts the icon first and the padding after. Each method calls setText once
 * to clear earlier content and then appends.
 */
package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

public class VoiceTimeText {
	 
	public static void setVoiceLabelPadded(Context context, int audioTime, TextView tv_content, int drawableId) {
        Drawable img;
        img = context.getResources().getDrawable(drawableId);
        // Bounds start at 0,0 at the intrinsic size, which CenteredImageSpan needs because it uses
        // bounds.right as the width and bounds.bottom for the vertical shift.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        CenteredImageSpan imgSpan = new CenteredImageSpan(img);
        String name = "[语音]";
        SpannableString spanString = new SpannableString(name);
        // 用图片替换"[语音]"文字
        spanString.setSpan(imgSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 按语音时长在前面补全角空格
        if (audioTime > 40) {
            // Each branch writes the same run twice, once with setText and once with append. So 30
            // seconds gives 4 + 4 = 8 spaces, 5 to 10 seconds gives 4, and 4 seconds or less gives
            // 2.
            tv_content.setText("　　　　　");
            tv_content.append("　　　　　");
        } else if (audioTime > 20) {
            tv_content.setText("　　　　");
            tv_content.append("　　　　");
        } else if (audioTime > 10) {
            tv_content.setText("　　　");
            tv_content.append("　　　");
        } else if (audioTime > 4) {
            tv_content.setText("　　");
            tv_content.append("　　");
        } else if (audioTime > 3) {
            tv_content.setText("　");
            tv_content.append("　");
        } else {
            tv_content.setText("　");
            tv_content.append("　");
        }
        // The duration follows the padding; for example, audioTime 7 appends " 7\"".
        tv_content.append(" " + audioTime + "\"");
        tv_content.setTextSize(14f);
        // The image span is appended last, so here the icon ends the label.
        tv_content.append(spanString);
    }
	
	public static void setVoiceLabelSpanned(Context context, int audioTime, TextView tv_content, int drawableId) {
        Drawable img;
        img = context.getResources().getDrawable(drawableId);
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        CenteredImageSpan imgSpan = new CenteredImageSpan(img);
        String name = "[语音]";
        SpannableString spanString = new SpannableString(name);
        // 用图片替换"[语音]"文字
        spanString.setSpan(imgSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText with the span clears earlier content and puts the icon first.
        tv_content.setText(spanString);
        tv_content.append(" " + audioTime + "\"");
        tv_content.setTextSize(14f);
        // 按语音时长在后面补全角空格
        if (audioTime > 40) {
            // The thresholds differ from the padded variant here. 6 to 10 seconds gets 4 spaces,
            // while 5 seconds gets 2, because it falls to the "> 3" branch.
            tv_content.append("　　　　　");
            tv_content.append("　　　　　");
        } else if (audioTime > 20) {
            tv_content.append("　　　　");
            tv_content.append("　　　　");
        } else if (audioTime > 10) {
            tv_content.append("　　　");
            tv_content.append("　　　");
        } else if (audioTime > 5) {
            tv_content.append("　　");
            tv_content.append("　　");
        } else if (audioTime > 3) {
            tv_content.append("　");
            tv_content.append("　");
        } else {
            tv_content.append("　");
            tv_content.append("　");
        }
    }

}
