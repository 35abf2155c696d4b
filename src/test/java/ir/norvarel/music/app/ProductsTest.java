/*
 * Checks the product pages inside a place: the big and small sell lists, in-place search, category
 * products, the discounted-products page, favourites and the description dialog. Each test opens a
 * place through the UI and reaches a child page through FragmentPlacesSub's fields or a class-name
 * tag lookup. It then waits for that page's list with rowsOf. Stored lists are read back through
 * Serialize under the keys the app writes, so both the rows and the files are checked.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.LoginModel;
import ir.norvarel.music.app.fragment.FragmentCatesHV;
import ir.norvarel.music.app.fragment.FragmentPlaceDiscountSub;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.fragment.FragmentSubCates;
import ir.norvarel.music.app.utils.Serialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProductsTest extends ProductRows {

    @Test
    public void bigSellPageShowsTheProductsAndReadsTheKeptListBackOnTheNextInit() {
        startApp();
        FragmentPlacesSub place = openPlace("Saffron Kitchen");
        // Tab index 4 selects the big sell page.
        FragmentPlacesSub.viewPager.setCurrentItem(4);
        View page = rowsOf(place.fragmentCatesHHome, 3);
        View kebab = row(page, R.id.recyclerView, 0);
        assertEquals("Kebab plate", text(kebab, R.id.itemTextViewName));
        assertEquals("Two skewers with saffron rice", text(kebab, R.id.itemTextViewDes));
        // The price shown is the discounted one, and the full price sits beside it struck through.
        assertEquals("280,000 Toman", text(kebab, R.id.itemTextViewPrice));
        TextView full = (TextView) kebab.findViewById(R.id.itemTextViewPriceByDiscount);
        assertEquals("350,000 Toman", full.getText().toString());
        assertTrue(shows(kebab, R.id.itemTextViewPriceByDiscount) && (full.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(shows(kebab, R.id.itemImage) && shows(kebab, R.id.itemImage2));
        View stew = row(page, R.id.recyclerView, 1);
        // A product without a discount hides the full price and the second image.
        assertFalse(shows(stew, R.id.itemTextViewPriceByDiscount) || shows(stew, R.id.itemImage2));
        View doogh = row(page, R.id.recyclerView, 2);
        // An out-of-stock product hides its image and the up control and shows the stock text
        // instead.
        assertFalse(shows(doogh, R.id.itemImage) || shows(doogh, R.id.up));
        assertEquals("Out of stock", text(doogh, R.id.itemTextViewDiscount));

        // The key joins the prefix with cateId, lat and lng. With the values from resetState it
        // ends in 035.689251.389, so a change in any of them names a different file.
        String kept = "aListKalaHomeProductscateId" + Values.cateId + Values.lat + Values.lng;
        assertEquals(3, ((List<?>) new Serialize().readFromFile(activity, kept)).size());
        // Going offline and clearing isInit makes init run again. The three rows can then come
        // only from the kept file.
        setOnline(false);
        place.fragmentCatesHHome.isInit = false;
        place.fragmentCatesHHome.init();
        rowsOf(place.fragmentCatesHHome, 3);
    }

    @Test
    public void smallSellPageShowsPricesOnlyForAStoredLoginWithAccess() {
        startApp();
        View page = rowsOf(openPlace("Saffron Kitchen").fragmentCatesHHomeSmall, 3);
        // With no stored login the price stays hidden.
        assertFalse(shows(row(page, R.id.recyclerView, 0), R.id.itemTextViewPrice));

        LoginModel login = new LoginModel();
        login.access = true;
        // A login with access is stored, and the place is opened again because rows that are
        // already bound do not change.
        LoginHolderServiceMap.getInstance().setLogin(login);
        activity.bottomNavigation.setCurrentItem(0);
        page = rowsOf(openPlace("Saffron Kitchen").fragmentCatesHHomeSmall, 3);
        View kebab = row(page, R.id.recyclerView, 0);
        assertTrue(shows(kebab, R.id.itemTextViewPrice));
        assertEquals("280,000 Toman", text(kebab, R.id.itemTextViewPrice));
    }

    @Test
    public void typingInThePlaceSearchListsTheMatchingProducts() {
        startApp();
        FragmentPlacesSub place = openPlace("Green Bazaar");
        FragmentPlacesSub.viewPager.setCurrentItem(2);
        View page = rowsOf(place.fragmentSearch, 4);
        ((EditText) page.findViewById(R.id.search_in_place_text)).setText("BREAD");
        assertEquals(1, rows(page, R.id.recyclerView));
        assertEquals("Barbari bread", text(row(page, R.id.recyclerView, 0), R.id.itemTextViewName));
    }

    @Test
    public void aCategoryTapListsThatCategorysProducts() {
        startApp();
        View cates = rowsOf(openPlace("Green Bazaar").fragmentCatesActivity, 2);
        assertEquals("Fruit and vegetables", text(row(cates, R.id.recyclerView, 0), R.id.itemTextViewName));
        row(cates, R.id.recyclerView, 1).performClick();
        // Tapping the second category sets the static FragmentSubCates.cateId to 12; resetState
        // set it to -1.
        assertEquals(12, FragmentSubCates.cateId);
        // The category page is added to the activity's manager under its class name, and added
        // finds it by that tag.
        waitFor(() -> added(FragmentCatesHV.class) != null && added(FragmentCatesHV.class).isResumed());
        View page = rowsOf(added(FragmentCatesHV.class), 2);
        assertEquals("Barbari bread", text(row(page, R.id.recyclerView, 0), R.id.itemTextViewName));
        assertEquals("Whole wheat loaf", text(row(page, R.id.recyclerView, 1), R.id.itemTextViewName));
    }

    @Test
    public void aDiscountedPlaceListsItsDiscountedProducts() {
        startApp();
        activity.bottomNavigation.setCurrentItem(4);
        tap(activity.fragmentPlacesDiscount.getView(), "Green Bazaar");
        waitFor(() -> added(FragmentPlaceDiscountSub.class) != null && added(FragmentPlaceDiscountSub.class).isResumed());
        View page = rowsOf(added(FragmentPlaceDiscountSub.class), 2);
        assertEquals("Red apples", text(row(page, R.id.recyclerView, 0), R.id.itemTextViewName));
        assertEquals("Whole wheat loaf", text(row(page, R.id.recyclerView, 1), R.id.itemTextViewName));
    }

    @Test
    public void theHeartSavesTheProductNewestFirstOrTakesItOutAndHeartsFollowTheSavedList() {
        startApp();
        View page = rowsOf(openPlace("Saffron Kitchen").fragmentCatesHHome, 3);
        View kebab = row(page, R.id.recyclerView, 0).findViewById(R.id.itemImageFave);
        View stew = row(page, R.id.recyclerView, 1).findViewById(R.id.itemImageFave);
        assertEquals(View.VISIBLE, kebab.getVisibility());
        kebab.performClick();
        stew.performClick();
        // The list is saved newest first: tapping the first product (201) and then the second
        // (202) gives [202, 201].
        assertEquals(Arrays.asList(202, 201), savedFavourites());
        kebab.performClick();
        // A second tap on a saved product removes it and leaves the other in place.
        assertEquals(Arrays.asList(202), savedFavourites());

        activity.bottomNavigation.setCurrentItem(0);
        page = rowsOf(openPlace("Saffron Kitchen").fragmentCatesHHomeSmall, 3);
        // Hearts on a freshly opened page follow the saved list, so only the still-saved product
        // shows fave_on.
        assertEquals(R.drawable.fave_off, heart(row(page, R.id.recyclerView, 0)));
        assertEquals(R.drawable.fave_on, heart(row(page, R.id.recyclerView, 1)));
    }

    @Test
    public void tappingADescriptionShowsItInADialogThatCloses() {
        startApp();
        FragmentPlacesSub place = openPlace("Saffron Kitchen");
        row(rowsOf(place.fragmentCatesHHome, 3), R.id.recyclerView, 1).findViewById(R.id.itemTextViewDes).performClick();
        // The description dialog lives in the sell page's child fragment manager, not in the
        // activity's.
        DialogFragment des = dialogOf(place.fragmentCatesHHome);
        assertEquals("With barberry rice, for two", text(des.getView(), R.id.itemTextViewName));
        des.getView().findViewById(R.id.btn).performClick();
        // The button dismisses the dialog, and with it gone the tag lookup returns null.
        assertNull(dialogOf(place.fragmentCatesHHome));
    }

    private Fragment added(Class<? extends Fragment> page) {
        return activity.getSupportFragmentManager().findFragmentByTag(page.getName());
    }

    private List<Integer> savedFavourites() {
        List<Integer> ids = new ArrayList<>();
        // The cast is unchecked because the file is read as a plain object, and it is expected to
        // hold a list of Kala.
        for (Kala aKala : (List<Kala>) new Serialize().readFromFile(activity, "aListFave")) {
            ids.add(aKala.id);
        }
        return ids;
    }

    private static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.itemImageFave)).getDrawable()).getCreatedFromResId();
    }
}
