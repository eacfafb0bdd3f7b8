/*
 * Positive-button handler for the rating prompt. It logs a "5Star_webOpen" event, then fires an
 * ACTION_VIEW intent for the app's Google Play details page from the stored context.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 5つ星マーク ダイアログのOnClickListener
 */
class FiveStarOpenWebListener implements DialogInterface.OnClickListener {
  final FiveStarDialogListener owner;
  final Context context;

  FiveStarOpenWebListener(final FiveStarDialogListener owner,
                          final Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // 選択したらマーケットのアプリケーション説明ページを開く
    TrapActivity.logEvent("5Star_webOpen");
    final Uri uri =
      Uri
          .parse(
              "https://play.google.com/store/apps/details?id=jp.gr.java_conf.preyuk.runnersmap");
    final Intent i = new Intent(Intent.ACTION_VIEW, uri);
    // The context is the activity that FiveStarDialogListener passes in, so the page is launched
    // from that activity.
    context.startActivity(i);
  }
}
