/*
 * View holder for a gallery row. newInstance looks up the row's two text views and three image
 * views by id and passes them to the constructor, which keeps them in public fields for
 * RecyclerAdapterAddGallery to fill. The constructor also wires the taps: the remove icon calls
 * the adapter's onTapzRemove and the rest of the row calls onTapz, each with the holder's current
 * adapter position. After either call the tapped view fades in.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

public class RecyclerItemViewHolderAddGallery extends RecyclerView.ViewHolder {


    public final TextView mItemTextViewName;
    public final ImageView aImageView, aImageViewType, aImageViewRemove;
    public final TextView mItemTextViewTitle;

    public RecyclerItemViewHolderAddGallery(View parent, final RecyclerAdapterAddGallery aRecyclerAdapterKala, final TextView itemTextViewName, ImageView aImageView, TextView itemTextViewTitle, ImageView aImageViewType, ImageView aImageViewRemove) {
        super(parent);

        this.mItemTextViewTitle = itemTextViewTitle;
        this.mItemTextViewName = itemTextViewName;
        this.aImageView = aImageView;
        this.aImageViewType = aImageViewType;
        this.aImageViewRemove = aImageViewRemove;
        // The icon has its own click listener, so a tap on it goes to onTapzRemove and not to the
        // row's onTapz.
        this.aImageViewRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. It can be RecyclerView.NO_POSITION (-1) while
                // the row is being removed or the data is changing, and that value is passed on
                // unchanged.
                aRecyclerAdapterKala.onTapzRemove(getAdapterPosition());
                ani(v);

            }
        });

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aRecyclerAdapterKala.onTapz(getAdapterPosition());
                ani(v);

            }
        });


    }

    /**
     * Fades v from fully transparent to opaque over 1000 ms, slowing toward the end.
     */
    synchronized public void ani(View v) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);

        v.startAnimation(fadeIn);
    }

    /**
     * All five ids have to exist in the inflated layout; a missing itemImageRemove would leave
     * null, and the constructor's setOnClickListener would throw.
     */
    public static RecyclerItemViewHolderAddGallery newInstance(final RecyclerAdapterAddGallery aRecyclerAdapterKala, View parent) {

        final TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        final TextView itemTextViewTitle = parent.findViewById(R.id.itemTextViewTitle);
        final ImageView aImageView = parent.findViewById(R.id.itemImage);
        final ImageView aImageViewType = parent.findViewById(R.id.itemImageType);
        final ImageView aImageViewRemove = parent.findViewById(R.id.itemImageRemove);
        return new RecyclerItemViewHolderAddGallery(parent, aRecyclerAdapterKala, itemTextViewName, aImageView, itemTextViewTitle, aImageViewType, aImageViewRemove);
    }
}
