/*
 * Draws a two-state switch to the right of the CompoundButton's own text: a track drawable with a
 * thumb drawable that slides over it, labelled with the on or off text. onMeasure sizes the track
 * from the wider label and builds the label layouts. onLayout places the track rectangle and snaps
 * the thumb to the end that matches the checked state, and onDraw paints from those cached fields.
 * onTouchEvent moves thumbPosition during a drag, and on release stopDrag picks the new state from
 * fling velocity or from the half the thumb ends in; a tap without a drag falls through to
 * CompoundButton's own click handling.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.pridania.secretchat.R;

/**
 * 可拖动的开关按钮
 */
public class Switch extends CompoundButton {
	/**
	 * 记录手指滑动的速度
	 */
	@SuppressLint("Recycle")
	private VelocityTracker velocityTracker = VelocityTracker.obtain();

	/**
	 * Merged into the drawable state in onCreateDrawableState while checked, so the thumb and
	 * track drawables can show their checked images.
	 */
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	/**
	 * Both drawables are used without null checks in onMeasure, onDraw and hitThumb, so the style
	 * must supply them.
	 */
	private Drawable thumbDrawable; // 开关上会滑动的图
	private Drawable trackDrawable; // 开关底部背景图

	// 滑块上文字两侧的间距
	private int thumbTextPadding;

	private CharSequence textOn; // 开
	private CharSequence textOff; // 关

	/**
	 * Lower bound for the track width computed in onMeasure.
	 */
	private int switchMinWidth;
	/**
	 * Gap added after the button text, and only when that text is non-empty, in
	 * getCompoundPaddingRight.
	 */
	private int switchPadding;

	// 字体、字型、颜色刷新切画笔创建
	private ColorStateList textColors;
	/**
	 * Scratch rectangle that many methods fill with drawable padding; each reads it right after
	 * its own getPadding call.
	 */
	private final Rect tempRect = new Rect();
	private TextPaint textPaint;

	/**
	 * Set in onMeasure to the wider label plus padding on both sides, or half the track's
	 * intrinsic width if that is larger.
	 */
	private int thumbWidth;
	/**
	 * The switchLeft/Top/Right/Bottom fields are the track rectangle in view coordinates, written
	 * by onLayout and read by onDraw and hitThumb.
	 */
	private int switchLeft;
	private int switchTop;
	private int switchRight;
	private int switchBottom;
	private int switchWidth;
	private int switchHeight;
	/**
	 * Thumb offset in pixels from the inner left of the track, kept between 0 (off) and
	 * getThumbScrollRange() (on).
	 */
	private float thumbPosition;
	/**
	 * 0 means idle, 1 means the finger went down on the thumb but has not moved past touchSlop, 2
	 * means a drag is in progress.
	 */
	private int touchMode;
	/**
	 * Null until the first onMeasure, and again after setTextOn or setTextOff, which forces a
	 * rebuild on the next measure.
	 */
	private Layout onTextLayout;
	private Layout offTextLayout;
	private int touchSlop;
	/**
	 * Position of the last counted touch; during a drag it is moved forward each time the thumb
	 * moves.
	 */
	private float downX;
	private float downY;
	private int minFlingVelocity;

	private Context context;

	public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;

		// 创建字体画笔
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = getResources().getDisplayMetrics().density;

