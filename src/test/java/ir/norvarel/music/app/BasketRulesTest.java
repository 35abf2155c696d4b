/*
 * Tests the rules behind the + and - buttons and the basket button on product rows across the
 * big-sell, small-sell, search, favourites and discount pages. The basket holds one entry per
 * product with a count, and the badge on tab 2 counts entries. Counts stop at the stock. With app
 * id 0, rows start at a minimum order and hide the heart. The basket holds products of only one
 * place. A service either goes in once or opens the call dialog. After each count change the
 * server recalculates the row's prices.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.fragment.FragmentPlaceDiscountSub;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2VHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BasketRulesTest extends ProductRows {

    @Test
    public void plusPutsTheProductInTheBasketAndMinusTakesItOutAtZero() {
        startApp();
        View kebab = firstBigSellRow("Saffron Kitchen");
        // Two taps raise one product's count, so the basket keeps a single entry with id 201, and
        // the badge shows 1, not 2.
        kebab.findViewById(R.id.up).performClick();
        kebab.findViewById(R.id.up).performClick();
        assertEquals("2 pcs", text(kebab, R.id.counter));
        assertEquals(1, ModelHolder.getInstance().getBasketCount());
        assertEquals(201, ModelHolder.getInstance().getBasket().get(0).aKala.id);
        assertEquals("1", activity.bottomNavigation.getNotification(2));

        kebab.findViewById(R.id.down).performClick();
        assertEquals("1 pcs", text(kebab, R.id.counter));
        assertEquals(1, ModelHolder.getInstance().getBasketCount());
        // Going down to 0 removes the entry, and the badge text becomes empty.
        kebab.findViewById(R.id.down).performClick();
        assertEquals("0 pcs", text(kebab, R.id.counter));
        assertEquals(0, ModelHolder.getInstance().getBasketCount());
        assertEquals("", activity.bottomNavigation.getNotification(2));
    }

    @Test
    public void aCountChangeShowsCalculatingThenTheServersTotalsForThatCount() {
        startApp();
        View kebab = firstBigSellRow("Saffron Kitchen");
        kebab.findViewById(R.id.up).performClick();
        kebab.findViewById(R.id.up).performClick();
        // Before the server answers, the price reads Calculating...; then come the totals for
        // count 2: 2 × 280,000 = 560,000 and 2 × 350,000 = 700,000.
        assertEquals("Calculating...", text(kebab, R.id.itemTextViewPrice));
        waitFor(() -> text(kebab, R.id.itemTextViewPrice).equals("560,000 Toman"));
        assertEquals("700,000 Toman", text(kebab, R.id.itemTextViewPriceByDiscount));
    }

    @Test
    public void offlineTheRecalculatedPriceSaysThereIsNoInternet() {
        startApp();
        View kebab = firstBigSellRow("Saffron Kitchen");
        // Offline, both price views show the no-internet text instead of totals.
        setOnline(false);
        kebab.findViewById(R.id.up).performClick();
        waitFor(() -> text(kebab, R.id.itemTextViewPrice).equals("No internet connection"));
        assertEquals("No internet connection", text(kebab, R.id.itemTextViewPriceByDiscount));
    }

    @Test
    public void plusIsNotAllowedAboveTheStock() {
        startApp();
        // Row 3 of the search list, whose stock is 15.
        View loaf = row(rowsOf(openPlace("Green Bazaar").fragmentSearch, 4), R.id.recyclerView, 3);
        assertEquals("Whole wheat loaf", text(loaf, R.id.itemTextViewName));
        // Fifteen taps reach the stock with no warning; the sixteenth leaves the counter at 15 and
        // shows the toast.
        for (int i = 0; i < 15; i++) {
            loaf.findViewById(R.id.up).performClick();
        }
        assertFalse(toastShows("Not allowed"));
        loaf.findViewById(R.id.up).performClick();
        assertEquals("15 pcs", text(loaf, R.id.counter));
        assertTrue(toastShows("Not allowed"));
    }

    @Test
    public void plusStopsAtTheStockOnTheSellDiscountAndFavouritesPages() {
        startApp();
        FragmentPlacesSub place = openPlace("Saffron Kitchen");
        View stew = row(rowsOf(place.fragmentCatesHHome, 3), R.id.recyclerView, 1);
        // The stew is made a favourite here so the favourites tab later has exactly one row.
        stew.findViewById(R.id.itemImageFave).performClick();
        // Each page is checked against its own stock: 30 for the first big-sell row, 20 for the
        // stew on the small page and on the favourites tab, and 15 for the discount row.
        assertEquals("30 pcs", upPastTheStock(row(rowsOf(place.fragmentCatesHHome, 3), R.id.recyclerView, 0), 30));
        assertEquals("20 pcs", upPastTheStock(row(rowsOf(place.fragmentCatesHHomeSmall, 3), R.id.recyclerView, 1), 20));

        // The basket is emptied between pages so each starts from zero, and the discount place
        // never meets another place's item, which would bring up the basket alert.
        ModelHolder.getInstance().getBasket().clear();
        activity.bottomNavigation.setCurrentItem(3);
        assertEquals("20 pcs", upPastTheStock(row(rowsOf(activity.fragmentFave, 1), R.id.recyclerView, 0), 20));

        ModelHolder.getInstance().getBasket().clear();
        activity.bottomNavigation.setCurrentItem(4);
        tap(activity.fragmentPlacesDiscount.getView(), "Green Bazaar");
        // Tapping a place on the discount tab adds a FragmentPlaceDiscountSub; the test waits
        // until it is resumed before reading its rows.
        waitFor(() -> discountSub() != null && discountSub().isResumed());
        assertEquals("15 pcs", upPastTheStock(row(rowsOf(discountSub(), 2), R.id.recyclerView, 1), 15));
    }

    @Test
    public void withAppId0RowsStartAtTheMinimumOrderWhereMinusIsNotAllowedAndNoHeartShows() {
        // appId is set before startApp so every row is built under it.
        Values.appId = 0;
        startApp();
        View bread = row(rowsOf(openPlace("Green Bazaar").fragmentSearch, 4), R.id.recyclerView, 2);
        assertEquals("2 pcs", text(bread, R.id.counter));
        assertEquals(View.INVISIBLE, bread.findViewById(R.id.itemImageFave).getVisibility());
        // The counter shows the minimum while the basket is still empty; minus at that point is
        // refused with a toast and nothing is added.
        bread.findViewById(R.id.down).performClick();
        assertEquals("2 pcs", text(bread, R.id.counter));
        assertTrue(toastShows("Not allowed"));
        assertEquals(0, ModelHolder.getInstance().getBasketCount());

        // the first + puts the minimum order in the basket, the next raises it
        bread.findViewById(R.id.up).performClick();
        assertEquals("2 pcs", text(bread, R.id.counter));
        assertEquals(2, ModelHolder.getInstance().getBasket().get(0).count);
        bread.findViewById(R.id.up).performClick();
        assertEquals("3 pcs", text(bread, R.id.counter));

        // the same on the small sell page
        ModelHolder.getInstance().getBasket().clear();
        activity.bottomNavigation.setCurrentItem(0);
        View stew = row(rowsOf(openPlace("Saffron Kitchen").fragmentCatesHHomeSmall, 3), R.id.recyclerView, 1);
        // A single + on the small page also puts in 2, that row's minimum.
        stew.findViewById(R.id.up).performClick();
        assertEquals(2, ModelHolder.getInstance().getBasket().get(0).count);
    }

    @Test
    public void anotherPlacesProductShowsTheBasketAlertWhoseButtonOpensAFreshBasket() {
        startApp();
        firstBigSellRow("Saffron Kitchen").findViewById(R.id.up).performClick();
        activity.bottomNavigation.setCurrentItem(0);
        // The basket already holds one product from another place.
        View apples = row(rowsOf(openPlace("Green Bazaar").fragmentSearch, 4), R.id.recyclerView, 0);
        Fragment basket = activity.fragmentHomeBasket;
        // This + is refused: the alert opens, the counter stays at 0 kg, and the basket keeps its
        // one entry.
        apples.findViewById(R.id.up).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.do_basket), text(alert.getWindow().getDecorView(), android.R.id.message));
        assertEquals("0 kg", text(apples, R.id.counter));
        assertEquals(1, ModelHolder.getInstance().getBasketCount());

        // The alert's positive button replaces the basket fragment with a new one and shows it;
        // idling runs the pending transaction.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(basket, activity.fragmentHomeBasket);
        assertTrue(activity.fragmentHomeBasket.isVisible());
    }

    @Test
    public void aServiceOfVerType2AddsOnceWhileOtherServicesGetTheCallDialog() {
        startApp();
        FragmentPlacesSub place = openService("Quick Fix Plumbing");
        View repair = row(rowsOf(place.fragmentCatesHHome, 2), R.id.recyclerView, 0);
        assertEquals("Add to basket", text(repair, R.id.fab_add_basket_text));
        repair.findViewById(R.id.fab_add_basket).performClick();
        // The second tap is refused with a toast, so the basket keeps one entry.
        repair.findViewById(R.id.fab_add_basket).performClick();
        assertEquals(1, ModelHolder.getInstance().getBasketCount());
        assertEquals("1", activity.bottomNavigation.getNotification(2));
        assertTrue(toastShows("Already in the basket"));

        place = openService("Bright Clean");
        // This service gets the call dialog instead, and the basket is unchanged.
        row(rowsOf(place.fragmentCatesHHome, 2), R.id.recyclerView, 0).findViewById(R.id.fab_add_basket).performClick();
        assertTrue(dialogOf(place.fragmentCatesHHome) instanceof RecyclerAdapterCates2VHome.DFragmentCall);
        assertEquals(1, ModelHolder.getInstance().getBasketCount());
    }

    /** Taps + once more than the stock allows, and returns the counter then. */
    private String upPastTheStock(View product, int stock) {
        // i runs from 0 to stock inclusive, so there are stock + 1 taps, for example 21 for a
        // stock of 20.
        for (int i = 0; i <= stock; i++) {
            product.findViewById(R.id.up).performClick();
        }
        return text(product, R.id.counter);
    }

    private FragmentPlaceDiscountSub discountSub() {
        // Looks the discount page up by its class-name tag; the result is null until that page is
        // added.
        return (FragmentPlaceDiscountSub) activity.getSupportFragmentManager().findFragmentByTag(FragmentPlaceDiscountSub.class.getName());
    }

    private View firstBigSellRow(String place) {
        return row(rowsOf(openPlace(place).fragmentCatesHHome, 3), R.id.recyclerView, 0);
    }
}
