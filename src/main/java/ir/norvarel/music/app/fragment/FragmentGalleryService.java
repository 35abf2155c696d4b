/*
 * Loads the pictures of one product from the server on a pool thread. The row adapter is chosen by
 * the stored login: the removing adapter for a login with access, the read-only one otherwise.
 * productId is static, so every instance shares it, and it must be set before load runs.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.LoginModel;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Lists the pictures of productId (set before the gallery opens). A stored login with access may
 * remove them (RecyclerAdapterAddGallery).
 */
public class FragmentGalleryService extends FragmentList {

    public static int productId;

    public static FragmentGalleryService createInstance(final int itemsCount) {
        return withCount(new FragmentGalleryService(), itemsCount);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        // Checked once, when the view creates its adapter; a login that changes later keeps the
        // adapter chosen here until the view is rebuilt.
        LoginModel aLoginModel = LoginHolderServiceMap.getInstance().getLogin();
        if (aLoginModel != null && aLoginModel.hasAccess()) {
            return new RecyclerAdapterAddGallery(this, list);
        }
        return new RecyclerAdapterGalleryService(this, list);
    }

    /** Picture records: id, name, title -> description, image, type -> saleType. */
    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // Returning null makes FragmentList show the no-response panel or Snackbar rather than an
        // empty list.
        if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
            return null;
        }
        // A null reply throws in the loop below; getData catches it, and it ends as no server
        // response.
        SoapObject list = new ConnectionPool().ConnectGetPictures(productId);
        List<Kala> aList = new ArrayList<>();
        for (int i = 0; i < list.getPropertyCount(); i++) {
            SoapObject soapObject = (SoapObject) list.getProperty(i);
            Kala pojo = new Kala();
            // A non-numeric id throws NumberFormatException, and the whole batch is dropped.
            pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
            pojo.name = soapObject.getProperty("name").toString();
            pojo.description = soapObject.getProperty("title").toString();
            pojo.image = soapObject.getProperty("image").toString();
            pojo.saleType = soapObject.getProperty("type").toString();
            aList.add(pojo);
        }
        return aList;
    }
}
