/*
 * Drives a Phone's settings screens down to the shop page and checks the first item row against
 * what the billing service answers. The first test walks a purchase through the item's description
 * dialog, the error dialog and a cancelled store result. It then checks that
 * ServiceHelper.items[0] stays unbought. The second test puts the item in
 * BillingServiceStandIn.ownedItems before the phone is built and waits for the billing state. It
 * then checks the row's summary and click listener. Both tests touch static state (ownedItems and
 * items[0].bought), so the second restores it in finally.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.dialogText;
import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.open;
import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.press;
import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.row;
import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.settings;
import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.string;
import static jp.gr.java_conf.preyuk.runnersmap.SettingsTest.summary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Preference key of the first shop row, used both to read its summary and to click it.
     */
    static final String ITEM = "setteing_shop_item001_keyitem001";

    /** As a user runs it: the stand-in answers unpaid, the error dialog shows, nothing is bought. */
    @Test
    public void purchaseAnswersUnpaid() {
        // The shop is two levels deep: settings, then the "ouen" screen, then the shop screen.
        PreferenceScreenSampleActivity shop = open(open(settings(new Phone()), "setteing_ouen_key"), "setteing_shop_key");
        assertEquals(string(R.string.shop_item001_summary), summary(shop, ITEM));
        SettingsTest.click(shop, ITEM);
        assertTrue(dialogText().contains(string(R.string.shop_item001_description)));
        press(AlertDialog.BUTTON_POSITIVE);
        // The error text is shop_mes004 followed by the billing answer as "RESPONSE_CODE=" plus
        // the code and a newline.
        assertEquals(string(R.string.shop_mes004) + "RESPONSE_CODE=3\n", dialogText());
        press(AlertDialog.BUTTON_POSITIVE);

        // ストアから購入未完了の結果が戻ったとき
        shadowOf(shop).callOnActivityResult(ResourceLookup.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.dlg1001_mes2) + "\n", dialogText());
        // Neither the error nor the cancelled result marks the item bought, so the row keeps its
        // unbought summary.
        assertFalse(ServiceHelper.items[0].bought);
        assertEquals(string(R.string.shop_item001_summary), summary(shop, ITEM));
    }

    /** An item the store lists as owned (set by this test alone) shows as bought and can't be bought again. */
    @Test
    public void ownedItemShowsAsBought() throws Exception {
        // Filled before the Phone is built so the billing query made at start can list the item.
        BillingServiceStandIn.ownedItems.add("item001");
        try {
            Phone phone = new Phone();
            // Polls at most 250 times, 20 ms apart (about 5 s), for billingState to reach 2; if it
            // never does, the loop just ends and the assertions below decide.
            for (int i = 0; i < 250 && TrapActivity.bleManager.billingState != 2; i++) Thread.sleep(20);
            PreferenceScreenSampleActivity shop = open(open(settings(phone), "setteing_ouen_key"), "setteing_shop_key");
            assertEquals(string(R.string.shop_item001_summary2), summary(shop, ITEM));
            // A bought row has no click listener, so it cannot start a second purchase.
            assertNull(row(shop, ITEM).getOnPreferenceClickListener());
        } finally {
            BillingServiceStandIn.ownedItems.clear();
            // Resets the static bought flag as well, so purchaseAnswersUnpaid, which asserts it
            // false, does not depend on test order.
            ServiceHelper.items[0].bought = false;
        }
    }
}
