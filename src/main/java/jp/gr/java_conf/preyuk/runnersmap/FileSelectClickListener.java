/*
 * Handles a tap in the file dialog. It takes the path at the tapped index from filePaths and uses
 * actionType to choose what to do with it: load it in one of two loadRmd modes, show it in a
 * message dialog, or export it.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class FileSelectClickListener implements DialogInterface.OnClickListener {
	final FileListClickListener parent;

	FileSelectClickListener(FileListClickListener outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes filePaths directly because the dialog rows were built from fileNames in
		// the same order.
		TrapActivity.logDebug("選択されたファイル=" + parent.activity.filePaths[which]);
		switch (parent.activity.actionType) {
		case 0:
			parent.activity.loadRmd(parent.activity.filePaths[which], 0, true);
			break;
		case 1:
			parent.activity.showMessageDialog(parent.activity.filePaths[which]);
			break;
		case 2:
			parent.activity.loadRmd(parent.activity.filePaths[which], 1, true);
			break;
		case 3:
			// The output name is the selected path with its extension stripped, followed by
			// outputExtension; the same extension is also passed as the format argument.
			parent.activity.exportData(parent.activity.filePaths[which], RunnerUtils.stripExtension(parent.activity.filePaths[which]) + parent.activity.outputExtension, parent.activity.outputExtension, true, true);
			break;
		default:
			break;
		}

	}
}
