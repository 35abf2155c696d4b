package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentPlacesSub;

import org.junit.Test;

public class PlacePageTest extends ShopTest {

    @Test
    public void tappingAPlaceOpensItsPageOnTheLastTab() {
        startApp();
        FragmentPlacesSub page = openPlace("Saffron Kitchen");
        assertEquals("Saffron Kitchen", activity.subTitle.getText().toString());
        TabLayout tabs = (TabLayout) page.getView().findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals(5, FragmentPlacesSub.viewPager.getCurrentItem());
    }
}
