/*
 * Saves the second voice checkbox's checked state to its preference as soon as it is clicked.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class Voice2CheckListener implements View.OnClickListener {
    final TrapActivity activity;

    Voice2CheckListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean chk = ((CheckBox) v).isChecked();
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putBoolean("setteing_voice2_checkbox_key", chk);
        // commit() writes synchronously on the clicking thread, so the saved value is in place
        // before the handler returns.
        editor.commit();
    }
}
