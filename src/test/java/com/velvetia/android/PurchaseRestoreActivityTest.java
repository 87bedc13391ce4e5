/*
 * Drives the purchase screen against the stub server and the test PlayStore. setUp reseeds the
 * store, logs carla in and prices two products; openWithProducts starts the screen and waits until
 * the server's products have billing prices. Each test then clicks a button and reads the result
 * from shown dialogs, the app's flags or the store. alertMessage and sizeAt read alerts and text
 * spans, and tearDown dismisses dialogs before TestServer.end takes the screens down.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.velvetia.android.view.PurchaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRestoreActivityTest {
    private VelvetiaApp app;
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        app = TestServer.login("carla", "carla123");
        // As the listing test checks, 9_990_000 shows as €9,99 and 59_990_000 as CHF59.99, so
        // amounts are set in millionths of the currency unit.
        PlayStore.get(app).setPrice("velvetia_plus_1m", 9_990_000, "EUR");
        PlayStore.get(app).setPrice("velvetia_plus_12m", 59_990_000, "CHF");
    }

    @After
    public void tearDown() {
        // The billing helper is one instance for the app: it drops a dialog while its last one shows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        TestServer.end();
    }

    /** Started as the account tab starts it, with the server's products loaded and priced. */
    private ActivityController<PurchaseRestoreActivity> openWithProducts() {
        ActivityController<PurchaseRestoreActivity> controller = TestServer.open(
                PurchaseRestoreActivity.class, new Intent(app, PurchaseRestoreActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PurchaseView second = controller.get().findViewById(R.id.second_purchase_view);
        // The second view's price gets text only once both the server's product list and its
        // billing price have arrived, so a non-empty price marks the screen as ready.
        TestServer.waitFor(() -> second.getPriceText().length() > 0);
        return controller;
    }

    /** The message of the last alert shown (progress dialogs aside), or null. */
    private static String alertMessage() {
        String message = null;
        // Every shown dialog is visited and message is overwritten each time, so the last matching
        // one wins. ProgressDialog extends AlertDialog, hence the explicit exclusion, and null
        // means no alert was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                message = shadowOf((AlertDialog) dialog).getMessage().toString();
            }
        }
        return message;
    }

    private static int sizeAt(CharSequence text, int index) {
        // Only size spans covering the single character at index are fetched; when several overlap
        // the last one returned is used, and -1 marks a character with no size span.
        AbsoluteSizeSpan[] spans = ((Spanned) text).getSpans(index, index + 1, AbsoluteSizeSpan.class);
        return spans.length == 0 ? -1 : spans[spans.length - 1].getSize();
    }

    @Test
    public void listsServerProductsWithBillingPrices() {
        PurchaseRestoreActivity activity = openWithProducts().get();
        PurchaseView first = activity.findViewById(R.id.first_purchase_view);
        PurchaseView second = activity.findViewById(R.id.second_purchase_view);

        assertEquals(activity.getString(R.string.ONE_MONTH), first.getDurationText().getText().toString());
        assertEquals("€9,99", first.getPriceText().getText().toString());
        assertEquals(activity.getString(R.string.TWELVEMONTH), second.getDurationText().getText().toString());
        assertEquals("CHF59.99", second.getPriceText().getText().toString());
        // Only two products are priced and listed, so the third and fourth slots stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.third_purchase_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.forth_purchase_view).getVisibility());

        // The whole integral part "59." of the active plan gets the large size, the cents the small one.
        CharSequence price = second.getPriceText().getText();
        int large = activity.getResources().getDimensionPixelSize(R.dimen.active_main_price_font_size);
        // In "CHF59.99" index 3 is '5', index 5 is '.', and index 6 is the first cent digit, so
        // the three checks cover the large integral part and the start of the small cents.
        assertEquals(large, sizeAt(price, 3));
        assertEquals(large, sizeAt(price, 5));
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.active_main_sub_price_font_size),
                sizeAt(price, 6));
    }

    @Test
    public void noProductsFromServerOpensNoNetworkView() {
        // The stub server answers on its own threads, so the store is changed under its lock.
        synchronized (server.store) {
            server.store.products.clear();
        }
        PurchaseRestoreActivity activity = TestServer.open(
                PurchaseRestoreActivity.class, new Intent(app, PurchaseRestoreActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With no products the screen finishes itself; waiting on isFinishing lets the server
        // reply and the redirect happen before the started activity is read.
        TestServer.waitFor(activity::isFinishing);

        assertEquals(NoNetworkView.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingEndsCancelledAndUserStaysNonPremium() {
        ActivityController<PurchaseRestoreActivity> controller = openWithProducts();
        // No setNextPurchase is given here, so the purchase flow returns no purchase; pause then
        // resume mirrors the billing sheet covering and uncovering the screen.
        controller.get().findViewById(R.id.purchase_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();

        assertNull(alertMessage());
        assertFalse(app.isAppInForegroundFlag());
        assertFalse(app.isTutorialShown());
    }

    @Test
    public void boughtItemRefusedByServerShowsErrorAndUserStaysNonPremium() throws Exception {
        ActivityController<PurchaseRestoreActivity> controller = openWithProducts();
        // An unacknowledged purchase with token t1 for the yearly product comes back from the
        // purchase flow, for the app to hand to the server.
        PlayStore.get(app).setNextPurchase(new Purchase(
                "{\"productId\":\"velvetia_plus_12m\",\"purchaseToken\":\"t1\",\"acknowledged\":false}", "sig"));
        controller.get().findViewById(R.id.purchase_button).performClick();
        TestServer.waitFor(() -> alertMessage() != null);

        assertEquals(app.getString(R.string.LBL_ERROR), alertMessage());
        assertFalse(app.isAppInForegroundFlag());
        synchronized (server.store) {
            // carla is user 3 in the seeded store, and the refused purchase must leave her unpaid.
            assertFalse(server.store.isPaid(server.store.users.get(3)));
        }
    }

    @Test
    public void restoreFindsNothing() {
        // The restore layout is clicked right after start without waiting for products; PlayStore
        // holds no purchases, so no receipt is found.
        PurchaseRestoreActivity activity = TestServer.open(
                PurchaseRestoreActivity.class, new Intent(app, PurchaseRestoreActivity.class)).get();
        View restore = activity.findViewById(R.id.selectYourRechargeLayout);
        assertEquals(View.VISIBLE, restore.getVisibility());
        restore.performClick();
        TestServer.waitFor(() -> alertMessage() != null);

        assertEquals(app.getString(R.string.NO_VALID_RECEIPT), alertMessage());
        assertFalse(app.isAppInForegroundFlag());
    }
}
