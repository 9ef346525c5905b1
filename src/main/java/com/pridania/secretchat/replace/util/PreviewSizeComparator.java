package com.pridania.secretchat.replace.util;

import android.hardware.Camera;

import java.util.Comparator;

/** Orders camera sizes from the smallest to the largest area. */
@SuppressWarnings("deprecation")
public class PreviewSizeComparator implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size a, Camera.Size b) {
		long areaA = (long) a.width * a.height;
		long areaB = (long) b.width * b.height;
		return areaA < areaB ? -1 : (areaA == areaB ? 0 : 1);
	}
}
