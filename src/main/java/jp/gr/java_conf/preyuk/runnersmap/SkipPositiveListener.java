package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

// スキップ時の「Yes」ボタンをタップした場合
class SkipPositiveListener implements DialogInterface.OnClickListener {

  final StartButtonClickListener owner;

  SkipPositiveListener(StartButtonClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    TrapActivity.logEvent("START_SKIP_rirekiON1");
    // Four calls with 3, then one with 0, like the no-dialog path in StartButtonClickListener,
    // which uses 4. lastKnownLocation is read now, not when the dialog opened.
    owner.activity.updateLocation(owner.activity.lastKnownLocation, 3);
    owner.activity.updateLocation(owner.activity.lastKnownLocation, 3);
    owner.activity.updateLocation(owner.activity.lastKnownLocation, 3);
    owner.activity.updateLocation(owner.activity.lastKnownLocation, 3);
    owner.activity.updateLocation(owner.activity.lastKnownLocation, 0);
  }
}
