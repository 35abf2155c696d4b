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
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Lists the places (not services) of Values.cateId, with a strip of the main categories above
 * them. Tapping a category sets Values.cateId and loads the places again.
 */
public class FragmentPlaces extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    private ProgressBarIndeterminate progress;
    RecyclerView recyclerView;
    RecyclerAdapterPlaces recyclerAdapter;
    RecyclerAdapterCates2H catesAdapter;
    public FragmentPlaces context;

    public boolean isInit = false;

    Snackbar snackbar;
    // Counts load() calls, so a reply to an older request (category changed meanwhile) is dropped.
    private int request;

    public static FragmentPlaces createInstance(final int itemsCount) {
        final FragmentPlaces fragment = new FragmentPlaces();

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

        final View view = inflater.inflate(R.layout.fragment_places, container, false);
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
        recyclerAdapter = new RecyclerAdapterPlaces(this, new ArrayList<Kala>());
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));

        RecyclerView catesView = (RecyclerView) view.findViewById(R.id.recyclerViewCates);
        catesView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        catesAdapter = new RecyclerAdapterCates2H(this, new ArrayList<Kala>());
        catesView.setAdapter(catesAdapter);

        return view;
    }

    /**
     * Loads once per instance; later loads come from pull-to-refresh, a category tap or retry.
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
     * Fetches the places of Values.cateId on the ConnectionThreadPool. Results reach the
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
                    setupView(getCompanies(false), thisRequest);
                } catch (Exception ex) {
                    // A failed request or a malformed record drops the whole batch.
                    noServerResponse();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the category strip with the main categories (company 0). A failure leaves the strip
     * empty; the next load() tries again.
     */
    private void getCates() {
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
                        return;
                    }
                    final List<Kala> aList = getCategories(new ConnectionPool().ConnectGetCategories(0));
                    if (context != null && context.getActivity() != null && isAdded()) {
                        context.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // two loads can overlap before the strip is filled
                                if (catesAdapter.getItemCount() == 0) {
                                    catesAdapter.addItem(aList, 0);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The companies of Values.cateId, places or services, one Kala per record. A missing field or
     * a non-numeric int throws.
     */
    public static List<Kala> getCompanies(boolean isService) throws Exception {
        SoapObject list = new ConnectionPool().ConnectGetCompanies(Values.cateId, isService);
        List<Kala> aList = new ArrayList<>();
        for (int i = 0; i < list.getPropertyCount(); i++) {
            SoapObject soapObject = (SoapObject) list.getProperty(i);
            Kala pojo = new Kala();
            pojo.companyId = Integer.parseInt(soapObject.getProperty("companyId").toString());
            pojo.companyName = soapObject.getProperty("companyName").toString();
            pojo.address = soapObject.getProperty("address").toString();
            pojo.maincategoryId = Integer.parseInt(soapObject.getProperty("maincategoryId").toString());
            pojo.shortDescription = soapObject.getProperty("shortDescription").toString();
            pojo.fullDescription = soapObject.getProperty("fullDescription").toString();
            pojo.distance = soapObject.getProperty("distance").toString();
            pojo.isReady = Boolean.parseBoolean(soapObject.getProperty("isReady").toString());
            pojo.messageDay = soapObject.getProperty("messageDay").toString();
            pojo.img = soapObject.getProperty("img").toString();
            pojo.imgPin = soapObject.getProperty("imgPin").toString();
            pojo.serviceCharge = soapObject.getProperty("serviceCharge").toString();
            pojo.vat = soapObject.getProperty("vat").toString();
            pojo.Xposition = soapObject.getProperty("Xposition").toString();
            pojo.Yposition = soapObject.getProperty("Yposition").toString();
            pojo.role = soapObject.getProperty("role").toString();
            pojo.showPrice = Boolean.parseBoolean(soapObject.getProperty("showPrice").toString());
            pojo.phone = soapObject.getProperty("phone").toString();
            pojo.verType = Integer.parseInt(soapObject.getProperty("verType").toString());
            pojo.notification = Boolean.parseBoolean(soapObject.getProperty("notification").toString());
            pojo.basket = Boolean.parseBoolean(soapObject.getProperty("basket").toString());
            pojo.chat = Boolean.parseBoolean(soapObject.getProperty("chat").toString());
            pojo.gallery = Boolean.parseBoolean(soapObject.getProperty("gallery").toString());
            pojo.mogheyat = Boolean.parseBoolean(soapObject.getProperty("mogheyat").toString());
            pojo.tamasbaMa = Boolean.parseBoolean(soapObject.getProperty("tamasbaMa").toString());
            pojo.tamasbaSazandeh = Boolean.parseBoolean(soapObject.getProperty("tamasbaSazandeh").toString());
            pojo.darbareMa = Boolean.parseBoolean(soapObject.getProperty("darbareMa").toString());
            pojo.savabegh = Boolean.parseBoolean(soapObject.getProperty("savabegh").toString());
            pojo.isService = Boolean.parseBoolean(soapObject.getProperty("isService").toString());
            pojo.msg = soapObject.getProperty("msg").toString();
            aList.add(pojo);
        }
        return aList;
    }

    /**
     * One Kala (id, name, description, image) per record of a ConnectGetCategories reply.
     */
    static List<Kala> getCategories(SoapObject list) {
        List<Kala> aList = new ArrayList<>();
        for (int i = 0; i < list.getPropertyCount(); i++) {
            SoapObject soapObject = (SoapObject) list.getProperty(i);
            Kala pojo = new Kala();
            pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
            pojo.name = soapObject.getProperty("name").toString();
            pojo.description = soapObject.getProperty("description").toString();
            pojo.image = soapObject.getProperty("image").toString();
            aList.add(pojo);
        }
        return aList;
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
     * Clears the rows and fetches the places of Values.cateId again (and the category strip, while
     * it is still empty).
     */
    public void load() {
        request++;
        if (recyclerAdapter != null) {
            recyclerAdapter.clearItem();
        }
        if (catesAdapter != null && catesAdapter.getItemCount() == 0) {
            getCates();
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
