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

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.LoginModel;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Lists the pictures of productId (set before the gallery opens). A stored login with access may
 * remove them (RecyclerAdapterAddGallery).
 */
public class FragmentGalleryService extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    public static int productId;
    private ProgressBarIndeterminate progress;
    RecyclerView.Adapter recyclerAdapter;
    private List<Kala> aList = new ArrayList<>();
    private boolean isInit = false;

    public static FragmentGalleryService createInstance(final int itemsCount) {
        final FragmentGalleryService fragment = new FragmentGalleryService();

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
                load();
            }
        });
        progress = (ProgressBarIndeterminate) view.findViewById(R.id.list_load);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LoginModel aLoginModel = LoginHolderServiceMap.getInstance().getLogin();
        if (aLoginModel != null && aLoginModel.hasAccess()) {
            recyclerAdapter = new RecyclerAdapterAddGallery(this, aList);
        } else {
            recyclerAdapter = new RecyclerAdapterGalleryService(this, aList);
        }
        recyclerView.setAdapter(new ScaleInAnimatorAdapter(recyclerAdapter, recyclerView));
        view.findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getRootView().findViewById(R.id.no_server_response).setVisibility(View.GONE);
                load();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isInit) {
            isInit = true;
            load();
        }
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    if (NetworkUtil.getConnectivityStatusString(getActivity()) == null) {
                        setupView(null);
                        return;
                    }
                    SoapObject list = new ConnectionPool().ConnectGetPictures(productId);
                    List<Kala> bList = new ArrayList<>();
                    for (int i = 0; i < list.getPropertyCount(); i++) {
                        SoapObject soapObject = (SoapObject) list.getProperty(i);
                        Kala pojo = new Kala();
                        pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
                        pojo.name = soapObject.getProperty("name").toString();
                        pojo.description = soapObject.getProperty("title").toString();
                        pojo.image = soapObject.getProperty("image").toString();
                        // the picture type ("image", ...)
                        pojo.saleType = soapObject.getProperty("type").toString();
                        bList.add(pojo);
                    }
                    setupView(bList);
                } catch (Exception e) {
                    setupView(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null list means no reply: the retry panel is shown.
     */
    private void setupView(final List<Kala> list) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (getView() == null) {
                    return;
                }
                progress.setVisibility(View.GONE);
                if (list == null) {
                    getView().findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                    return;
                }
                aList.clear();
                aList.addAll(list);
                recyclerAdapter.notifyDataSetChanged();
                getView().findViewById(R.id.not_found_layout).setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
                ((TextView) getView().findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_item_find));
            }
        });
    }
}
