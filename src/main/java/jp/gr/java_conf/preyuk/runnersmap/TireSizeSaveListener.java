/*
 * Positive-button handler of the tire-size dialog: takes the typed integer, or failing that the
 * size from the wheelSizes row whose first column equals fragment.spinnerSelection. It saves the
 * size as an int preference, posts a TireSizeRefreshRunnable and shows a message with the saved
 * size.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class TireSizeSaveListener implements DialogInterface.OnClickListener {
    TireSizeSaveListener(TireSizeInputListener aClickListener) {
        owner = aClickListener;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences thePref = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
        // Stays -1 if the text is not a number and no wheelSizes row matches spinnerSelection. In
        // that case -1 is saved and shown.
        int aTireSize = -1;
        
        try {
            try {
                // Only whole numbers parse: "2096" works, but "20.5" or empty text falls back to
                // the list.
                aTireSize = Integer.parseInt(owner.fragment.editText.getText().toString());
            } catch (Exception e) {
                // No number was typed in, so take the size of the selected list item
                PreferenceScreenSampleActivity.logDebug("数値入力が無かったのでリストから取得します");
                // There is no break, so if several rows share the name the last match wins; column
                // 1 must be an integer string or the outer catch runs.
                for (String[] aWheel:AppOptions.wheelSizes) {
                    if (aWheel[0].equals(owner.fragment.spinnerSelection)) {
                        aTireSize = Integer.parseInt(aWheel[1]);
                    }
                }
            }
            
            PreferenceScreenSampleActivity.logDebug("aTireSize " + aTireSize + " HR_AUTO_SELECTITEM=" + owner.fragment.spinnerSelection);
            
            SharedPreferences.Editor theEditor = thePref.edit();
            theEditor.putInt("setteing_ble_tire_size_data_key", aTireSize);
            theEditor.commit();
            owner.fragment.handler.post(new TireSizeRefreshRunnable(this));
            RunnerUtils.showMessageDialog(owner.fragment.getActivity(), String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0709_str06), aTireSize), "OK");
        } catch (Exception e1) {
            // Reached when a row's size fails to parse or a later step throws; a failure before
            // commit saves nothing, and an error message is shown instead.
            RunnerUtils.showMessageDialog(owner.fragment.getActivity(), String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0709_str07)), "OK");
        }
        // Cleared after every press; the next tire-size dialog creates a new field.
        owner.fragment.editText = null;
    }
    
    final TireSizeInputListener owner; 
}
