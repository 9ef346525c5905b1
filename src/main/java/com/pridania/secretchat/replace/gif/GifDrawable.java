package com.pridania.secretchat.replace.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

/**
 * A drawable that plays a GIF resource: it decodes the resource as a Movie and draws the frame of the
 * current time, asking to be drawn again while it runs. A resource that is not an animation is refused
 * with an IOException, so the caller falls back to the plain resource.
 */
@SuppressWarnings("deprecation")
public class GifDrawable extends Drawable implements Animatable {

	private final Movie movie;
	private long startTime;
	private boolean running = true;

	public GifDrawable(Resources res, int resId) throws IOException {
		Movie decoded;
		InputStream in = res.openRawResource(resId);
		try {
			decoded = Movie.decodeStream(in);
		} catch (RuntimeException e) {
			throw new IOException("not a GIF: " + resId, e);
		} finally {
			in.close();
		}
		if (decoded == null || decoded.width() <= 0 || decoded.height() <= 0) {
			throw new IOException("not a GIF: " + resId);
		}
		movie = decoded;
	}

	@Override
	public void draw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		int duration = movie.duration();
		int time = duration > 0 ? (int) ((now - startTime) % duration) : 0;
		movie.setTime(running ? time : 0);
		canvas.save();
		android.graphics.Rect bounds = getBounds();
		canvas.translate(bounds.left, bounds.top);
		if (bounds.width() > 0 && bounds.height() > 0) {
			canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (running && duration > 0) {
			invalidateSelf();
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return movie.height();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return movie.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		running = true;
		invalidateSelf();
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
