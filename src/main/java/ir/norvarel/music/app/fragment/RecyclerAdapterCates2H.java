/*
 * Shows main categories as a list of Kala rows, each with a name, a description and an image. Each
 * view holder made in onCreateViewHolder gets this adapter and calls onTapz with its position.
 * onTapz writes the chosen id into the shared Values.cateId and then asks the host FragmentPlaces
 * to load. The list is held by reference, so addItem also grows the caller's list.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;

import java.util.List;

/**
 * The strip of main categories above the places. A tap makes the category current and reloads the
 * places.
 */
public class RecyclerAdapterCates2H extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;
    private FragmentPlaces fragmentActivity;

    public RecyclerAdapterCates2H(FragmentPlaces fragmentActivity, List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * The position argument is not used, so new items always go at the end. With 5 items and 3
     * added, the size becomes 8 and the notified range starts at 8 − 3 = 5 for 3 items.
     */
    public void addItem(List<Kala> aList, int position) {
        mItemList.addAll(aList);
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_cates2h, parent, false);
        return RecyclerItemViewHolderCates2H.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderCates2H holder = (RecyclerItemViewHolderCates2H) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewName.setText(aKala.name);
        holder.mItemTextViewDes.setText(aKala.description);
        // The else branch matters because holders are recycled: without it, a row with no image
        // would keep the previous row's picture.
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

    public void onTapz(int pos) {
        Values.cateId = mItemList.get(pos).id;
        fragmentActivity.load();
    }
}
