package ir.norvarel.music.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.onlinefood.R;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.utils.NetworkUtil;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the places of Values.cateId by name: the places are fetched once, and the rows shown
 * are those whose companyName contains the typed text, ignoring case.
 */
public class FragmentSearch extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    private ProgressBarIndeterminate progress;
    RecyclerView recyclerView;
    RecyclerAdapterSearch recyclerAdapter;
    public FragmentSearch context;

    public boolean isInit = false;

    EditText searchText;
    // Every place of the last reply; null until it arrives.
    List<Kala> allList;
    Snackbar snackbar;
    // Counts load() calls, so a reply to an older request is dropped.
    private int request;

    public static FragmentSearch createInstance(final int itemsCount) {
        final FragmentSearch fragment = new FragmentSearch();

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

        final View view = inflater.inflate(R.layout.fragment_search, container, false);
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
        recyclerAdapter = new RecyclerAdapterSearch(this, new ArrayList<Kala>());
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));

        searchText = (EditText) view.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });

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
     * Fetches the companies of Values.cateId on the ConnectionThreadPool. Results reach the
     * screen through setupView or noServerResponse.
     */
    private void getData() {
        HideShow(View.VISIBLE, View.GONE);
        final int thisRequest = request;
        // places or services, as the tab under the search shows
        final boolean isService = Values.isService;

        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
                        noServerResponse();
                        return;
                    }
                    setupView(FragmentPlaces.getCompanies(isService), thisRequest);
                } catch (Exception ex) {
                    // A failed request or a malformed record drops the whole batch.
                    noServerResponse();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps the reply and shows its rows that match the search text. Replies of an older request
     * are dropped.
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
                    allList = list;
                    filter();
                    HideShow(View.GONE, View.VISIBLE);
                }
            });
        }
    }

    /**
     * Runs on the UI thread. Shows the places whose name contains the search text (all of them for
     * an empty text), or the "not found" panel when none does.
     */
    void filter() {
        View view = getView();
        if (allList == null || view == null) {
            return;
        }
        String text = searchText.getText().toString().trim().toLowerCase();
        List<Kala> aList = new ArrayList<>();
        for (Kala aKala : allList) {
            if (aKala.companyName.toLowerCase().contains(text)) {
                aList.add(aKala);
            }
        }
        recyclerAdapter.clearItem();
        if (aList.size() > 0) {
            view.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
            recyclerAdapter.addItem(aList, 0);
        } else {
            view.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
        }
    }

    /**
     * Clears the rows and fetches the places of Values.cateId again.
     */
    public void load() {
        request++;
        allList = null;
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
