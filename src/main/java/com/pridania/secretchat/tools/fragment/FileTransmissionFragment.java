/*
 * Lists upload or download transfers, chosen by the "download" argument, through a
 * FileTransmissionAdapter, with an empty text view shown when there are none. While
 * FileTransmissionActivity.selectMode is on, tapping a row flips the checked state of that row's
 * TransmissionBinder and redraws the list. The activity calls onSelectModeChanged when the mode
 * flips, so rows redraw in or out of select mode.
 */
package com.pridania.secretchat.tools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.framework.helper.aws3.TransmissionBinder;
import com.pridania.secretchat.tools.activity.FileTransmissionActivity;
import com.pridania.secretchat.tools.adapter.FileTransmissionAdapter;

public class FileTransmissionFragment extends MeTalkBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FileTransmissionActivity.OnMultiStateChangeListener {

	private ListView listView;
	private FileTransmissionAdapter adapter;
	private boolean download;
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, download keeps its default of false.
			download = bundle.getBoolean("download");
		}
	}
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so container layout params are not applied to the root.
		return inflater.inflate(R.layout.fragment_file_transmission, null);
	}

	
	
	@Override
	protected void initView(final View view) {
		listView = (ListView) view.findViewById(R.id.upload_or_download_listview);
		adapter = new FileTransmissionAdapter(getActivity(), download);
		listView.setAdapter(adapter);
		View empty = view.findViewById(R.id.upload_or_download_empty_textview);
		listView.setEmptyView(empty);
	}

	
	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves long presses unhandled.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is disabled while its check state is flipped and turned back on afterwards;
		// outside select mode only that disable and enable happens.
		view.setEnabled(false);
		if (adapter != null && FileTransmissionActivity.selectMode) {
			TransmissionBinder binder = adapter.getBinder(position);
			if (binder.isChecked()) {
				binder.check(false);
			} else {
				binder.check(true);
			}
			adapter.notifyDataSetChanged();
		}
		view.setEnabled(true);
	}

	@Override
	public void onSelectModeChanged(boolean mode) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
