package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Zeroes the count, distance and time for walking, running and cycling, nine keys in all.
 */
class ResetStatsOkListener implements DialogInterface.OnClickListener {
    ResetStatsOkListener(ResetStatsDialogListener aClickListener) { owner = aClickListener; }
    
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.getActivity();
        SharedPreferences thePref = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
        
        SharedPreferences.Editor theEditor = thePref.edit();
                // Each value is stored as the string "0", the same string type the distance save
                // listeners write.
                theEditor.putString("setteing_act_walking_num_key",           "" + 0);
                theEditor.putString("setteing_act_running_num_key",           "" + 0);
                theEditor.putString("setteing_act_cycling_num_key",           "" + 0);
                theEditor.putString("setteing_act_walking_dist_key",          "" + 0);
                theEditor.putString("setteing_act_running_dist_key",          "" + 0);
                theEditor.putString("setteing_act_cycling_dist_key",          "" + 0);
                theEditor.putString("setteing_act_walking_time_key",          "" + 0);
                theEditor.putString("setteing_act_running_time_key",          "" + 0);
                theEditor.putString("setteing_act_cycling_time_key",          "" + 0);
                // commit writes synchronously, so the record screen rebuilt below reads the zeroed
                // values.
                theEditor.commit();
        RunnerUtils.showMessageDialog(owner.fragment.getActivity(), String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0806_str05)), "OK");
        // Rebuilt directly on this click, not posted through the fragment's handler.
        owner.fragment.createRecordScreen(owner.fragment.getPreferenceScreen());
    }
    
    final ResetStatsDialogListener owner;
}
