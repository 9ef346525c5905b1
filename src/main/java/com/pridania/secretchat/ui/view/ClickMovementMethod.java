/*
 * Turns a touch on a clickable span in a TextView into a click only when the finger lifts within
 * 500 ms of pressing, and highlights the span while it is pressed. One shared instance is created
 * lazily, and it keeps the press time in a single field, so presses on different TextViews share
 * that field. Touches that miss every span clear the selection and go on to LinkMovementMethod.
 */
package com.pridania.secretchat.ui.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickMovementMethod extends LinkMovementMethod {
    private static ClickMovementMethod instance;
    
    public static ClickMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickMovementMethod();
        }
        return instance;
    }
    
    /**
     * Time in milliseconds of the last ACTION_DOWN on a span; ACTION_UP measures against it.
     */
    private long lastClickTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates, first removing
            // padding and then adding scroll, so the offset lookup lands on the character under
            // the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: a press at 1000 ms and a lift at 1400 ms gives 400 < 500, so the
                    // first span fires; a lift at 1600 ms fires nothing.
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        link[0].onClick(widget);
                    }
                }
                else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Consumes both events over a span so the superclass does not handle them as well.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
