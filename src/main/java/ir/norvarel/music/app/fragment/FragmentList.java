/*
 * Base class of the list pages. It inflates the layout, builds the subclass's adapter over
 * aListKala and loads on the first resume by handing getList to ConnectionThreadPool. The reply
 * returns to the UI thread through setupView, which drops it if request has moved on and otherwise
 * passes it through filter to show. A null list or an exception goes to noServerResponse.
 * Subclasses supply newAdapter and getList and may override getLayout, filter and load; rows in
 * aListKala change only on the UI thread.
 */
package ir.norvarel.music.app.fragment;

import android.app.Activity;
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
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The list pages, after FragmentPlacesDiscount: load on the first resume, rows from the reply,
 * pull-to-refresh, retry panel or Snackbar. Places, services and search, a place's comments,
 * categories and product pages, the favourites and the gallery. dListKala is the favourites list
 * ("aListFave") that the product rows add to and save.
 */
public abstract class FragmentList extends Fragment {

    /**
     * withCount stores the count under this key; this class never reads it back.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    /**
     * Guards init(); it is set before load so that a second resume does not reload.
     */
    public boolean isInit = false;
    public boolean isList = true;
    /**
     * Replaced on each accepted reply with the favourites file read alongside it; null until the
     * first reply, or when the file read gives null.
     */
    public List<Kala> dListKala;
    /**
     * Final and shared with the adapter by reference. Every change is an in-place clear or addAll
     * followed by a notify, so the adapter never sees a different list object.
     */
    final List<Kala> aListKala = new ArrayList<>();
    RecyclerView.Adapter recyclerAdapter;
    private ProgressBarIndeterminate progress;
    Snackbar snackbar;
    // Counts load() calls, so a reply to an older request (a category changed meanwhile) is dropped.
    private int request;
    // The search box of a search page, and every row of its last load (null until it arrives).
    EditText searchText;
    List<Kala> allList;

    /** The row adapter over list (the adapter keeps the list itself). */
    abstract RecyclerView.Adapter newAdapter(List<Kala> list);

    /** Runs on a pool thread: the rows to show, null when offline or without reply. */
    abstract List<Kala> getList(boolean refresh) throws Exception;

    /**
     * An override must still supply swipe_layout, list_load, recyclerView and the not-found and
     * no-response views that this class looks up.
     */
    int getLayout() {
        return R.layout.fragment_kala;
    }

    /** The rows shown out of the loaded list. */
    List<Kala> filter(List<Kala> list) {
        // Returns the list unchanged by default; the search pages return found(...), which also
        // records the full list.
        return list;
    }

