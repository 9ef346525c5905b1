package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.InvitationCodeUseRecordItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The uses of my invitation code: who used it and when; a line says when there is none. Given
 * the records, it shows them.
 */
public class InviteRecordDialog extends Dialog {

	private final ArrayAdapter<String> adapter;
	private final TextView emptyText;
	private final List<String> rows = new ArrayList<String>();

	public InviteRecordDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_invite_record);
		setTitle(R.string.invite_record_title);
		ListView list = (ListView) findViewById(R.id.invite_record_list);
		emptyText = (TextView) findViewById(R.id.invite_record_empty);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
	}

	public void setRecords(List<InvitationCodeUseRecordItemModel> records) {
		rows.clear();
		if (records != null) {
			for (InvitationCodeUseRecordItemModel r : records) {
				rows.add((r.getNickName() == null ? "" : r.getNickName()) + "  " + (r.getUseDate() == null ? "" : r.getUseDate()));
			}
		}
		adapter.notifyDataSetChanged();
		emptyText.setText(rows.isEmpty() ? getContext().getString(R.string.invite_record_none) : "");
		if (!isShowing()) {
			show();
		}
	}
}
