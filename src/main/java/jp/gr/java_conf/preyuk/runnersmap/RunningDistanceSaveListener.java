/*
 * Positive-button handler of the running-distance dialog: parses the typed value, converts miles
 * to metres when the yard-pound preference is on, and stores the result as a string, then posts a
 * RunningDistanceRefreshRunnable.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class RunningDistanceSaveListener implements DialogInterface.OnClickListener {
    RunningDistanceSaveListener(RunningDistanceInputListener aClickListener) { owner = aClickListener; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences thePref = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
        Float aDistance = 0.0F;
        
        try {
            aDistance = Float.valueOf(0.0F);
            
            try {
                // Empty or non-numeric text throws here, so nothing is stored, but the refresh
                // below is still posted.
                aDistance = Float.parseFloat(owner.fragment.editText.getText().toString());
                boolean yardPound = thePref.getBoolean("setteing_yardpound_key", false);
                // miles to metres
                if (yardPound == true) aDistance *= 1609.34F;
                PreferenceScreenSampleActivity.logDebug("エディットテキストからの取得結果 aDistance=" + aDistance);
                SharedPreferences.Editor theEditor = thePref.edit();
                // Stored as text, e.g. 2 miles gives 2 × 1609.34 = about 3218.68.
                theEditor.putString("setteing_act_running_dist_key", "" + aDistance);
                theEditor.commit();
            } catch (Exception e) {
            }
            owner.fragment.handler.post(new RunningDistanceRefreshRunnable(this));
        } catch (Exception e1) {
        }
        // Cleared after every press; the next click of the input preference creates a new field.
        owner.fragment.editText = null;
    }
    
    final RunningDistanceInputListener owner;
}
