/*
 * Rotates a view about the X axis through a 3D camera while moving it along Z, with the rotation
 * pivot at a given center point. initialize creates the Camera, which applyTransformation then
 * uses on every frame to fill that frame's matrix.
 */
package com.pridania.secretchat.newui.busallmanager.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation
{
	//开始角度
	private float mFromDegrees;
	//结束角度
	private float mToDegrees;
	private float mCenterX;
	private float mCenterY;
    //沿Z轴上的位移量
	private float mDepthZ;
    //Z轴位移方向
	private boolean mReverse;
	//相机对象
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse)
	{
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,Transformation t)
    {
        //角度变化：依据interpolatedTime的值(从0到1)，实现从起始角度mFromDegrees到结束角度mToDegrees的变化
	    final float FromDegrees = mFromDegrees;
	    // Linear blend: going from 0 to 90 degrees, interpolatedTime 0.5 gives 0 + 90 × 0.5 = 45.
	    float degrees = FromDegrees + (mToDegrees - FromDegrees)*interpolatedTime;
	    
	    final float centerX = mCenterX;
	    final float centerY = mCenterY;
		final Camera camera = mCamera;

		final Matrix matrix = t.getMatrix();

		// save and restore bracket each frame so translations and rotations do not pile up on the
		// shared camera.
		camera.save();
		if (mReverse) 
		{    
		    //从0到mDepthZ变化
		    camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);    
		} 
		else 
		{    
                    //从mDepthZ到0变化
            camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));    
        }	
	 	
	    //依据degrees的变化值，沿X轴旋转。
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		//最后回复之前的位置状态
		camera.restore();
        
		// Shifting by the center before and back after makes the rotation turn around (centerX,
		// centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
