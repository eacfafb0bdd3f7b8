package jp.gr.java_conf.preyuk.runnersmap;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

//「GPXエクスポート」をタップした場合
class GpxExportCheckBoxListener implements View.OnClickListener {

  final TrapActivity activity;

  GpxExportCheckBoxListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    CheckBox cb = (CheckBox) v;
    boolean flag = cb.isChecked();

    // SharedPreferencesに保存
    SharedPreferences.Editor editor = activity.prefs.edit();
    // GpxExportAllCheckBoxListener writes the same key; both must keep this exact string. commit writes
    // synchronously.
    editor.putBoolean("setteing_gpxexportcheckbox_key", flag);
    editor.commit();
  }
}
