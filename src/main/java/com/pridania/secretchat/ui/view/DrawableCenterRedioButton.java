/*
 * A RadioButton that centers its left drawable and text together across the button's width.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableCenterRedioButton extends RadioButton {

	public DrawableCenterRedioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterRedioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override  
	protected void onDraw(Canvas canvas) {  
	     // The array holds the left, top, right and bottom drawables; only the left one (index 0)
	     // triggers centering.
	     Drawable[] drawables = getCompoundDrawables();  
	     if (drawables != null) { 
	          Drawable drawableLeft = drawables[0]; 
	          if (drawableLeft != null) { 
	                float textWidth = getPaint().measureText(getText().toString());  
	                int drawablePadding = getCompoundDrawablePadding();  
	                int drawableWidth; 
	                drawableWidth = drawableLeft.getIntrinsicWidth(); 
	                // Width of drawable, gap and text, e.g. text 60, drawable 24 and padding 8
	                // give 92; a 200-wide button is then shifted right by 54 before drawing.
	                float bodyWidth = textWidth + drawableWidth + drawablePadding;  
	                canvas.translate((getWidth() - bodyWidth) / 2, 0); 
	               } 
	          } 
	     super.onDraw(canvas); 
	}  

}
