/*
 * Holds the name, description, card and image views of one row, looked up once in newInstance so
 * binding code can fill them without searching again. The constructor makes the whole row view
 * clickable: a tap reports the row's current adapter position to the adapter's onTapz, then ani
 * animates the row.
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

public class RecyclerItemViewHolderCates2H extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewDes;
    public final CardView mItemCardView;
    public final ImageView mImageView;

    public RecyclerItemViewHolderCates2H(View parent, final RecyclerAdapterCates2H adapter, TextView itemTextViewName, TextView mItemTextViewDes, CardView mItemCardView, ImageView mImageView) {
        super(parent);

        mItemTextViewName = itemTextViewName;
        this.mItemTextViewDes = mItemTextViewDes;
        this.mItemCardView = mItemCardView;
        this.mImageView = mImageView;

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder is reused across rows; it
                // may be RecyclerView.NO_POSITION (-1) while the row is being removed, and that
                // value goes to onTapz as is.
                adapter.onTapz(getAdapterPosition());
                ani(parent);
            }
        });
    }

    /**
     * Starts an alpha animation on v from 0.7 to full opacity, with a decelerating curve.
     */
    synchronized public void ani(View v){
        Animation fadeIn = new AlphaAnimation(0.7f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // With a duration of 0 the animation ends on its first frame, so v is at full opacity at
        // once.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderCates2H newInstance(RecyclerAdapterCates2H adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView mItemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        CardView mItemCardView = parent.findViewById(R.id.itemCardView);
        ImageView mImageView = parent.findViewById(R.id.itemImage);

        return new RecyclerItemViewHolderCates2H(parent, adapter, itemTextViewName, mItemTextViewDes, mItemCardView, mImageView);
    }
}
