/*
 * A FragmentList page whose rows come from a serialized file, not a server. load is overridden to
 * read and show the list straight away, on the calling thread, instead of going through the pool
 * loader. Becoming visible again forces a fresh read, so changes made on other pages appear.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.utils.Serialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourites saved under "aListFave". The adapters reload it with isInit = false and
 * init().
 */
public class FragmentFave extends FragmentList {

    /**
     * Static, and holds the instance whose view was created last, so it outlives that view until
     * the next onCreateView.
     */
    public static FragmentFave context;

    public static FragmentFave createInstance(final int itemsCount) {
        return withCount(new FragmentFave(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // favourites change on the other pages
        if (!hidden) {
            // Clearing isInit first lets init() pass its once-only check; init still does nothing
            // while the view is null.
            isInit = false;
            init();
        }
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterFave(this, list);
    }

    /** The saved list is read at once, so a removed favourite leaves the page before init returns. */
    @Override
    public void load() {
        show(getList(false));
    }

    @Override
    List<Kala> getList(boolean refresh) {
        // A null result becomes an empty list, so show() displays the not-found panel instead of
        // failing on null. The refresh flag is not read.
        List<Kala> aList = (List<Kala>) new Serialize().readFromFile(getActivity(), "aListFave");
        return aList != null ? aList : new ArrayList<Kala>();
    }
}
