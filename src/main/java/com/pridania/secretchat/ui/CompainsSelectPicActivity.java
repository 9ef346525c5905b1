/*
 * Lists the device's JPEG and PNG pictures in a grid so the user can mark some and return their
 * paths to the caller. initView queries the media store on a background thread, filling
 * pictureModels and picPaths in step with each other. It then posts to the main thread to give the
 * paths to the adapter, or to show the hint when none were found. The adapter's selection callback
 * flips the model found at the path's index, and the Done button collects the selected paths into
 * the result.
 */
package com.pridania.secretchat.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PictureGridAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择要举报的照片或头像
 * 
 *
 */
public class CompainsSelectPicActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	private GridView gridView;
	private LinearLayout hintLayout;
	PictureGridAdapter adapter;
	/**
	 * pictureModels and picPaths are appended together in the same order, so an index into
	 * picPaths points to the model at that index here.
	 */
	List<ShowPictureModel> pictureModels = new ArrayList<ShowPictureModel>();
	ArrayList<String> picPaths = new ArrayList<String>();
	int maxSize = 0;
	int selectedCount;
	Handler handler = new Handler();

	@Override
	protected void initData() {
		super.initData();
		maxSize = getIntent().getIntExtra("size",0);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.select_compant_pic_layout);
		topBar = (TopBarTitleView) findViewById(R.id.sub_top_bar);
		gridView = (GridView) findViewById(R.id.g_picwall);
		topBar.setTitle(getResources().getString(R.string.select_compainpic_head_title));
		topBar.setLeftImageResource(R.drawable.back);
		topBar.setRightText((CharSequence) getResources().getString(R.string.done_select));
		adapter = new PictureGridAdapter(CompainsSelectPicActivity.this);
		gridView.setAdapter(adapter);		
		hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
		hintLayout.setVisibility(View.GONE);
		// When external storage is not mounted, only a toast is shown; the grid stays empty and
		// the hint stays hidden.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "sd card not exist", Toast.LENGTH_SHORT).show();
		}else{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ContentResolver mContentResolver = CompainsSelectPicActivity.this
							.getContentResolver();
					// Selects rows whose MIME type is either value, ordered by modification date
					// with SQL's default ascending direction.
					Cursor cursor = mContentResolver.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String path = cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Images.Media.DATA));
							// Rows without a path and files that no longer exist on disk are
							// skipped, so both lists hold only existing files.
							if (path != null) {
								ShowPictureModel model = new ShowPictureModel();
								model.setThumbPath(path);
								model.setOriginalPath(path);
								model.setSelected(false);
								if (new File(path).exists()) {
									pictureModels.add(model);
									picPaths.add(path);
								}
							}
						}
						cursor.close();
					}
					// The adapter gets the paths only after the whole scan has finished, and the
					// view changes run on the main thread through handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							hintLayout.setVisibility(View.GONE);
							// The hint becomes visible only when the scan found no picture.
							if(picPaths.size() <= 0){
								hintLayout.setVisibility(View.VISIBLE);
							}
							adapter.setData(picPaths);
						}
					});
				}
			}).start();
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setTopBarLeftListener(new TopBarTitleView.TopBarLeftListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		topBar.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done: the selected pictures in grid order, under "data", as the callers read them
				ArrayList<String> selected = new ArrayList<String>();
				for (ShowPictureModel model : pictureModels) {
					if (model.isSelected()) {
						selected.add(model.getPath());
					}
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("data", selected);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		adapter.setOnSelectedChangedListener(new OnSelectedChangedListener() {
					
					@Override
					public void onSelectedChanged(String path) {
						// Ignores callbacks that arrive before any path has loaded, and callbacks
						// for a path that is not in the list.
						if(picPaths.size() <= 0){
							return;
						}
						int position = picPaths.indexOf(path);
						if(position < 0){
							return;
						}
						ShowPictureModel model = pictureModels.get(position);
						// Each call toggles the flag, so a second tap on the same picture unmarks
						// it.
						model.setSelected(!model.isSelected());
					}
				});
		gridView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images for the visible cells are loaded only once the grid has stopped
				// scrolling.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					adapter.loadVisibleImages();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes the last visible position, e.g. first 12 with 9 visible gives 20; the empty
				// grid before setData passes nothing, so the first screen's pictures load with the data.
				if (totalItemCount > 0) adapter.setOnScroll(firstVisibleItem + visibleItemCount - 1);
			}
		});
	}
	
}
