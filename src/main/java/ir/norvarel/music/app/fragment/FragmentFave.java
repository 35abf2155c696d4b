package ir.norvarel.music.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.utils.Serialize;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourites saved under "aListFave". The adapters reload it with isInit = false and
 * init().
 */
public class FragmentFave extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    public static FragmentFave context;
    public boolean isInit = false;
    // picks the row layout of RecyclerAdapterFave
    public boolean isList = true;
    RecyclerAdapterFave recyclerAdapter;

    public static FragmentFave createInstance(final int itemsCount) {
        final FragmentFave fragment = new FragmentFave();

        final Bundle bundle = new Bundle();
        bundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = this;

        final View view = inflater.inflate(R.layout.fragment_kala, container, false);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                load();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAdapter = new RecyclerAdapterFave(this, new ArrayList<Kala>());
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));
        return view;
    }

    public void init() {
        if (!isInit && getView() != null) {
            isInit = true;
            load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // favourites change on the other pages
        if (!hidden) {
            isInit = false;
            init();
        }
    }

    private void load() {
        List<Kala> aList = (List<Kala>) new Serialize().readFromFile(getActivity(), "aListFave");
        recyclerAdapter.clearItem();
        if (aList != null && aList.size() > 0) {
            getView().findViewById(R.id.not_found_layout).setVisibility(View.GONE);
            recyclerAdapter.addItem(aList, 0);
        } else {
            getView().findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
        }
    }
}
