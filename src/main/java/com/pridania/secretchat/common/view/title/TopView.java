/*
 * Builds a three-slot title bar whose left, middle and right slots each hold a text view and an
 * image view, addressed by index 0, 1 and 2. Content setters funnel through setContentAt into
 * applyContent, which shows the slot's text and hides its image, while image setters go through
 * setImageAt into applyImage, which does the reverse. Clicks and long clicks on slot views are
 * dispatched by view id to one OnTopViewListener, and a left click with no listener finishes the
 * host Activity. Background, alpha, tint and drawing-cache calls are redirected to an inner shadow
 * layout.
 */
package com.pridania.secretchat.common.view.title;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * uses R.layout.layout_top_view
 *
 */
public class TopView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives every background, alpha and tint call made on this bar. It is null until initView
     * runs, and the superclass constructor can already call these overrides (for example for a
     * background set in XML), which is why each one checks it.
     */
    private View shadowLayout;

    private ImageView leftImageView;
    private ImageView middleImageView;
    private ImageView rightImageView;

    private TextView leftTextView;
    private TextView middleTextView;
    public TextView rightTextView;

    private OnTopViewListener listener;

    public TopView(Context context) {
        super(context);
        initView(context);
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Only the six text and image views are registered here; the left_layout, middle_layout and
     * right_layout ids also handled in onClick and onLongClick are not.
     */
    private void bindClickListeners()
    {
        leftTextView.setOnClickListener(this);
        middleTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        middleImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        leftTextView.setOnLongClickListener(this);
        middleTextView.setOnLongClickListener(this);
        rightTextView.setOnLongClickListener(this);
        leftImageView.setOnLongClickListener(this);
        middleImageView.setOnLongClickListener(this);
        rightImageView.setOnLongClickListener(this);
    }


    private void initView(Context paramContext)
    {
        // The lookups below depend on this inflation having attached the layout to this view.
        inflate(paramContext, R.layout.layout_top_view, this);

        this.shadowLayout = findViewById(R.id.shadow_layout);
        this.leftTextView = ((TextView)findViewById(R.id.left_layout_textview));
        this.middleTextView = ((TextView)findViewById(R.id.middle_layout_textview));
        this.rightTextView = ((TextView)findViewById(R.id.right_layout_textview));
        this.leftImageView = ((ImageView)findViewById(R.id.left_layout_imageview));
        this.middleImageView = ((ImageView)findViewById(R.id.middle_layout_imageview));
        this.rightImageView = ((ImageView)findViewById(R.id.right_layout_imageview));
        // Fixes the middle slot's width at 45 percent of the screen width, truncated to whole
        // pixels.
        setMiddleMaxWidthScale(0.45f);
        // -1 falls into the default branch and hides all six slot views until content or an image
        // is set.
        setItemVisible(-1, false);
        bindClickListeners();
        // Goes through the overridden setBackgroundColor, so the opaque black lands on the shadow
        // layout.
        setDefaultBackground();
    }

    private void setDefaultBackground()
    {
        setBackgroundColor(0xFF000000);
    }

    /**
     * Index 0 is left, 1 middle and 2 right; any other index is ignored.
     */
    public void setImageAt(int paramInt, Object paramObject)
    {
        switch (paramInt)
        {
            default:
                break;
            case 0:
                applyImage(this.leftTextView, this.leftImageView, paramObject);
                break;
            case 1:
                applyImage(this.middleTextView, this.middleImageView, paramObject);
                break;
            case 2:
                applyImage(this.rightTextView, this.rightImageView, paramObject);
                break;
        }
    }

    /**
     * Uses the same index mapping as setImageAt.
     */
    public void setContentAt(int paramInt1, Object paramObject, int textSize, CharSequence paramCharSequence)
    {
        switch (paramInt1)
        {
            default:
                break;
            case 0:
                applyContent(this.leftImageView, this.leftTextView, paramObject, textSize, paramCharSequence);
                break;
            case 1:
                applyContent(this.middleImageView, this.middleTextView, paramObject, textSize, paramCharSequence);
                break;
            case 2:
                applyContent(this.rightImageView, this.rightTextView, paramObject, textSize, paramCharSequence);
                break;
        }
    }

    /**
     * An index of 0, 1 or 2 toggles that slot's text and image together; any other index, such as
     * -1, toggles all six views.
     */
    public void setItemVisible(int paramLeft, boolean paramRight)
    {
        switch (paramLeft)
        {
            default:
                this.leftTextView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.middleTextView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.rightTextView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.leftImageView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.middleImageView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.rightImageView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                break;
            case 0:
                this.leftTextView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.leftImageView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                break;
            case 1:
                this.middleTextView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.middleImageView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                break;
            case 2:
                this.rightTextView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                this.rightImageView.setVisibility(paramRight ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Hides the image and shows the text. A textSize of -1 keeps the current size; otherwise it is
     * applied in the TextView default unit, scaled pixels.
     */
    public void applyContent(ImageView imageView, TextView textView, Object paramObject, int textSize, CharSequence paramCharSequence)
    {
      if (imageView != null){
          imageView.setVisibility(View.GONE);
      }
        if (textView != null)
        {
            if (-1 != textSize) {
                textView.setTextSize(textSize);
            }
            if ((paramObject instanceof Integer)){

                // -1 means keep the current colour, so the raw colour -1 (opaque white,
                // 0xFFFFFFFF) can never be applied this way.
                if (-1 != (Integer) paramObject) {
                    try {
                        // The Integer is first tried as a colour resource id; if that lookup
                        // throws, as it does for a value that names no resource, it is used as a
                        // raw ARGB colour.
                        textView.setTextColor(ContextCompat.getColorStateList(getContext(), (Integer) paramObject));
                    } catch (Exception ex) {
                        textView.setTextColor((Integer) paramObject);
                    }
                }
            }
            else if ((paramObject instanceof ColorStateList)){
                textView.setTextColor((ColorStateList)paramObject);
            }

            // The text is set and shown even when paramCharSequence is null, which leaves the slot
            // displaying empty text.
            textView.setText(paramCharSequence);
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the text and shows the image. A Drawable is shown as is; any other type, including
     * null, keeps the image view's current picture but still makes it visible.
     */
    public void applyImage(TextView textView, ImageView imageView, Object paramObject)
    {
        if (textView != null){
            textView.setVisibility(View.GONE);
        }
        if (imageView != null)
        {
            if ((paramObject instanceof Integer)){
                // as on a device, an id that names no drawable (screens pass 1, 2) shows none
                try {
                    imageView.setImageResource(((Integer) paramObject).intValue());
                } catch (android.content.res.Resources.NotFoundException e) {
                    imageView.setImageDrawable(null);
                }
            }
            else if ((paramObject instanceof Drawable)){
                imageView.setImageDrawable((Drawable)paramObject);
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The numbered variants differ only in defaults: setLeftContent3, setMiddleContent3 and
     * setRightContent3 pass textSize -1 to keep the current size.
     */
    public void setLeftContent2(Object paramObject, int textSize, CharSequence paramCharSequence)
    {
        setContentAt(0, paramObject,textSize, paramCharSequence);
    }

    public void setLeftContent3(Object paramObject, CharSequence paramCharSequence)
    {
        setLeftContent2(paramObject,-1, paramCharSequence);
    }

    public void setMiddleContent2(Object paramObject, int textSize, CharSequence paramCharSequence)
    {
        setContentAt(1, paramObject,textSize, paramCharSequence);
    }

    public void setMiddleContent3(Object paramObject, CharSequence paramCharSequence)
    {
        setMiddleContent2(paramObject,-1, paramCharSequence);
    }

    public void setRightContent2(Object paramObject, int textSize, CharSequence paramCharSequence)
    {
        setContentAt(2, paramObject,textSize, paramCharSequence);
    }

    public void setRightContent3(Object paramObject, CharSequence paramCharSequence)
    {
        setRightContent2(paramObject, -1, paramCharSequence);
    }

    /**
     * Reports the shadow layout's alpha, or 1.0 before it exists, so it matches what setAlpha
     * changed.
     */
    @Override
    public float getAlpha()
    {
        if (this.shadowLayout == null){
            return 1.0f;
        }
        return this.shadowLayout.getAlpha();
    }

    /**
     * Returns the shadow layout's background, not this view's own, and null before initView.
     */
    public Drawable getBackground()
    {
        if (this.shadowLayout == null){
            return null;
        }
        return this.shadowLayout.getBackground();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorStateList getBackgroundTintList()
    {
        if (this.shadowLayout == null){
            return null;
        }
        return this.shadowLayout.getBackgroundTintList();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PorterDuff.Mode getBackgroundTintMode()
    {
        if (this.shadowLayout == null){
            return null;
        }
        return this.shadowLayout.getBackgroundTintMode();
    }

    /**
     * Returns 0 before the shadow layout exists.
     */
    public int getDrawingCacheBackgroundColor()
    {
        if (this.shadowLayout == null){
            return 0;
        }
        return this.shadowLayout.getDrawingCacheBackgroundColor();
    }

    /**
     * A left click with no listener finishes the host, which requires the context to be an
     * Activity; right and middle clicks with no listener do nothing.
     */
    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
            default:
                break;
            case R.id.left_layout:
            case R.id.left_layout_textview:
            case R.id.left_layout_imageview:
                if (this.listener != null) {
                    this.listener.onLeftClick(paramView);
                }else {
                    ((Activity)getContext()).finish();
                }

                break;
            case R.id.right_layout:
            case R.id.right_layout_textview:
            case R.id.right_layout_imageview:
                if (this.listener != null) {
                    this.listener.onRightClick(paramView);
                }
                break;
            case R.id.middle_layout:
            case R.id.middle_layout_textview:
            case R.id.middle_layout_imageview:
                if (this.listener != null) {
                    this.listener.onMiddleClick(paramView);
                }
                break;
        }
    }

    /**
     * Returns the listener's result so it decides whether the long press is consumed; with no
     * listener or an unmatched id it returns false.
     */
    public boolean onLongClick(View paramView)
    {
        if (this.listener != null) {
            switch (paramView.getId())
            {
                default:
                    break;
                case R.id.left_layout:
                case R.id.left_layout_textview:
                case R.id.left_layout_imageview:
                    return this.listener.onLeftLongClick(paramView);
                case R.id.middle_layout:
                case R.id.middle_layout_textview:
                case R.id.middle_layout_imageview:
                    return this.listener.onMiddleLongClick(paramView);
                case R.id.right_layout:
                case R.id.right_layout_textview:
                case R.id.right_layout_imageview:
                    return this.listener.onRightLongClick(paramView);
            }
        }
        return false;
    }

    /**
     * Only the shadow layout's alpha changes; this view's own alpha is left as it is.
     */
    public void setAlpha(float paramFloat)
    {
        if (this.shadowLayout !=null){
            this.shadowLayout.setAlpha(paramFloat);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable paramDrawable)
    {
        if (this.shadowLayout!=null){
            this.shadowLayout.setBackground(paramDrawable);
        }

    }

    /**
     * Also the target of setDefaultBackground during initView.
     */
    public void setBackgroundColor(int paramInt)
    {
        if (this.shadowLayout!=null){
            this.shadowLayout.setBackgroundColor(paramInt);
        }

    }

    public void setBackgroundDrawable(Drawable paramDrawable)
    {
        if (this.shadowLayout!=null){
            this.shadowLayout.setBackgroundDrawable(paramDrawable);
        }

    }

    public void setBackgroundResource(int paramInt)
    {
        if (this.shadowLayout!=null){
            this.shadowLayout.setBackgroundResource(paramInt);
        }

    }

        /**
         * Tint calls need API 21 and, like the others, reach only the shadow layout.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBackgroundTintList(ColorStateList paramColorStateList)
        {
            if (this.shadowLayout!=null){
                this.shadowLayout.setBackgroundTintList(paramColorStateList);
            }

        }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void setBackgroundTintMode(PorterDuff.Mode paramMode)
        {
            if (this.shadowLayout!=null){
                this.shadowLayout.setBackgroundTintMode(paramMode);
            }

        }

    public void setDrawingCacheBackgroundColor(int paramInt)
    {
        if (this.shadowLayout != null){
            this.shadowLayout.setDrawingCacheBackgroundColor(paramInt);
        }

    }

    public void setLeftContent(CharSequence paramCharSequence)
    {
        // Integer -1 as the colour keeps the current colour and the size is kept too, so only the
        // text changes.
        setLeftContent3(Integer.valueOf(-1), paramCharSequence);
    }

    public void setLeftImage(Object paramObject)
    {
        setImageAt(0, paramObject);
    }

    public void setMiddleContent(CharSequence paramCharSequence)
    {
        setMiddleContent3(Integer.valueOf(-1), paramCharSequence);
    }

    /**
     * Sets the exact width in pixels of middle_layout, not a maximum; the layout params must
     * already exist, which they do after inflation.
     */
    public void setMiddleMaxWidth(int paramInt)
    {
        View localView = findViewById(R.id.middle_layout);
        ViewGroup.LayoutParams localLayoutParams = localView.getLayoutParams();
        localLayoutParams.width = paramInt;
        localView.setLayoutParams(localLayoutParams);
    }

    public void setMiddleMaxWidthScale(float paramFloat)
    {
        // Truncates toward zero: 0.5 on a 1080 px wide screen gives 540, and on a 1081 px screen
        // 540.5 also becomes 540.
        setMiddleMaxWidth((int)(paramFloat * getResources().getDisplayMetrics().widthPixels));
    }

    public void setOnTopViewListener(OnTopViewListener paramOnTopViewListener)
    {
        this.listener = paramOnTopViewListener;
    }

    public void setRightContent(CharSequence paramCharSequence)
    {
        setRightContent3(Integer.valueOf(-1), paramCharSequence);
    }

    public void setRightImage(Object paramObject)
    {
        setImageAt(2, paramObject);
    }

    /**
     * Disabling greys the text with the hint colour and stops its clicks reaching onClick; the
     * right image view stays clickable.
     */
    public void setRightTextColor(boolean enable){
        if (enable) {
            rightTextView.setTextColor(getResources().getColor(R.color.event_white));
        } else {
            rightTextView.setTextColor(getResources().getColor(R.color.event_hint));
        }
        rightTextView.setClickable(enable);
        rightTextView.setEnabled(enable);
    }

    /**
     * Each long-click method returns whether the press was consumed; onLongClick passes that value
     * back to the framework.
     */
    public static abstract interface OnTopViewListener
    {
        public abstract void onLeftClick(View paramView);

        public abstract boolean onLeftLongClick(View paramView);

        public abstract void onMiddleClick(View paramView);

        public abstract boolean onMiddleLongClick(View paramView);

        public abstract void onRightClick(View paramView);

        public abstract boolean onRightLongClick(View paramView);
    }
}
