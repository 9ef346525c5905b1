/*
 * An ImageView that redraws its picture clipped to a rounded path made of four cubic curves, with
 * an optional border and a playing icon. onMeasure takes the spec sizes as they are, onLayout
 * caches the view size, and onDraw builds every bitmap and the path from that cached size. onDraw
 * rasterises the drawable, paints it through a BitmapShader along the path into an offscreen
 * bitmap, and scales that bitmap into the padded rectangle. setAvatarImageViewConfigBean stores
 * the settings onDraw reads and forces a redraw.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pridania.secretchat.R;

public class AvatarImageView extends ImageView{

    /**
     * Cached only in onLayout when the layout changed; onDraw sizes its bitmaps and path from
     * these fields, not from getWidth.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * When null, onDraw draws no border and no playing icon.
     */
    private AvatarImageViewConfigBean configBean;
    private boolean debugMode = false; //调试模式，绘制辅助线
    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AvatarImageViewConfigBean getAvatarImageViewConfigBean() {
        return configBean;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        Bitmap bitmap;


        if (drawable != null) {
            int aWidth = 0;
            int aHeight = 0;
            int min_side_length = 0;

            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap_ = ((BitmapDrawable) drawable).getBitmap();

                aWidth = bitmap_.getWidth();
                aHeight = bitmap_.getHeight();

                min_side_length = Math.min(aWidth, aHeight); // get bitmap drawable smallest side
                // These are offsets that centre a square of the short side. For example, a 200x100
                // bitmap gives a short side of 100, an x offset of 50 and a y offset of 0.
                aWidth = (aWidth - min_side_length / 1) / 2;
                aHeight = (aHeight - min_side_length / 1) / 2;

                bitmap_ = Bitmap.createBitmap(bitmap_, aWidth, aHeight, aWidth + min_side_length / 1, aHeight + min_side_length / 1);
                bitmap = bitmap_;
            } else {
                // Other drawables are drawn into a new bitmap at their intrinsic size, clamped to
                // at least 1 because getIntrinsicWidth and getIntrinsicHeight return -1 when there
                // is no intrinsic size.
                aWidth = Math.max(drawable.getIntrinsicWidth(), 1);
                aHeight = Math.max(drawable.getIntrinsicHeight(), 1);
                Bitmap bitmap1 = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmap1);
                drawable.setBounds(0, 0, aWidth, aHeight);
                drawable.draw(canvas2);
                bitmap = bitmap1;
            }

        } else {
            // With no drawable set, a default icon resource is decoded instead.
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.chat_default_icon);
        }

        //生成变形的正圆
        Path oriVPath = new Path();
        // Integer division, so an odd width of 101 gives 50. The path uses viewWidth on both axes,
        // while viewHeight only sizes the bitmaps.
        float vRadius = viewWidth/2;

        //计算对角线长度
        double c = Math.sqrt(Math.pow(vRadius,2)+Math.pow(vRadius,2));
        //控制点的偏移量
        float mRadius = (float)(vRadius*(c-vRadius)/8.0/c);

        // For viewWidth 100, vRadius is 50, the diagonal c is about 70.71, and mRadius = 50 *
        // 20.71 / 8 / 70.71, about 1.83. Every control point therefore sits within 2 pixels of a
        // corner.
        oriVPath.reset();
        oriVPath.moveTo(0,vRadius); //从左边中点开始绘制
        // The curves run from the left midpoint to the bottom, right and top midpoints and back to
        // the left. Each curve pulls toward the corner it passes, giving a rounded square.
        oriVPath.cubicTo(mRadius,viewWidth+mRadius,0-mRadius,viewWidth-mRadius,vRadius,viewWidth);
        oriVPath.cubicTo(viewWidth-mRadius,viewWidth-mRadius,viewWidth-mRadius,viewWidth+mRadius,viewWidth,vRadius);
        oriVPath.cubicTo(viewWidth-mRadius,mRadius,viewWidth+mRadius,mRadius,vRadius,0);
        oriVPath.cubicTo(mRadius,mRadius,mRadius,0-mRadius,0,vRadius);

        oriVPath.close();

        // The shaded path is drawn into this offscreen bitmap, which is later scaled into
        // destRect.
        Bitmap canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888); //大图画布
        BitmapShader beautyAvatarShader;

        //是否显示播放图标
        if(configBean!=null&&configBean.showPlayingIcon){
            // The source is stretched to fill the whole view, and then the icon is drawn into the
            // bottom-right quarter, from (vRadius, vRadius) to the far corner. The shader needs no
            // scale matrix because the composite is already view-sized.
            Bitmap playingBitmap = BitmapFactory.decodeResource(getResources(),
            R.drawable.avatar_playing_icon);
            Bitmap canvasBitmap2 = Bitmap.createBitmap(viewWidth,viewHeight,Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(canvasBitmap2);
            RectF destRect2 = new RectF(0,0,viewWidth,viewHeight);
            Rect fromRect2 = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
            canvas2.drawBitmap(bitmap,fromRect2,destRect2,null);

            fromRect2.set(0,0,playingBitmap.getWidth(),playingBitmap.getHeight());
            RectF destRect3 = new RectF(vRadius,vRadius,viewWidth,viewHeight);
            canvas2.drawBitmap(playingBitmap,fromRect2,destRect3,null);

            beautyAvatarShader = new BitmapShader(canvasBitmap2, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            if(debugMode){
                Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setColor(Color.RED);
                canvas2.drawRect(destRect3,paint2);
            }
        }else{
            //按view短边与图片短边的比例缩放
            float bitmap_ratio = (float) Math.min(viewWidth, viewHeight) / Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The scale makes the bitmap's short side match the view's short side; for example, a
            // 300x300 bitmap in a 100x100 view gives 0.333. With CLAMP, anything past the scaled
            // bitmap repeats its edge pixels.
            Matrix matrix = new Matrix();
            matrix.setScale(bitmap_ratio, bitmap_ratio);

            beautyAvatarShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            beautyAvatarShader.setLocalMatrix(matrix);
        }
        //变形应用到大图

        Canvas canvas1 = new Canvas(canvasBitmap);
        Paint paint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint0.setShader(beautyAvatarShader);
        // Filling the path with the shader paint colours only the inside of the path and leaves
        // the rest of canvasBitmap transparent.
        canvas1.drawPath(oriVPath, paint0);

        // This is the view area minus padding; the border bitmap and the avatar bitmap are both
        // scaled into it.
        RectF destRect = new RectF(
                getPaddingLeft(),
                getPaddingTop(),
                viewWidth - getPaddingRight(),
                viewHeight - getPaddingBottom()
        );

        // The border is the same path filled with borderColor and drawn first. destRect is then
        // shrunk by borderWidth on each side, so the smaller avatar leaves a ring visible; for
        // example, a width of 4 on a 100-wide rect leaves 92. With the default borderColor 0,
        // which is fully transparent, the ring is invisible but the avatar still shrinks.
        if(configBean!=null) {
            //画框
            Bitmap borderBitmap =  Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(borderBitmap);
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(configBean.borderColor);
            canvas2.drawPath(oriVPath, paint1);
            canvas.drawBitmap(borderBitmap, null, destRect, null);
            destRect.inset(configBean.borderWidth, configBean.borderWidth);
        }
        //绘制图片
        canvas.drawBitmap(canvasBitmap, null, destRect, null);
        if(debugMode){
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setColor(Color.BLUE);
            canvas.drawRect(0,0,viewWidth,viewHeight,paint1);
            canvas.drawLine(0,0,vRadius,vRadius,paint1);
            canvas.drawLine(0,vRadius,vRadius,vRadius,paint1);
            canvas.drawLine(vRadius,0,vRadius,vRadius,paint1);
            paint1.setStrokeWidth(10f);
            canvas.drawPoint(vRadius,vRadius,paint1);
        }
        
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is refreshed only when the layout changed, so onDraw keeps the last cached size
        // otherwise.
        if(changed){
            //得到view的宽度和高度
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used directly, whatever the mode or the drawable's size, so an
        // AT_MOST spec makes the view take its full allowed size.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setAvatarImageViewConfigBean(AvatarImageViewConfigBean bean){
        configBean = bean;
        // invalidate schedules onDraw, which then reads the new bean.
        invalidate();
    }
}
