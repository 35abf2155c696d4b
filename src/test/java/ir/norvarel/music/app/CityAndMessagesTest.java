/*
 * Robolectric tests of the toolbar's city and messages dialogs, each starting the app with the
 * inherited startApp and polling with waitFor. The city test opens the list through its menu
 * action and picks the second city. It then checks that Values.lat and Values.lng move, the dialog
 * closes, the places list reorders with the nearest place first, and opening that place shows no
 * new dialog. The messages test starts at the same coordinates and taps a message. It answers the
 * out-of-range alert with its negative button and expects the place page to open anyway. openList,
 * find and item turn a dialog's list into laid-out row views.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlacesSub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9 and 10: the city and messages dialogs of the toolbar. */
public class CityAndMessagesTest extends ShopTest {

    @Test
    public void choosingACityMovesThePlacesAndTheShippingAnswers() {
        startApp();
        View places = activity.fragmentPlaces.getView();
        // Waiting for the full first load means the later wait sees the reordering caused by the
        // city choice, not the initial fill.
        waitFor(() -> rows(places, R.id.recyclerView) == 4);
        RecyclerView cities = openList(R.id.action_city);
        assertEquals(3, cities.getAdapter().getItemCount());
        assertEquals("Tehran", text(item(cities, 0), R.id.itemTextView));
        // getCreatedFromResId gives the resource the row's icon was loaded from, so the first city
        // is checked for the on picture.
        assertEquals(R.drawable.on, shadowOf(((ImageView) item(cities, 0).findViewById(R.id.itemImageView)).getDrawable()).getCreatedFromResId());
        // Kept before the click so its closing can be checked, and so the last assertion can prove
        // no later dialog replaced it.
        Dialog cityDialog = activity.dialog;
        item(cities, 1).performClick();
        assertEquals(35.84, Values.lat, 1e-9);
        assertEquals(50.9391, Values.lng, 1e-9);
        assertFalse(cityDialog.isShowing());

        // from Karaj, Farm Direct is the nearest place and within its range: it opens without asking
        waitFor(() -> rows(places, R.id.recyclerView) == 4
                && text(row(places, R.id.recyclerView, 0), R.id.itemTextViewName).equals("Farm Direct"));
        assertEquals("4.7 km", text(row(places, R.id.recyclerView, 0), R.id.itemTextViewDes2));
        row(places, R.id.recyclerView, 0).performClick();
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed());
        assertEquals("Farm Direct", activity.subTitle.getText().toString());
        // The latest dialog is still the city dialog, so opening the nearest in-range place showed
        // no shipping alert.
        assertSame(cityDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void messagesListTheCompaniesMessagesAndOpenThePlaceAfterTheShippingCheck() {
        // the user is in Karaj, out of both messaging places' range
        Values.lat = 35.84;
        Values.lng = 50.9391;
        startApp();
        RecyclerView messages = openList(R.id.action_msg);
        assertEquals(2, messages.getAdapter().getItemCount());
        View first = item(messages, 0);
        assertEquals("Saffron Kitchen", text(first, R.id.itemTextViewName));
        assertEquals("Kebab plates are 20 percent off this week", text(first, R.id.itemTextViewDes));
        assertEquals("Green Bazaar", text(item(messages, 1), R.id.itemTextViewName));
        waitFor(() -> ((ImageView) item(messages, 0).findViewById(R.id.itemImage)).getDrawable() != null);
        Dialog dialog = activity.dialog;
        item(messages, 0).performClick();
        assertFalse(dialog.isShowing());
        // Waits for a showing dialog other than the closed list, which is the range alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Out of delivery range: the place is 38.0 km away and delivers up to 8 km",
                ((TextView) range.findViewById(android.R.id.message)).getText().toString());
        // The negative button still leads to the place page, which the next wait checks.
        range.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed());
        assertEquals("Saffron Kitchen", activity.subTitle.getText().toString());
        assertEquals(2, Values.companyId);
    }

    /** Picks the toolbar action and returns the list of the dialog it shows. */
    private RecyclerView openList(int action) {
        shadowOf(activity).clickMenuItem(action);
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        // The list sits somewhere inside the dialog window, so the window's decor view is
        // searched.
        return find(activity.dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order; it returns the first RecyclerView found, or null when the
     * tree holds none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static View item(RecyclerView list, int position) {
        // Dialog views are not laid out by the test, so measuring with unspecified specs and a
        // 4000-pixel-tall layout makes the list bind every row; an unbound position would make the
        // next line throw a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
