/*
 * Shows a list of companies with discounts, fetched in one SOAP request and rendered in a
 * RecyclerView. onResume calls init, which loads once per view through load; load clears the
 * adapter, resets the paging fields and calls getData. getData runs the request on
 * ConnectionThreadPool, turns each returned SoapObject into a Kala and hands the list to
 * setupView. A missing connection or any exception goes to noServerResponse, which offers a retry
 * either as a snackbar (when rows are already shown) or as a full-screen panel. Work that touches
 * views is posted with runOnUiThread and skipped when the fragment is no longer attached or has no
 * view.
 */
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.onlinefood.R;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.custom.EndlessRecyclerOnScrollListener;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FragmentPlacesDiscount extends Fragment  {

    /**
     * Bundle key under which createInstance stores the item count.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    FrameLayout layout;
    private ProgressBarIndeterminate progress;
    RecyclerView recyclerView;
    RecyclerAdapterPlacesDiscount recyclerAdapter;
    LinearLayoutManager mLayoutManager;
    public int cateId;
    public int subCateId;
    /**
     * Set to this fragment in onCreateView; HideShow, setupView and noServerResponse test it for
     * null before touching any view.
     */
    public FragmentPlacesDiscount context;

    public boolean isInit = false;

    private String idz;
    private boolean userIsInteracting;
    Snackbar snackbar;
    /**
     * loading, count and isFill are reset together by load and by pull-to-refresh. count is only
     * ever set to 0 in this class, so every request and every retry starts from the first item.
     */
    private boolean loading = true;
    private int count = 0;

    boolean isFill=false;

    /**
     * Stores the item count in the fragment's arguments under ITEMS_COUNT_KEY, so it survives the
     * framework recreating the fragment.
     */
    public static FragmentPlacesDiscount createInstance(final int itemsCount) {
        final FragmentPlacesDiscount fragment = new FragmentPlacesDiscount();

        final Bundle bundle = new Bundle();
        bundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        context = this;
        // a new view has a new, empty adapter, so it loads again
        isInit = false;

        final View view = inflater.inflate(R.layout.fragment_kala, container, false);
        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_layout);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        // Pull-to-refresh hides its own spinner at once in both branches; the progress bar shown
        // by getData is the loading indicator instead. Without a connection (a null status string)
        // nothing is reloaded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(NetworkUtil.getConnectivityStatusString(MainActivity.context)==null){
                    refreshLayout.setRefreshing(false);
                }else {
                    refreshLayout.setRefreshing(false);
                    // Same reset as load: the rows and paging fields are cleared before the first
                    // page is requested again, so the refreshed list starts empty.
                    if (recyclerAdapter != null) {
                        recyclerAdapter.clearItem();
                    }
                    count = 0;
                    isFill=false;
                    loading = true;

                    getData(0, 10);
                }
            }
        });
        progress = view.findViewById(R.id.list_load);
        recyclerView = view.findViewById(R.id.recyclerView);
        setupRecyclerView(view, recyclerView);

        return view;
    }




    /**
     * Loads once per view. isInit is reset only in onCreateView, so later onResume calls do not
     * fetch again; only pull-to-refresh and the retry buttons reload.
     */
    public void init() {
        // context is null until onCreateView has run, so an earlier call does nothing and leaves
        // isInit false for a later try.
        if (!isInit && context != null) {
            isInit = true;
            load();
        }

    }



    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }


    /**
     * Wires a vertical LinearLayoutManager and a RecyclerAdapterPlacesDiscount wrapped in
     * ScaleInAnimatorAdapter for the item entry animation. The adapter starts with an empty list
     * and receives rows only through setupView.
     */
    private void setupRecyclerView(View parent, RecyclerView recyclerView) {
        int tabBarHeight;
        int toolbarHeight = Utils.getToolbarHeight(getActivity());
        tabBarHeight = Utils.getTabsHeight(getActivity());
        // Keeps the left, right and bottom padding but removes the top padding.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerAdapterPlacesDiscount(this, new ArrayList<Kala>());
        ScaleInAnimatorAdapter animatorAdapter = new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView);
        recyclerView.setAdapter(animatorAdapter);
        recyclerView.scrollToPosition(count - 10);

        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

            }

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    recyclerView.getChildAt(0).getTop();
                }
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


    }

    /**
     * Sets the progress bar's visibility to pro on the UI thread; callers pass View.VISIBLE when a
     * request starts and View.GONE when it ends. It does nothing once the fragment is detached or
     * its view is gone, so a late call from the background thread never touches a destroyed view.
     */
    public void HideShow(final int pro, final int fab) {
        if (context != null && context.getActivity() != null && context.getView() != null && isAdded()) {

            final View view = context.getView();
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
     * Only the progress bar is shown on the calling thread; the rest runs on a
     * ConnectionThreadPool worker, so isFill and loading are written off the main thread. The
     * request that is sent does not depend on start or end.
     */
    private void getData(final int start, final int end) {
        HideShow(View.VISIBLE, View.GONE);

        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                List<Kala> cache_list = null;
                if (false && start == 0) {
                    isFill = true;
                    setupView(cache_list, cache_list.size());
                } else {
                    isFill = false;

                    // With no connection the error UI is shown at once, and the guard below skips
                    // the request, so list stays null and the method ends without rendering
                    // anything.
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
                        noServerResponse();
                    }

                }


                SoapObject list = null;
                try {

                    ConnectionPool connectionPool = new ConnectionPool();
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                        // One call returns every discounted company; each property of the result
                        // is one company record.
                        list = connectionPool.GetCompaniesIncludeDiscounted();
                    }

                    if (list != null) {
                        List<Kala> aList = new ArrayList<>();

                        System.out.println(list.getPropertyCount());
                        // Each field is read by name and converted. A non-numeric companyId,
                        // maincategoryId or verType makes Integer.parseInt throw, which abandons
                        // the whole list and lands in the catch below. Boolean.parseBoolean yields
                        // false for any text other than "true", ignoring case.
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
                            pojo.role = soapObject.getProperty("role").toString();
                            pojo.showPrice = Boolean.parseBoolean(soapObject.getProperty("showPrice").toString());
                            pojo.phone = soapObject.getProperty("phone").toString();

                            pojo.phone = soapObject.getProperty("phone").toString();
                                pojo.verType = Integer.parseInt(soapObject.getProperty("verType").toString());
                                // Adding the object before its remaining fields are set still
                                // works: the list holds the same reference, so the later
                                // assignments reach the added entry.
                                aList.add(pojo);
                            pojo.notification = Boolean.parseBoolean(soapObject.getProperty("notification").toString());
                            pojo.basket = Boolean.parseBoolean(soapObject.getProperty("basket").toString());
                            pojo.chat = Boolean.parseBoolean(soapObject.getProperty("chat").toString());
                            pojo.gallery = Boolean.parseBoolean(soapObject.getProperty("gallery").toString());
                            pojo.mogheyat = Boolean.parseBoolean(soapObject.getProperty("mogheyat").toString());
                            pojo.tamasbaMa = Boolean.parseBoolean(soapObject.getProperty("tamasbaMa").toString());

                            pojo.tamasbaSazandeh = Boolean.parseBoolean(soapObject.getProperty("tamasbaSazandeh").toString());
                            pojo.darbareMa = Boolean.parseBoolean(soapObject.getProperty("darbareMa").toString());
                            pojo.savabegh = Boolean.parseBoolean(soapObject.getProperty("savabegh").toString());
                            pojo.showPrice = Boolean.parseBoolean(soapObject.getProperty("showPrice").toString());
                                pojo.msg = soapObject.getProperty("msg").toString();


                            System.out.println(pojo.messageDay);

                        }
                        loading = true;
                            // setupView only posts the update to the UI thread, so the save to the
                            // "aListDis" file below runs on this worker while the list may already
                            // be rendering.
                            setupView(aList,aList.size());
                            new Serialize().saveToFile(FragmentPlacesDiscount.this.context.getActivity(),aList,"aListDis");

                    }
                } catch (Exception ex) {

                    // Any failure in the request, the parsing or the save ends here and shows the
                    // retry UI.
                    noServerResponse();

                    ex.printStackTrace();
                }
            }
        });


    }



    /**
     * Renders a fetched list on the UI thread. A non-empty list goes to the adapter together with
     * count and hides the not-found panel. An empty list shows that panel only if the adapter has
     * no rows, so an empty reply never hides rows loaded earlier. In both cases the progress bar
     * is hidden afterwards.
     */
    public void setupView(final  List<Kala> list,final int length) {
        if (context != null && context.getActivity() != null && context.getView() != null && isAdded()) {

            final View view = context.getView();
            context.getActivity().runOnUiThread(new Runnable() {
                public void run() {


                        if (length > 0) {

                            context.getView().findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                            recyclerAdapter.addItem(list, count);


                        } else {
                            if (recyclerAdapter.getItemCount() == 0) {

                                context.getView().findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                                ((TextView) context.getView().findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
                            }
                        }

                        loading = true;
                        HideShow(View.GONE, View.VISIBLE);
                    }





            });
        }

    }

    /**
     * Full reload: clears the adapter and the paging fields, then requests from the start. It is
     * called from init and from the snackbar's retry action.
     */
    public void load() {

        if (recyclerAdapter != null) {
            recyclerAdapter.clearItem();
        }
        count = 0;
        isFill=false;
        loading = true;
        getData(0, 10);
    }

    /**
     * Hides the progress bar, then on the UI thread picks how to report the error. A snackbar with
     * a retry action is used when rows are already shown; the full no_server_response panel is
     * used when the list is empty, so an empty screen still shows a message.
     */
    public void noServerResponse() {
        HideShow(View.GONE, View.VISIBLE);
        if (context != null && context.getActivity() != null && context.getView() != null && isAdded()) {


            context.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // LENGTH_INDEFINITE keeps the snackbar visible until retry is tapped or it is
                    // dismissed by other means.
                    snackbar = Snackbar.make(context.getView().findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                            HideShow(View.VISIBLE, View.VISIBLE);
                            // Repeats the full request, so the rows shown are cleared first.
                            load();
                        }
                    });
                    if (recyclerAdapter.getItemCount() != 0) {
                        snackbar.show();
                    } else {
                        context.getView().findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                    }
                    // The panel's retry button is bound each time an error is reported, replacing
                    // the previous listener. It hides the panel and calls getData directly without
                    // clearing the adapter; because count is always 0 here, it asks for the same
                    // first page.
                    context.getView().findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.getView().findViewById(R.id.no_server_response).setVisibility(View.GONE);
                            HideShow(View.VISIBLE, View.GONE);
                            getData(count, count + 10);
                        }
                    });
                }


            });
        }


    }



}
