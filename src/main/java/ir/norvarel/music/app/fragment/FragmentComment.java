/*
 * Loads a place's comments from the server and turns each record into a Kala for
 * RecyclerAdapterCommit. getList makes the blocking call, and any parse failure reaches the caller
 * as an exception.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The comments tab of a place: the comments of Values.companyId.
 */
public class FragmentComment extends FragmentList {

    public static FragmentComment createInstance(final int itemsCount) {
        return withCount(new FragmentComment(), itemsCount);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterCommit(this, list);
    }

    /**
     * Each comment record is kept in a Kala: title -> name, date -> messageDay, des -> description,
     * rate -> verType, like -> isFave.
     */
    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // Offline, this returns null before any server call.
        if (NetworkUtil.getConnectivityStatusString(MainActivity.context) == null) {
            return null;
        }
        SoapObject list = new ConnectionPool().ConnectGetComments(Values.companyId);
        List<Kala> aList = new ArrayList<>();
        // One Kala per child record, in server order; an empty reply gives an empty list, not
        // null.
        for (int i = 0; i < list.getPropertyCount(); i++) {
            SoapObject soapObject = (SoapObject) list.getProperty(i);
            Kala pojo = new Kala();
            pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
            pojo.name = soapObject.getProperty("title").toString();
            pojo.messageDay = soapObject.getProperty("date").toString();
            pojo.description = soapObject.getProperty("des").toString();
            // A rate or id that is not an integer throws NumberFormatException, and the whole list
            // fails.
            pojo.verType = Integer.parseInt(soapObject.getProperty("rate").toString());
            // parseBoolean gives true only for "true", in any letter case; every other text reads
            // as false.
            pojo.isFave = Boolean.parseBoolean(soapObject.getProperty("like").toString());
            aList.add(pojo);
        }
        return aList;
    }
}
