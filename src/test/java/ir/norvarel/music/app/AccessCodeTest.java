/*
 * UI tests for a place whose prices are hidden, built on the ProductRows helpers. The @Before
 * method sets the current point before each test starts the app. The first test checks that the
 * row's call icon and the call dialog's button dial the same number, and that both calls are
 * logged. The second walks the access code dialog reached from the favourites tab: an empty code,
 * a submit while offline, then a good code that turns on showPrice.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlacesSub;
import ir.norvarel.music.app.utils.Serialize;

import org.junit.Before;
import org.junit.Test;

public class AccessCodeTest extends ProductRows {

    @Before
    public void nearFarmDirect() {
        Values.lat = 35.8400; // Karaj
        Values.lng = 50.9391;
    }

    @Test
    public void theCallIconAndTheCallDialogDialThePlaceAndLogTheCall() {
        startApp();
        FragmentPlacesSub place = openPlace("Farm Direct");
        View cheese = row(rowsOf(place.fragmentCatesHHome, 2), R.id.recyclerView, 0);
        cheese.findViewById(R.id.tel).performClick();
        assertEquals("tel:02634405566", dialed());

        // its prices are hidden, so the row's button offers the call dialog
        cheese.findViewById(R.id.fab_add_basket).performClick();
        View call = dialogOf(place.fragmentCatesHHome).getView();
        assertEquals("Members get wholesale prices", text(call, R.id.itemTextViewName));
        call.findViewById(R.id.btn).performClick();
        assertEquals("tel:02634405566", dialed());
        // The calls are logged in the background, so the test waits until the count for the
        // argument 3 reaches two, one per call.
        waitFor(() -> loggedCalls("3") == 2);
    }

    @Test
    public void theAccessCodeWantsACodeReportsAMissingServerAndAGoodCodeReloadsThePlacesRole() {
        startApp();
        View cheese = row(rowsOf(openPlace("Farm Direct").fragmentCatesHHome, 2), R.id.recyclerView, 0);
        // The heart makes the row a favourite, so it appears on tab 3 in fragmentFave.
        cheese.findViewById(R.id.itemImageFave).performClick();
        activity.bottomNavigation.setCurrentItem(3);
        row(rowsOf(activity.fragmentFave, 1), R.id.recyclerView, 0).findViewById(R.id.fab_add_basket).performClick();
        // btn2 of the first dialog replaces it with the access code dialog, read again from the
        // same fragment.
        dialogOf(activity.fragmentFave).getView().findViewById(R.id.btn2).performClick();
        View access = dialogOf(activity.fragmentFave).getView();
        EditText code = (EditText) access.findViewById(R.id.code);
        // Submitting an empty field only sets an error on it.
        access.findViewById(R.id.btn).performClick();
        assertEquals("Please fill this in", String.valueOf(code.getError()));

        setOnline(false);
        code.setText("FARM77");
        access.findViewById(R.id.btn).performClick();
        // Offline, the failure text appears inside the dialog, and the dialog stays cancelable so
        // the user can leave.
        waitFor(() -> text(access, R.id.no_res).equals("The server does not respond"));
        assertTrue(dialogOf(activity.fragmentFave).isCancelable());

        setOnline(true);
        access.findViewById(R.id.btn2).performClick();
        access.findViewById(R.id.btn).performClick();
        // A good code sets showPrice on Values.compnayRole and closes the dialog; the role then
        // holds company id 3.
        waitFor(() -> Values.compnayRole.showPrice);
        waitFor(() -> dialogOf(activity.fragmentFave) == null);
        assertEquals(3, Values.compnayRole.companyId);
        // readFromFile returns null for a missing file, so this checks that no cached list is
        // stored under that name for the current category and point.
        assertNull(new Serialize().readFromFile(activity, "aListKalaHomeProductscateId" + Values.cateId + Values.lat + Values.lng));
    }
}
