package ir.norvarel.music.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.LoginModel;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.fragment.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class Helper4TmpSmokeTest extends ShopTest {

    @Test
    public void tabsAndDialogs() {
        startApp();
        waitFor(() -> rows(activity.fragmentPlaces.getView(), R.id.recyclerView) > 0);
        for (int i = 1; i < 5; i++) { activity.bottomNavigation.setCurrentItem(i); shadowOf(android.os.Looper.getMainLooper()).idle(); }
        waitFor(() -> activity.fragmentPlacesDiscount.getView() != null && rows(activity.fragmentPlacesDiscount.getView(), R.id.recyclerView) > 0);
        activity.bottomNavigation.setCurrentItem(0);
        // city
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_city));
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        RecyclerView rv = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.itemTextView) == null ? null : null;
        System.out.println("H4 city dialog shown");
        android.support.v7.app.AlertDialog d = activity.dialog;
        RecyclerView list = findRv(d.getWindow().getDecorView());
        assertNotNull(list);
        list.measure(0,0); list.layout(0,0,500,1000);
        System.out.println("H4 cities " + list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(35.84, Values.lat, 0.001);
        assertFalse(d.isShowing());
        waitFor(() -> rows(activity.fragmentPlaces.getView(), R.id.recyclerView) > 0);
        // messages
        activity.dialog = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_msg));
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        list = findRv(activity.dialog.getWindow().getDecorView());
        System.out.println("H4 msgs " + (list == null ? "none" : list.getAdapter().getItemCount()));
        if (list != null) {
            list.measure(0,0); list.layout(0,0,500,1000);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() > 0 || ShadowDialog.getLatestDialog() != activity.dialog);
            System.out.println("H4 back stack " + activity.getSupportFragmentManager().getBackStackEntryCount() + " sub " + activity.subTitle.getText());
        }
        // basket
        Kala k = new Kala(); k.id = 5; k.name = "x"; k.count = 2; k.saleType = "kg"; k.price = 1000; k.priceByDiscount = 900; k.image = "http://127.0.0.1:18085/img/zzznoimage.png";
        ModelHolder.getInstance().addBasket(k);
        activity.bottomNavigation.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View bv = activity.fragmentHomeBasket.getView();
        assertEquals(1, rows(bv, R.id.recyclerView));
        RecyclerView br = (RecyclerView) bv.findViewById(R.id.recyclerView);
        br.measure(0,0); br.layout(0,0,500,1000);
        br.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fab_add_basket).performClick();
        assertEquals(0, rows(bv, R.id.recyclerView));
        assertEquals(0, ModelHolder.getInstance().getBasketCount());
        // fave
        activity.bottomNavigation.setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(FragmentFave.context, activity.fragmentFave);
        System.out.println("H4 fave rows " + rows(activity.fragmentFave.getView(), R.id.recyclerView));
        activity.bottomNavigation.setCurrentItem(0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.removeFragmet();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void map() {
        Kala k = new Kala(); k.companyName = "P"; k.Yposition = "35.7"; k.Xposition = "51.4";
        MapActivity.aKala = k;
        MapActivity m = Robolectric.buildActivity(MapActivity.class).setup().get();
        com.google.android.gms.maps.GoogleMap g = ((com.google.android.gms.maps.SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(1, g.getMarkers().size());
        assertEquals(16f, g.getCameraPosition().zoom, 0.01);
    }

    @Test
    public void gallery() {
        FragmentGalleryService.productId = 101;
        LoginModel l = new LoginModel(); l.access = true;
        LoginHolderServiceMap.getInstance().setLogin(l);
        GalleryActivityService g = Robolectric.buildActivity(GalleryActivityService.class).setup().get();
        View root = g.findViewById(R.id.container);
        waitFor(() -> rows(root, R.id.recyclerView) == 2);
        RecyclerView r = (RecyclerView) root.findViewById(R.id.recyclerView);
        r.measure(0,0); r.layout(0,0,500,1000);
        r.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent i = shadowOf(g).getNextStartedActivity();
        System.out.println("H4 intent " + i);
        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemImageRemove).performClick();
        waitFor(() -> rows(root, R.id.recyclerView) == 1);
    }

    static RecyclerView findRv(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { RecyclerView r = findRv(g.getChildAt(i)); if (r != null) return r; }
        }
        return null;
    }
}
