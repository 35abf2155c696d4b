/*
 * Read-only adapter that shows one comment per Kala row. The text fields go straight into the
 * holder's views, the like icon is picked from isFave and the rating bar is set from verType. Only
 * the list is kept, so rows change only when that list changes and the adapter is notified.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;

import java.util.List;

/**
 * The comments of a place. Each Kala holds one comment: name is the title, messageDay the date,
 * description the text, verType the rate (0-5) and isFave the like.
 */
public class RecyclerAdapterCommit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;

    public RecyclerAdapterCommit(FragmentComment fragmentActivity, List<Kala> itemList) {
        // The rows have no taps, so the host is not kept.
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_commit, parent, false);
        return RecyclerItemViewHolderCommit.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderCommit holder = (RecyclerItemViewHolderCommit) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewTitle.setText(aKala.name);
        holder.mItemTextViewDate.setText(aKala.messageDay);
        holder.mItemTextViewDes.setText(aKala.description);
        // Both like states set an image, so a recycled row never keeps the icon of the comment it
        // showed before.
        holder.aImageViewLike.setImageResource(aKala.isFave ? R.drawable.fave_on : R.drawable.fave_off);
        // The rate goes to the rating bar unchanged; there is no rounding or range check here.
        holder.aRate.setRating(aKala.verType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItemList == null ? 0 : mItemList.size();
    }
}
