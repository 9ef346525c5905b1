package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.widget.ImageView;

/** The file box's picked files: joins the kinds again and updates the bottom bar. */
final class FileKuSelection {

	private FileKuSelection() {
	}

	static void changed(MyFileKuActivity box) {
		box.selectedLocalPaths.clear();
		box.selectedLocalPaths.addAll(box.selectedMemoPaths);
		box.selectedLocalPaths.addAll(box.selectedDocPaths);
		box.selectedLocalPaths.addAll(box.selectedPicPaths);
		box.selectedNetFiles.clear();
		box.selectedNetFiles.addAll(box.netMemoFiles);
		box.selectedNetFiles.addAll(box.netDocFiles);
		box.selectedNetFiles.addAll(box.netPicFiles);
		box.updateButtons();
	}

	/** Moves a tab indicator under tab page of three: offset, then one (offset, width, offset) per tab. */
	static void moveIndicator(ImageView indicator, int offset, int width, int page) {
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset + page * (2 * offset + width), 0);
		indicator.setImageMatrix(matrix);
	}

	/** Tells the file pages to show (135) or hide (136) their check boxes. */
	static void selectionMode(android.content.Context context, boolean on) {
		push(context, on ? 135 : 136);
	}

	/** Sends the file pages a notice (126: the memos changed, reload them). */
	static void push(android.content.Context context, int type) {
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", type);
		context.sendBroadcast(intent);
	}
}
