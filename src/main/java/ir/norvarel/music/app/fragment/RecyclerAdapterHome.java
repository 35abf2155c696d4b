/*
 * Adapter for the basket page hosted by FragmentHomeBasket. Each row shows an item's name, its
 * count and sale unit, and two prices grouped with commas and followed by the currency word; the
 * full price is struck through and shown only when it differs from the discounted price.
 * onTapzBasket removes the item from the ModelHolder basket by id, has the fragment load again,
 * and writes the new basket count on bottom-navigation tab 2. onTapz does nothing for these rows.
 */
package ir.norvarel.music.app.fragment;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.ModelHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists the basket items; the basket button takes an item out of the basket.
 */
public class RecyclerAdapterHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;
    private FragmentHomeBasket fragmentActivity;

    public RecyclerAdapterHome(FragmentHomeBasket fragmentActivity, List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home, parent, false);
        return RecyclerItemViewHolderHome.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderHome holder = (RecyclerItemViewHolderHome) viewHolder;
        Kala aKala = mItemList.get(position);
        // The pattern groups digits in threes and has no decimals, so 280000 shows as 280,000,
        // using the grouping sign of the default locale.
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");
        String toman = fragmentActivity.getString(R.string.toman);

        holder.mItemTextViewName.setText(aKala.getName());
        holder.mItemTextViewDes.setText(aKala.count + " " + aKala.saleType);
        // as in the product lists: the struck-through view holds the full price
        holder.mItemTextViewPrice.setText(df.format(aKala.priceByDiscount) + " " + toman);
        holder.mItemTextViewPriceByDiscount.setText(df.format(aKala.price) + " " + toman);
        // The strike flag is OR-ed into the existing flags, which keeps the others and makes
        // repeated binds of a recycled row harmless.
        holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The two prices are compared exactly. An item with equal prices shows only the price
        // line, with the struck view set to GONE.
        holder.mItemTextViewPriceByDiscount.setVisibility(aKala.price != aKala.priceByDiscount ? View.VISIBLE : View.GONE);

        // A missing image, or an address naming the placeholder file, collapses the picture view
        // instead of loading it.
        if (aKala.image != null && !aKala.image.contains("zzznoimage.png")) {
            holder.aImageView.setVisibility(View.VISIBLE);
            Picasso.with(fragmentActivity.getActivity()).load(aKala.image).into(holder.aImageView);
        } else {
            holder.aImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onTapz(int pos) {
        // the basket rows open nothing
    }

    public void onTapzBasket(int pos) {
        Kala aKala = mItemList.get(pos);
        // Items are matched by id, not by object, and only the first basket entry with that id is
        // removed; break leaves the loop right after the removal, so iteration never continues
        // over the changed list.
        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            if (aBasketModel.aKala.id == aKala.id) {
                ModelHolder.getInstance().removeBasket(aBasketModel);
                break;
            }
        }
        // The reload and the badge come after the removal, so both see the smaller basket.
        fragmentActivity.load();
        int count = ModelHolder.getInstance().getBasketCount();
        MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);
    }
}
