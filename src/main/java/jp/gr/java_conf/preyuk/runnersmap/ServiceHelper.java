package jp.gr.java_conf.preyuk.runnersmap;

//
// ショップで販売する商品（カタログ）の1項目
//
class ServiceHelper {
    /** 商品ID（ストアの商品ID） */
    final String itemId;
    final String title;
    /** 未購入時のサマリー */
    final String unboughtSummary;
    /** 購入済み時のサマリー */
    final String boughtSummary;
    /** 購入確認ダイアログに表示する説明 */
    final String description;
    /** 購入済みフラグ（購入結果かストアの購入済みリストでのみtrueにする） */
    boolean bought = false;

    ServiceHelper(String itemId, String title, String unboughtSummary, String boughtSummary, String description) {
        this.itemId = itemId;
        this.title = title;
        this.unboughtSummary = unboughtSummary;
        this.boughtSummary = boughtSummary;
        this.description = description;
    }

    /** 商品カタログ */
    static ServiceHelper[] items = {
            new ServiceHelper("item001",
                    App.getResourceString(R.string.shop_item001_title),
                    App.getResourceString(R.string.shop_item001_summary),
                    App.getResourceString(R.string.shop_item001_summary2),
                    App.getResourceString(R.string.shop_item001_description)),
    };

    /** 商品IDのカタログ内の位置を返す（無ければ-1） */
    static int findIndex(String itemId) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].itemId.equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    /** 課金ヘルパーに商品が設定されていることを確かめる */
    static void check(ServiceHelper helper) {
        if (helper == null) {
            throw new IllegalStateException("billing helper has no catalog item");
        }
    }
}
