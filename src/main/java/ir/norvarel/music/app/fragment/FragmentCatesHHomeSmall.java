/*
 * Lists all of a place's products without the list flag, fetching them fresh on every load with no
 * disk cache.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;

import java.util.List;

/**
 * The small-sell page of a place: all its products, in the recycler_item_kala rows.
 */
public class FragmentCatesHHomeSmall extends FragmentList {

    public static FragmentCatesHHomeSmall context;

    public FragmentCatesHHomeSmall() {
        // Set in the constructor, so the flag is already false when withCount and onCreateView
        // run.
        isList = false;
    }

    public static FragmentCatesHHomeSmall createInstance(final int itemsCount) {
        return withCount(new FragmentCatesHHomeSmall(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Points the static context at the instance whose view was made last.
        context = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterCates2VHomeSmall(this, list);
    }

    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // Category 0 is passed to ask for the whole product list; refresh is ignored because
        // nothing is cached.
        return getProducts(Values.companyId, 0);
    }
}
