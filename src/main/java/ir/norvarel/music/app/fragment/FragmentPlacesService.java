package ir.norvarel.music.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.onlinefood.R;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the services of Values.cateId, as FragmentPlaces lists the places.
 */
public class FragmentPlacesService extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    private ProgressBarIndeterminate progress;
    RecyclerView recyclerView;
    RecyclerAdapterPlacesService recyclerAdapter;
    public FragmentPlacesService context;

    public boolean isInit = false;

    Snackbar snackbar;
    // Counts load() calls, so a reply to an older request is dropped.
    private int request;

    public static FragmentPlacesService createInstance(final int itemsCount) {
        final FragmentPlacesService fragment = new FragmentPlacesService();

        final Bundle bundle = new Bundle();
        bundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // init(), HideShow, setupView and noServerResponse do nothing while context is null.
        context = this;

        final View view = inflater.inflate(R.layout.fragment_kala, container, false);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is only stopped and the rows shown stay in place.
                refreshLayout.setRefreshing(false);
                if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                    load();
                }
            }
        });
        progress = (ProgressBarIndeterminate) view.findViewById(R.id.list_load);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAdapter = new RecyclerAdapterPlacesService(this, new ArrayList<Kala>());
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));

        return view;
    }

    /**
     * Loads once per instance; later loads come from pull-to-refresh or retry.
     */
    public void init() {
        if (!isInit && context != null) {
            isInit = true;
            load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    /**
     * Callers run on pool threads, so the change is posted to the UI thread. Only pro is applied.
     */
    public void HideShow(final int pro, final int fab) {
        if (context != null && context.getActivity() != null && context.getView() != null && isAdded()) {
            context.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (progress != null) {
                        progress.setVisibility(pro);
                    }
                }
            });
        }
    }

    /**
     * Fetches the services of Values.cateId on the ConnectionThreadPool. Results reach the
     * screen through setupView or noServerResponse.
     */
    private void getData() {
        HideShow(View.VISIBLE, View.GONE);
        final int thisRequest = request;

        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
                        noServerResponse();
                        return;
                    }
                    setupView(FragmentPlaces.getCompanies(true), thisRequest);
                } catch (Exception ex) {
                    // A failed request or a malformed record drops the whole batch.
                    noServerResponse();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty result shows the "not found" panel. Replies of an older request are dropped.
     */
    public void setupView(final List<Kala> list, final int thisRequest) {
        if (context != null && context.getActivity() != null && context.getView() != null && isAdded()) {
            context.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    View view = context.getView();
                    if (view == null || thisRequest != request) {
                        return;
                    }
                    view.findViewById(R.id.no_server_response).setVisibility(View.GONE);
                    if (list.size() > 0) {
                        view.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                        recyclerAdapter.addItem(list, 0);
                    } else {
                        view.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
                    }
                    HideShow(View.GONE, View.VISIBLE);
                }
            });
        }
    }

    /**
     * Clears the rows and fetches the services of Values.cateId again.
     */
    public void load() {
        request++;
        if (recyclerAdapter != null) {
            recyclerAdapter.clearItem();
        }
        getData();
    }

    /**
     * With rows shown, an indefinite Snackbar keeps the list visible; with none, the full
     * no_server_response panel shows. Both retry with load().
     */
    public void noServerResponse() {
        HideShow(View.GONE, View.VISIBLE);
        if (context != null && context.getActivity() != null && context.getView() != null && isAdded()) {
            context.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    final View view = context.getView();
                    if (view == null) {
                        return;
                    }
                    snackbar = Snackbar.make(view.findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                            load();
                        }
                    });
                    if (recyclerAdapter.getItemCount() != 0) {
                        snackbar.show();
                    } else {
                        view.findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                    }
                    view.findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.findViewById(R.id.no_server_response).setVisibility(View.GONE);
                            load();
                        }
                    });
                }
            });
        }
    }
}
