package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * スピナー項目選択のリスナーです。
 *
 */
class TireSizeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TireSizeInputListener selectorListener;

    TireSizeSpinnerListener(TireSizeInputListener selectorListener) {
        this.selectorListener = selectorListener;
    }

    /**
     * スピナー項目選択時のイベントメソッドです。
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // This listener is only attached to the Spinner built in TireSizeInputListener, so
        // the cast holds there.
        Spinner spinner = (Spinner) parent;
        String item = (String) spinner.getSelectedItem();
        // Stores the display string from column 0, not the position.
        selectorListener.fragment.spinnerSelection = item;
        PreferenceScreenSampleActivity.logDebug("スピナーの選択結果 position=" + position + " id=" + id + " item=" + item);

    }

    /**
     * スピナー項目未選択時のイベントメソッドです。
     *
     * @param parent
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
        // spinnerSelection keeps whatever value it last had.
        PreferenceScreenSampleActivity.logDebug("スピナーで無しが選択されました");
    }
}
