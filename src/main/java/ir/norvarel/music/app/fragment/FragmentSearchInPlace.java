/*
 * A FragmentList page over the current company's products. load fetches them once through
 * getProducts, and the search box refilters that list by product name as the user types.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;

import java.util.List;

/**
 * Searches the place's products by name: they are loaded once, and the rows are those whose name
 * holds the typed text (any case); no text shows them all.
 */
public class FragmentSearchInPlace extends FragmentList {

    /**
     * Static, and points at the instance whose view was created last.
     */
    public static FragmentSearchInPlace context;

    public static FragmentSearchInPlace createInstance(final int itemsCount) {
        return withCount(new FragmentSearchInPlace(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = this;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchWith(view, R.id.search_in_place_text);
        return view;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search_in_place;
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterSearchInPlace(this, list);
    }

    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // Values.companyId is read at load time. Category 0 asks for every product, and
        // getProducts also stamps Values' company name and phone on each row.
        return getProducts(Values.companyId, 0);
    }

    @Override
    List<Kala> filter(List<Kala> list) {
        // false matches on name, the product name that getProducts fills.
        return found(list, false);
    }
}
