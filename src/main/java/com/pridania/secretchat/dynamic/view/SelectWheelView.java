/*
 * A vertical scroll view that works as a picker wheel. It lays string items out as equal-height
 * text rows, sizes itself to show offset rows above and below the selected row, and snaps to the
 * nearest row when scrolling stops. Releasing a touch starts a polling runnable that compares
 * scroll positions taken 52 ms apart. Once two positions match, it rounds to a row, scrolls there
 * and reports the row to the listener. While scrolling, the row nearest the selection is drawn
 * black and the others grey. setOffset must come before setItems, because building the rows reads
 * offset.
 */
package com.pridania.secretchat.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridania.secretchat.R;

import java.util.HashMap;
import java.util.Map;

public class SelectWheelView extends ScrollView {

    public static final String TAG = SelectWheelView.class.getSimpleName();

    /**
     * top offset position
     */
    int offset = 1;
    /**
     * each item's height
     */
    int itemHeight = 0;
    /**
     * scrolled y position
     */
    int lastScrollY;

    /**
     * store items
     */
    Map<Integer, String> items;

    /**
     * container layout
     */
    private LinearLayout container;

    /**
     * scroll checker
     */
    Runnable scrollChecker;

    /**
     * selected item
     */
    int selectedPosition = 1;

    private Context context;
    int viewWidth;
    private int scrollDirection = -1;
    Paint paint;

    private OnWheelViewListener listener;

