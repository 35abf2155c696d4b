package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.onlinefood.R;

import org.junit.Test;

public class PlacesTest extends ShopTest {

    @Test
    public void firstScreenListsThePlacesFromTheServer() {
        startApp();
        waitFor(() -> rows(activity.fragmentPlaces.getView(), R.id.recyclerView) == 4);
        RecyclerView list = (RecyclerView) activity.fragmentPlaces.getView().findViewById(R.id.recyclerView);
        TextView name = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTextViewName);
        assertEquals("Green Bazaar", name.getText().toString());
        assertTrue(activity.bottomNavigation.getChildCount() > 0);
    }
}
