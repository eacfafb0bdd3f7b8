/*
 * Saves the skip checkbox state at once on each tap, even if the dialog is cancelled afterwards.
 * StartButtonClickListener reads this key, and when it is true it skips without asking.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

// チェックボタンをタップした場合
class SkipCheckBoxListener implements View.OnClickListener {

  final StartButtonClickListener owner;

  SkipCheckBoxListener(StartButtonClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    CheckBox cb = (CheckBox) v;
    boolean flag = cb.isChecked();

    // SharedPreferencesに保存
    SharedPreferences.Editor editor = owner.activity.prefs.edit();
    editor.putBoolean("setteing_skipbutton_checkbox_key", flag);
    editor.commit();

  }
}