    /** Makes the view id a search box: typing shows the loaded rows that filter keeps. */
    void searchWith(View view, int id) {
        // Needs the inflated view, so it is called after super.onCreateView, and the id must exist
        // in the layout.
        searchText = view.findViewById(id);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first load arrives there is nothing to filter, so typing changes
                // nothing.
                if (allList != null) {
                    show(filter(allList));
                }
            }
        });
    }

    /** The rows of list whose text holds the typed text, ignoring case; no text keeps them all. */
    List<Kala> found(List<Kala> list, boolean byCompany) {
        // Recording the list here gives the text watcher something to refilter; filter calls this
        // on every accepted reply.
        allList = list;
        // Example: typing "  AB " leaves "ab", so a name "Cab" matches and "Ba" does not. An empty
        // box gives "", which every name contains.
        String text = searchText.getText().toString().trim().toLowerCase();
        List<Kala> found = new ArrayList<>();
        for (Kala aKala : list) {
            if ((byCompany ? aKala.companyName : aKala.name).toLowerCase().contains(text)) {
                found.add(aKala);
            }
        }
        return found;
    }

    /**
     * Generic, so each subclass's createInstance returns its own type without a cast.
     */
    static <T extends FragmentList> T withCount(T fragment, int itemsCount) {
        final Bundle bundle = new Bundle();
        bundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayout(), container, false);
        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_layout);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is only stopped and the rows shown stay in place.
                refreshLayout.setRefreshing(false);
                if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                    reload();
                }
            }
        });
        progress = view.findViewById(R.id.list_load);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created once per view over aListKala, so later loads only change the
        // list's contents.
        recyclerAdapter = newAdapter(aListKala);
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but init loads only the first time.
        init();
    }

    /**
     * Loads once; the access-code flow clears isInit and calls this again to reload.
     */
    public void init() {
        // getView() is null before onCreateView returns, so an early call does nothing and leaves
        // isInit false for the next try.
        if (!isInit && getView() != null) {
            isInit = true;
            load();
        }
    }

    /** Clears the rows and loads them again. */
    public void load() {
        // Example: load() raises request to 1, and a category tap calls load() again, raising it
        // to 2. The first reply then arrives carrying 1 and setupView drops it.
        request++;
        aListKala.clear();
        // Notified at once, so the old rows vanish while the request is in flight.
        recyclerAdapter.notifyDataSetChanged();
        getData(false);
    }

    /** As load(), past any kept list: pull-to-refresh and retry. */
    void reload() {
        request++;
        aListKala.clear();
        recyclerAdapter.notifyDataSetChanged();
        // getList receives refresh=true; none of the getList implementations in these pages reads
        // it.
        getData(true);
    }

    /**
     * Can be called from pool threads: the visibility change is posted to the UI thread, and it is
     * skipped once the activity or view is gone.
     */
    void HideShow(final int pro) {
        final Activity activity = getActivity();
        if (activity != null && getView() != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    progress.setVisibility(pro);
                }
            });
        }
    }

    private void getData(final boolean refresh) {
        HideShow(View.VISIBLE);
        // Captured on the calling thread, so the pool task carries the number of the request that
        // started it.
        final int thisRequest = request;

        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    // Runs off the UI thread, so getList must post any view work; FragmentPlaces
                    // does so for its category strip.
                    List<Kala> list = getList(refresh);
                    if (list == null) {
                        noServerResponse();
                    } else {
                        // The favourites file is also read on the pool thread and handed to
                        // setupView with the list and this request's number.
                        setupView(list, (List<Kala>) new Serialize().readFromFile(getActivity(), "aListFave"), thisRequest);
                    }
                } catch (Exception ex) {
                    // A failed request or a malformed record drops the whole batch.
                    noServerResponse();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The products of a company (cateId 0: all of them), or null when offline. They carry the
     * company's phone, which a row's call icon dials.
     */
    static List<Kala> getProducts(int companyId, int cateId) throws Exception {
        // Returns null when offline or when the server gives no reply; getData turns null into
        // noServerResponse.
        if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
            return null;
        }
        SoapObject list = new ConnectionPool().ConnectGetProducts(companyId, cateId);
        if (list == null) {
            return null;
        }
        List<Kala> aList = new ArrayList<>();
        // Each property is one product record; a missing field or a non-numeric number throws, and
        // the whole list is lost.
        for (int i = 0; i < list.getPropertyCount(); i++) {
            SoapObject soapObject = (SoapObject) list.getProperty(i);
            Kala pojo = new Kala();
            pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
            pojo.companyId = Integer.parseInt(soapObject.getProperty("companyId").toString());
            pojo.name = soapObject.getProperty("name").toString();
            pojo.description = soapObject.getProperty("description").toString();
            pojo.price = Long.parseLong(soapObject.getProperty("price").toString());
            pojo.priceByDiscount = Long.parseLong(soapObject.getProperty("priceByDiscount").toString());
            pojo.image = soapObject.getProperty("image").toString();
            pojo.picCount = Integer.parseInt(soapObject.getProperty("picCount").toString());
            pojo.unitsInStock = Long.parseLong(soapObject.getProperty("unitsInStock").toString());
            pojo.minOrder = Long.parseLong(soapObject.getProperty("minOrder").toString());
            pojo.saleType = soapObject.getProperty("saleType").toString();
            // companyName and phone come from Values rather than the record, so every row carries
            // whatever company Values holds when this runs.
            pojo.companyName = Values.companyName;
            pojo.phone = Values.compnayRole.phone;
            aList.add(pojo);
        }
        return aList;
    }

    /** Shows the loaded list (through filter) and takes the favourites read with it. */
    private void setupView(final List<Kala> list, final List<Kala> fave, final int thisRequest) {
        final Activity activity = getActivity();
        if (activity != null && getView() != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // A reply whose number no longer matches request is dropped, leaving the newer
                    // request's spinner and rows alone.
                    if (thisRequest != request) {
                        return;
                    }
                    // The favourites are replaced only by an accepted reply.
                    dListKala = fave;
                    show(filter(list));
                    HideShow(View.GONE);
                }
            });
        }
    }

    /** On the UI thread: replaces the rows, with the "not found" panel for none. */
    void show(List<Kala> list) {
        // Does nothing without a view.
        if (getView() == null) {
            return;
        }
        aListKala.clear();
        // The rows are copied in rather than the list being swapped, because the adapter holds
        // aListKala itself.
        aListKala.addAll(list);
        recyclerAdapter.notifyDataSetChanged();
        // A successful show always hides a no-response panel left by an earlier failure.
        getView().findViewById(R.id.no_server_response).setVisibility(View.GONE);
        getView().findViewById(R.id.not_found_layout).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) getView().findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
    }

    /**
     * With rows shown, an indefinite Snackbar keeps the list visible; with none, the full
     * no_server_response panel shows. Both retry with reload(). May be called from a pool thread.
     */
    public void noServerResponse() {
        // The spinner is hidden first, so a failure never leaves it running.
        HideShow(View.GONE);
        final Activity activity = getActivity();
        if (activity != null && getView() != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final View view = getView();
                    if (view == null) {
                        return;
                    }
                    // load() and reload() clear the rows before each request. Rows are present
                    // here only if show() ran since, for example when a search box refiltered the
                    // previous allList.
                    if (!aListKala.isEmpty()) {
                        snackbar = Snackbar.make(view.findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                                reload();
                            }
                        });
                        snackbar.show();
                    } else {
                        view.findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                    }
                    // The retry listener is set in both branches, so the panel's button works
                    // whenever the panel is shown.
                    view.findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.findViewById(R.id.no_server_response).setVisibility(View.GONE);
                            reload();
                        }
                    });
                }
            });
        }
    }
}
