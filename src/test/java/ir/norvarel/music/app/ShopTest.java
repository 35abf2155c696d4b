/*
 * Base class for the Robolectric UI tests. It starts ShopServer once per class, resets the app's
 * static state before each test and builds MainActivity through its lifecycle. It also provides
 * helpers that wait on a condition and read RecyclerView rows. Server replies come from pool
 * threads and are handled on the main looper, so tests never assert right after an action that
 * needs the server; they call waitFor, which drains the looper in a loop. The resets matter
 * because Values, FragmentPlacesSub.context and the holders are static and would otherwise carry
 * one test's state into the next.
 */
package ir.norvarel.music.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.fragment.FragmentSubCates;

import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/**
 * Starts the server stand-in and the app as a user does, and waits for the pool threads' replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class. ShopServer.reset clears its data before each test.
        ShopServer.start(18085);
    }

    @Before
    public void resetState() throws Exception {
        // Resetting the server first means no call logged by an earlier test shows up in
        // loggedCalls.
        ShopServer.reset();
        Values.cateId = 0;
        Values.companyId = 0;
        Values.BasketcompanyId = 0;
        Values.isService = false;
        Values.lat = 35.6892;
        Values.lng = 51.3890;
        Values.appId = 50;
        ModelHolder.getInstance().getBasket().clear();
        // Tests compare context against null to show that no place page was opened.
        FragmentPlacesSub.context = null;
        // -1 matches no category, so a category tap is always visible as a change.
        FragmentSubCates.cateId = -1;
        // init comes before setLogin(null), so a login stored by an earlier test is loaded and
        // then cleared.
        LoginHolderServiceMap.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        LoginHolderServiceMap.getInstance().setLogin(null);
    }

    protected MainActivity startApp() {
        // setup takes the activity through create, start and resume. visible attaches its window
        // so views report isShown.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper until the condition holds, while the pool threads talk to the server. */
    protected void waitFor(BooleanSupplier condition) {
        // The limit is 15 seconds, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Posted tasks run before each check, so a reply already delivered is handled before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives the pool threads time to reach the server between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The row view at position of the list recyclerId under root, laid out by the main looper. */
    protected static View row(View root, int recyclerId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        // Measuring and laying out the list creates the view holders. The 4000-pixel height leaves
        // room for every row these lists hold, while a position outside the laid-out rows gets
        // null from findViewHolderForAdapterPosition and throws.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the places row of companyName on the first screen and waits for the place page. */
    protected FragmentPlacesSub openPlace(String companyName) {
        View places = activity.fragmentPlaces.getView();
        waitFor(() -> rows(places, R.id.recyclerView) > 0);
        RecyclerView list = (RecyclerView) places.findViewById(R.id.recyclerView);
        // The item count is read on each pass, and each row is laid out through row before its
        // name is compared.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(places, R.id.recyclerView, i);
            if (((TextView) row.findViewById(R.id.itemTextViewName)).getText().toString().equals(companyName)) {
                row.performClick();
                // The name check skips a resumed page that context still held from before the tap.
                waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed()
                        && Values.companyName.equals(companyName));
                return FragmentPlacesSub.context;
            }
        }
        throw new AssertionError(companyName + " is not listed");
    }

    protected static int rows(View root, int recyclerId) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        // A missing list or adapter counts as zero rows, so waitFor can poll before the list
        // exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
