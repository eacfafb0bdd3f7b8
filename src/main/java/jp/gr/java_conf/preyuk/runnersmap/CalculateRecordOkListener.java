package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Starts the record calculation after the user confirms.
 */
class CalculateRecordOkListener implements DialogInterface.OnClickListener {
    CalculateRecordOkListener(CalculateRecordConfirmListener aClickListener){ owner = aClickListener; }

    public void onClick(DialogInterface arg0, int arg1) {
        owner.fragment.getActivity();
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());

        TrapActivity.logDebug("culculateRecord");
        // Each confirmation starts connectTask on another new thread.
        new Thread(owner.fragment.connectTask).start();
    }
    
    final CalculateRecordConfirmListener owner;
}
