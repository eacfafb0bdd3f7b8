/*
 * Shows the entries of a folder as a list in an alert dialog and reports the chosen file to a
 * FileCallback. Choosing a folder, unless directoryMode is set, calls showFiles again on that
 * folder, so browsing proceeds as a chain of dialogs that share the files array. Results,
 * including null for an unreadable folder or a failure, reach the callback only when listener is
 * non-null.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;

//
// ファイルを選択するためのダイアログ
//
public class FileListDialog extends Activity implements DialogInterface.OnClickListener, View.OnClickListener {

	// 選択結果の通知先
	private FileCallback listener;
	/**
	 * The dialog is built on this activity's context.
	 */
	private Context context = this;
    private File[] files;
	private int selectedIndex; // 選択項目を保持する
	private boolean directoryMode = false; // true時はフォルダの中に入らず、フォルダ自体を選択結果とする
	
	/**
	 * フォルダ下のファイルの一覧を表示させ選択状態にする。
	 *
	 * @param dirPath 対象フォルダPath
	 * @param title 表示するダイアログのタイトル
	 */
	public void showFiles(String dirPath, String title){

		try{
			// dirPathのフォルダ直下のファイルを列挙
			files = (new File(dirPath)).listFiles();

	        // listFiles returns null when the path is not a directory or cannot be read; that
	        // reaches the listener as a null file.
	        if (files == null){

	        	if(listener != null){
	        		listener.onFileReady(null);
	        	}
			} else {

				// ファイル一覧取得
				String[] fileNames = new String[files.length];
				// Names are stored in the same order as files, so a clicked index maps straight to
				// files[index].
				int i = 0;
				for (File file : files){

					String dispFileName = file.getName();
					if(file.isDirectory()){
						dispFileName = dispFileName + "/";
					}

					fileNames[i] = dispFileName;
					i++;
				}

				// ファイルパス選択
				AlertDialog.Builder dlg = new AlertDialog.Builder(context);
				dlg.setTitle(title);
				dlg.setItems(fileNames, this);
				dlg.show();
			}
		}catch(SecurityException e){

			// アクセスできない場合は何もしない

		} catch(Exception e){

			// Any other failure reaches the listener as null, as an unreadable folder does.
			if(listener != null){
				listener.onFileReady(null);
			}
		}
    }

	public boolean isDirectoryMode(){

    	return this.directoryMode;
    }

	/**
	 * 選択時の処理
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		selectedIndex = which;
		if (files != null && listener != null){

			// files holds the listing of the most recently shown folder, which the current dialog
			// displays.
			File file = files[which];
			if (file.isDirectory() && !isDirectoryMode()) {
				// Descends into the folder; its path becomes the title of the next dialog.
				showFiles(file.getAbsolutePath(), file.getPath());
			} else {

				listener.onFileReady(file);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}
}
