/*
 * Exercises the purchase manager through the host activity's Sound tab and by direct calls. Promo
 * codes turn into credits, a credit unlocks a locked sound through a confirm dialog, a paid
 * billing purchase unlocks the item once the app starts again, and a pro package name unlocks
 * everything and hides ads. Credit counts are read from the navigation header text or from a
 * credit listener. Fresh.app() runs before each test and again partway through two of them, after
 * which the singletons are fetched anew.
 */
package ch.papers.policeLight.helpers.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import ch.papers.firefighter.R;
import ch.papers.policeLight.PoliceLightApplication;
import ch.papers.policeLight.helpers.AdManager;
import ch.papers.policeLight.helpers.AdManagerTest;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.sound.SoundListAdapter;
import ch.papers.policeLight.ui.sound.SoundTabTest;
import com.android.vending.billing.InAppBillingService;
import host.Fresh;
import host.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class PurchaseManagerTest {
    private static final String BEEP = "item_sound_beep"; // row 3 of the Sound tab, for sale

    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    /**
     * Runs the activity through setup, then drains the main looper so that posted work, such as
     * toasts, has run before the caller asserts.
     */
    private static HostActivity host(Intent intent) {
        HostActivity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static View cart(ListView list) {
        // getChildAt counts laid-out child views, not adapter positions, so index 3 is the beep
        // row only while the first rows are on screen.
        return list.getChildAt(3).findViewById(R.id.soundlist_row_cart);
    }

    @Test
    public void promoIntentAddsCreditThatRedeemsALockedSound() {
        // The padded, capitalised code still yields one credit, as the header's "1" shows.
        HostActivity host = host(new Intent().putExtra("promo", " Spring "));
        // Header view 0 of the navigation drawer is the TextView that shows the credit count.
        TextView credits = (TextView) ((NavigationView) host.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals("Credit added", ShadowToast.getTextOfLatestToast());
        assertEquals("1", credits.getText());

        ListView list = SoundTabTest.soundList(host);
        // While a credit is available, the cart offers to spend it, and the confirm dialog read
        // next is that offer.
        cart(list).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Use one credit to unlock this?", shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A forced layout rebinds the list's rows, so cart(list) reads the refreshed row with its
        // cart hidden.
        list.layout(0, 0, 1000, 20000);
        assertEquals("0", credits.getText());
        assertEquals(View.INVISIBLE, cart(list).getVisibility());
        // The unlocked row can now be chosen: a click makes position 3 the adapter's selection.
        shadowOf(list).performItemClick(3);
        assertEquals(3, ((SoundListAdapter) list.getAdapter()).getSelectedPosition());
    }

    @Test
    public void purchaseFlowThroughBillingUnlocksOwnedItemsAtTheNextInventory() throws Exception {
        HostActivity host = host(new Intent());
        ListView list = SoundTabTest.soundList(host);
        cart(list).performClick();
        ShadowLooper.idleMainLooper();
        // The billing service has not been set to paid, so the attempt ends in the "not purchased"
        // toast and the item stays locked.
        assertEquals("Item not purchased", ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseManager.getInstance().isAvailable(BEEP));

        // The second click happens with paid set, but nothing is checked until after a fresh
        // start, where owned items are read again.
        InAppBillingService.paid = true;
        cart(list).performClick();
        ShadowLooper.idleMainLooper();

        // A fresh app and a new host act as the next start; paid is set again before the host is
        // built.
        Fresh.app();
        InAppBillingService.paid = true;
        host = host(new Intent());
        list = SoundTabTest.soundList(host);
        assertTrue(PurchaseManager.getInstance().isAvailable(BEEP));
        // Only the bought item unlocks; another sound that is for sale stays locked.
        assertFalse(PurchaseManager.getInstance().isAvailable("item_sound_polish_police"));
        assertEquals(View.INVISIBLE, cart(list).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.bannerAdView).getVisibility());
        // Any purchase also hides the banner and leaves the interstitialAd field null on the
        // object that AdManagerTest.light() returns.
        assertNull(ReflectionHelpers.getField(AdManagerTest.light(), "interstitialAd"));
    }

    @Test
    public void promoCodesCountOnceAndCreditsOutliveARestart() throws Exception {
        PurchaseManager purchases = PurchaseManager.getInstance();
        purchases.requestPurchase(BEEP); // no activity attached: billing not ready
        assertEquals("Billing is not ready", ShadowToast.getTextOfLatestToast());
        int[] seen = new int[1];
        // The listener stores each credit total it receives; the one-element array lets the lambda
        // write to it.
        purchases.addCreditListener(c -> seen[0] = c);
        purchases.addPromoCode("Easter");
        // Case and surrounding spaces are ignored, so this repeats "Easter" and adds nothing:
        // three calls, two credits.
        purchases.addPromoCode(" easter ");
        purchases.addPromoCode("summer");
        assertEquals(2, seen[0]);

        purchases.attachActivity(Robolectric.buildActivity(HostActivity.class).setup().get());
        purchases.requestPurchase(BEEP);
        // Confirming the credit offer spends one credit, taking the total from 2 to 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, seen[0]);
        assertTrue(purchases.isAvailable(BEEP));
        // A credit unlock makes the item available but is not a purchase, so ads are not hidden.
        assertFalse(purchases.hasPurchases());
        assertFalse(AdManager.getInstance().shouldHideAds());

        Fresh.app();
        purchases = PurchaseManager.getInstance();
        purchases.addCreditListener(c -> seen[0] = c);
        assertEquals(1, seen[0]);
        assertTrue(purchases.isAvailable(BEEP));
        // "SUMMER" matches the "summer" redeemed before the reset, so the total stays 1: used
        // codes and credits both survive the restart.
        purchases.addPromoCode("SUMMER");
        assertEquals(1, seen[0]);
    }

    @Test
    public void proBuildHasEverythingAndNoAds() {
        // Replaces the application's static context with one that reports the pro package name;
        // the assertions show that both managers read it.
        ReflectionHelpers.setStaticField(PoliceLightApplication.class, "context",
                new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public String getPackageName() {
                        return "ch.papers.firefighterPro";
                    }
                });
        assertTrue(PurchaseManager.getInstance().isAvailable(BEEP));
        assertTrue(PurchaseManager.getInstance().hasPurchases());
        assertTrue(AdManager.getInstance().shouldHideAds());
    }
}
