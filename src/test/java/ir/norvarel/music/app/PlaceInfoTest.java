/*
 * Robolectric tests of a place page's info and comments tabs, and of the map page opened from the
 * info tab. The map helper waits for the info tab's view and takes the GoogleMap from the
 * SupportMapFragment in its child manager, so markers and camera can be read directly. The pin
 * test uses ImageStorage and a file timestamp to prove that a place's marker picture is downloaded
 * once and read from storage on the next visit. It also shows that granting location permission
 * turns the my-location layer on.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentInfo;
import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.utils.ImageStorage;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 and 8: the info tab with its map, the map page, and the comments tab. */
public class PlaceInfoTest extends ShopTest {

    @Test
    public void infoShowsThePlaceOnTheMapAndFindRouteOpensTheMapPage() {
        startApp();
        FragmentInfo info = openPlace("Green Bazaar").fragmentInfo;
        GoogleMap map = map(info);
        View view = info.getView();
        assertEquals("Green Bazaar", text(view, R.id.info_company_name));
        assertEquals("Valiasr Street - No. 120", text(view, R.id.info_address));
        // Amounts are shown as a number followed by the currency word.
        assertEquals("0 Toman", text(view, R.id.info_service_charge));
        assertEquals("9 Toman", text(view, R.id.info_vat));
        assertEquals("Fresh fruit, vegetables and bread", text(view, R.id.info_short_descrption));
        assertEquals("A neighbourhood grocery with fruit from the farms around the city and bread baked every morning.",
                text(view, R.id.info_working_day));
        // The place picture loads in the background, so it is polled.
        waitFor(() -> ((ImageView) view.findViewById(R.id.info_image)).getDrawable() != null);
        // The wait requires the marker's icon too, not just the marker.
        waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getIcon() != null);
        // The camera is centred on the place's coordinates, checked to within 1e-9.
        assertEquals(35.7, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(51.4, map.getCameraPosition().target.longitude, 1e-9);
        // no location permission: the my-location layer stays off
        assertFalse(map.isMyLocationEnabled());

        view.findViewById(R.id.find_route).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started page, so it is built from the captured intent.
        MapActivity page = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("Green Bazaar", page.getTitle().toString());
        // The map page shows the same point with one marker titled with the place name.
        GoogleMap routeMap = ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(35.7, routeMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(51.4, routeMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(1, routeMap.getMarkers().size());
        assertEquals("Green Bazaar", routeMap.getMarkers().get(0).getTitle());
    }

    @Test
    public void thePinIsDownloadedOnceThenReadFromStorage() {
        startApp();
        // Nothing is stored under this name before the first visit.
        assertFalse(ImageStorage.checkifImageExists("1"));
        GoogleMap map = map(openPlace("Green Bazaar").fragmentInfo);
        waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getIcon() != null);
        File pin = ImageStorage.getImage("/1.png");
        assertTrue(pin.exists());
        // A marked timestamp: if the second visit wrote the file again, lastModified would no
        // longer be 1000.
        assertTrue(pin.setLastModified(1000));

        activity.bottomNavigation.setCurrentItem(0);
        // Granted before the tab is made again, so the new map turns on its my-location layer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        GoogleMap again = map(openPlace("Green Bazaar").fragmentInfo);
        waitFor(() -> again.getMarkers().size() == 1 && again.getMarkers().get(0).getIcon() != null);
        assertEquals(1000, pin.lastModified());
        assertTrue(again.isMyLocationEnabled());

        // a place without a pin ("."): one plain marker, nothing stored
        activity.bottomNavigation.setCurrentItem(0);
        GoogleMap plain = map(openPlace("Saffron Kitchen").fragmentInfo);
        waitFor(() -> plain.getMarkers().size() == 1);
        Marker marker = plain.getMarkers().get(0);
        assertEquals("Saffron Kitchen", marker.getTitle());
        assertNull(marker.getIcon());
        assertFalse(ImageStorage.checkifImageExists("2"));
    }

    @Test
    public void commentsTabListsThePlaceComments() {
        startApp();
        FragmentPlacesSub page = openPlace("Green Bazaar");
        waitFor(() -> page.fragmentComment.getView() != null);
        View comments = page.fragmentComment.getView();
        // Both comments must be bound before rows are read.
        waitFor(() -> rows(comments, R.id.recyclerView) == 2);
        View first = row(comments, R.id.recyclerView, 0);
        assertEquals("Great fruit", text(first, R.id.title));
        assertEquals("2024-05-02", text(first, R.id.date));
        assertEquals("The apples were fresh and cheap.", text(first, R.id.des));
        // Ratings are compared with zero tolerance, as whole stars.
        assertEquals(5, ((RatingBar) first.findViewById(R.id.rate)).getRating(), 0);
        assertEquals(R.drawable.fave_on, picture(first, R.id.image_like));
        View second = row(comments, R.id.recyclerView, 1);
        assertEquals("Late delivery", text(second, R.id.title));
        assertEquals(2, ((RatingBar) second.findViewById(R.id.rate)).getRating(), 0);
        assertEquals(R.drawable.fave_off, picture(second, R.id.image_like));
    }

    /** The map of the info tab, once the tab is made. */
    private GoogleMap map(FragmentInfo info) {
        waitFor(() -> info.getView() != null);
        // The map fragment is a child of the info tab, so it is looked up in the tab's child
        // fragment manager.
        return ((SupportMapFragment) info.getChildFragmentManager().findFragmentById(R.id.map_place)).getMap();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int picture(View root, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared as resources.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
