/*
 * Shows the cities from a list of Kala rows and marks the one whose coordinates equal the global
 * Values.lat and Values.lng exactly. onTapz takes a row position, writes that row's coordinates
 * into Values, closes the host activity's dialog and calls load on each places fragment the
 * activity holds. The mark is only recomputed when a row is bound again.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;

import java.util.List;

/**
 * Lists the cities held as Kala rows (name, Yposition = lat, Xposition = lng). A tap moves
 * Values.lat/Values.lng there and reloads the places lists.
 */
public class RecyclerAdapterCity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;
    private MainActivity activity;

    public RecyclerAdapterCity(MainActivity activity, List<Kala> itemList) {
        mItemList = itemList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_city, parent, false);
        return RecyclerItemViewHolderCity.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderCity holder = (RecyclerItemViewHolderCity) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.itemTextView.setText(aKala.name);
        // the chosen city is marked
        if (Double.parseDouble(aKala.Yposition) == Values.lat && Double.parseDouble(aKala.Xposition) == Values.lng) {
            holder.itemImageView.setImageResource(R.drawable.on);
        } else {
            // The image is cleared on every other row because holders are recycled; without this,
            // a reused row would keep the mark from the city it showed before.
            holder.itemImageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onTapz(int pos) {
        Kala aKala = mItemList.get(pos);
        // Yposition is read as latitude and Xposition as longitude, the same pairing as the check
        // in onBindViewHolder. A non-numeric Yposition throws before anything changes; a
        // non-numeric Xposition throws after lat is already set.
        Values.lat = Double.parseDouble(aKala.Yposition);
        Values.lng = Double.parseDouble(aKala.Xposition);
        // The dialog and each fragment may not exist yet, so each one is checked for null before
        // use.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        if (activity.fragmentPlaces != null) {
            activity.fragmentPlaces.load();
        }
        if (activity.fragmentPlacesService != null) {
            activity.fragmentPlacesService.load();
        }
        if (activity.fragmentPlacesDiscount != null) {
            activity.fragmentPlacesDiscount.load();
        }
    }
}
