/*
 * Shows the basket's products in a plain RecyclerView, copying each BasketModel's Kala out of the
 * ModelHolder singleton into a list the adapter shares. Unlike FragmentList it does no network
 * work. load() runs on the UI thread: it clears the shared list, refills it, notifies the adapter
 * and then toggles the not-found panel.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.custom.CustomViewPager;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the basket (ModelHolder) items; the list is rebuilt whenever the page resumes or is shown.
 */
public class FragmentHomeBasket extends Fragment {

    /**
     * Same key as FragmentList's; the count stored under it is never read in this class.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    public static FragmentHomeBasket context;
    // the adapters only move it (setCurrentItem); it holds no pages
    public CustomViewPager viewPager;
    RecyclerAdapterHome recyclerAdapter;
    /**
     * Owned by this fragment and shared by reference with the adapter, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<Kala> aList = new ArrayList<>();

    public static FragmentHomeBasket createInstance(final int itemsCount) {
        final FragmentHomeBasket fragment = new FragmentHomeBasket();

        final Bundle bundle = new Bundle();
        bundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = this;

        final View view = inflater.inflate(R.layout.fragment_home_basket, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over the still-empty aList; onResume fills it.
        recyclerAdapter = new RecyclerAdapterHome(this, aList);
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    public void load() {
        // Before onCreateView, or after the view is destroyed, there is no adapter or panel to
        // update, so nothing happens.
        if (getView() == null) {
            return;
        }
        aList.clear();
        // Rows follow the basket's order, one per basket entry.
        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            aList.add(aBasketModel.aKala);
        }
        recyclerAdapter.notifyDataSetChanged();
        // An empty basket shows not_found_layout in place of rows.
        getView().findViewById(R.id.not_found_layout).setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
