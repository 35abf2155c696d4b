/*
 * Shows all of a place's products, loaded through FragmentList and cached on disk by getList. The
 * static context tracks the instance whose view was made last.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.utils.Serialize;

import java.util.List;

/**
 * The big-sell (or service) page of a place: all its products. The list is kept under
 * "aListKalaHomeProductscateId"+cateId+lat+lng and read back on the next load; the access-code
 * flow saves null there to force a reload.
 */
public class FragmentCatesHHome extends FragmentList {

    public static FragmentCatesHHome context;

    public static FragmentCatesHHome createInstance(final int itemsCount) {
        return withCount(new FragmentCatesHHome(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Set on every view creation, so after a new view is made it points at this instance and
        // not an older one.
        context = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterCates2VHome(this, list);
    }

    /**
     * The saved list is used unless refreshing, when it is another place's (the name holds no
     * company) or when it is empty.
     */
    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        // With cateId 3, lat 35.7 and lng 51.4 the name is aListKalaHomeProductscateId335.751.4,
        // so two places at the same location and category share one file.
        String name = "aListKalaHomeProductscateId" + Values.cateId + Values.lat + Values.lng;
        List<Kala> list = refresh ? null : (List<Kala>) new Serialize().readFromFile(getActivity(), name);
        if (list != null && !list.isEmpty() && list.get(0).companyId == Values.companyId) {
            return list;
        }
        list = getProducts(Values.companyId, 0);
        // An empty list is still saved, but the check above rejects it, so the next load asks the
        // server again; a null result leaves the old file untouched.
        if (list != null) {
            new Serialize().saveToFile(getActivity(), list, name);
        }
        return list;
    }
}
