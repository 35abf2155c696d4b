/*
 * Covers the lists behind the bottom navigation: the places list with its category strip, the
 * services list, search and the discounts list. Each list is filled from the server on pool
 * threads and checked after waitFor. Network loss is made through the Robolectric
 * ConnectivityManager shadow, by setting the active network to null and later restoring the saved
 * NetworkInfo. Rows are read through ShopTest.row and matched by the text of itemTextViewName.
 * Icons are compared by the drawable resource id they were created from.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlaceDiscountSub;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.fragment.FragmentSearch;

import org.junit.Test;

/** Jobs 1-4: the places, services, search and discounts lists. */
public class PlacesTest extends ShopTest {

    @Test
    public void firstScreenListsThePlacesFromTheServer() {
        startApp();
        View places = activity.fragmentPlaces.getView();
        waitFor(() -> rows(places, R.id.recyclerView) == 4);
        View first = row(places, R.id.recyclerView, 0);
        assertEquals("Green Bazaar", text(first, R.id.itemTextViewName));
        // The location text keeps a trailing space, exactly as the row builds it.
        assertEquals("Valiasr Street ", text(first, R.id.itemTextViewNameLoc));
        assertEquals("Fresh fruit, vegetables and bread", text(first, R.id.itemTextViewDes1));
        assertEquals("1.6 km", text(first, R.id.itemTextViewDes2));
        // An open place shows the on icon. The first row gets the gold label and the second the
        // silver one.
        assertEquals(R.drawable.on, picture(first, R.id.itemTextViewDes3));
        assertEquals(R.drawable.ic_gold_label, picture(first, R.id.itemImageLabel));
        assertEquals(R.drawable.ic_sliver_label, picture(row(places, R.id.recyclerView, 1), R.id.itemImageLabel));
        View closed = row(places, R.id.recyclerView, 2);
        assertEquals("Night Owl Cafe", text(closed, R.id.itemTextViewName));
        assertEquals(R.drawable.off, picture(closed, R.id.itemTextViewDes3));
        // The third place is closed, so it shows the off icon and no label drawable at all.
        assertNull(((ImageView) closed.findViewById(R.id.itemImageLabel)).getDrawable());
        // The row picture loads asynchronously, so it is waited for rather than asserted at once.
        waitFor(() -> ((ImageView) row(places, R.id.recyclerView, 0).findViewById(R.id.itemImage)).getDrawable() != null);
    }

    @Test
    public void aCategoryTapListsItsPlacesAndAnEmptyOneShowsNotFound() {
        startApp();
        View places = activity.fragmentPlaces.getView();
        waitFor(() -> rows(places, R.id.recyclerViewCates) == 3 && rows(places, R.id.recyclerView) == 4);
        // tap matches by name, so it does not depend on the order of the category rows.
        tap(places, R.id.recyclerViewCates, "Restaurants");
        assertEquals(4, Values.cateId);
        waitFor(() -> rows(places, R.id.recyclerView) == 2);
        assertEquals("Saffron Kitchen", text(row(places, R.id.recyclerView, 0), R.id.itemTextViewName));
        assertEquals("Night Owl Cafe", text(row(places, R.id.recyclerView, 1), R.id.itemTextViewName));
        // Home services has services only, so the places reply is empty
        tap(places, R.id.recyclerViewCates, "Home services");
        // An empty reply leaves zero rows and shows not_found_layout rather than the retry panel.
        waitFor(() -> places.findViewById(R.id.not_found_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(places, R.id.recyclerView));
    }

    @Test
    public void serverDownShowsRetryAndRetryOrPullToRefreshLoadsAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is saved so the same object can be restored. A null active
        // network is what the app reads as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        startApp();
        View places = activity.fragmentPlaces.getView();
        View panel = places.findViewById(R.id.no_server_response);
        // With no rows to keep, a failed load shows the full no_server_response panel.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(places, R.id.recyclerView));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Reloads through the same listener a pull-down gesture would call.
        pullToRefresh(places);
        waitFor(() -> rows(places, R.id.recyclerView) == 4 && rows(places, R.id.recyclerViewCates) == 3);
        assertEquals(View.GONE, panel.getVisibility());

        // with rows shown, a failure keeps them and offers retry in a Snackbar
        shadowOf(cm).setActiveNetworkInfo(null);
        // The tap's request fails while offline; the rows already shown decide that the failure
        // shows a Snackbar instead of the panel.
        row(places, R.id.recyclerView, 0).performClick();
        waitFor(() -> places.findViewById(R.id.snackbar_action) != null);
        assertEquals(4, rows(places, R.id.recyclerView));
        // retrying while still offline ends on the panel, whose retry then loads the places
        places.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The panel's own retry button reloads once the network is back, and the panel then hides.
        places.findViewById(R.id.no_server_response_retry).performClick();
        waitFor(() -> rows(places, R.id.recyclerView) == 4);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void servicesTabListsTheServiceCompanies() {
        startApp();
        activity.bottomNavigation.setCurrentItem(1);
        // Values.isService follows the bottom item: it is true on item 1 and false again on item
        // 0.
        assertTrue(Values.isService);
        View services = activity.fragmentPlacesService.getView();
        waitFor(() -> rows(services, R.id.recyclerView) == 2);
        assertEquals("Quick Fix Plumbing", text(row(services, R.id.recyclerView, 0), R.id.itemTextViewName));
        assertEquals("Bright Clean", text(row(services, R.id.recyclerView, 1), R.id.itemTextViewName));
        activity.bottomNavigation.setCurrentItem(0);
        assertFalse(Values.isService);
    }

    @Test
    public void searchListsTheMatchingPlacesAndOpensOne() {
        startApp();
        // Search opens from the menu item, and search() then finds the fragment by its class-name
        // tag.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The fragment, its view and the four rows each appear at a different moment, so all three
        // are part of one condition.
        waitFor(() -> search() != null && search().getView() != null && rows(search().getView(), R.id.recyclerView) == 4);
        View view = search().getView();
        ((EditText) view.findViewById(R.id.search_text)).setText("kitchen");
        assertEquals(1, rows(view, R.id.recyclerView));
        tap(view, R.id.recyclerView, "Saffron Kitchen");
        // the list changes before the shipping reply: the tapped place still opens
        ((EditText) view.findViewById(R.id.search_text)).setText("");
        assertEquals(4, rows(view, R.id.recyclerView));
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed());
        assertEquals("Saffron Kitchen", activity.subTitle.getText().toString());
    }

