package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of security questions to choose one from; the chosen row's position goes to the click
 * listener and the dialog closes. Written from its callers; its views are made in code.
 */
public class QuestionPickerDialog extends Dialog {

	public interface OnQuestionClickListener {
		void onQuestionClick(int position);
	}

	private final ListView listView;
	private final ArrayAdapter<String> adapter;
	private OnQuestionClickListener clickListener;

	public QuestionPickerDialog(Context context) {
		super(context);
		listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (clickListener != null) {
					clickListener.onQuestionClick(position);
				}
			}
		});
		setContentView(listView);
	}

	public void setClickListener(OnQuestionClickListener listener) {
		this.clickListener = listener;
	}

	/** Shows the given questions, in order. */
	public void showQuestions(List<String> questions) {
		adapter.clear();
		adapter.addAll(questions);
		adapter.notifyDataSetChanged();
		show();
	}
}
