package com.pridania.secretchat.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;

/**
 * The creator's menu on an event's detail screen (view: the event_owner_panel layout): edit the
 * event or delete it; each choice closes the menu and goes to the listener.
 */
public class EventOwnerPopup extends PopupWindow {

	/** Told which of the creator's choices was picked for the event. */
	public interface OnOwnerActionListener {
		void onEdit(EventModel event);

		void onDelete(EventModel event);
	}

	private final EventModel event;
	private final String clientId;
	private OnOwnerActionListener listener;

	public EventOwnerPopup(View view, EventModel event, String clientId) {
		super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.event = event;
		this.clientId = clientId;
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		view.findViewById(R.id.event_owner_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onEdit(EventOwnerPopup.this.event);
				}
			}
		});
		view.findViewById(R.id.event_owner_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onDelete(EventOwnerPopup.this.event);
				}
			}
		});
	}

	public void setListener(OnOwnerActionListener listener) {
		this.listener = listener;
	}
}
