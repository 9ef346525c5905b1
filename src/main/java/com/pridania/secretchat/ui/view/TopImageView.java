/*
 * Builds a profile header from an inflated layout holding an avatar, a name with a gender icon, a
 * signature, a background image and a divider line. Taps on the avatar, the name row and the
 * signature row are forwarded to one TopImageViewListener. The header can show a blurred copy of a
 * bitmap as its background: the blur runs on a new thread, and the result is posted back through
 * the view's Handler. A second set of setters wraps the first. Its blurEnabled flag controls
 * blurring only in setIconBitmap; setStamps always blurs a non-null bitmap.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.BitmapBlur;
import com.pridania.secretchat.ui.util.LogUtil2;

public class TopImageView extends LinearLayout{
    private TopImageViewListener listener;
    private View rootView;
	// 联系人头像
	private AvatarImageView avatar;
	// 联系人昵称
	private TextView name;
	// 联系人昵称性别图标
	private ImageView sexImage;
	// 联系人签名
	private TextView sign;
    //名字和签名的父布局
    private View signLayout;
    private View nameLayout;
    // 背景图像
    private ImageView photoBackground;
    //灰色分割线
    private View line;

	public TopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Called once from initViews, after all views are found. Each tap calls the listener that is
	 * set at the moment of the tap, so the listener can be set or changed after construction.
	 */
	private void bindClickListeners() {
	    avatar.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onStampsClick();
            }
        });
	    
	    nameLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onNameClick();
            }
        });
	    
	    signLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onSignClick();
            }
        });
	}

	private void initViews(Context context) {
		// Passing this as the parent attaches the layout's views directly under this LinearLayout.
		rootView = View.inflate(context, R.layout.top_image_view, this);
		avatar = (AvatarImageView) rootView.findViewById(R.id.stamps);
		name = (TextView) rootView.findViewById(R.id.name);
		sexImage = (ImageView)findViewById(R.id.sex_img);
		sign = (TextView) rootView.findViewById(R.id.miyu_sign);
		signLayout = rootView.findViewById(R.id.sign_layout);
		nameLayout = rootView.findViewById(R.id.name_layout);
		photoBackground = (ImageView) rootView.findViewById(R.id.img_background);
		line = rootView.findViewById(R.id.line);
		
		bindClickListeners();
	}

    // 在子线程中模糊图片，完成后在主线程设置到目标控件
    public void loadBlurredPhoto(final Bitmap photo,
            final ImageView target)
    {
        new Thread()
        {
            public void run()
            {
                final long begin = System.currentTimeMillis();
                long end1 = System.currentTimeMillis();
                // The bitmap is drawn into a new ARGB_8888 bitmap of the same size, so the blur
                // works on that copy.
                final Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(),
                        photo.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // 1f / 1 is 1, so a 400x300 photo is drawn as a 400x300 copy.
                float scale = 1f / 1;
                canvas.scale(scale, scale);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(photo, 0, 0, paint);
                final Bitmap blurredBitmap = BitmapBlur.fastBlur(bitmap,
                        10, true);
                
                // The ImageView is updated on the thread whose Looper the handler was bound to,
                // not on the worker thread.
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        target.setImageDrawable(new BitmapDrawable(blurredBitmap));
                        long end = System.currentTimeMillis();
                        LogUtil2.logDebug("time ===>" + (end -begin));
                    }
                });
            }
        }.start();
    }

	/**
	 * 获取联系人昵称
	 */
	public TextView getName() {
		return name;
	}

	/**
	 * 获取联系人头像
	 */
	public ImageView getStamps() {
		return avatar;
	}

	/**
	 * 设置联系人签名
	 */
	public void setMiyu_sign(String value) {
		sign.setText(value);
	}
	
	/**
     * 设置联系人家名字
     */
    public void setName(String value) {
        name.setText(value);
    }


	/**
	 *设置点击联系人名称能否有效
	 */
	public void setOnClickName(boolean clickable){
        // Turning clicks off also hides the arrow after the name, but turning them back on does
        // not show it again.
        nameLayout.setClickable(clickable);
        if(!clickable){
        	rootView.findViewById(R.id.name_image).setVisibility(View.GONE);
        }
	}

	public void setOnClickNameAndSign(boolean clickable) {
	    nameLayout.setClickable(clickable);
        signLayout.setClickable(clickable);
        // Swaps the signature arrow's background for the group QR-code drawable and makes both
        // arrows visible.
        rootView.findViewById(R.id.sign_image).setBackground(getResources().getDrawable(R.drawable.group_qr_code));
        rootView.findViewById(R.id.name_image).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.sign_image).setVisibility(View.VISIBLE);
    }
	
	/**
     *设置点击联系人签名能否有效
     */
    public void setOnClickSign(boolean clickable){
    	signLayout.setClickable(clickable);
    	if(!clickable){
    		rootView.findViewById(R.id.sign_image).setVisibility(View.GONE);
    	}
    }


	/**
	 *设置背景图片
	 */
	public void setPhotoBack(int back) {
		// Only the value 1 selects the group drawable; every other value, including 0, selects the
		// default one.
		if (back == 1){
		    photoBackground.setImageResource(R.drawable.xuhua_group);
		} else {
		    photoBackground.setImageResource(R.drawable.xuhua);
		}
	}

	/**
	 * 设置模糊背景图片
	 */
	public void setPhotoBackground(Bitmap background) {
	    loadBlurredPhoto(background, photoBackground);
	}
	/**
	 * 设置联系人性别
	 */
	public void setSex(int resid){
		// Makes the name view only as wide as its text, so the icon placed at its right end sits
		// next to the name.
		name.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		name.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resid), null);
	}
	public void setStamps(Bitmap bitmap){
		avatar.setImageBitmap(bitmap);
		// A null bitmap clears the avatar and leaves the current background as it is.
		if (bitmap != null) {
			setPhotoBackground(bitmap);
		}
	}
    public void setTopImageViewListener(TopImageViewListener listener) {
        this.listener = listener;
    }
	
	public interface TopImageViewListener {
	    public void onStampsClick();
	    public void onNameClick();
	    public void onSignClick();
	}
	
	/**
	 * new Handler() binds to the Looper of the thread that constructs the view, because field
	 * initializers run before the constructor body.
	 */
	private Handler handler = new Handler();

	// ---- the names the older personal centre calls

	private boolean blurEnabled;
	/**
	 * Set to 1 by setIconBitmap and to the given value by setIconState; no other method here reads
	 * it.
	 */
	private int iconState;

	/** Whether a new avatar is also shown, blurred, as the background. */
	public void setBlurEnabled(boolean enabled) {
		blurEnabled = enabled;
	}

	/** Shows or hides the arrows after the name and the signature. */
	public void setMoreVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		// Unlike setOnClickName and setOnClickSign, this sets both arrows together and can show
		// them again.
		rootView.findViewById(R.id.name_image).setVisibility(visibility);
		rootView.findViewById(R.id.sign_image).setVisibility(visibility);
	}

	public TextView getNameView() {
		return name;
	}

	public void setNickName(String value) {
		setName(value);
	}

	public void setSign(String value) {
		setMiyu_sign(value);
	}

	public ImageView getIconView() {
		return avatar;
	}

	/** 0: no avatar of the user's own (the placeholder shows, no background). */
	public void setIconState(int state) {
		iconState = state;
		if (state == 0) {
			// State 0 clears the background but leaves the avatar image unchanged.
			photoBackground.setImageDrawable(null);
		}
	}

	public void setIconBitmap(Bitmap bitmap) {
		avatar.setImageBitmap(bitmap);
		iconState = 1;
		// Blurs only when setBlurEnabled(true) was called before this call.
		if (blurEnabled && bitmap != null) {
			loadBlurredPhoto(bitmap, photoBackground);
		}
	}

	/**
	 * Replaces the listener used for all three kinds of tap, not only taps on the avatar.
	 */
	public void setOnAvatarChangeListener(TopImageViewListener listener) {
		setTopImageViewListener(listener);
	}

	/** Shows or hides the grey line under the header. */
	public void setBorderVisible(boolean visible) {
		line.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
