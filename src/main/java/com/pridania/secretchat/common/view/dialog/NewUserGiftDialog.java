/*
 * Shows a full-width, dimmed dialog built from the dialog_new_user_gift layout, with an image, a
 * text line, a confirm button and an optional close button. The eight-argument constructor fills
 * these through initDialogViews. The ten-argument constructor goes through bindBannerContent,
 * which runs initDialogViews first and then adds an image background, a summary line and a banner
 * background. Dismissing on confirm is left to the caller's listener.
 */
package com.pridania.secretchat.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class NewUserGiftDialog extends Dialog {


    /**
     * The main text gets no color or size of its own in this form, because bindBannerContent
     * reuses summaryColor and summarySize for it.
     */
    public NewUserGiftDialog(@NonNull Context context, boolean isClose, int imageResId, int bgResId, int textResId,
                             int summaryId, int summaryColor, int summarySize, int textResId2, View.OnClickListener listener) {
        super(context, R.style.my_dialog);
        bindBannerContent(context, isClose, imageResId, bgResId, textResId, summaryId,
                summaryColor, summarySize, textResId2, listener);

    }

    /**
     * textColor is a color resource id, not an ARGB value, because it is resolved through
     * getResources().getColor.
     */
    public NewUserGiftDialog(@NonNull Context context, boolean isClose, int imageResId, int textResId, int textColor, int textSize, int textResId2, View.OnClickListener listener) {
        super(context, R.style.my_dialog);
        initDialogViews(context, isClose, imageResId, textResId, textColor, textSize, textResId2, listener);

    }


    private void initDialogViews(Context context, boolean isClose, int imageResId, int textResId, int textColor, int textSize, int textResId2, View.OnClickListener listener) {
        // The layout must be set before any findViewById call below, or every lookup returns null
        // and nothing gets bound.
        setContentView(R.layout.dialog_new_user_gift);
        // This blocks only outside touches; the dialog stays cancelable by the back key, as Dialog
        // is by default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is the display width in pixels, and the height stays as the window's
            // attributes already had it.
            attributes.width = PhoneUtil.getDisplayWidth(context);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
        }
        View closeView = findViewById(R.id.close);
        if (closeView != null) {
            // With isClose false the close view is hidden, so dismissal depends on the confirm
            // listener or the back key.
            if (isClose) {
                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                closeView.setVisibility(View.GONE);
            }
        }
        ImageView imageView = findViewById(R.id.image_new_user_gift);
        // A non-positive imageResId keeps whatever image the layout declares.
        if (imageView != null && imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
        TextView textView = findViewById(R.id.text_new_user_gift);
        if (textView != null) {
            // setText(int) resolves a string resource, so textResId must be a real string id; 0
            // makes the lookup throw.
            textView.setText(textResId);
            textView.setTextColor(context.getResources().getColor(textColor));
            textView.setTextSize(textSize);
        }
        TextView confirmView = findViewById(R.id.confirm_new_user_gift);
        if (confirmView != null) {
            confirmView.setText(textResId2);
            // Only the caller's listener is attached; the dialog does not dismiss itself when
            // confirm is clicked.
            confirmView.setOnClickListener(listener);
        }


    }


    private void bindBannerContent(Context context, boolean isClose, int imageResId, int bgResId, int textResId,
                                   int summaryId, int summaryColor, int summarySize, int textResId2, View.OnClickListener listener) {
        // summaryColor and summarySize go in as the main text's color and size, so both text views
        // are styled the same.
        initDialogViews(context, isClose, imageResId, textResId, summaryColor, summarySize, textResId2, listener);
        ImageView imageView = findViewById(R.id.image_new_user_gift);
        if (imageView != null) {
            // The background resource draws behind the image source, and the image is set again
            // here without the positive-id check.
            imageView.setBackgroundResource(bgResId);
            imageView.setImageResource(imageResId);
        }
        TextView summaryView = findViewById(R.id.summary_new_user_gift);
        if (summaryView != null) {
            summaryView.setText(summaryId);
            summaryView.setTextColor(context.getResources().getColor(summaryColor));
            summaryView.setTextSize(summarySize);
        }
        View backgrounView = findViewById(R.id.dialog_background);
        // The plain constructor leaves this area as the layout defines it; only the banner form
        // replaces it with the banner drawable.
        backgrounView.setBackgroundResource(R.drawable.new_user_banner_background);
    }
}
