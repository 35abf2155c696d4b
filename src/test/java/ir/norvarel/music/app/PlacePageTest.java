/*
 * Drives the place page through the UI. A tap on a places row runs a shipping check against the
 * server, and the reply decides what happens next: an out-of-range dialog, a no-service dialog, or
 * the tabbed page. That page is reached through the statics FragmentPlacesSub.context and
 * FragmentPlacesSub.viewPager. Tests wait with waitFor until it is resumed, because the reply is
 * handled on the main looper after a pool thread gets it. The tab count and the selected tab
 * depend on the place's role, the current category and whether the tap came from the services
 * list.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlacesSub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 and 6: opening a place (shipping check, dialogs) and its tabbed page. */
public class PlacePageTest extends ShopTest {

    @Test
    public void tappingAPlaceOpensItsPageOnTheLastTab() {
        startApp();
        View places = activity.fragmentPlaces.getView();
        waitFor(() -> rows(places, R.id.recyclerView) == 4);
        row(places, R.id.recyclerView, 1).performClick();
        // The progress view is checked straight after the tap, before any waiting, because it
        // shows only while the shipping reply is pending.
        assertEquals(View.VISIBLE, places.findViewById(R.id.list_load).getVisibility());
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed());
        assertEquals("Saffron Kitchen", activity.subTitle.getText().toString());
        // The tapped row's place sets Values.companyId, and that id must be 2 for the second row.
        assertEquals(2, Values.companyId);
        assertEquals(View.GONE, places.findViewById(R.id.list_load).getVisibility());
        TabLayout tabs = tabs(FragmentPlacesSub.context);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(5).getText().toString());
        // The page opens on its last tab, which is index 5 of 6.
        assertEquals(5, FragmentPlacesSub.viewPager.getCurrentItem());

        // the page's view made again, the page kept, gets its tabs again
        FragmentPlacesSub page = FragmentPlacesSub.context;
        // Detaching and attaching with commitNow tears down and rebuilds only the page's view
        // while the fragment object stays. The checks after it prove that the tabs and the pager
        // adapter are filled again rather than left empty.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(6, tabs(page).getTabCount());
        assertEquals(6, FragmentPlacesSub.viewPager.getAdapter().getCount());
    }

    @Test
    public void outOfRangeAsksBeforeOpeningAndANotReadyPlaceNeverOpens() {
        startApp();
        View places = activity.fragmentPlaces.getView();
        waitFor(() -> rows(places, R.id.recyclerView) == 4);
        // Farm Direct is 39.4 km from Tehran and delivers up to 15 km
        AlertDialog dialog = dialogAfterTap(row(places, R.id.recyclerView, 3));
        assertEquals("Out of delivery range: the place is 39.4 km away and delivers up to 15 km",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button backs out, so no page is made and context stays null, as resetState
        // left it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertNull(FragmentPlacesSub.context);

        // The negative button goes on despite the range warning and opens the place.
        dialogAfterTap(row(places, R.id.recyclerView, 3)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed());
        assertEquals("Farm Direct", activity.subTitle.getText().toString());

        // Night Owl Cafe is out of range too, and not ready: going on shows no-service only
        activity.bottomNavigation.setCurrentItem(0);
        // The opened page is kept so the test can show it stays the current context after the
        // refused place.
        FragmentPlacesSub farm = FragmentPlacesSub.context;
        // Two dialogs are chained here: the range warning's negative button is itself tapped
        // through dialogAfterTap, which returns the no-service dialog that follows.
        AlertDialog noService = dialogAfterTap(dialogAfterTap(row(places, R.id.recyclerView, 2)).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("This place takes no orders now", ((TextView) noService.findViewById(android.R.id.message)).getText().toString());
        // A place that takes no orders never replaces FragmentPlacesSub.context. The earlier page
        // is no longer added since the bottom navigation moved back to the list.
        assertEquals(farm, FragmentPlacesSub.context);
        assertFalse(farm.isAdded());
    }

    @Test
    public void tabsFollowTheRoleTheMenuCategoryAndServices() {
        startApp();
        // a store gets four tabs
        TabLayout tabs = tabs(openPlace("Green Bazaar"));
        assertEquals(4, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(3).getText().toString());
        // With four tabs the last index is 3, and that tab is the one selected.
        assertEquals(3, FragmentPlacesSub.viewPager.getCurrentItem());

        // in the restaurants category (4) the last tab is the menu
        activity.bottomNavigation.setCurrentItem(0);
        View places = activity.fragmentPlaces.getView();
        waitFor(() -> rows(places, R.id.recyclerViewCates) == 3);
        // The third category row sets Values.cateId to 4, and the places list then narrows to two
        // rows.
        row(places, R.id.recyclerViewCates, 2).performClick();
        assertEquals(4, Values.cateId);
        waitFor(() -> rows(places, R.id.recyclerView) == 2);
        tabs = tabs(openPlace("Saffron Kitchen"));
        assertEquals(6, tabs.getTabCount());
        assertEquals("Menu", tabs.getTabAt(5).getText().toString());

        // a service company, even with the store role, gets the four-tab service layout
        Values.cateId = 0;
        activity.bottomNavigation.setCurrentItem(1);
        View services = activity.fragmentPlacesService.getView();
        waitFor(() -> rows(services, R.id.recyclerView) == 2);
        row(services, R.id.recyclerView, 1).performClick();
        // The name check tells the newly opened page apart from the one context held before the
        // tap.
        waitFor(() -> FragmentPlacesSub.context.isResumed() && "Bright Clean".equals(Values.companyName));
        tabs = tabs(FragmentPlacesSub.context);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Services", tabs.getTabAt(3).getText().toString());
        assertEquals(3, FragmentPlacesSub.viewPager.getCurrentItem());
    }

    private static TabLayout tabs(FragmentPlacesSub page) {
        return (TabLayout) page.getView().findViewById(R.id.tabs);
    }

    /** Taps view and returns the dialog that shows next. */
    private AlertDialog dialogAfterTap(View view) {
        // The latest dialog before the tap is remembered so an older dialog is not taken for the
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        // The dialog appears only after the server reply is handled, so the helper polls until a
        // different dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