    @Test
    public void discountsListTheDiscountedPlacesAndOpenTheirProducts() {
        startApp();
        activity.bottomNavigation.setCurrentItem(4);
        View discounts = activity.fragmentPlacesDiscount.getView();
        waitFor(() -> rows(discounts, R.id.recyclerView) == 3);
        assertEquals("Green Bazaar", text(row(discounts, R.id.recyclerView, 0), R.id.itemTextViewName));
        assertEquals("Quick Fix Plumbing", text(row(discounts, R.id.recyclerView, 1), R.id.itemTextViewName));
        assertEquals("Saffron Kitchen", text(row(discounts, R.id.recyclerView, 2), R.id.itemTextViewName));

        // a failed load with rows shown: the Snackbar's retry lists them once
        activity.fragmentPlacesDiscount.noServerResponse();
        waitFor(() -> discounts.findViewById(R.id.snackbar_action) != null);
        discounts.findViewById(R.id.snackbar_action).performClick();
        View progress = discounts.findViewById(R.id.list_load);
        // Once the retry ends the progress hides, and three rows rather than six show that the
        // retry replaced the list instead of appending to it.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(3, rows(discounts, R.id.recyclerView));

        // the view made again, the page kept, loads its rows again
        FragmentManager manager = activity.getSupportFragmentManager();
        // The view is rebuilt while the fragment is kept, the same way as on the place page.
        manager.beginTransaction().detach(activity.fragmentPlacesDiscount).commitNow();
        manager.beginTransaction().attach(activity.fragmentPlacesDiscount).commitNow();
        View again = activity.fragmentPlacesDiscount.getView();
        waitFor(() -> rows(again, R.id.recyclerView) == 3);
        tap(again, R.id.recyclerView, "Saffron Kitchen");
        waitFor(() -> discountSub() != null && discountSub().isResumed());
        // The discount page takes companyId 2 from the tapped row.
        assertEquals(2, discountSub().companyId);
        assertEquals("Saffron Kitchen", activity.subTitle.getText().toString());
    }

    private FragmentSearch search() {
        return (FragmentSearch) activity.getSupportFragmentManager().findFragmentByTag(FragmentSearch.class.getName());
    }

    private FragmentPlaceDiscountSub discountSub() {
        return (FragmentPlaceDiscountSub) activity.getSupportFragmentManager().findFragmentByTag(FragmentPlaceDiscountSub.class.getName());
    }

    /** Calls the refresh listener the screen gave its SwipeRefreshLayout, as a pull does. */
    private static void pullToRefresh(View root) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, read by reflection. A support
        // library without that field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe_layout))).onRefresh();
    }

    private static void tap(View root, int recyclerId, String name) {
        // The row count is read again on each pass, and the rows come laid out by ShopTest.row.
        for (int i = 0; i < rows(root, recyclerId); i++) {
            View row = row(root, recyclerId, i);
            if (text(row, R.id.itemTextViewName).equals(name)) {
                row.performClick();
                return;
            }
        }
        // No matching name fails the test with the name in the message.
        throw new AssertionError(name + " is not listed");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int picture(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the result
        // compares directly with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
