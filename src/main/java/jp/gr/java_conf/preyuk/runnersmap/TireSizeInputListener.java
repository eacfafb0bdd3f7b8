package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 数値入力とスピナー選択の設定ダイアログを表示するクリックリスナー
 *
 */
class TireSizeInputListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    TireSizeInputListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 設定ダイアログの表示イベントメソッドです。
     *
     * @param preference
     * @return
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Activity activity = fragment.getActivity();

        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        // スクロール領域をセット
        ScrollView scrollView = new ScrollView(activity);

        // メッセージエリアをセット
        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setText(PreferenceScreenSampleActivity
                .getStringResource(R.string.p0709_str02));

        layout.addView(message);

        // Replaces the fragment's shared field, so only the most recently opened dialog's field is
        // reachable through it.
        fragment.editText = new EditText(activity);
        fragment.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Starts empty each time the dialog opens.
        fragment.editText.setText("");

        InputFilter[] inputFilter2 = new InputFilter[1];
        // At most five characters, e.g. 12345 or 123.4.
        inputFilter2[0] = new InputFilter.LengthFilter(5);
        fragment.editText.setFilters(inputFilter2);

        layout.addView(fragment.editText);

        message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setText(PreferenceScreenSampleActivity
                .getStringResource(R.string.p0709_str03));
        layout.addView(message);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Spinner entries are column 0 of each row in array order, so a spinner position equals
        // the row index.
        String[][] serviceList = AppOptions.wheelSizes;
        for (String[] strings : serviceList) {
            adapter.add(strings[0]);
        }

        // Spinner生成
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(adapter);
        // Spinner reports its initial selection once laid out, so spinnerSelection receives the
        // first entry even if the user never touches it.
        spinner.setOnItemSelectedListener(new TireSizeSpinnerListener(this));
        layout.addView(spinner);

        // 指定エリア
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setText(" ");
        layout.addView(text);

        scrollView.addView(layout);
        dialog.setView(scrollView);
        // Confirming and cancelling are handled by separate listeners that both receive this
        // listener.
        dialog.setPositiveButton(PreferenceScreenSampleActivity
                        .getStringResource(R.string.p0709_str04),
                new TireSizeSaveListener(this));
        dialog.setNegativeButton(PreferenceScreenSampleActivity
                        .getStringResource(R.string.p0709_str05),
                new TireSizeCancelListener(this));

        dialog.create().show();
        return true;
    }


}
