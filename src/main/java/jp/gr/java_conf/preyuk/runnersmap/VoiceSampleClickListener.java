/*
 * Plays a spoken sample of the lap announcement. It first logs an event whose name encodes the
 * language, speech rate and which announcement items are enabled. It then builds a message from
 * dummy run data, splits it into parts on a separator, and passes those parts to TrapActivity's
 * speak. A toast is shown if speak returns false.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Set;

/**
 * 音声サンプルボタンのOnPreferenceClickListener
 */
class VoiceSampleClickListener implements Preference.OnPreferenceClickListener {
  final SettingsFragment owner;

  VoiceSampleClickListener(final SettingsFragment aOwner) {
    owner = aOwner;
  }

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    final Activity activity = owner.getActivity();
    // サンプルメッセージを読み上げる
    final SharedPreferences prefs =
      PreferenceManager.getDefaultSharedPreferences(activity);
    // acttt stays empty when the item set is missing or encoding throws, and the event is then
    // just "VoiceSample".
    String acttt = "";
    // 読み上げメッセージの設定をイベントとして送信
    final Set<String> laptspeakSet =
      prefs.getStringSet("setteing_laptts_key", null);
    if (laptspeakSet != null) {
      try {
        // The speech rate falls back to 50 when it is not set.
        final int voiceRate = prefs.getInt("setteing_voice_rate_key", 50);
        final StringBuilder actbuf = new StringBuilder(100);
        // Example: Japanese, rate 50, with only distance and lap_time enabled gives
        // "_J_S50_ABcdefghijklmnopqrs".
        actbuf.append(TrapActivity.japanese ? "_J" : "_E");
        actbuf.append("_S");
        actbuf.append(voiceRate);
        actbuf.append("_");
        // Each of the 19 items adds one letter, upper case when enabled and lower case when not,
        // in the fixed order A to S, so a letter's position identifies its item.
        actbuf.append(laptspeakSet.contains("distance") ? "A"
          : "a");
        actbuf
          .append(laptspeakSet.contains("lap_time") ? "B"
            : "b");
        actbuf
          .append(laptspeakSet.contains("lap_speed") ? "C"
            : "c");
        actbuf
          .append(laptspeakSet.contains("lap_pace") ? "D"
            : "d");
        actbuf.append(laptspeakSet
          .contains("average_speed") ? "E" : "e");
        actbuf.append(laptspeakSet.contains("average_pace") ? "F"
          : "f");
        actbuf.append(laptspeakSet.contains("altitude") ? "G"
          : "g");
        actbuf.append(laptspeakSet.contains("hr") ? "H" : "h");
        actbuf.append(laptspeakSet.contains("mhr") ? "I" : "i");
        actbuf.append(laptspeakSet.contains("hrr") ? "J" : "j");
        actbuf.append(laptspeakSet
          .contains("wt_temp") ? "K" : "k");
        actbuf.append(laptspeakSet
          .contains("wt_pressure") ? "L" : "l");
        actbuf.append(laptspeakSet.contains("wt_humidity") ? "M"
          : "m");
        actbuf
          .append(laptspeakSet.contains("wt_wind") ? "N"
            : "n");
        actbuf.append(laptspeakSet.contains("csc_cs") ? "O"
          : "o");
        actbuf.append(laptspeakSet
          .contains("starttime_HMS") ? "P" : "p");
        actbuf.append(laptspeakSet.contains("nowtime_HMS") ? "Q"
          : "q");
        actbuf.append(laptspeakSet
          .contains("elapsedtime") ? "R" : "r");
        actbuf.append(laptspeakSet
          .contains("battery_level") ? "S" : "s");
        acttt = actbuf.toString();
      } catch (final Exception e) {
      }
    }
    // The encoded settings go out as part of the event name.
    TrapActivity.logEvent("VoiceSample" + acttt);
    final RunningInfomation sampleInfo = new RunningInfomation();
    // The sample object is filled with dummy values before it is asked for a message.
    sampleInfo.setDummyForSample();
    // ダミーデータで音声テスト
    final String sep = "_separator_";
    // The leading "dummy" piece is always dropped after the split. The last argument is the
    // yard-pound preference, which defaults to false.
    final String voiceText = "dummy" + sep + sampleInfo.makeVoiceMessage(activity, 2.0f, 419000L, sep, prefs.getBoolean("setteing_yardpound_key", false)); // ヤードポンド基準
    // split reads its argument as a regular expression; "_separator_" has no special characters,
    // so it matches literally, and trailing empty pieces are dropped.
    final String[] voiceParts = voiceText.split(sep);
    String[] speechTexts = null;
    // If the message adds no text, the split leaves only "dummy" and speechTexts stays null when
    // passed to speak.
    if (voiceParts.length >= 2) {
      speechTexts = new String[voiceParts.length - 1];
      // Copies every piece after the first, so ["dummy", "a", "b"] becomes ["a", "b"].
      for (int i2 = 1; i2 < voiceParts.length; i2++) {
        speechTexts[i2 - 1] = voiceParts[i2];
      }
    }
    // A false result from speak leads to a long toast with the error text.
    if (!TrapActivity.getInstance().speak(speechTexts, 0)) {
      final String errmsg =
        PreferenceScreenSampleActivity.getStringResource(R.string.p0604_str03);
      Toast.makeText(owner.getActivity(), errmsg, Toast.LENGTH_LONG).show();
    }
    return true;
  }
}
