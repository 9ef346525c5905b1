/*
 * Turns chat text into styled text with inline emoticon images and clickable spans, sized to the
 * TextView's line height. Emoticon replacement goes through SystemEmoticonsFilter. When the shared
 * description-to-resource cache is empty, the two setTextWithEmoticons methods first build a
 * throwaway EmoticonsLayout just to fill it. The link variant then adds click spans for URLs, or
 * for phone-like digit runs when no URL marker is present.
 */
package com.pridania.secretchat.chat.emotion.manager;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.chat.emotion.callbacks.SystemEmoticonsFilter;
import com.pridania.secretchat.framework.helper.UrlClickSpan;
import com.pridania.secretchat.ui.view.ClickMovementMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话中表情返回
 *
 * <p>EmoticonTextHelper </p>
 */
public final class EmoticonTextHelper {
    /**
     * 获取字体的行高
     *
     * @param textView textView
     */
    public static int getLineHeight(TextView textView) {
        Paint paint = textView.getPaint();
        // The paint's size is synced to the view's text size before the metrics are read, so the
        // height matches what is drawn.
        paint.setTextSize(textView.getTextSize());
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // Full font height from top to bottom, rounded up. For example, top -20.3 and bottom 5.1
        // give 25.4, which becomes 26.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * 显示文本表情
     *
     * @param text 内容
     */
    public static void setEmoticonText(Context context, TextView textView, String text) {
        // Null text clears the view rather than passing null to the filter.
        if(text == null){
            textView.setText("");
            return;
        }
        textView.setText(SystemEmoticonsFilter.spannableFilter(context, new SpannableStringBuilder(text), text, getLineHeight(textView), null));
    }

    /**
     * 删除最后一个字符
     *
     * @param editText 内容输入EditText
     */
    public static void deleteLastChar(EditText editText) {
        // Sends a synthetic DEL key-down so the EditText removes the character before the cursor
        // through its normal key handling.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 给TextView设置可以显示表情的文本
     *
     * @param textView    TextView
     * @param textContent 文本内容
     */
    public static void setTextWithEmoticons(TextView textView, String textContent) {
        if(!TextUtils.isEmpty(textContent)) {
            // Building an EmoticonsLayout and calling getView fills EmoticonResourceCache as a
            // side effect. Any exception, such as the FragmentActivity cast failing for another
            // context type, is swallowed and the text is still set.
            if(EmoticonResourceCache.emoticonResIds.isEmpty()) {
                try{
                    EmoticonsLayout.create(textView.getContext()).getView();
                }catch (Exception e){}
            }
            textView.setText(SystemEmoticonsFilter.spannableFilter(textView.getContext(), new SpannableStringBuilder(textContent), textContent, getLineHeight(textView), null));
        }
    }

    /**
     * 给TextView设置可以显示表情的文本 (含网址链接)
     *
     * @param textView    TextView
     * @param textContent 文本内容
     */
    public static void setTextWithEmoticonsAndLinks(TextView textView, String textContent, final Context context) {
        if(TextUtils.isEmpty(textContent)) {
            return;
        }
        // Same cache warm-up as setTextWithEmoticons: the layout is built only for its side effect
        // of filling emoticonResIds.
        if(EmoticonResourceCache.emoticonResIds.isEmpty()){
            try{
                EmoticonsLayout.create(textView.getContext()).getView();
            }catch (Exception e){}
        }
        Spannable spannable = SystemEmoticonsFilter.spannableFilter(textView.getContext(),
                new SpannableStringBuilder(textContent),
                textContent,
                getLineHeight(textView), null);
        textView.setAutoLinkMask(0);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spannable);
        if (textContent.toLowerCase().contains("www.") || textContent.toLowerCase().contains("http") || textContent.toLowerCase().contains("ftp:")) {
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            textView.setMovementMethod(ClickMovementMethod.getInstance());
            int textLen = textContent.length();
            // The plain text is set with WEB_URLS on so that Linkify creates the URLSpans read
            // back below. It is replaced by spanBuilder at the end of the method.
            textView.setText(textContent);
            Spannable span = (Spannable) textView.getText();
            URLSpan[] urls = span.getSpans(0, textLen, URLSpan.class);
            // 循环找到的URLSpan数组  
            for (URLSpan url : urls) {
                UrlClickSpan mUrl = new UrlClickSpan(context, url.getURL(),true);
                try{
                    // Each URLSpan's range from the plain text is reused on the emoticon-filtered
                    // builder. A range that does not fit that builder throws, and that link is
                    // skipped.
                    spanBuilder.setSpan(mUrl, span.getSpanStart(url), span.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){}
            }
        } else {
            textView.setAutoLinkMask(0);
            textView.setMovementMethod(ClickMovementMethod.getInstance());
            // Matches an optional "+", then digits, an optional "-" or space with more digits, and
            // at least 6 further digits, so 7 digits is the shortest match. For example, "+86
            // 13800138000" and "1234567" both match.
            String regEx = "\\+?\\d+([- ]?\\d+)?\\d{6,23}";
            int currentEnd = 0;
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(textContent);
            // find(currentEnd) restarts the search after the previous match, so matches never
            // overlap. For example, "call 1234567 now" gets one span over 5..12.
            while(m.find( currentEnd)){
                currentEnd = m.end();
                int start = m.start();
                String number = m.group();
                UrlClickSpan mUrl = new UrlClickSpan(context, number,true,true);
                try{
                    spanBuilder.setSpan(mUrl, start, currentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){}
            }
        }
        // Whichever branch ran, the final text is the emoticon-filtered builder carrying the added
        // click spans.
        textView.setText(spanBuilder);
    }

}
