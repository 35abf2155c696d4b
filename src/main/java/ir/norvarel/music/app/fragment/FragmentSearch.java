/*
 * A FragmentPlaces page whose filter narrows the loaded companies by the search box. Typing
 * refilters the last load without sending a new request.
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
 * Searches the places (or services, as the tab under it shows) of Values.cateId by name: they are
 * loaded once, and the rows are those whose companyName holds the typed text, ignoring case.
 */
public class FragmentSearch extends FragmentPlaces {

    public static FragmentSearch createInstance(final int itemsCount) {
        return withCount(new FragmentSearch(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so search_text exists and searchText is set before any
        // reply can reach filter.
        searchWith(view, R.id.search_text);
        return view;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search;
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterSearch(this, list);
    }

    @Override
    boolean isService() {
        // Values.isService is read at each load, so switching the tab takes effect on the next
        // load.
        return Values.isService;
    }

    @Override
    List<Kala> filter(List<Kala> list) {
        // true matches on companyName, because getCompanies fills companyName and not name.
        return found(list, true);
    }
}
