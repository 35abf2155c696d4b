/*
 * A FragmentList page of the companies for Values.cateId, with a horizontal category strip in
 * layouts that have recyclerViewCates. The first getList fills the strip lazily from the pool
 * thread with one ConnectGetCategories(0) call and posts it to the UI thread. The companies then
 * come from getCompanies, with isService() choosing places or services. Subclasses change the
 * layout, adapter, isService and filter but reuse this loading path; getCompanies and
 * getCategories are static parsers.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Lists the places (not services) of Values.cateId, with a strip of the main categories above
 * them. Tapping a category sets Values.cateId and loads the places again.
 */
public class FragmentPlaces extends FragmentList {

    /**
     * Not static, unlike the context fields of other pages; reaching it needs a reference to the
     * fragment itself.
     */
    public FragmentPlaces context;
    /**
     * Null when the layout has no recyclerViewCates; getList then skips the category request.
     */
    RecyclerAdapterCates2H catesAdapter;

    public static FragmentPlaces createInstance(final int itemsCount) {
        return withCount(new FragmentPlaces(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The adapters' replies do nothing while context is null.
        context = this;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView catesView = view.findViewById(R.id.recyclerViewCates);
        if (catesView != null) {
            catesView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Starts empty; getList fills it on the first load, and the empty check keeps it from
            // being fetched again.
            catesAdapter = new RecyclerAdapterCates2H(this, new ArrayList<Kala>());
            catesView.setAdapter(catesAdapter);
        }
        return view;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_places;
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterPlaces(this, list);
    }

    /**
     * Overridden by the service and search pages; read on the pool thread at each load.
     */
    boolean isService() {
        return false;
    }

    /**
     * The companies of Values.cateId, and the category strip while it is still empty.
     */
    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
            return null;
        }
        // The count read here on the pool thread is only a hint; the check that decides is
        // repeated on the UI thread below.
        if (catesAdapter != null && catesAdapter.getItemCount() == 0) {
            // If any record is malformed, this throws and the whole load ends as no server
            // response, companies included.
            final List<Kala> cates = getCategories(new ConnectionPool().ConnectGetCategories(0));
            // With the activity gone, the categories are fetched but dropped; the strip stays
            // empty and is requested again on the next load.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // two loads can overlap before the strip is filled
                        if (catesAdapter.getItemCount() == 0) {
                            catesAdapter.addItem(cates, 0);
                        }
                    }
                });
            }
        }
        // The companies request follows the category request in the same pool task.
        return getCompanies(isService());
    }

    /**
     * The adapters call this from pool threads; only pro (the progress) is applied.
     */
    public void HideShow(final int pro, final int fab) {
        HideShow(pro);
    }

    /**
     * The companies of Values.cateId, places or services, one Kala per record. A missing field or
     * a non-numeric int throws.
     */
    public static List<Kala> getCompanies(boolean isService) throws Exception {
        // Values.cateId is read at call time, so a category tap must set it before load() for the
        // new list to match.
        SoapObject list = new ConnectionPool().ConnectGetCompanies(Values.cateId, isService);
        List<Kala> aList = new ArrayList<>();
        // One Kala per record, in the server's order; Kala fields not set here keep their
        // defaults.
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
            // Boolean.parseBoolean never throws: any text other than "true", in any case, gives
            // false.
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
        // The caller must pass a reply; a null list throws at getPropertyCount.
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
}
