/*
 * Once the file dialog is shown, wraps its list adapter in FileTextSizeListAdapter so every row is
 * drawn with a larger text size.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * リストのスタイル用
 *
 */
class FileListShowListener implements DialogInterface.OnShowListener {
	final FileListClickListener parent;

	FileListShowListener(FileListClickListener outer) {
		parent = outer;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		ListView listView = ((AlertDialog) dialog).getListView();
		if (listView != null) {
			// The original adapter is kept as the delegate, so the items and their order stay
			// those given to setItems.
			ListAdapter oldAdapter = listView.getAdapter();
			listView.setAdapter(new FileTextSizeListAdapter(this, oldAdapter));
		}
	}
}
