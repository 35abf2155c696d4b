/*
 * Keeps references to the name, description, card and image views of one row, found by id in
 * newInstance and passed through the constructor. The constructor sets a click listener on the
 * whole row view that reports the current adapter position to the adapter's onTapz and then runs
 * ani on that row view.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

public class RecyclerItemViewHolderCates2HChange extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewDes;
    public final CardView mItemCardView;
    public final ImageView mImageView;

    public RecyclerItemViewHolderCates2HChange(View parent, final RecyclerAdapterCates2Hchange adapter, TextView itemTextViewName, TextView mItemTextViewDes, CardView mItemCardView, ImageView mImageView) {
        super(parent);

        mItemTextViewName = itemTextViewName;
        this.mItemTextViewDes = mItemTextViewDes;
        this.mItemCardView = mItemCardView;
        this.mImageView = mImageView;

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at each tap, not stored, since the holder is rebound
                // to other rows; it can be NO_POSITION (-1) during removal and is passed on
                // unchecked.
                adapter.onTapz(getAdapterPosition());
                ani(parent);
            }
        });
    }

    /**
     * Runs an AlphaAnimation from 0.7 to 1 on v; the method locks on this holder.
     */
    synchronized public void ani(View v){
        Animation fadeIn = new AlphaAnimation(0.7f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A 0 ms duration means the animation completes immediately, leaving v fully opaque.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderCates2HChange newInstance(RecyclerAdapterCates2Hchange adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView mItemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        CardView mItemCardView = parent.findViewById(R.id.itemCardView);
        ImageView mImageView = parent.findViewById(R.id.itemImage);
        return new RecyclerItemViewHolderCates2HChange(parent, adapter, itemTextViewName, mItemTextViewDes, mItemCardView, mImageView);
    }
}
