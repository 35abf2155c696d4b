/*
 * Caches fifteen child views of one row: fourteen found by id in newInstance, plus a progress bar.
 * The constructor stores them and wires just two of them to the adapter. Tapping the layout under
 * fab_add_basket calls onTapzBasket, and tapping the image under tel calls onTapzCall, each with
 * the row's current adapter position. Each tap then runs ani on the tapped view. The up and down
 * buttons and the other views get no listeners here, so any behaviour they have is set by code
 * that reads these public fields.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.onlinefood.R;

public class RecyclerItemViewHolderCates2V extends RecyclerView.ViewHolder {


    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final TextView mItemTextViewDes;
    public final TextView mItemTextViewDes2;
    public final Button mItemButtonUp;
    public final Button mItemButtonDown;
    public final TextView mItemTextViewCounter;
    /**
     * Not final, unlike most views here, so code holding the holder can replace this reference
     * after construction.
     */
    public TextView itemTextViewDiscount;
    public final RelativeLayout aButton;
    public final ImageView aImageViewFave;
    public final ImageView aImageViewCall;
    /**
     * Package-private and not final, so only classes in this package can read or swap it.
     */
    ProgressBarCircularIndeterminate aProgressBarCircularIndeterminate;

    public final ImageView aImageView2;

    /**
     * Parameters are positional and several share a type, so newInstance must pass them in this
     * exact order; progressBar sits before imageViewCall here. basketButton and imageViewCall are
     * dereferenced below, so the layout must contain both ids or construction throws
     * NullPointerException.
     */
    public RecyclerItemViewHolderCates2V(View parent, final RecyclerAdapterCates2V adapter, TextView itemTextViewName, TextView mItemTextViewPrice, TextView mItemTextViewPriceByDiscount, ImageView imageView, TextView mItemTextViewDes, TextView mItemTextViewDes2, Button mItemButtonUp, Button mItemButtonDown, TextView mItemTextViewCounter, TextView itemTextViewDiscount, RelativeLayout basketButton, ImageView imageViewFave, ProgressBarCircularIndeterminate progressBar, ImageView imageViewCall, ImageView imageView2) {
        super(parent);


        mItemTextViewName = itemTextViewName;
        this.mItemTextViewPrice = mItemTextViewPrice;
        this.mItemTextViewPriceByDiscount = mItemTextViewPriceByDiscount;
        this.aImageView = imageView;
        this.mItemTextViewDes = mItemTextViewDes;
        this.mItemTextViewDes2 = mItemTextViewDes2;
        this.mItemButtonUp = mItemButtonUp;
        this.mItemButtonDown = mItemButtonDown;
        this.mItemTextViewCounter = mItemTextViewCounter;
        this.itemTextViewDiscount = itemTextViewDiscount;
        this.aButton = basketButton;
        this.aImageViewFave = imageViewFave;
        this.aImageViewCall = imageViewCall;
        this.aProgressBarCircularIndeterminate = progressBar;
        this.aImageView2 = imageView2;


        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the tap happens because the holder is recycled;
                // during removal it can be NO_POSITION (-1), which reaches onTapzBasket unchanged.
                adapter.onTapzBasket(getAdapterPosition());

                // Animates the basket layout itself, which is the same view as v in this listener.
                ani(basketButton);

            }
        });
        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tap-time position rule as the basket listener, including the -1 case.
                adapter.onTapzCall(getAdapterPosition());
                // v is the call image, so only that image flashes, not the whole row.
                ani(v);
            }
        });

    }

    /**
     * Plays an alpha animation from 0.7 to 1 on v with a decelerating curve.
     */
    synchronized public void ani(View v) {
        Animation fadeIn = new AlphaAnimation(0.7f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A duration of 0 makes the animation finish on its first frame, so v is shown fully
        // opaque immediately.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    /**
     * findViewById returns null for an id that is not in the inflated layout; those fields simply
     * stay null except the two the constructor dereferences.
     */
    public static RecyclerItemViewHolderCates2V newInstance(RecyclerAdapterCates2V adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);

        TextView mItemTextViewPrice = parent.findViewById(R.id.itemTextViewPrice);
        TextView mItemTextViewPriceByDiscount = parent.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView imageView = parent.findViewById(R.id.itemImage);
        TextView mItemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        TextView mItemTextViewDes2 = parent.findViewById(R.id.itemTextViewDes2);
        Button mItemButtonUp = parent.findViewById(R.id.up);
        Button mItemButtonDown = parent.findViewById(R.id.down);
        TextView mItemTextViewCounter = parent.findViewById(R.id.counter);
        TextView itemTextViewDiscount = parent.findViewById(R.id.itemTextViewDiscount);
        RelativeLayout basketButton = parent.findViewById(R.id.fab_add_basket);
        ImageView imageViewFave = parent.findViewById(R.id.itemImageFave);
        ImageView imageViewCall = parent.findViewById(R.id.tel);
        ImageView imageView2 = parent.findViewById(R.id.itemImage2);

        ProgressBarCircularIndeterminate progressBar = parent.findViewById(R.id.list_load);

        // Arguments match by position only: swapping imageViewCall and imageView2, both
        // ImageViews, would still compile but attach the call listener to the wrong image.
        return new RecyclerItemViewHolderCates2V(parent, adapter, itemTextViewName, mItemTextViewPrice, mItemTextViewPriceByDiscount, imageView, mItemTextViewDes, mItemTextViewDes2, mItemButtonUp, mItemButtonDown, mItemTextViewCounter, itemTextViewDiscount, basketButton, imageViewFave, progressBar, imageViewCall, imageView2);
    }
}
