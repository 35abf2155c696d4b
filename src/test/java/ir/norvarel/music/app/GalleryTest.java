/*
 * Robolectric tests of the picture gallery page reached by tapping a product picture on a place's
 * home list. tapFirstProductPicture returns the intent that tap started. The tests build
 * GalleryActivityService from it, since Robolectric only records started activities, and then
 * check its rows. Without a login that has access, rows have no remove button and open the picture
 * with a view intent. With such a login, removing from one page drops the row, while a second page
 * removing the same picture after the server answers false keeps it. drainPool lets queued
 * requests finish before the main looper runs their replies.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.LoginModel;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryTest extends ShopTest {

    @Test
    public void tappingAProductPictureOpensItsGalleryWhoseRowsOpenThePictures() {
        startApp();
        Intent intent = tapFirstProductPicture("Saffron Kitchen");
        assertEquals(GalleryActivityService.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the page begins loading its rows.
        Activity gallery = Robolectric.buildActivity(GalleryActivityService.class, intent).setup().get();
        View root = gallery.findViewById(R.id.container);
        waitFor(() -> rows(root, R.id.recyclerView) == 1);
        View picture = row(root, R.id.recyclerView, 0);
        assertEquals("kebab_1", text(picture, R.id.itemTextViewName));
        assertEquals("Kebab plate served", text(picture, R.id.itemTextViewTitle));
        assertNotNull(((ImageView) picture.findViewById(R.id.itemImageType)).getDrawable());
        // Without a login that has access, the remove button is not in the row at all.
        assertNull(picture.findViewById(R.id.itemImageRemove));

        picture.performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("/img/kebab_1.png", view.getData().getPath());
    }

    @Test
    public void aLoginWithAccessRemovesPicturesAndAStaleRemoveKeepsTheRow() throws Exception {
        LoginModel login = new LoginModel();
        login.access = true;
        // The login is set before the app starts so the gallery pages show remove buttons.
        LoginHolderServiceMap.getInstance().setLogin(login);
        startApp();
        Intent intent = tapFirstProductPicture("Saffron Kitchen");
        Activity first = Robolectric.buildActivity(GalleryActivityService.class, intent).setup().get();
        // Two pages from one intent both hold the same picture row before either removes it.
        Activity second = Robolectric.buildActivity(GalleryActivityService.class, intent).setup().get();
        View one = first.findViewById(R.id.container);
        View two = second.findViewById(R.id.container);
        waitFor(() -> rows(one, R.id.recyclerView) == 1 && rows(two, R.id.recyclerView) == 1);

        row(one, R.id.recyclerView, 0).findViewById(R.id.itemImageRemove).performClick();
        waitFor(() -> rows(one, R.id.recyclerView) == 0);
        // the second page still shows the picture; the server answers "false" for it now
        row(two, R.id.recyclerView, 0).findViewById(R.id.itemImageRemove).performClick();
        // Without waiting for the request and its reply, the row count below would pass even if
        // the refusal were never handled.
        drainPool();
        assertEquals(1, rows(two, R.id.recyclerView));
    }

    private Intent tapFirstProductPicture(String place) {
        FragmentPlacesSub page = openPlace(place);
        waitFor(() -> page.fragmentCatesHHome.getView() != null && rows(page.fragmentCatesHHome.getView(), R.id.recyclerView) > 0);
        row(page.fragmentCatesHHome.getView(), R.id.recyclerView, 0).findViewById(R.id.itemImage).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the requests queued so far have run (ConnectionThreadPool has 4 threads), then posts their replies. */
    private static void drainPool() throws Exception {
        // Five parties are the four pool tasks plus this thread. The barrier trips only when all
        // four pool threads run these tasks together, so every task queued before them has
        // finished.
        CyclicBarrier barrier = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            ConnectionThreadPool.getInstance().AddTask(() -> {
                try {
                    barrier.await();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        // Throws after 15 seconds if the barrier has not tripped, failing the test instead of
        // hanging it.
        barrier.await(15, TimeUnit.SECONDS);
        // Replies the finished requests posted to the main thread run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
