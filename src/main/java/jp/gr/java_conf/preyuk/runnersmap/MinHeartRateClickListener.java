/*
 * Builds and shows the dialog for entering a minimum heart rate when its preference is clicked.
 * The dialog holds a centred message, a numeric field and a blank spacer, all inside a scroll
 * view. The field is stored on the fragment so the OK listener can read it, and both button
 * listeners get this listener to reach the fragment.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 心拍数最小値設定のクリックリスナー
 *
 */
class MinHeartRateClickListener implements Preference.OnPreferenceClickListener {

    /**
     * Gives the button listeners access to the activity, the shared editText and the handler.
     */
    final SettingsFragment fragment;

    MinHeartRateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 心拍数最小値設定ダイアログの表示イベントメソッドです。
     *
     * @param preference
     * @return
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Activity activity = fragment.getActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        String minHeartRateMessage = PreferenceScreenSampleActivity
                .getStringResource(R.string.p0708_str02);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setText(minHeartRateMessage);

        // スクロール領域をセット
        ScrollView scrollView = new ScrollView(activity);

        layout.addView(message);

        // A new field is created on each click and replaces whatever editText the fragment held
        // before.
        fragment.editText = new EditText(activity);
        fragment.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] inputFilter = new InputFilter[1];
        // Combined with the plain number input type, which excludes a sign and a decimal point,
        // this limits entry to 0 through 999.
        inputFilter[0] = new InputFilter.LengthFilter(3);
        fragment.editText.setFilters(inputFilter);
        layout.addView(fragment.editText);

        // 指定エリア
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setText(" ");
        layout.addView(text);

        // The layout is the scroll view's only child, since a ScrollView accepts a single direct
        // child.
        scrollView.addView(layout);
        dialog.setView(scrollView);
        dialog.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(
                R.string.p0708_str03),
                new MinHeartRateSaveListener(this)
        );
        dialog.setNegativeButton(PreferenceScreenSampleActivity
                        .getStringResource(R.string.p0708_str04),
                new MinHeartRateCancelListener(this)
        );

        dialog.create().show();
        // Returning true tells the preference framework the click was handled.
        return true;
    }


}
