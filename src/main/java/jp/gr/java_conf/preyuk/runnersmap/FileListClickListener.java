/*
 * Reacts to a choice in the month list. It reads a year and month from the chosen item, keeps the
 * saved files with the rmd extension whose parsed date matches, and sorts them. It builds a
 * display name for each and stores names and paths as parallel arrays on the activity. It then
 * shows a second dialog titled by actionType, whose clicks go to FileSelectClickListener and whose
 * text size FileListShowListener adjusts. Any exception along the way ends in a toast naming the
 * chosen item.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * リスト一覧ダイアログのリスナ
 *
 */
class FileListClickListener implements DialogInterface.OnClickListener {
	final TrapActivity activity;

	FileListClickListener(TrapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			int selectedYear;
			int selectedMonth;
			// 選択項目から年月を取得
			try {
				// Japanese items hold the year at characters 0 to 3 and the month at 5 to 6; other
				// locales hold the month at 0 to 1 and the year at 3 to 6.
				if (RunnerUtils.isJapanese()) {
					selectedYear = Integer.parseInt(activity.fileItems[which].substring(0, 4));
					selectedMonth = Integer.parseInt(activity.fileItems[which].substring(5, 7));
				} else {
					selectedYear = Integer.parseInt(activity.fileItems[which].substring(3, 7));
					selectedMonth = Integer.parseInt(activity.fileItems[which].substring(0, 2));
				}
			} catch (Exception e) {
				TrapActivity.logDebug("パースできませんでした（＝「日付なし」でした）");
				// An item that does not parse selects year 0 and month 0. This matches exactly the
				// files whose date cannot be read, since those are also given 0/0 below.
				selectedMonth = 0;
				selectedYear = 0;
			}
			// file name
			final List<String> monthFileList = new ArrayList<String>();
			TrapActivity.logDebug("ファイル名リストを生成します");
			String[] fileList = RunnerUtils.listSavedFiles(activity, activity.fileType);
			// With no list of saved files there is nothing to filter, so a message dialog is shown
			// and no file dialog opens.
			if (fileList == null) {
				RunnerUtils.showMessageDialog(activity, TrapActivity.getResourceString(R.string.dlg0034_mes), TrapActivity.getResourceString(R.string.dlg0034_button_positive));
				return;
			}
			int fileLength = fileList.length;
			for (int i = 0; i < fileLength; i++) {
				String current = fileList[i];
				// Only the file name is lowercased, so rmdExtension must be lowercase to match.
				if (current.toLowerCase().endsWith(activity.rmdExtension)) {
					//日時を取得
					//ファイル名から日時を取得
					int dateTmp[];
					int tmpYear;
					int tmpMonth;
					try {
						// A null result and a thrown exception are both treated as "no date"
						// (0/0), so an unreadable file is only listed under the undated item.
						dateTmp = RunnerUtils.parseDateFromFileName(activity, current, activity.fileType);
						if (dateTmp != null) {
							tmpYear = dateTmp[0];
							tmpMonth = dateTmp[1];
						} else {
							tmpMonth = 0;
							tmpYear = 0;
						}
					} catch (Exception e) {
						TrapActivity.logDebug("ファイルから日付を取得できませんでした file=" + current); // エラーになっても無視
						tmpMonth = 0;
						tmpYear = 0;
					}
					if (tmpYear == selectedYear && tmpMonth == selectedMonth) {
						monthFileList.add(current);
					}
				}
			}
			// Sorting by file name sets the order that both fileNames and filePaths follow, so a
			// dialog index maps to the same file in each.
			Collections.sort(monthFileList);
			// リスト表示
			List<String> dateFileList = new ArrayList<String>();
			int monthFileListSize = monthFileList.size();
			for (int i = 0; i < monthFileListSize; i++) {
				String current = monthFileList.get(i);
				int fileDate[];
				// The name is parsed again for display; an exception here is not caught in the
				// loop and goes to the outer handler, which shows the toast.
				fileDate = RunnerUtils.parseDateFromFileName(activity, current, activity.fileType);
				int tmpYear;
				int tmpMonth;
				int tmpDay;
				int tmpHour;
				int tmpMinute;
				if (fileDate != null) {
					tmpYear = fileDate[0];
					tmpMonth = fileDate[1];
					tmpDay = fileDate[2];
					tmpHour = fileDate[3];
					tmpMinute = fileDate[4];
				} else {
					tmpYear = 0;
					tmpMonth = 0;
					tmpDay = 0;
					tmpHour = 0;
					tmpMinute = 0;
				}
				//日時を整えて表示名にする
				String tmpname = current;
				// Files with no parsed year keep their raw file name as the label.
				if (tmpYear != 0) {
					// Only the last three digits of the year are passed, e.g. 2015 % 1000 = 15.
					tmpname = String.format(TrapActivity.getResourceString(R.string.select_004),
						tmpYear % 1000,
						tmpMonth,
						tmpDay,
						tmpHour,
						tmpMinute
					);
					TrapActivity.logDebug("tmpname=" + tmpname);
				}
				dateFileList.add(tmpname);
			}
			activity.fileNames = dateFileList.toArray(new String[0]);
			// filePaths[i] is the file shown as fileNames[i]; FileSelectClickListener relies on
			// this pairing.
			activity.filePaths = monthFileList.toArray(new String[0]);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// actionType 0 to 3 picks the title; any other value leaves the dialog untitled.
			switch (activity.actionType) {
			case 0:
				builder.setTitle(TrapActivity.getResourceString(R.string.select_005a));
				break;
			case 1:
				builder.setTitle(TrapActivity.getResourceString(R.string.select_005b));
				break;
			case 2:
				builder.setTitle(TrapActivity.getResourceString(R.string.select_005c));
				break;
			case 3:
				builder.setTitle(TrapActivity.getResourceString(R.string.select_005d));
				break;
			default:
				break;
			}
			builder.setItems(activity.fileNames, new FileSelectClickListener(this));
			AlertDialog fileDialog = builder.create();
			// 文字サイズ見直し
			fileDialog.setOnShowListener(new FileListShowListener(this));
			fileDialog.show();
		} catch (Exception e) {
			Toast.makeText(activity, TrapActivity.getResourceString(R.string.select_005e) + activity.fileItems[which],
					Toast.LENGTH_SHORT).show();
			TrapActivity.logDebug("エラー：失敗しました file=\n" + activity.fileItems[which] + " e="
					+ e.getMessage());
		}
		
	}
}
