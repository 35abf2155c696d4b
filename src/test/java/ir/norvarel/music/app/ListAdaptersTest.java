/*
 * Checks that ten list adapters announce appended rows with range-insert notifications. Each
 * adapter is built with null and its own one-row list, then receives the same two-row page through
 * addItem. assertAnnounced records what a registered data observer hears. No app is started; the
 * test runs under the Robolectric runner only.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertArrayEquals;

import android.support.v7.widget.RecyclerView;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2H;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2VHome;
import ir.norvarel.music.app.fragment.RecyclerAdapterCates2VHomeSmall;
import ir.norvarel.music.app.fragment.RecyclerAdapterFave;
import ir.norvarel.music.app.fragment.RecyclerAdapterPlaceDiscountSub;
import ir.norvarel.music.app.fragment.RecyclerAdapterPlaces;
import ir.norvarel.music.app.fragment.RecyclerAdapterPlacesDiscount;
import ir.norvarel.music.app.fragment.RecyclerAdapterPlacesService;
import ir.norvarel.music.app.fragment.RecyclerAdapterSearch;
import ir.norvarel.music.app.fragment.RecyclerAdapterSearchInPlace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list adapters' addItem: a page appended to a list announces every row it adds. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Shared by every adapter; each one appends these two rows after its own single row.
     */
    private final List<Kala> page = Arrays.asList(new Kala(), new Kala());

    @Test
    public void aPageAddedToAListAnnouncesEachNewRowAtTheEnd() {
        RecyclerAdapterPlaces places = new RecyclerAdapterPlaces(null, oneRow());
        assertAnnounced(places, () -> places.addItem(page, 0));
        RecyclerAdapterPlacesService services = new RecyclerAdapterPlacesService(null, oneRow());
        assertAnnounced(services, () -> services.addItem(page, 0));
        RecyclerAdapterPlacesDiscount discounts = new RecyclerAdapterPlacesDiscount(null, oneRow());
        assertAnnounced(discounts, () -> discounts.addItem(page, 0));
        RecyclerAdapterSearch search = new RecyclerAdapterSearch(null, oneRow());
        assertAnnounced(search, () -> search.addItem(page, 0));
        RecyclerAdapterCates2H cates = new RecyclerAdapterCates2H(null, oneRow());
        assertAnnounced(cates, () -> cates.addItem(page, 0));
        RecyclerAdapterCates2VHome bigSell = new RecyclerAdapterCates2VHome(null, oneRow());
        assertAnnounced(bigSell, () -> bigSell.addItem(page, 0));
        RecyclerAdapterCates2VHomeSmall smallSell = new RecyclerAdapterCates2VHomeSmall(null, oneRow());
        assertAnnounced(smallSell, () -> smallSell.addItem(page, 0));
        RecyclerAdapterSearchInPlace searchInPlace = new RecyclerAdapterSearchInPlace(null, oneRow());
        assertAnnounced(searchInPlace, () -> searchInPlace.addItem(page, 0));
        RecyclerAdapterPlaceDiscountSub discounted = new RecyclerAdapterPlaceDiscountSub(null, oneRow());
        assertAnnounced(discounted, () -> discounted.addItem(page, 0));
        RecyclerAdapterFave fave = new RecyclerAdapterFave(null, oneRow());
        assertAnnounced(fave, () -> fave.addItem(page, 0));
    }

    private static List<Kala> oneRow() {
        // A fresh mutable list for each adapter, since Collections.singletonList alone is
        // immutable.
        return new ArrayList<>(Collections.singletonList(new Kala()));
    }

    /** add appends the two-row page to a one-row list: rows 1 and 2 are announced. */
    private static void assertAnnounced(RecyclerView.Adapter<?> adapter, Runnable add) {
        // An array lets the anonymous observer write back: the first slot keeps the last start
        // position and the second sums the counts.
        final int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                // Because counts are summed, one call of (1, 2) and the pair (2, 1) then (1, 1)
                // both end as {1, 2}, while notifyDataSetChanged never reaches this method and
                // leaves {0, 0}.
                inserted[1] += itemCount;
            }
        });
        add.run();
        // The new rows start after the existing one, at position 1, and number two.
        assertArrayEquals(new int[] {1, 2}, inserted);
    }
}
