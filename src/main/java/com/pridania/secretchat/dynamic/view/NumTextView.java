/*
 * A text view that replaces its typeface with a font loaded from the app assets. The font is
 * applied from every constructor, so inflated instances and those created in code look the same.
 */
package com.pridania.secretchat.dynamic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumTextView  extends TextView{

    public NumTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface(context);
    }

    /**
     * createFromAsset throws when the asset cannot be found or read. In that case the exception is
     * printed and the view keeps its existing typeface. The file is loaded again for each
     * instance.
     */
    private void applyTypeface(Context context){
        try {
            Typeface face=Typeface.createFromAsset(context.getAssets(), "din_conden.TTF");
            setTypeface(face);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