    /**
     * constructor
     */
    public SelectWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * constructor with defStyle
     *
     * @param defStyle
     */
    public SelectWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * convert dp to px
     *
     * @param dp
     * @return
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 15 dp at density 2.0 gives 30 px, and at density 1.5 gives
        // 23 px (22.5 plus 0.5, truncated).
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * init wheelview
     *
     * @param context
     */
    private void initView(Context context) {
        this.context = context;

        Log.d(TAG, "parent: " + getParent());

        // disable scrollbar
        setVerticalScrollBarEnabled(false);

        // create linearlayout
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // other properties are set at createItem() was called
        // add to scrollview
        addView(container);

        // init scroll checker
        scrollChecker = new Runnable() {
            public void run() {
                // Runs every scrollDelay ms after a touch release. Equal positions on two ticks
                // mean the scroll has come to rest.
                int newY = getScrollY();
                if (lastScrollY - newY == 0) {
                    // Rounds the rest position to a row. With itemHeight 50 and offset 1, a stop
                    // at 120 leaves remainder 20, under half a row, so it scrolls back to 100 and
                    // selects row 3. A stop at 140 leaves remainder 40, over 25, so it scrolls on
                    // to 150 and selects row 4. itemHeight must be non-zero by this point.
                    final int remainder = lastScrollY % itemHeight;
                    final int divided = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        selectedPosition = divided + offset;
                        notifySelected();
                    } else {
                        // scroll to nearest item
                        if (remainder > itemHeight / 2) {
                            // Posted so the smooth scroll starts on a later frame. The listener is
                            // told the new row right away, before the animation ends.
                            SelectWheelView.this.post(new Runnable() {
                                public void run() {
                                    SelectWheelView.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    selectedPosition = divided + offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            SelectWheelView.this.post(new Runnable() {
                                public void run() {
                                    SelectWheelView.this.smoothScrollTo(0, lastScrollY - remainder);
                                    selectedPosition = divided + offset;
                                    notifySelected();
                                }
                            });
                        }

                    }
                } else {
                    // Still moving: the new position is recorded and checked again after another
                    // delay, repeating until two samples match.
                    lastScrollY = getScrollY();
                    SelectWheelView.this.postDelayed(scrollChecker, scrollDelay);
                }
            }
        };
    }

    /**
     * Polling interval, in milliseconds, between scroll position samples.
     */
    int scrollDelay = 52;

    /**
     * build the item views
     */

    private void buildItems() {
        // Visible row count is offset rows above the selected row, the row itself and offset rows
        // below, so offset 1 gives 3. It is set before any rows are created because createItem
        // uses it for the height.
        itemCount = offset * 2 + 1;
        // Rows are built from keys 0 to size-1 in order, so the map must use those keys; a missing
        // key gives a row with no text. Rows are appended, so a second setItems call adds a new
        // set after the old rows.
        for (int i = 0; i < items.size(); i++) {
            container.addView(createItem(items.get(i)));
        }

        // Colours the initial rows for scroll position 0. With no items, itemHeight is still 0 and
        // highlight's division throws ArithmeticException, so setItems needs at least one item.
        highlight(0);
    }

    int itemCount;

    public static class OnWheelViewListener {

        /**
         * callback when item selected
         *
         * @param selectedIndex seleted item's index
         * @param item          seleted item's value
         */
        public void onItemSelected(int selectedIndex, String item) {

        }

    }

    /**
     * notify the selected item
     */
    private void notifySelected() {
        if (listener != null) {
            // selectedPosition is a row index that counts the leading offset rows. The map is read
            // by that row, and the listener receives the row index, not the value getSeletedIndex
            // returns.
            listener.onItemSelected(selectedPosition, items.get(selectedPosition));
        }
    }

    /**
     * measure item view
     *
     * @param itemView
     * @return
     */
    private int measureHeight(View itemView) {
        // An unspecified width and a very large AT_MOST height let the row report its natural
        // height from its text size and padding.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
        return itemView.getMeasuredHeight();
    }

    /**
     * create view item
     *
     * @param item
     * @return
     */
    private TextView createItem(String item) {

        TextView itemView = new TextView(context);
        itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(15);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first row is measured; later rows use the same text size and padding. The
        // container and the wheel are then sized to itemCount rows, so 50 px rows with offset 1
        // give a 150 px wheel. The cast requires this view to already have LinearLayout layout
        // params.
        if (0 == itemHeight) {
            itemHeight = measureHeight(itemView);
            Log.d(TAG, "itemHeight: " + itemHeight);
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * itemCount));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * itemCount));
        }


        return itemView;
    }

    private Map<Integer, String> getItems() {
        return items;
    }

    /**
     * get top offset
     *
     * @return
     */
    public int getOffset() {
        return offset;
    }

    /**
     * get current item's select index
     *
     * @return
     */
    public int getSeletedIndex() {
        // Subtracts the leading offset rows, so row 4 with offset 1 is item index 3.
        return selectedPosition - offset;
    }

    public String getSeletedItem() {
        return items.get(selectedPosition);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    /**
     * fling the wheelview
     */
    @Override
    public void fling(int velocityY) {
        // Divides the fling velocity by 3, so 3000 px/s becomes 1000 px/s and the wheel carries on
        // past fewer rows.
        super.fling(velocityY / 3);
    }

    /**
     * set the top offset
     *
     * @param offset
     */
    public void setOffset(int offset) {
        // Affects only rows built afterwards and the position math that follows; existing rows are
        // not rebuilt.
        this.offset = offset;
    }

    /**
     * set the items
     *
     * @param itemsList
     */
    public void setItems(Map<Integer, String> itemsList) {
        if (null == items) {
            items = new HashMap<Integer, String>();
        }

        // Entries are merged into the existing map, replacing values that share a key, and then
        // the rows are built.
        items.putAll(itemsList);
        buildItems();
    }

    /***
     * set selection
     */
    public void setSeletion(final int position) {
        // position is an item index, and the stored row index adds offset to it. The scroll is
        // posted so it runs after layout, and it lands at position times itemHeight, so index 3
        // with 50 px rows scrolls to 150. The listener is not notified.
        selectedPosition = offset + position;
        this.post(new Runnable() {
            public void run() {
                SelectWheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });


    }

    /**
     * set the listener
     *
     * @param listener
     */
    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }


    /**
     * check whether stop and notify wheel changed
     */
    public void checkScrollStop() {
        // Starts the scrollChecker polling loop from the current position.
        lastScrollY = getScrollY();
        SelectWheelView.this.postDelayed(scrollChecker, scrollDelay);
    }

    /**
     * highlight selected
     *
     * @param scrollY
     */
    private void highlight(int scrollY) {
        // Uses the same rounding as scrollChecker. scrollY 30 with 50 px rows passes half a row,
        // so with offset 1 row 2 is highlighted.
        int index = (scrollY / itemHeight) + offset;
        final int remainder = scrollY % itemHeight;
        final int divided = scrollY / itemHeight;
        if (remainder == 0) {
            index = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                index = divided + offset + 1;
            } else {
                index = divided + offset;
            }
        }
        int childSize = container.getChildCount();

        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) container.getChildAt(i);

            if (null == itemView) {
                break;
            }
            // Only the row at index is black and the rest are grey; this is redone on every scroll
            // change.
            if (index == i) {
                itemView.setTextColor(getResources().getColor(R.color.black));
            } else {
                itemView.setTextColor(getResources().getColor(R.color.grey));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolours the rows on every scroll step, so the highlight follows the finger and the
        // fling, not only the final snap.
        highlight(t);
        if (t > oldt) {
            scrollDirection = SCROLL_DIRECTION_DOWN;
        } else {
            scrollDirection = SCROLL_DIRECTION_UP;
        }
    }

    private static final int SCROLL_DIRECTION_UP = 0;
    private static final int SCROLL_DIRECTION_DOWN = 1;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
        viewWidth = w;
        // Passing null clears any background. The call also runs the override below, which fills
        // viewWidth and the paint on first use.
        setBackgroundDrawable(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only the release starts stop detection. A fling keeps moving after it, and the
            // checker waits until the fling ends.
            case MotionEvent.ACTION_UP:
                checkScrollStop();
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Falls back to the display width when no size has been measured yet. The cast needs the
        // view to have been created with an Activity context.
        if (0 == viewWidth) {
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            Log.d(TAG, "viewWidth: " + viewWidth);
        }

        // The paint is created once, with a 1 dp stroke, and kept for later calls.
        if (null == paint) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.trans));
            paint.setStrokeWidth(dpToPx(1));
        }

        super.setBackgroundDrawable(background);
    }


}
