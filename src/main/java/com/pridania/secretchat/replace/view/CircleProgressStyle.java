package com.pridania.secretchat.replace.view;

import android.graphics.Color;

/** Widths and colours of CircleProgress: the ring's outline, the filled wedge and the gap between them. */
final class CircleProgressStyle {

	/** One paint's width in pixels and colour. */
	static final class Line {
		final float width;
		final int color;

		Line(float width, int color) {
			this.width = width;
			this.color = color;
		}
	}

	final Line stroke = new Line(4f, Color.WHITE);
	final Line fill = new Line(0f, Color.WHITE);
	/** Gap in pixels between the ring and the wedge. */
	final float inset = 4f;
}
