package com.pridania.secretchat.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One picture of the picture editor: the file at "path", fitted to the page and turned by the
 * degrees the editor gives (setDegree). A tap on it is handed to the listener.
 */
public class ImageEditFragment extends Fragment {

	private static final String PATH = "path";
	private static final String DEGREE = "degree";

	private ImageView imageView;
	private int degree;
	private View.OnClickListener tapListener;

	public static ImageEditFragment newInstance(String path, int degree) {
		ImageEditFragment fragment = new ImageEditFragment();
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putInt(DEGREE, degree);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnTapListener(View.OnClickListener listener) {
		this.tapListener = listener;
		if (imageView != null) {
			imageView.setOnClickListener(listener);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bundle args = getArguments();
		String path = args == null ? null : args.getString(PATH);
		degree = args == null ? 0 : args.getInt(DEGREE);
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		imageView.setRotation(degree);
		imageView.setOnClickListener(tapListener);
		return imageView;
	}

	/** Turns the picture shown to degrees (0, 90, 180 or 270). */
	public void setDegree(int degree) {
		this.degree = degree;
		if (getArguments() != null) {
			getArguments().putInt(DEGREE, degree);
		}
		if (imageView != null) {
			imageView.setRotation(degree);
		}
	}

	public int getDegree() {
		return degree;
	}
}