		// 读开关所用的一些基础属性值
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Switchs, defStyleAttr, 0);
		// Indexes 0 to 7 of the Switchs styleable are read straight into the fields they are
		// assigned to.
		thumbDrawable = a.getDrawable(0);
		trackDrawable = a.getDrawable(1);
		textOn = a.getText(2);
		textOff = a.getText(3);
		thumbTextPadding = a.getDimensionPixelSize(4, 0);
		switchMinWidth = a.getDimensionPixelSize(6, 0);
		switchPadding = a.getDimensionPixelSize(7, 0);

		// 读取文字外观
		int appearance = a.getResourceId(5, 0);
		// A resource id of 0 means no appearance was given, so the paint keeps its defaults.
		if (appearance != 0) {
			setSwitchTextAppearance(context, appearance);
		}
		a.recycle();

		// 判断是否滑动了
		ViewConfiguration config = ViewConfiguration.get(context);
		// The slop sets both the drag threshold and the margin added around the thumb's hit area;
		// the fling velocity decides whether a release counts as a fling.
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		// Pushes the initial checked state into the drawables through drawableStateChanged.
		refreshDrawableState();

		// 初始化开关
		setChecked(isChecked());
	}

	public Switch(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.switchStyle);
		this.context = context;
	} 

	/**
	 * 创建带有文字的layout
	 */
	private Layout makeLayout(CharSequence text) {
		// The width is the text's desired width rounded up, for example 37.2 px becomes 38, so
		// each label lays out on a single line.
		return new StaticLayout(text, textPaint, (int) Math.ceil(Layout
				.getDesiredWidth(text, textPaint)),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
	}

	/**
	 * 判断Style
	 */
	private void setSwitchTypefaceByStyle(int typefaceIndex, int styleIndex) {
		Typeface typeface = null;
		// Index 1, 2 or 3 picks a built-in family; any other value leaves null, which
		// setSwitchTypefaceAndStyle turns into the default typeface for the style.
		switch (typefaceIndex) {
		case 1:
			typeface = Typeface.SANS_SERIF;
			break;
		case 2:
			typeface = Typeface.SERIF;
			break;
		case 3:
			typeface = Typeface.MONOSPACE;
			break;
		}
		setSwitchTypefaceAndStyle(typeface, styleIndex);
	}

	/**
	 * 取消触摸的操作
	 */
	private void cancelTouch(MotionEvent ev) {
		// A copy is changed to ACTION_CANCEL so the superclass clears its pressed state without
		// treating the finger lift as a click, and the caller's event stays untouched.
		MotionEvent mevent = MotionEvent.obtain(ev);
		mevent.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(mevent);
		mevent.recycle();
	}

	private void setCheckedFromDrag(boolean checked) {
		setChecked(checked);
	}

	/**
	 * 判断是否点击了滑块
	 */
	private boolean hitThumb(float x, float y) {
		thumbDrawable.getPadding(tempRect);
		// The hit box is the thumb rectangle grown by touchSlop on every side; for example, with
		// switchLeft 100, thumbPosition 40.4 and slop 8, the left edge is 100 + 40 - 8 = 132.
		final int thumbTop = switchTop - touchSlop;
		final int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f)
				- touchSlop;
		final int thumbRight = thumbLeft + thumbWidth + tempRect.left
				+ tempRect.right + touchSlop;
		final int thumbBottom = switchBottom + touchSlop;
		return x > thumbLeft && x < thumbRight && y > thumbTop
				&& y < thumbBottom;
	}

	/**
	 * Called from onTouchEvent to end a drag operation.
	 * 
	 * @param ev
	 *            Event that triggered the end of drag mode - ACTION_UP or
	 *            ACTION_CANCEL
	 */
	private void stopDrag(MotionEvent ev) {
		touchMode = 0;

		// The change is kept only for a finger lift on an enabled view; a cancel or a disabled
		// view restores the current state, which snaps the thumb back through setChecked.
		boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP
				&& isEnabled();

		cancelTouch(ev);
		if (commitChange) {
			boolean newState;
			// Velocity is in pixels per second; a horizontal speed above the fling minimum decides
			// by direction, with a move to the right meaning checked.
			velocityTracker.computeCurrentVelocity(1000);
			float xVel = velocityTracker.getXVelocity();
			if (Math.abs(xVel) > minFlingVelocity) {
				newState = xVel > 0;
			} else {
				newState = getTargetCheckedState();
			}
			setCheckedFromDrag(newState);
		} else {
			setCheckedFromDrag(isChecked());
		}
	}

	private boolean getTargetCheckedState() {
		// Integer halving of the range; with a range of 81 the midpoint is 40, so a thumb at 40.0
		// counts as on.
		return thumbPosition >= getThumbScrollRange() / 2;
	}

	private int getThumbScrollRange() {
		int thumbScrollRange = 0;
		if (trackDrawable != null) {
			trackDrawable.getPadding(tempRect);

			// Travel is the track width minus the thumb and the track's inner padding; for example
			// 200 - 90 - 5 - 5 = 100 px.
			thumbScrollRange = switchWidth - thumbWidth - tempRect.left
					- tempRect.right;

		} else {
			thumbScrollRange = 0;
		}
		return thumbScrollRange;
	}

	/**
	 * Sets the switch text color, size and style from the specified
	 * TextAppearance resource.
	 */
	public void setSwitchTextAppearance(Context context, int resid) {
		this.context = context;
		TypedArray appearance = context.obtainStyledAttributes(resid,
				R.styleable.TextAppearance);

		// Attribute indexes 10 to 13 of the TextAppearance styleable are read here; with no color
		// list the button's own text colors are used.
		ColorStateList colors = appearance.getColorStateList(10);
		if (colors != null) {
			textColors = colors;
		} else {
			textColors = getTextColors();
		}
		int ts = appearance.getDimensionPixelSize(11, 0);
		// A size of 0 means none was given; layout is requested only when the size really changes.
		if (ts != 0 && ts != textPaint.getTextSize()) {
			textPaint.setTextSize(ts);
			requestLayout();
		}

		// 创建样式
		setSwitchTypefaceByStyle(appearance.getInt(13, -1),
				appearance.getInt(12, -1));
		appearance.recycle();
	}

	public void setSwitchTypefaceAndStyle(Typeface typeface, int style) {
		if (style > 0) {
			if (typeface == null) {
				typeface = Typeface.defaultFromStyle(style);
			} else {
				typeface = Typeface.create(typeface, style);
			}
			setSwitchTypeface(typeface);
			// `need` holds the style bits the typeface cannot give itself; for example,
			// BOLD_ITALIC asked of a bold-only face leaves ITALIC, which is faked with a -0.25
			// skew.
			int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
			int need = style & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f
					: 0.0f);
		} else {
			// With no style requested, any fake bold or skew left from an earlier call is cleared,
			// and the typeface is applied as given, even null.
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0.0f);
			setSwitchTypeface(typeface);
		}
	}

	/**
	 * Populates a AccessibilityEvent
	 */
	public void populateAccessibilityText(AccessibilityEvent event) {
		// Reads the label layouts, so it relies on onMeasure having built them; an empty label
		// falls back to the on/off string resources.
		if (isChecked()) {
			CharSequence on = onTextLayout.getText();
			if (TextUtils.isEmpty(on)) {
				on = context.getString(R.string.switch_text_on);
			}
			event.getText().add(on);
		} else {
			CharSequence off = offTextLayout.getText();
			if (TextUtils.isEmpty(off)) {
				off = context.getString(R.string.switch_text_off);
			}
			event.getText().add(off);
		}
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		populateAccessibilityText(event);
		// Only the on/off text is added, and false lets the usual dispatch go on.
		return false;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// Both drawables receive the view's current state (checked, pressed and so on) so they can
		// pick the matching image before the redraw.
		int[] myDrawableState = getDrawableState();

		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}

		if (trackDrawable != null) {
			trackDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserves the track's width on the right so the button text is laid out left of the
		// switch.
		int padding = super.getCompoundPaddingRight() + switchWidth;
		if (!TextUtils.isEmpty(getText())) {
			padding += switchPadding;
		}
		return padding;
	}

	public CharSequence getTextOff() {
		return textOff;
	}

	public CharSequence getTextOn() {
		return textOn;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked for so the checked state can be merged in without overflow.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}

		return drawableState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画背景图
		final int switchLeft = this.switchLeft;
		final int switchTop = this.switchTop;
		final int switchRight = this.switchRight;
		final int switchBottom = this.switchBottom;
		// The track fills the whole switch rectangle; the clip below is narrowed only
		// horizontally, to the track's inner padding.
		trackDrawable.setBounds(switchLeft, switchTop, switchRight,
				switchBottom);
		trackDrawable.draw(canvas);

		// 裁剪出背景内部区域
		canvas.save();
		trackDrawable.getPadding(tempRect);
		final int switchInnerLeft = switchLeft + tempRect.left;
		final int switchInnerTop = switchTop + tempRect.top;
		final int switchInnerRight = switchRight - tempRect.right;
		final int switchInnerBottom = switchBottom - tempRect.bottom;
		canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight,
				switchBottom);

		// 画滑块
		thumbDrawable.getPadding(tempRect);
		// The thumb bounds extend past the thumb width by the thumb drawable's own padding on each
		// side, so the thumb's padding overlaps the track's inner edge.
		final int thumbPos = (int) (thumbPosition + 0.5f);
		int x1 = switchInnerLeft - tempRect.left + thumbPos;
		int x2 = switchInnerLeft + thumbPos + thumbWidth + tempRect.right;
		// These pixel nudges apply only near the left of the view: when x1 is below 10, x2 gets at
		// least half a thumb width plus 2 past x1, and when x2 exceeds thumbWidth - 10, x1 moves 2
		// px left.
		if (x1 < 10) {
			if (x2 - x1 < thumbWidth / 2) {
				x2 = x1 + thumbWidth / 2 + 2;
			} else {
				x2 = x2 + 2;
			}
		}
		if (x2 > thumbWidth - 10) {
			x1 = x1 - 2;
		}
		thumbDrawable.setBounds(x1, switchTop, x2, switchBottom);
		thumbDrawable.draw(canvas);

		if (textColors != null) {

			// The text color follows the current drawable state, falling back to the list's
			// default color.
			textPaint.setColor(textColors.getColorForState(getDrawableState(),
					textColors.getDefaultColor()));
		}
		textPaint.drawableState = getDrawableState();
		// The label follows the half the thumb is in rather than isChecked, so it flips partway
		// through a drag.
		Layout switchText = getTargetCheckedState() ? onTextLayout
				: offTextLayout;

		// 画文字（字体、字号）
		canvas.translate(
				(x2 + x1) / 2 - switchText.getWidth() / 2,
				(switchInnerTop + switchInnerBottom) / 2
						- switchText.getHeight() / 2);
		switchText.draw(canvas);
		// Restores both the clip and the translation made since save.
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Every layout pass re-snaps the thumb to the checked end, dropping any partial drag
		// position.
		thumbPosition = isChecked() ? getThumbScrollRange() : 0;
		final int switchRight = getWidth() - getPaddingRight();
		// The switch is right-aligned inside the right padding and is exactly switchWidth wide.
		final int switchLeft = switchRight - switchWidth;

		int switchTop = 0;
		int switchBottom = 0;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			switchTop = getPaddingTop();
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			// Centered in the padded height; for example, paddings 10 and 10, height 100 and
			// switchHeight 40 give (10 + 100 - 10) / 2 - 20 = 30.
			switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2
					- switchHeight / 2;
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = getHeight() - getPaddingBottom();
			switchTop = switchBottom - switchHeight;
			break;
		}
		this.switchLeft = switchLeft;
		this.switchTop = switchTop;
		this.switchBottom = switchBottom;
		this.switchRight = switchRight; 
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 读取指定的宽度MEASURE
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// 读取指定的高度MEASURE
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// 读取指定的宽度
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// 读取指定的高度
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The label layouts are built on the first measure and again after a new on or off text.
		if (onTextLayout == null) {
			onTextLayout = makeLayout(textOn);
		}
		if (offTextLayout == null) {
			offTextLayout = makeLayout(textOff);
		}

		int maxTextWidth = 0;
		int switchWidth = 0;
		int switchHeight = 0;

		trackDrawable.getPadding(tempRect);
		maxTextWidth = Math.max(onTextLayout.getWidth(),
				offTextLayout.getWidth());

		// For example, a widest label of 30, text padding 6 and track padding 4 + 4 give 60 + 24 +
		// 8 = 92, unless switchMinWidth is larger.
		switchWidth = Math.max(switchMinWidth, maxTextWidth * 2
				+ thumbTextPadding * 4 + tempRect.left + tempRect.right);
		switchHeight = trackDrawable.getIntrinsicHeight();

		thumbWidth = maxTextWidth + thumbTextPadding * 2;
		thumbWidth = Math.max(thumbWidth,
				trackDrawable.getIntrinsicWidth() / 2);

		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			widthSize = Math.min(widthSize, switchWidth);
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		case MeasureSpec.EXACTLY:
			break;
		}

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			heightSize = Math.min(heightSize, switchHeight);
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		case MeasureSpec.EXACTLY:
			break;
		}

		// These must be stored before layout and drawing, which read them to place the track and
		// the thumb.
		this.switchWidth = switchWidth;
		this.switchHeight = switchHeight;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 保证高度不小于开关高度
		if (getMeasuredHeight() < switchHeight) {
			setMeasuredDimension(getMeasuredWidth(), switchHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is fed to the tracker so stopDrag can measure the release velocity.
		velocityTracker.addMovement(event);
		final int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = event.getX();
			final float y = event.getY();
			// A drag can start only from a press on the thumb's enlarged hit box while the view is
			// enabled.
			if (isEnabled() && hitThumb(x, y)) {
				touchMode = 1;
				downX = x;
				downY = y;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			switch (touchMode) {
			case 1: {
				final float x = event.getX();
				final float y = event.getY();
				if (Math.abs(x - downX) > touchSlop
						|| Math.abs(y - downY) > touchSlop) {
					// Past the slop on either axis the press becomes a drag, the parent is told
					// not to take the gesture, and the origin is reset so the thumb does not jump
					// by the slop distance.
					touchMode = 2;
					getParent().requestDisallowInterceptTouchEvent(true);
					downX = x;
					downY = y;
					return true;
				}
				break;
			}
			case 2: {
				final float x = event.getX();
				// New position is the old one plus finger movement, clamped to 0..range; downX
				// moves only when the thumb moves, so after hitting an end the thumb stays put
				// until the finger comes back past where it was clamped.
				final float dx = x - downX + thumbPosition;

				final int scrollRange = getThumbScrollRange();
				float newPos = Math.max(0, Math.min(dx, scrollRange));
				if (newPos != thumbPosition) {
					thumbPosition = newPos;
					downX = x;
					invalidate();
				}

				return true;
			}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// A drag ends in stopDrag and consumes the event; otherwise the tracker is cleared and
			// the event goes to the superclass, where a tap toggles the state.
			if (touchMode == 2) {
				stopDrag(event);
				return true;
			}
			touchMode = 0;
			velocityTracker.clear();
			break;
		}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Moving the thumb to the matching end keeps the drawn position in step with the checked
		// state, including after stopDrag.
		thumbPosition = checked ? getThumbScrollRange() : 0;
		invalidate();
	}

	public void setSwitchTypeface(Typeface tf) {
		// Compared by reference, so only a different Typeface instance triggers a relayout and
		// redraw.
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);

			requestLayout();
			invalidate();
		}
	}

	public void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
		// Clearing the layout makes the next onMeasure rebuild it from the new text and resize the
		// switch.
		offTextLayout = null;
		requestLayout();
	}

	public void setTextOn(CharSequence textOn) {
		this.textOn = textOn;
		onTextLayout = null;
		requestLayout();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting the thumb and track lets their invalidation requests redraw this view.
		return super.verifyDrawable(who) || who == thumbDrawable
				|| who == trackDrawable;
	}
}
