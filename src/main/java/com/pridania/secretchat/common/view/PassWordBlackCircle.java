/*
 * Custom view that paints one anti-aliased filled circle in the event_invitee_text_grey colour on
 * a transparent canvas.
 */
package com.pridania.secretchat.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pridania.secretchat.R;

public class PassWordBlackCircle extends View {
    public PassWordBlackCircle(Context context) {
        super(context);
    }

    public PassWordBlackCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassWordBlackCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PassWordBlackCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        // The diameter comes from the width alone, and the height is ignored. For a 40 x 60 view
        // the circle has radius 20, centred at (20, 20), touching the top and both sides. If the
        // height is smaller than the width, the bottom of the circle is cut off.
        float newHeight=width;
        float circleRadius = newHeight / 2.0F;
        canvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(this.getResources().getColor(R.color.event_invitee_text_grey));
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, p);
    }
}
