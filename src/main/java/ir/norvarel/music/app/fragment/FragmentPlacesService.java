/*
 * Reuses FragmentPlaces' loading path with isService() true, so getCompanies asks for service
 * companies; only the layout and row adapter differ.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;

import java.util.List;

/**
 * Lists the service companies of Values.cateId, as FragmentPlaces lists the places.
 */
public class FragmentPlacesService extends FragmentPlaces {

    public static FragmentPlacesService createInstance(final int itemsCount) {
        return withCount(new FragmentPlacesService(), itemsCount);
    }

    @Override
    int getLayout() {
        // The base FragmentList layout; the category strip is built only if this layout has a
        // recyclerViewCates view.
        return R.layout.fragment_kala;
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterPlacesService(this, list);
    }

    @Override
    boolean isService() {
        // Read by FragmentPlaces.getList and passed on to getCompanies.
        return true;
    }
}
