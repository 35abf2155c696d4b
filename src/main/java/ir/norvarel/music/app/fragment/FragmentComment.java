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
 * The comments tab of a place: the comments of Values.companyId.
 */
public class FragmentComment extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    private ProgressBarIndeterminate progress;
    RecyclerView recyclerView;
    RecyclerAdapterCommit recyclerAdapter;

    boolean isInit = false;

    Snackbar snackbar;

    public static FragmentComment createInstance(final int itemsCount) {
        final FragmentComment fragment = new FragmentComment();

        final Bundle bundle = new Bundle();
        bundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_kala, container, false);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                    getData();
                }
            }
        });
        progress = (ProgressBarIndeterminate) view.findViewById(R.id.list_load);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAdapter = new RecyclerAdapterCommit(this, new ArrayList<Kala>());
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once per instance; later loads come from pull-to-refresh or retry.
        if (!isInit) {
            isInit = true;
            getData();
        }
    }

    private boolean hasView() {
        return getActivity() != null && getView() != null && isAdded();
    }

    private void HideShow(final int pro) {
        if (hasView()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progress.setVisibility(pro);
                }
            });
        }
    }

    /**
     * Fetches the comments on the ConnectionThreadPool. Each comment record is kept in a Kala:
     * title -> name, date -> messageDay, des -> description, rate -> verType, like -> isFave.
     */
    private void getData() {
        HideShow(View.VISIBLE);

        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
                        noServerResponse();
                        return;
                    }
                    SoapObject list = new ConnectionPool().ConnectGetComments(Values.companyId);
                    List<Kala> aList = new ArrayList<>();
                    for (int i = 0; i < list.getPropertyCount(); i++) {
                        SoapObject soapObject = (SoapObject) list.getProperty(i);
                        Kala pojo = new Kala();
                        pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
                        pojo.name = soapObject.getProperty("title").toString();
                        pojo.messageDay = soapObject.getProperty("date").toString();
                        pojo.description = soapObject.getProperty("des").toString();
                        pojo.verType = Integer.parseInt(soapObject.getProperty("rate").toString());
                        pojo.isFave = Boolean.parseBoolean(soapObject.getProperty("like").toString());
                        aList.add(pojo);
                    }
                    setupView(aList);
                } catch (Exception ex) {
                    noServerResponse();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The reply replaces the rows shown, so overlapping loads never add rows twice.
     */
    private void setupView(final List<Kala> list) {
        if (hasView()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    View view = getView();
                    if (view == null) {
                        return;
                    }
                    view.findViewById(R.id.no_server_response).setVisibility(View.GONE);
                    recyclerAdapter.clearItem();
                    if (list.size() > 0) {
                        view.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                        recyclerAdapter.addItem(list, 0);
                    } else {
                        view.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
                    }
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * With rows shown, an indefinite Snackbar keeps the list visible; with none, the full
     * no_server_response panel shows. Both retry with getData().
     */
    private void noServerResponse() {
        HideShow(View.GONE);
        if (hasView()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    final View view = getView();
                    if (view == null) {
                        return;
                    }
                    snackbar = Snackbar.make(view.findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                            getData();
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
                            getData();
                        }
                    });
                }
            });
        }
    }
}
