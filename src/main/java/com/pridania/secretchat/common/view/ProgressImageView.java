/*
 * ImageView that renders through an offscreen bitmap. It stacks a cropped copy of the image, an
 * optional caption band at the bottom and a translucent mask right of the progress point. An
 * optional nine-patch outline then cuts the result to shape, and the bitmap is copied to the
 * screen. Each setImage call stores a scaled copy in srcBitmap. onSizeChanged creates dstBitmap,
 * binds the private canvas to it and fixes the rectangles. onDraw does nothing until both bitmaps
 * and the canvas exist. dstBitmap is recycled on detach and rebuilt on attach from the last size.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridania.secretchat.framework.helper.LogUtil;

public class ProgressImageView extends ImageView {
    private Bitmap srcBitmap;
    private Bitmap dstBitmap;
    private Context context;
    private final Paint maskPaint = new Paint();
    private final Paint srcPaint = new Paint();
    private Xfermode xfermode;
    private Drawable backgroundDrawable;
    private Rect srcRect;
    private Rect dstRect;
    private float progress;
    private int maskColor;
    private int lastWidth;
    private int lastHeight;
    private Canvas canvas;
    private Paint bitmapPaint;
    private final Paint textPaint = new Paint();
    private String content;
    private final Rect textBounds = new Rect();

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Scales the image so it covers the view, then cuts out a view-sized area that is centred
     * vertically and taken from the left edge horizontally. For a 100 x 200 view and a 400 x 400
     * image: scale = max(0.25, 0.5) = 0.5, cropW = 200, cropH = 400, and the result is 100 x 200.
     * Before the view has a size, the image is returned unchanged.
     */
    private Bitmap scaleAndCrop(Bitmap source) {
        if (source != null && getWidth() > 0 && getHeight() > 0) {
            Matrix m = new Matrix();
            float scale = Math.max((float)getWidth() / source.getWidth(), (float)getHeight() / source.getHeight());
            m.postScale(scale, scale);
            int cropW = Math.min(source.getWidth(), (int) Math.ceil(getWidth() / scale));
            int cropH = Math.min(source.getHeight(), (int) Math.ceil(getHeight() / scale));
            source = Bitmap.createBitmap(source, 0, (source.getHeight() - cropH) / 2, cropW, cropH, m, true);
        }
        return source;
    }

    /**
     * Only a BitmapDrawable yields a bitmap here; any other Drawable, or null, gives null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private void init(Context context) {
        this.context = context;
        maskColor = Color.parseColor("#70000000");
        maskPaint.setDither(true);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);

        srcPaint.setDither(true);
        srcPaint.setAntiAlias(true);
        srcPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();

        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 8.0F);
        textPaint.setColor(Color.WHITE);
        // DST_IN keeps offscreen pixels only where the nine-patch background is opaque, which
        // gives the image that nine-patch's outline.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        if(canvas == null) {
            canvas = new Canvas();
        }
    }

    public String getContent() {
        return content;
    }

    public float getProgress() {
        return progress;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles dstBitmap and drops the canvas, so both are rebuilt here
        // from the size saved in onSizeChanged. With no saved size, dstBitmap stays null and
        // onDraw draws nothing.
        if (dstBitmap != null && dstBitmap.isRecycled()) {
            dstBitmap = null;
        }

        if (dstBitmap == null && lastWidth > 0 && lastHeight > 0) {
            dstBitmap = Bitmap.createBitmap(lastWidth, lastHeight, Bitmap.Config.ARGB_8888);
        }

        if(canvas == null) {
            canvas = new Canvas();
            canvas.setBitmap(dstBitmap);
        }

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dstBitmap != null) {
            dstBitmap.recycle();
            dstBitmap = null;
        }
        canvas = null;
    }

    /**
     * super.onDraw is not called, so the offscreen composite replaces the ImageView's own drawing.
     * The view shows nothing while srcBitmap is null or recycled.
     */
    protected void onDraw(Canvas canvas) {
        if(srcBitmap == null || srcBitmap.isRecycled()) {
            srcBitmap = null;
            return;
        }
        if(this.canvas == null || srcBitmap == null || srcBitmap.isRecycled() || dstBitmap == null || dstBitmap.isRecycled()) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        LogUtil.e("=======mSrcBitmap==>" + srcBitmap.getHeight()+"===="+srcBitmap.getWidth());
        LogUtil.e("=======mSrcBitmap=height=>" + height+"===="+width);
        this.canvas.drawColor(maskColor, PorterDuff.Mode.CLEAR);

        try{
            this.canvas.drawBitmap(srcBitmap, srcRect, dstRect, srcPaint);
        }catch (Exception e){
            // If drawing with the rectangles throws, the cropped bitmap is drawn unscaled at the
            // top-left instead.
            this.canvas.drawBitmap(srcBitmap, 0,0, srcPaint);
        }

        if (!TextUtils.isEmpty(content)) {
            // The caption band is the bottom 15% of the view. For a height of 100 it spans y = 85
            // to 100, and the baseline sits at 92.5 plus a third of the text height. Horizontally
            // the text is centred and then shifted 20 px right.
            float h = height * 0.85f;
            this.canvas.drawRect(0, h, (float) width, (float) height, maskPaint);
            textBounds.setEmpty();
            textPaint.getTextBounds(content, 0, content.length(), textBounds);
            this.canvas.drawText(content, 20 + (width - textBounds.width()) / 2.0f,
                    h + (height - h) / 2+ textBounds.height()*0.33f, textPaint);
        }

        // Masks from the progress point to the right edge, with progress read as a percentage. A
        // width of 200 and progress of 30 give a mask from x = 60 to 200, so the left 30% stays
        // bright. At 100 the mask has zero width.
        this.canvas.drawRect((float) width * progress / 100, 0, (float) width, (float) height, maskPaint);

        // On the first draw the view's background is taken over and replaced by transparent, so
        // the platform no longer paints it. Only a NinePatchDrawable is then used, as the shape
        // mask.
        if (backgroundDrawable == null) {
            backgroundDrawable = getBackground();
            setBackgroundColor(Color.TRANSPARENT);
        }

        if (backgroundDrawable instanceof NinePatchDrawable) {
            // 9.png
            NinePatchDrawable drawable = (NinePatchDrawable) backgroundDrawable;
            drawable.getPaint().setXfermode(xfermode);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(this.canvas);
        }
        canvas.drawBitmap(dstBitmap, 0, 0, bitmapPaint);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (dstBitmap != null) {
            dstBitmap.recycle();
            dstBitmap = null;
        }
        lastWidth = w;
        lastHeight = h;
        // This is always true after the recycle above, so every size change makes a fresh bitmap
        // of the new size and repoints the private canvas to it.
        if (dstBitmap == null || dstBitmap.getWidth() != w || dstBitmap.getHeight() != h) {
            dstBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        if (dstBitmap != null && canvas != null) {
            canvas.setBitmap(dstBitmap);
        }

        // srcRect and dstRect are built only at the first size change and are not updated on later
        // resizes. srcRect waits for a size change at which srcBitmap is already set.
        if (srcRect == null && srcBitmap != null) {
            // Centres a view-sized window on the source bitmap, or starts at 0 on any axis where
            // the bitmap is not larger. A 300-wide bitmap in a 200-wide view gives left = 50 and
            // right = 250.
            int left = srcBitmap.getWidth() > getWidth() ? (srcBitmap.getWidth() - getWidth()) / 2 : 0;
            int top = srcBitmap.getHeight() > getHeight() ? (srcBitmap.getHeight() - getHeight()) / 2 : 0;
            srcRect = new Rect(left, top, left + getWidth(), top + getHeight());
        }

        if (dstRect == null) {
            dstRect = new Rect(0, 0, getWidth(), getHeight());
        }
    }

    public void setContent(String content) {
        this.content = content;
        postInvalidate();
    }

    public void setImageBitmap(Bitmap bm) {
        // The cropped copy is kept for drawing, while the superclass receives the original image.
        srcBitmap = scaleAndCrop(bm);
        super.setImageBitmap(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        Bitmap bitmap = toBitmap(drawable);
        // A drawable that is not a BitmapDrawable leaves srcBitmap null, so onDraw draws nothing
        // for it.
        srcBitmap = scaleAndCrop(bitmap);
        super.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        // Decodes the resource into a bitmap for the offscreen drawing; the superclass is still
        // given the resource id.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
        srcBitmap = scaleAndCrop(bm);
        super.setImageResource(resId);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
