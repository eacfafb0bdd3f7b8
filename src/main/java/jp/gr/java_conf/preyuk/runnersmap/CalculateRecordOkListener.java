/*
 * Positive-button handler of the record-calculation confirmation: it logs and runs the fragment's
 * statsCalculatorTask on a new thread, away from the UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class CalculateRecordOkListener implements DialogInterface.OnClickListener {
    /**
     * owner gives access to the SettingsFragment whose task is run.
     */
    CalculateRecordOkListener(CalculateRecordConfirmListener aClickListener){ owner = aClickListener; }

    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.getActivity();
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());

        TrapActivity.logDebug("culculateRecord");
        // Each confirmation starts statsCalculatorTask on another new thread.
        new Thread(owner.fragment.statsCalculatorTask).start();
    }
    
    final CalculateRecordConfirmListener owner;
}
