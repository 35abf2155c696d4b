/*
 * Loads a place's product categories: getList asks the server for the categories of
 * Values.companyId, and FragmentPlaces.getCategories turns the reply into Kala rows, which
 * newAdapter shows through RecyclerAdapterCates2Hchange.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import java.util.List;

/**
 * The cates (or menu) tab of a place: the product categories of Values.companyId. A tap opens the
 * category's products in FragmentCatesHV.
 */
public class FragmentCatesActivity extends FragmentList {

    public static FragmentCatesActivity createInstance(final int itemsCount) {
        return withCount(new FragmentCatesActivity(), itemsCount);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterCates2Hchange(this, list);
    }

    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // Returns null without a network status, so no server call is made offline; refresh is
        // ignored, and every load fetches again.
        if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
            return null;
        }
        return FragmentPlaces.getCategories(new ConnectionPool().ConnectGetCategories(Values.companyId));
    }
}
