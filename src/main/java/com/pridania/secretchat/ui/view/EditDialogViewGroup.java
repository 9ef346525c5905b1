/*
 * Shows four icon-and-label tiles, all inflated from one layout, in a two-by-two grid. initViews
 * runs from every constructor. It fills each tile's text and selector drawable and gives the tile
 * one of four fixed ids before adding it. onLayout replaces RelativeLayout's placement and sets
 * each child's bounds from its id, so the order the tiles were added does not decide their
 * positions. Tile size comes from this view's width alone; height only sets the vertical centre.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

public class EditDialogViewGroup extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = EditDialogViewGroup.class.getSimpleName();

    public EditDialogViewGroup(Context context) {
        super(context);
        initViews();
    }

    public EditDialogViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditDialogViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The superclass constructor that takes a default style resource only exists from API 21,
     * hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditDialogViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with a null root returns each tile's own root unattached, so addView below can
        // attach it.
        View i1 = inflate(getContext(), R.layout.layout_edit_dialog_image, null);
        View i2 = inflate(getContext(), R.layout.layout_edit_dialog_image, null);
        View i3 = inflate(getContext(), R.layout.layout_edit_dialog_image, null);
        View i4 = inflate(getContext(), R.layout.layout_edit_dialog_image, null);

        TextView t1 = (TextView) i1.findViewById(R.id.wenzi);
        ImageView im1 = (ImageView) i1.findViewById(R.id.image_weizi);
        t1.setText(getResources().getString(R.string.text));
        im1.setImageDrawable(getResources().getDrawable(R.drawable.editdialog_text_selector));

        TextView t2 = (TextView) i2.findViewById(R.id.wenzi);
        ImageView im2 = (ImageView) i2.findViewById(R.id.image_weizi);
        t2.setText(getResources().getString(R.string.message_photo));
        im2.setImageDrawable(getResources().getDrawable(R.drawable.editdialog_pic_selector));

        TextView t3 = (TextView) i3.findViewById(R.id.wenzi);
        ImageView im3 = (ImageView) i3.findViewById(R.id.image_weizi);
        t3.setText(getResources().getString(R.string.experience));
        im3.setImageDrawable(getResources().getDrawable(R.drawable.editdialog_exp_selector));

        TextView t4 = (TextView) i4.findViewById(R.id.wenzi);
        ImageView im4 = (ImageView) i4.findViewById(R.id.image_weizi);
        im4.setImageDrawable(getResources().getDrawable(R.drawable.editdialog_event_selector));
        t4.setText(getResources().getString(R.string.events));

        // onLayout switches on these ids, so a tile without one of them gets no grid cell of its
        // own.
        i1.setId(R.id.edit_dialog_view_group_1);
        i2.setId(R.id.edit_dialog_view_group_2);
        i3.setId(R.id.edit_dialog_view_group_3);
        i4.setId(R.id.edit_dialog_view_group_4);

        addView(i1);
        addView(i2);
        addView(i3);
        addView(i4);


    }

    @Override
    public void onClick(View view) {

    }

    // Places the four children in a 2x2 grid around the centre of this view.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect rect = new Rect(l, t, r, b);
        // Children are placed only when this view's bounds change; otherwise they keep their last
        // positions.
        if (changed) {

            // For width=height=400: width/2 is 200 by integer division, imageWidth is 140, jianju
            // is about 30 and mx=my=15. Tile 1 then spans 45..185 both ways, and tile 2 spans
            // 215..355 across, leaving a 30-pixel gap between columns.
            int width = r - l;
            int height = b - t;
            // bili is the share of half the width taken by each square tile; jianju is half of
            // what remains, the margin on each side of a tile.
            float bili = 0.7f;
            float imageWidth = width / 2 * bili;

            float jianju = ((1 - bili) * (width / 2)) / 2;

            // Every tile is shifted by half of jianju toward the centre, so the inner gaps shrink
            // and the outer margins grow.
            int my = (int) (0.5f * jianju);
            int mx = (int) (0.5f * jianju);


            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // l, t, r, b are overwritten for each child. A child with any other id reuses the
                // previous child's bounds, or this view's incoming bounds if it comes first.
                switch (child.getId()) {
                    case R.id.edit_dialog_view_group_1:
                        l = (int) jianju + my;
                        t = (int) (height / 2 - imageWidth - jianju) + my;
                        r = (int) (jianju + imageWidth) + mx;
                        b = (int) (height / 2 - jianju) + my;
                        break;
                    case R.id.edit_dialog_view_group_2:
                        l = (int) (width / 2 + jianju) - mx;
                        t = (int) (height / 2 - imageWidth - jianju) + my;
                        r = (int) (jianju + imageWidth + width / 2) - mx;
                        b = (int) (height / 2 - jianju) + my;
                        break;
                    case R.id.edit_dialog_view_group_3:
                        l = (int) jianju + mx;
                        t = (int) (height / 2 + jianju) - my;
                        r = (int) (jianju + imageWidth) + mx;
                        b = (int) (height / 2 + jianju + imageWidth) - my;
                        break;
                    case R.id.edit_dialog_view_group_4:
                        l = (int) (width / 2 + jianju) - mx;
                        t = (int) (height / 2 + jianju) - my;
                        r = (int) (jianju + imageWidth + width / 2) - mx;
                        b = (int) (height / 2 + jianju + imageWidth) - my;
                        break;

                    default:
                        break;
                }
                child.layout(l, t, r, b);
            }
        }

    }
}
