/*
 * Video trimming strip: it shows seven thumbnails across the content width, two draggable handles
 * marking start and end, dark masks outside them and a playback marker. setPath loads the frames
 * on a thread pool and posts redraws. onLayout places the handles at both content edges. onTouch
 * moves the handles within bounds and, on release, converts their positions into times reported
 * through OnChangedCallback. Positions are scaled by videoDuration over contentWidth, so
 * setVideoDuration must be called and one draw must have happened before times are read. A host
 * player moves the marker through update with a fraction.
 */
package com.pridania.secretchat.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.callbacks.OnChangedCallback;
import com.pridania.secretchat.common.callbacks.VideoStatusCallback;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.image.ImageHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;

import java.util.HashMap;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 视频裁减View
 */
public class ClipVideoView extends View implements View.OnTouchListener, VideoStatusCallback {
    /**最大帧数*/
    private final int frameCount = 7;
    /**帧*/
    private final Bitmap[] frames = new Bitmap[frameCount];
    /**handle宽度*/
    private final int handleWidth = 40;
    /**视频view的宽度*/
    private int contentWidth;
    /**进度Rect*/
    private RectF progressRect = new RectF();
    /**左边Handle-Rect*/
    private RectF leftHandleRect = new RectF();
    /**右边Handle-Rect*/
    private RectF rightHandleRect = new RectF();
    /**左边遮罩-Rect*/
    private RectF leftMaskRect = new RectF();
    /**右边遮罩-Rect*/
    private RectF rightMaskRect = new RectF();
    /**没有操作*/
    private final int opNone = -1;
    /**操作左边的Handle*/
    private final int opLeft = 0;
    /**操作右边的Handle*/
    private final int opRight = 1;
    /**操作类型*/
    private int operation;
    /**Paint*/
    private final Paint clipPaint = new Paint();
    /**Paint*/
    private Paint maskPaint;
    /**光标图片*/
    private Bitmap cursorBitmap;
    /**进度图片*/
    private Bitmap progressBitmap;
    /**上次抬起时左边Handle的位置*/
    private float lastLeft;
    /**上次抬起时右边Handle的位置*/
    private float lastRight;
    /**视频时长*/
    private float videoDuration = -1;
    /**视频地址*/
    private String path;
    /**裁减时间*/
    private double[] clipTime = new double[2];
    /**
     * Placeholder drawn for frame slots that are empty while loading, or for the first slot when
     * its frame is missing after loading.
     */
    private Bitmap defaultBitmap;
    /**是否获取到了帧*/
    boolean hasFrames;
    /**
     * Listener supplied from outside. It is stored here while this view stays the registered
     * listener, so handle dragging keeps working.
     */
    private View.OnTouchListener userTouchListener;
    private GestureDetector gestureDetector;
    /**
     * Receives a pause request when a handle is grabbed and the new clip times when a drag ends.
     */
    private OnChangedCallback changedCallback;

