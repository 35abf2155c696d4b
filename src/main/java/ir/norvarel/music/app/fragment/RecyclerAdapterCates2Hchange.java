/*
 * Shows a place's product categories, bound from Kala rows the same way as the main strip. Its
 * view holder calls onTapz with the tapped position. The chosen id goes into the static
 * FragmentSubCates.cateId, and then a new FragmentCatesHV is built and added through the static
 * MainActivity.context, so that field must be set by then.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;

import java.util.List;

/**
 * The product categories of a place. A tap makes the category current for FragmentSubCates and
 * opens its products.
 */
public class RecyclerAdapterCates2Hchange extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;

    public RecyclerAdapterCates2Hchange(FragmentCatesActivity fragmentActivity, List<Kala> itemList) {
        // Taps go straight to MainActivity, so the host is not kept.
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_cates2hchange, parent, false);
        return RecyclerItemViewHolderCates2HChange.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderCates2HChange holder = (RecyclerItemViewHolderCates2HChange) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewName.setText(aKala.name);
        holder.mItemTextViewDes.setText(aKala.description);
        // A null or empty image falls back to the launcher icon, which also replaces a picture
        // left on a recycled holder.
        if (aKala.image != null && !aKala.image.isEmpty()) {
            Picasso.with(holder.itemView.getContext()).load(aKala.image).into(holder.mImageView);
        } else {
            holder.mImageView.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * The id is written before the fragment is created and added, so it is already set when the
     * new fragment is handed over.
     */
    public void onTapz(int pos) {
        FragmentSubCates.cateId = mItemList.get(pos).id;
        FragmentCatesHV fragment = FragmentCatesHV.createInstance(1);
        MainActivity.context.addFragment(fragment, fragment.getClass().getName());
    }
}
