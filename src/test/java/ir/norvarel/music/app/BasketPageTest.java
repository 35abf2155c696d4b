/*
 * Fills the basket from a place's big-sell page, then checks the basket tab: the rows, their price
 * lines, the badge on tab 2, and that each row's basket button takes its item out until the empty
 * layout shows. It adds a main-looper idle and a text reader to the ShopTest helpers.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;

import org.junit.Test;

public class BasketPageTest extends ShopTest {

    @Test
    public void theBasketTabListsTheItemsAndTheirBasketButtonsTakeThemOut() {
        startApp();
        // Taps + once on rows 0 and 1, so two items, each with a count of 1, go in.
        addToBasket("Saffron Kitchen", 0, 1);
        activity.bottomNavigation.setCurrentItem(2);
        // Idling the main looper runs the work posted by the tab switch, so the basket fragment
        // has a view.
        idle();
        View basket = activity.fragmentHomeBasket.getView();
        assertEquals(2, rows(basket, R.id.recyclerView));
        View kebab = row(basket, R.id.recyclerView, 0);
        assertEquals("Kebab plate", text(kebab, R.id.itemTextViewName));
        assertEquals("1 pcs", text(kebab, R.id.itemTextViewDes));
        // The price view shows priceByDiscount and the struck view shows the full price, here
        // 280000 and 350000, formatted with commas and the currency word.
        assertEquals("280,000 Toman", text(kebab, R.id.itemTextViewPrice));
        TextView full = (TextView) kebab.findViewById(R.id.itemTextViewPriceByDiscount);
        assertEquals("350,000 Toman", full.getText().toString());
        assertTrue((full.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, kebab.findViewById(R.id.itemImage).getVisibility());
        assertEquals("2", activity.bottomNavigation.getNotification(2));

        // The basket button removes the item and reloads with no wait, so the row count can be
        // checked right away.
        kebab.findViewById(R.id.fab_add_basket).performClick();
        assertEquals(1, rows(basket, R.id.recyclerView));
        View stew = row(basket, R.id.recyclerView, 0);
        assertEquals("Chicken stew", text(stew, R.id.itemTextViewName));
        // no discount: the struck-through full price is hidden
        assertEquals(View.GONE, stew.findViewById(R.id.itemTextViewPriceByDiscount).getVisibility());
        assertEquals("1", activity.bottomNavigation.getNotification(2));

        stew.findViewById(R.id.fab_add_basket).performClick();
        assertEquals(0, ModelHolder.getInstance().getBasketCount());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.not_found_layout).getVisibility());
        // With the basket empty, the badge reads as empty text, not 0.
        assertEquals("", activity.bottomNavigation.getNotification(2));
    }

    /** Taps + on the given rows of the place's big-sell page and waits for their new prices. */
    private void addToBasket(String place, int... positions) {
        FragmentPlacesSub page = openPlace(place);
        // The place page fills its big-sell list after it opens, so the helper waits for rows.
        waitFor(() -> page.fragmentCatesHHome.getView() != null && rows(page.fragmentCatesHHome.getView(), R.id.recyclerView) > 0);
        View products = page.fragmentCatesHHome.getView();
        for (int position : positions) {
            View row = row(products, R.id.recyclerView, position);
            row.findViewById(R.id.up).performClick();
            // Each + first shows Calculating... as the price; waiting for it to change means each
            // server price has arrived before the next tap and before any price is read.
            waitFor(() -> !text(row, R.id.itemTextViewPrice).equals("Calculating..."));
        }
    }

    private static void idle() {
        // Runs every task queued on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
