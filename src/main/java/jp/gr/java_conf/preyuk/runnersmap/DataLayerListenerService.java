/*
 * Receives Wearable data-layer changes and messages and passes them on through static fields,
 * which TrapActivity and the receiver of its broadcast read later. Each changed data item is
 * stored in targetDataMap and announced by a broadcast. Messages are routed by path to set
 * TrapActivity flags, to store a pending profile, or to start TrapActivity with an automode extra.
 * Paths that match none of the four are ignored.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class DataLayerListenerService extends WearableListenerService{
    /**
     * ログを出力するメソッド。
     */
    public static void logMessage(String message){


        Logger.log(message);
    }

    /** wear側で受信した最新の同期データ（WearActivity.updateDataが読む） */
    static DataMap targetDataMap;

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        logMessage("スマホ側で同期データを受信しました");
        // 同じクラスがwear側でも動くので、変更されたデータを保持してWearActivityのレシーバーへ通知する
        for (DataEvent event : dataEvents) {
            // Deleted items are skipped, so targetDataMap keeps whatever it held before.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // Overwritten for each changed item, so when one buffer holds several items only
                // the last one remains, although a broadcast is sent for each.
                targetDataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                sendBroadcast(new Intent("DataLayerListenerService Action"));
            }
        }
    }
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        if("/start/TrapActivity".equals(messageEvent.getPath())) {

            logMessage("アクティビティ開始メッセージを受信しました。アクテイビティを起動します");

            // Payload bytes are decoded with the platform default charset.
            String message = new String(messageEvent.getData());

            logMessage("受信メッセージ（自動スタートモード） message=" + message);

            // RI送信要求のフラグをセットするとともに、一般送信のフラグもセットする。
            TrapActivity.requestRiSendFlag = true;
            // Raises both flags so the started activity performs the RI send and also a general
            // refresh.
            TrapActivity.needsRefresh = true;
            logMessage("スマホからwearへのRIの送信をさせるフラグおよび一般送信のフラグもセットします");

            // アクティビティを起動する。
            Intent intent = new Intent(this, TrapActivity.class);
            // Required because a service has no activity task of its own to start the activity in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // オプションデータが来ていなくても大丈夫なようにtry-catchを設定する。
            try {
                // Expected payload is "<mode>_separate_<watch data>", so "auto_separate_abc" gives
                // message "auto" and watchData "abc". Without the separator the array has one
                // element, dataParts[1] throws, and message stays whole while watchData keeps its
                // previous value.
                String[] dataParts = message.split("_separate_");

                message = dataParts[0];
                TrapActivity.watchData = dataParts[1];
            }catch(Exception e){

                logMessage("受信時例外 e=" + e.getMessage());
            }
            intent.putExtra("automode", message);
            startActivity(intent);

        } else if("/end/TrapActivity".equals(messageEvent.getPath())) {

            logMessage("アクティビティ終了メッセージを受信しました。アクテイビティを終了します");
            // Only a flag is set; whether the activity ends depends on the code that reads
            // autoStartPending.
            TrapActivity.autoStartPending = true;
        }else if("/sendRI".equals(messageEvent.getPath())){

            logMessage("RI送信要求メッセージを受信しました。");

            // RI送信要求のフラグをセットする。
            TrapActivity.requestRiSendFlag = true;
            logMessage("スマホからwearへのRIの送信をさせるフラグをセットします");

        }else if("/mode".equals(messageEvent.getPath())){

            String message = new String(messageEvent.getData());

            logMessage("モード変更要求メッセージを受信しました。message=" + message);

            // TrapActivity.pendingProfileにモードデータを設定する。
            TrapActivity.pendingProfile = message;
        }
    }
}