    public ClipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClipVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setLongClickable(true);
        // Goes through the overridden setOnTouchListener, which skips storing this view as the
        // user listener.
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });
        clipPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setTextSize(30F);
        maskPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorLeftProgress));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(10);

        final int b = getPaddingBottom();
        // Adds 30 px to whatever bottom padding the layout gave. The strip and handles still end
        // at height minus top padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), b + 30);

        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.metalk_video_clip_cursor);
        progressBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.metalk_video_clip_play_progress);

        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_avatar_oval_default_icon);
    }

    /**加载视频帧*/
    @SuppressWarnings("NullableProblems")
    private void loadFrames(final String address) {
        // Reset first so onDraw draws the placeholder in every empty slot until extraction
        // finishes.
        hasFrames = false;
        LogUtil.e("address:" + address);
        if (TextUtils.isEmpty(address)) {
            return;
        }
        final FFmpegMediaMetadataRetriever mmdr = new FFmpegMediaMetadataRetriever();
        try {
            // http addresses use the overload that takes a header map, and everything else goes to
            // the plain setDataSource.
            if (address.trim().toLowerCase().startsWith("http://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mmdr.setDataSource(address, new HashMap<String, String>());
            } else {
                mmdr.setDataSource(address);
            }
            // This local shadows the field, so the field keeps the value from setVideoDuration.
            // The metadata is in milliseconds while getFrameAtTime takes microseconds, hence the
            // factor 1000. For example, 14000 ms gives 14,000,000 µs and a frame every 2,000,000
            // µs, at 0, 2, 4 and so on up to 12 s.
            final long videoDuration = Long.valueOf(mmdr.extractMetadata("duration"));
            final long allTimes = videoDuration * 1000L;
            final long times = allTimes / frameCount;
            LogUtil.e("mVideoDuration:" + videoDuration + ", factor:" + times);
            for (int i = 0; i < frameCount; i++) {
                Bitmap frame = mmdr.getFrameAtTime(times * i);
                if (null != frame) {
                    // Each non-null frame is rotated by the stream's rotate metadata so the
                    // thumbnails match the video's orientation.
                    final String rotate = mmdr.extractMetadata("rotate");
                    if (null != rotate) {
                        frame = ImageHandler.rotateBitmap(Integer.valueOf(rotate), frame);
                    }
                }
                frames[i] = frame;
                // Redraws after each frame so thumbnails appear one by one. postInvalidate is
                // needed because this runs off the UI thread.
                postInvalidate();
            }
            // Reached only if every slot was processed without an exception. From then on, onDraw
            // fills a null slot with the previous slot's image.
            hasFrames = true;
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } finally {
            try {
                // Released in finally so the native retriever is freed whether extraction
                // succeeded or not.
                mmdr.release();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native memory of loaded thumbnails when this view is finalized, skipping empty
        // or already recycled slots.
        for (Bitmap bitmap : frames) {
            if(null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        Runtime.getRuntime().gc();
        super.finalize();
    }

    @Override
    public double[] getVideoClipTime() {
        if (leftHandleRect.right == rightHandleRect.left) {
            clipTime[1] = clipTime[0] = 0.f;
        } else {
            final int paddingLeft = getPaddingLeft();
            clipTime[0] = (leftHandleRect.left - paddingLeft) * (videoDuration / contentWidth);
            clipTime[1] = (rightHandleRect.left - paddingLeft + handleWidth) * (videoDuration / contentWidth);
        }
        return clipTime;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.BLUE);
            canvas.drawColor(Color.parseColor("#1E2225"));
            if (null != frames) {
                final int paddingLeft = getPaddingLeft();
                // contentWidth is set only here, so clip times depend on a draw having happened.
                contentWidth = getWidth() - paddingLeft - getPaddingRight();//内容宽度
                final float avg = (float) contentWidth / frames.length;      //均分宽度
                final Rect src = null;
                final Rect targetRect = new Rect(paddingLeft, getPaddingTop(), paddingLeft, getHeight() - getPaddingTop());
                Bitmap prevFrame = null;
                for (int i = 0; i < frames.length; i++) {
                    // Slot edges are rounded up so neighbouring thumbnails overlap rather than
                    // leave gaps, and the last slot's right edge rounds down. For example,
                    // contentWidth 700 gives avg 100 and slot 0 from 20 to 120 at paddingLeft 20.
                    targetRect.left = (int) Math.ceil(i * avg + paddingLeft);
                    targetRect.right = (int) (i == frames.length - 1 ? Math.floor(targetRect.left + avg) : Math.ceil(targetRect.left + avg));
                    Bitmap frame = frames[i];
                    // After a finished load, a missing slot reuses the previous slot's bitmap so
                    // the strip has no holes. The first slot, or any slot during loading, falls
                    // back to the placeholder.
                    if(null == frame || frame.isRecycled()) {
                        if(hasFrames) {
                            if (null != prevFrame) {
                                frame = prevFrame;
                            } else {
                                frame = defaultBitmap;
                            }
                        } else {
                            frame = defaultBitmap;
                        }
                    }
                    canvas.drawBitmap(frame, src, targetRect, null);
                    prevFrame = frame;
                }
                canvas.drawBitmap(progressBitmap, null, progressRect, null);
                canvas.drawBitmap(cursorBitmap, null, leftHandleRect, null);
                canvas.drawBitmap(cursorBitmap, null, rightHandleRect, null);
                // Overrides the color set in initView on every draw with a translucent dark tint
                // for the trimmed-away parts.
                maskPaint.setColor(Color.parseColor("#BB1E2225"));
                // The masks are stretched again on each draw to end at the left handle and start
                // after the right handle, so they follow drags.
                leftMaskRect.right = leftHandleRect.left;
                rightMaskRect.left = rightHandleRect.right;
                canvas.drawRect(leftMaskRect, maskPaint);
                canvas.drawRect(rightMaskRect, maskPaint);
            }
            super.onDraw(canvas);
        } finally {
            // Requests a garbage collection after every draw, even if drawing threw.
            Runtime.getRuntime().gc();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is reset only when size or position changed. The handles go to both content
        // edges and the marker to the left edge, so a layout change discards earlier drag
        // positions.
        if (changed) {
            final int width = getWidth();
            final int height = getHeight();
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int b = height - paddingTop;
            leftHandleRect.left = paddingLeft;
            leftHandleRect.right = leftHandleRect.left + handleWidth;
            leftHandleRect.top  = paddingTop;
            leftHandleRect.bottom = b;
            rightHandleRect.right = width - getPaddingRight();
            rightHandleRect.left = rightHandleRect.right - handleWidth;
            rightHandleRect.top = paddingTop;
            rightHandleRect.bottom = b;
            leftMaskRect.left = paddingLeft;
            leftMaskRect.right = leftHandleRect.left;
            leftMaskRect.top = paddingTop;
            leftMaskRect.bottom = b;
            rightMaskRect.right = width - getPaddingRight();
            rightMaskRect.left = rightHandleRect.right;
            rightMaskRect.top = paddingTop;
            rightMaskRect.bottom = b;

            progressRect.left = paddingLeft;
            progressRect.right = progressRect.left + handleWidth;
            progressRect.top = paddingTop;
            progressRect.bottom = b;

        }
        LogUtil.e("changed:" + changed);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An outside listener sees every event first, but its result is ignored; only this
        // method's return value counts.
        if(null != userTouchListener && this != userTouchListener) {
            userTouchListener.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float x = event.getX();
                final float y = event.getY();
                // The left handle is tested first, so it is the one grabbed where both rects could
                // contain the point.
                if (leftHandleRect.contains(x, y)) {
                    operation = opLeft;
                } else if (rightHandleRect.contains(x, y)) {
                    operation = opRight;
                } else {
                    operation = opNone;
                }

                if (opNone != operation) {
                    if(null != changedCallback)
                        changedCallback.onPausePlay();
                }
                LogUtil.e("ACTION_DOWN mOperation:" + operation + " " + leftHandleRect + ", " + rightHandleRect);
                break;
            case MotionEvent.ACTION_MOVE:
                // Subtracting half the handle width (20 px) centers the handle under the finger.
                float currentMoveX = event.getX() - handleWidth / 2.f;
                switch (operation) {
                    case opLeft:
                        final int paddingLeft = getPaddingLeft();
                        // The left handle is clamped between the left padding and the spot where
                        // it would touch the right handle. For example, with paddingLeft 20, the
                        // right handle at 400 and a finger at 410, currentMoveX is 390 and 390 +
                        // 40 >= 400, so the left edge becomes 360.
                        leftHandleRect.left = paddingLeft >= currentMoveX
                                ? paddingLeft
                                : currentMoveX + handleWidth >= rightHandleRect.left
                                ? rightHandleRect.left - handleWidth
                                : currentMoveX;
                        leftHandleRect.right = leftHandleRect.left + (float) handleWidth;
                        break;
                    case opRight:
                        // The right handle is clamped between the left handle's right edge and the
                        // last position where it still fits inside the right padding. For example,
                        // width 760 with paddingRight 20 allows at most 700.
                        final int tmpMaxContentRight = getWidth() - getPaddingRight() - handleWidth;
                        rightHandleRect.left = currentMoveX >= tmpMaxContentRight ? tmpMaxContentRight : currentMoveX <= leftHandleRect.right ? leftHandleRect.right : currentMoveX;
                        rightHandleRect.right = rightHandleRect.left + (float) handleWidth;
                        break;
                    default:
                        break;
                }
                LogUtil.e("ACTION_MOVE currentMoveX:" + currentMoveX + ", mOperation:" + operation + ", RawX:" + event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                if(null != changedCallback) {
                    // Reports only if a handle moved since the last report. lastLeft and lastRight
                    // start at 0, so the first release reports whenever the handles are not at x
                    // 0.
                    if(lastLeft != leftHandleRect.left || lastRight != rightHandleRect.left) {
                        // Refreshes clipTime in place before its two entries are passed on.
                        getVideoClipTime();
                        changedCallback.onChanged(clipTime[0], clipTime[1]);
                        lastLeft = leftHandleRect.left;
                        lastRight = rightHandleRect.left;
                    }
                }
                LogUtil.e("ACTION_UP upEventX:" + event.getX());
                break;
            default:
                break;
        }

        // operation is not cleared on ACTION_UP, so after any handle touch the marker collapses to
        // zero width at the left handle's right edge until a touch misses both handles.
        if(opNone != operation)
            progressRect.left = progressRect.right = leftHandleRect.right;

        postInvalidate();
        // Returning false for touches outside the handles lets the view's own onTouchEvent handle
        // them.
        return opNone != operation;
    }

    /**设置进度的回调*/
    public void setOnChangedCallback(OnChangedCallback listener) {
        changedCallback = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // This view is always the one registered with the framework. A different listener is only
        // stored and then forwarded from onTouch.
        if(this != l) {
            userTouchListener = l;
        }
        super.setOnTouchListener(this);
    }

    public void setPath(final String filePath) {
        // Empty paths are ignored, leaving the current frames and path in place.
        if(TextUtils.isEmpty(filePath)) return;
        path = filePath;
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                loadFrames(filePath);
                LogUtil.e("mBitmaps.length:" + frames.length);
            }
        });
    }

    /**
     * 设置视频时长
     * @param videoDuration 视频时长
     */
    public final void setVideoDuration(float videoDuration) {
        // getVideoClipTime returns times in whatever units are given here.
        this.videoDuration = videoDuration;
    }

    @Override
    public void update(float percent) {
        // The span covers both handles, from the left handle's left edge to the right handle's
        // right edge, while the marker starts at the left handle's right edge. For example,
        // handles at 20 and 700 span 720, so percent 0.5 puts the marker at 60 + 360 = 420.
        final float contentWidth = rightHandleRect.right - leftHandleRect.left;
        progressRect.left = leftHandleRect.right + contentWidth * percent;
        // Negative fractions are clamped so the marker never goes left of the left handle.
        if (progressRect.left < leftHandleRect.right) {
            progressRect.left = leftHandleRect.right;
        }
        progressRect.right = progressRect.left + handleWidth;
        // Once the marker reaches the right handle, its left edge jumps to its right edge, leaving
        // a zero-width marker.
        if(progressRect.left >= rightHandleRect.left) {
            progressRect.left = progressRect.right;
        }
        postInvalidate();
        LogUtil.e(videoDuration + " --> percent:" + percent + " --> " + contentWidth);
    }

}
