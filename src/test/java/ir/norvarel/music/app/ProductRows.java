/*
 * Base for the product-page tests, adding to ShopTest helpers that find and tap rows by name, open
 * a place from the services list, and read dialogs, toasts and the dialer intent. It can also
 * count the calls the server logged and switch the network off and on. Toasts are found by
 * searching the decor view for a shown TextView holding the message. One NetworkInfo is saved on
 * first use, so going offline and back online restores the same object.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlacesSub;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** What the product-page tests share: rows, toasts, dialogs, the dialer and the network. */
public abstract class ProductRows extends ShopTest {

    /**
     * Holds the active NetworkInfo from the first setOnline call. It is null until then.
     */
    private NetworkInfo network;

    @Before
    public void noToastsLeft() {
        // the toast queue is static: one left from an earlier test would hold back the next
        SuperActivityToast.cancelAllSuperActivityToasts();
    }

    /** The page's view once its list holds count rows. */
    protected View rowsOf(Fragment page, int count) {
        View view = page.getView();
        // The count must match exactly, so a list that grows past it makes waitFor time out.
        waitFor(() -> rows(view, R.id.recyclerView) == count);
        return view;
    }

    protected void tap(View list, String name) {
        // Waits for at least one row because the list fills asynchronously, then looks for the
        // name among the rows present.
        waitFor(() -> rows(list, R.id.recyclerView) > 0);
        for (int i = 0; i < rows(list, R.id.recyclerView); i++) {
            View row = row(list, R.id.recyclerView, i);
            if (text(row, R.id.itemTextViewName).equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Opens a place of the Services list (bottom item 1). */
    protected FragmentPlacesSub openService(String name) {
        // Bottom item 1 shows the services list, whose view the tap then searches.
        activity.bottomNavigation.setCurrentItem(1);
        tap(activity.fragmentPlacesService.getView(), name);
        // Matching Values.companyName separates the new page from any page that context held
        // before.
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.isResumed()
                && name.equals(Values.companyName));
        return FragmentPlacesSub.context;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shows(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void idle() {
        // idle runs only the tasks already posted to the main looper; it does not wait for pool
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the host shows (the adapters show theirs untagged in its child manager). */
    protected static DialogFragment dialogOf(Fragment host) {
        // idle first lets a pending dialog commit run. The lookup returns null once the dialog has
        // been dismissed.
        idle();
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag("");
    }

    protected boolean toastShows(String message) {
        idle();
        return holds(activity.getWindow().getDecorView(), message);
    }

    private static boolean holds(View view, String message) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(message)) {
            // A TextView with the text counts only if it is shown, meaning it and its ancestors
            // are visible and attached. A hidden match returns false, and the search goes on with
            // later siblings.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), message)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The number the last started activity dials. */
    protected static String dialed() {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // started activity. A null intent would throw on getAction.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getData().toString();
    }

    /** The calls the server has logged for the company. */
    @SuppressWarnings("unchecked")
    protected static int loggedCalls(String companyId) {
        try {
            // calls is a private static map on ShopServer, reached by reflection because it has no
            // accessor here.
            Field calls = ShopServer.class.getDeclaredField("calls");
            calls.setAccessible(true);
            // Reads under the ShopServer class monitor, because server threads may be logging
            // calls at the same moment.
            synchronized (ShopServer.class) {
                // A company with no logged calls counts as 0.
                return ((Map<String, Integer>) calls.get(null)).getOrDefault(companyId, 0);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field turns into a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is captured only once, so a call made while offline never saves null over
        // the real NetworkInfo.
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }
}
