/*
 * On a shop-item preference click, finds the catalog entry for the item, records its itemId in the
 * static SettingsFragment.purchaseItem, and shows a confirmation dialog describing it. The
 * positive button gets a PurchaseStartListener with the activity, the negative a
 * PurchaseStartCancelListener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

class PurchaseButtonClickListener implements Preference.OnPreferenceClickListener {
    
    PurchaseButtonClickListener(SettingsFragment prefs) {
        this.fragment = prefs;
    }

    public boolean onPreferenceClick(Preference arg0) {
        String theMessage = "";
        Activity theActivity = fragment.getActivity();
        // The product id is the text after "setteing_shop_item001_key" in the key, e.g.
        // "setteing_shop_item001_keyABC" gives "ABC"; a key without that prefix leaves no index 1
        // and this throws.
        String aProductID = arg0.getKey().split("setteing_shop_item001_key")[1];
        ServiceHelper theCatalogData = ServiceHelper.items[ServiceHelper.findIndex(aProductID)];
        // Static, so the value is shared by every SettingsFragment and stays until the next
        // purchase click overwrites it.
        SettingsFragment.purchaseItem = theCatalogData.itemId;

        PreferenceScreenSampleActivity.logDebug("購入ボタンが押されました purchaseItem=" + SettingsFragment.purchaseItem + " aProductID=" + aProductID);
        
        AlertDialog.Builder theAlert = new AlertDialog.Builder(theActivity);
        // The resource is a format string into which the item's description is inserted.
        theMessage = String.format(PreferenceScreenSampleActivity.getStringResource(R.string.shop_mes001), theCatalogData.description);

        TextView aTextView = new TextView(theActivity);
        aTextView.setTextColor(Color.WHITE);
        aTextView.setGravity(17);
        aTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        aTextView.setText(theMessage);

        ScrollView theView = new ScrollView(theActivity);
        theView.addView(aTextView);

        theAlert.setView(theView);
        theAlert.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.shop_mes002), new PurchaseStartListener(this, theActivity));
        theAlert.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.shop_mes003), new PurchaseStartCancelListener(this));
        theAlert.create().show();

        return true;
    }

    final SettingsFragment fragment;
}
