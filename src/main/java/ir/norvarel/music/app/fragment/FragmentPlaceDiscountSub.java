/*
 * Loads all products of companyId on a pool thread through getProducts. Only the products sold
 * below their list price are kept for the discount adapter.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;

import ir.norvarel.music.app.Model.Kala;

import java.util.ArrayList;
import java.util.List;

/**
 * The discounted products of one company; the discounts list sets companyId after createInstance.
 */
public class FragmentPlaceDiscountSub extends FragmentList {

    /**
     * Read on the pool thread at load time. If it is not set before the first resume, the request
     * uses the int default 0.
     */
    public int companyId;

    public static FragmentPlaceDiscountSub createInstance(final int itemsCount) {
        return withCount(new FragmentPlaceDiscountSub(), itemsCount);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterPlaceDiscountSub(this, list);
    }

    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        List<Kala> list = getProducts(companyId, 0);
        if (list == null) {
            return null;
        }
        List<Kala> aList = new ArrayList<>();
        for (Kala aKala : list) {
            // The comparison is strict: a product with priceByDiscount 900 and price 1000 stays,
            // while one with both at 1000 is dropped.
            if (aKala.priceByDiscount < aKala.price) {
                aList.add(aKala);
            }
        }
        return aList;
    }
}
