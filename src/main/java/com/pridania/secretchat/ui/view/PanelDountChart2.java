/*
 * Draws a ring chart over a red background: one pie slice per entry of percentages, coloured from
 * the matching row of sliceColors, with a white disc of half the radius covering the centre.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PanelDountChart2 extends View {
	 	
	 private int chartWidth = 800;
	 private int chartHeight = 800;
	 
	 private float[] percentages = new float[]{50.0f, 10f, 40f};
	 private final int[][] sliceColors = {
       		{0x4d, 0x53, 0x61},
       		{0x94, 0x9f, 0xb5},
       		{0xfd, 0xb4, 0x5a},
       		{0x34, 0xc2, 0xbc}};
	 
	 public PanelDountChart2(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }
	 
	 public PanelDountChart2(Context context, AttributeSet attrs, int defStyle){
		 super(context, attrs, defStyle);
	 }
	 
	 public void onDraw(Canvas canvas) {
		 canvas.drawColor(Color.RED);
		 
		 float centerX = getWidth()/2;
		 float centerY = getHeight()/2;
		 // The radius is half the height, so the chart's box is a square with the view's height as
		 // its side, centred in the view.
		 float r = getHeight()/2;
		 
		 RectF rect = new RectF(centerX - r, centerY -r, centerX+r, centerY + r);
		 
		 Paint tempPaint = new Paint();
		 tempPaint.setAntiAlias(true);
		 
		 // 270 degrees is the top and slices run clockwise, e.g. 50, 10 and 40 give sweeps of 180,
		 // 36 and 144, ending at 630, the top again.
		 float start = 270;
		 
		 // percentages must not have more entries than sliceColors has rows.
		 for(int i=0 ; i< percentages.length ; i++) {
			 float sweepAngle = (percentages[i]/100)*360;
			 sweepAngle = Math.round(sweepAngle * 100) / 100f;
			 tempPaint.setARGB(255, sliceColors[i][0], sliceColors[i][1], sliceColors[i][2]);
			 canvas.drawArc(rect, start, sweepAngle, true, tempPaint);
			 start += sweepAngle;
		 }
		 
		 tempPaint.setColor(Color.WHITE);
		 canvas.drawCircle(centerX, centerY, r/2, tempPaint);
	 }
}
