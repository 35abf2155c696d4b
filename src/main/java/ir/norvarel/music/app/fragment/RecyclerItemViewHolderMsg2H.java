/*
 * Holds the image, name, description and card of one message-style row. A tap anywhere on the row
 * calls RecyclerAdapterMsg2H.onTapz with the row's current adapter position. newInstance looks the
 * four views up in the inflated row, and the constructor stores them and attaches the listener.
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

public class RecyclerItemViewHolderMsg2H extends RecyclerView.ViewHolder {
    public final ImageView mImageView;
    public final TextView mItemTextViewName;
    public final TextView mItemTextViewDes;
    public final CardView mItemCardView;

    /**
     * parent is final so the click listener can capture it. Since the listener is set on parent,
     * the view passed to ani is the same one the tap landed on.
     */
    public RecyclerItemViewHolderMsg2H(final View parent, final RecyclerAdapterMsg2H adapter, TextView itemTextViewName, TextView itemTextViewDes, CardView itemCardView, ImageView image) {
        super(parent);
        mItemTextViewName = itemTextViewName;
        mItemTextViewDes = itemTextViewDes;
        mItemCardView = itemCardView;
        mImageView = image;

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it reflects changes made since
                // binding. It is -1 if the row is being removed.
                adapter.onTapz(getAdapterPosition());
                ani(parent);
            }
        });
    }

    /**
     * With a duration of 0, the 0.7-to-1.0 alpha fade completes at once.
     */
    public synchronized void ani(View v) {
        Animation fadeIn = new AlphaAnimation(.7f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderMsg2H newInstance(RecyclerAdapterMsg2H adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView itemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        CardView itemCardView = parent.findViewById(R.id.itemCardView);
        ImageView image = parent.findViewById(R.id.itemImage);
        return new RecyclerItemViewHolderMsg2H(parent, adapter, itemTextViewName, itemTextViewDes, itemCardView, image);
    }


}
