/*
 * Holds the text and image views of one row, found by id in newInstance. The constructor makes the
 * whole row clickable, and each tap sends the current adapter position to the adapter's onTapz,
 * then fades the row back in.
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

public class RecyclerItemViewHolderCity extends RecyclerView.ViewHolder {

    public final TextView itemTextView;
    public final ImageView itemImageView;

    public RecyclerItemViewHolderCity(View parent, final RecyclerAdapterCity adapter, TextView itemTextView, ImageView itemImageView) {
        super(parent);

        this.itemTextView = itemTextView;
        this.itemImageView = itemImageView;

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time since the holder is reused; it can be NO_POSITION (-1) while
                // the row is removed, and that reaches onTapz unchanged.
                adapter.onTapz(getAdapterPosition());
                // v is the row view itself, so the whole row animates.
                ani(v);
            }
        });

    }

    synchronized public void ani(View v){
        Animation fadeIn = new AlphaAnimation(0.7f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // Unlike a 0 ms duration, 50 ms lets the view visibly rise from 0.7 to full opacity,
        // slowing toward the end.
        fadeIn.setDuration(50);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderCity newInstance(RecyclerAdapterCity adapter, View parent) {

        TextView itemTextView = parent.findViewById(R.id.itemTextView);
        ImageView itemImageView = parent.findViewById(R.id.itemImageView);

        return new RecyclerItemViewHolderCity(parent, adapter, itemTextView, itemImageView);
    }
}
