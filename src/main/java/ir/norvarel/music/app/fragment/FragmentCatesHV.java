/*
 * Lists the products of one category of the current place; both ids come from static fields, read
 * each time the list loads.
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
 * The products of one category of the place (FragmentSubCates.cateId).
 */
public class FragmentCatesHV extends FragmentList {

    public static FragmentCatesHV context;

    public static FragmentCatesHV createInstance(final int itemsCount) {
        return withCount(new FragmentCatesHV(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A static pointer to the instance whose view was made last.
        context = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterCates2V(this, list);
    }

    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // FragmentSubCates.cateId must be set before this list loads; every load fetches again,
        // and refresh is ignored.
        return getProducts(Values.companyId, FragmentSubCates.cateId);
    }
}
