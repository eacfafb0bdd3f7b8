/*
 * Sends one path and text message to every connected Wearable node, off the caller's thread. The
 * constructor only stores its three arguments. run() blocks on await() for the connected-node
 * list, then sends to each node in turn, waiting for each result and logging success or failure
 * through the Sprite forwarders.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

//
// モバイル端末側へメッセージを送信するスレッド
//
public class SendMessageThread extends Thread {

    String path;
    String handheldMessage;
    GoogleApiClient googleApiClient;

    //コンストラクタ
    SendMessageThread(String p, String msg, GoogleApiClient client) {
        path = p;
        handheldMessage = msg;
        googleApiClient = client;
    }
    //
    //　指定のパス、文字列を送信
    //
    @Override
    public void run() {
        PRINT("メッセージ送信スレッドの開始");
        //ノードの取得
        NodeApi.GetConnectedNodesResult nodes
                = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();

        // With no connected node, nothing is sent and no further line is logged.
        for(Node node : nodes.getNodes()){
            //メッセージの送信
            MessageApi.SendMessageResult result
                    = Wearable.MessageApi.sendMessage(googleApiClient
                    , node.getId() , path, handheldMessage.getBytes()).await();

            // A failed send is only logged, and the remaining nodes are still tried.
            if(result.getStatus().isSuccess()){
                PRINT("メッセージ送信成功");
                PRINT("To: " + node.getDisplayName()
                        + " path=" + path);
                PRINT("Message = " + handheldMessage);
            }else{
                PRINT("メッセージ送信失敗");
            }
        }
    }

    public static void PRINT(String s){ Sprite.PRINT(s);}
    public static void PRINT(String s1, String s2){ Sprite.PRINT(s1,s2);}
}
