/*
 * Robolectric tests of the favourites tab, the fourth item of the bottom navigation. Each test
 * opens a place with the inherited openPlace and reaches a product list through bigSellOf or
 * firstCategoryOf. It then hearts the first row with heartFirstAndShowFavourites and works on the
 * favourites list. The cases are removing a row, adding to the basket under the one-company rule,
 * calling a place that hides its prices and unlocking them with an access code, and rebuilding
 * description dialogs after the activity is recreated. Dialog fragments are found in the
 * favourites fragment's child manager, and idle runs the main looper's pending work between steps.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.fragment.FragmentCatesHV;
import ir.norvarel.music.app.fragment.FragmentFave;
import ir.norvarel.music.app.fragment.FragmentHomeBasket;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2V;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2VHome;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2VHomeSmall;
import ir.norvarel.music.app.fragment.RecyclerAdapterPlaceDiscountSub;
import ir.norvarel.music.app.fragment.RecyclerAdapterSearchInPlace;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FavouritesTest extends ShopTest {

    @Test
    public void aHeartedProductIsListedAndItsDeletePictureRemovesIt() {
        startApp();
        View fave = heartFirstAndShowFavourites(bigSellOf("Saffron Kitchen"));
        assertEquals(1, rows(fave, R.id.recyclerView));
        View row = row(fave, R.id.recyclerView, 0);
        assertEquals("Kebab plate", text(row, R.id.itemTextViewName));
        assertEquals("280,000 Toman", text(row, R.id.itemTextViewPrice));

        // Tapping the heart on a favourite row removes it; with no rows left the not-found layout
        // is shown.
        row.findViewById(R.id.itemImageFave).performClick();
        assertEquals(0, rows(fave, R.id.recyclerView));
        assertEquals(View.VISIBLE, fave.findViewById(R.id.not_found_layout).getVisibility());
    }

    @Test
    public void plusOnAFavouriteFillsTheBasketUnderItsCompanyAndAnotherCompanysIsRefused() {
        startApp();
        View fave = heartFirstAndShowFavourites(bigSellOf("Saffron Kitchen"));
        View kebab = row(fave, R.id.recyclerView, 0);
        kebab.findViewById(R.id.up).performClick();
        assertEquals("1 pcs", text(kebab, R.id.counter));
        // The price text is refreshed after the click, so it is polled rather than read at once.
        waitFor(() -> text(kebab, R.id.itemTextViewPrice).equals("280,000 Toman"));
        BasketModel line = ModelHolder.getInstance().getBasket().get(0);
        assertEquals("Saffron Kitchen", line.companyName);
        // Tab index 2 carries the basket's line count as its badge.
        assertEquals("1", activity.bottomNavigation.getNotification(2));

        // Red apples of Green Bazaar, hearted later, come first; the basket holds another place's goods
        activity.bottomNavigation.setCurrentItem(0);
        fave = heartFirstAndShowFavourites(firstCategoryOf("Green Bazaar"));
        View apples = row(fave, R.id.recyclerView, 0);
        assertEquals("Red apples", text(apples, R.id.itemTextViewName));
        apples.findViewById(R.id.up).performClick();
        // The basket already holds another company's goods, so plus shows an alert and the basket
        // count stays at one.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(1, ModelHolder.getInstance().getBasketCount());

        // The positive button shows the basket tab, which still lists the first place's kebab
        // line.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View basket = FragmentHomeBasket.context.getView();
        assertTrue(FragmentHomeBasket.context.isVisible());
        assertEquals("Kebab plate", text(row(basket, R.id.recyclerView, 0), R.id.itemTextViewName));
    }

    @Test
    public void aFavouriteWithHiddenPricesDialsItsPlaceAndTheAccessCodeShowsThePrices() {
        Values.lat = 35.8400; // Karaj, near Farm Direct
        Values.lng = 50.9391;
        startApp();
        // in a category the place's showPrice rule holds: Farm Direct hides its prices
        View fave = heartFirstAndShowFavourites(firstCategoryOf("Farm Direct"));
        View cheese = row(fave, R.id.recyclerView, 0);
        // With prices hidden, the price view is GONE rather than blank.
        assertEquals(View.GONE, cheese.findViewById(R.id.itemTextViewPrice).getVisibility());
        cheese.findViewById(R.id.tel).performClick();
        // getNextStartedActivity returns the dial intent the tel button started, so its data
        // string is checked.
        assertEquals("tel:02634405566", shadowOf(activity).getNextStartedActivity().getDataString());
        // Adding to the basket opens a dialog whose btn2 leads to the access-code dialog; idle
        // lets each dialog fragment transaction run.
        cheese.findViewById(R.id.fab_add_basket).performClick();
        idle();
        latestDialog().getView().findViewById(R.id.btn2).performClick();
        idle();
        View access = latestDialog().getView();
        ((EditText) access.findViewById(R.id.code)).setText("WRONG1");
        access.findViewById(R.id.btn).performClick();
        // A rejected code leaves the dialog open and shows its error in no_res.
        waitFor(() -> text(access, R.id.no_res).equals("Wrong code"));

        access.findViewById(R.id.btn2).performClick();
        ((EditText) access.findViewById(R.id.code)).setText(" FARM77 ");
        // The entered code still has spaces around it; the test expects the prices to appear
        // anyway.
        access.findViewById(R.id.btn).performClick();
        // The row is looked up again on each poll, since the list may bind a new view once prices
        // are shown.
        waitFor(() -> row(fave, R.id.recyclerView, 0).findViewById(R.id.itemTextViewPrice).getVisibility() == View.VISIBLE);
        assertEquals("420,000 Toman", text(row(fave, R.id.recyclerView, 0), R.id.itemTextViewPrice));
    }

    @Test
    public void anOpenDescriptionIsShownAgainAfterARotation() {
        startApp();
        View fave = heartFirstAndShowFavourites(bigSellOf("Saffron Kitchen"));
        row(fave, R.id.recyclerView, 0).findViewById(R.id.itemTextViewDes).performClick();
        idle();
        // recreate destroys and rebuilds the activity as a rotation would; the favourites fragment
        // is then found by its class-name tag, and the description dialog is found in its child
        // manager.
        controller.recreate();
        idle();
        Fragment kept = controller.get().getSupportFragmentManager().findFragmentByTag(FragmentFave.class.getName());
        DialogFragment des = (DialogFragment) kept.getChildFragmentManager().findFragmentByTag("");
        assertEquals("Two skewers with saffron rice", text(des.getView(), R.id.itemTextViewName));

        // the product pages' description dialogs are made again from their arguments too
        for (DialogFragment shown : new DialogFragment[] {new RecyclerAdapterCates2VHome.DFragmentDes("Sliced"),
                new RecyclerAdapterCates2VHomeSmall.DFragmentDes("Sliced"), new RecyclerAdapterCates2V.DFragmentDes("Sliced"),
                new RecyclerAdapterPlaceDiscountSub.DFragmentDes("Sliced"), new RecyclerAdapterSearchInPlace.DFragmentDes("Sliced")}) {
            DialogFragment made = (DialogFragment) Fragment.instantiate(activity, shown.getClass().getName(), shown.getArguments());
            made.show(controller.get().getSupportFragmentManager(), "des");
            idle();
            assertEquals("Sliced", text(made.getView(), R.id.itemTextViewName));
            // Dismissed before the next class is shown under the same tag.
            made.dismiss();
        }
    }

    private View bigSellOf(String place) {
        FragmentPlacesSub page = openPlace(place);
        waitFor(() -> page.fragmentCatesHHome.getView() != null && rows(page.fragmentCatesHHome.getView(), R.id.recyclerView) > 0);
        return page.fragmentCatesHHome.getView();
    }

    /** Taps the place's first product category (cates tab) and waits for its products. */
    private View firstCategoryOf(String place) {
        FragmentPlacesSub page = openPlace(place);
        waitFor(() -> page.fragmentCatesActivity.getView() != null && rows(page.fragmentCatesActivity.getView(), R.id.recyclerView) > 0);
        // The static context points at the latest category page; waiting until it differs from
        // this one avoids reading an older page.
        FragmentCatesHV before = FragmentCatesHV.context;
        row(page.fragmentCatesActivity.getView(), R.id.recyclerView, 0).performClick();
        waitFor(() -> FragmentCatesHV.context != before && FragmentCatesHV.context.getView() != null
                && rows(FragmentCatesHV.context.getView(), R.id.recyclerView) > 0);
        return FragmentCatesHV.context.getView();
    }

    /** Hearts the first product row, then selects the favourites tab. */
    private View heartFirstAndShowFavourites(View products) {
        row(products, R.id.recyclerView, 0).findViewById(R.id.itemImageFave).performClick();
        // Index 3 is the favourites tab; idle runs the pending tab switch before the view is read.
        activity.bottomNavigation.setCurrentItem(3);
        idle();
        return activity.fragmentFave.getView();
    }

    private DialogFragment latestDialog() {
        // Looks up the child dialog fragment by its tag and fails at once if its dialog is not
        // showing.
        DialogFragment dialog = (DialogFragment) activity.fragmentFave.getChildFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as fragment transactions and
        // posted replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
