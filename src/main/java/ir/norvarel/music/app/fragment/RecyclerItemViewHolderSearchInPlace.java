/*
 * Caches the child views of one product row in an in-place search list and forwards two kinds of
 * tap to the adapter, each with the row's current position: one on the basket area and one on the
 * call image. newInstance resolves every child by id in the inflated row, and the constructor
 * stores them and attaches both listeners. The row root, up/down buttons and favourite image get
 * no listener from this holder. Each listener first notifies the adapter and then runs the alpha
 * animation in ani on the view that was tapped.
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

/**
 * View Holder used in list.
 *
 */
public class RecyclerItemViewHolderSearchInPlace extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final TextView  mItemTextViewDes;
    public final TextView  mItemTextViewDes2;
    public final Button    mItemButtonUp;
    public final Button    mItemButtonDown;
    public final TextView  mItemTextViewCounter;
    /**
     * Not final, so code holding the holder can replace this view after construction.
     */
    public TextView itemTextViewDiscount;
    public final RelativeLayout aButton;
    public final ImageView aImageViewFave;
    public final ImageView aImageViewCall;
    /**
     * Package-private and non-final, so only code in this package can read or replace the progress
     * view.
     */
    ProgressBarCircularIndeterminate aProgressBarCircularIndeterminate;
    public final ImageView aImageView2;
    /**
     * Stores each view and wires the two listeners. Four ImageView parameters and many TextView
     * parameters share types, so callers must keep this exact order, because a swap compiles
     * without error.
     */
    public RecyclerItemViewHolderSearchInPlace(View parent,
                                       RecyclerAdapterSearchInPlace adapter,
                                       TextView mItemTextViewName,
                                       TextView mItemTextViewPrice ,
                                       TextView mItemTextViewPriceByDiscount,
                                       ImageView itemImage,
                                       TextView  mItemTextViewDes,
                                       TextView  mItemTextViewDes2,
                                       Button    mItemButtonUp,
                                       Button    mItemButtonDown,
                                       TextView  mItemTextViewCounter,
                                       TextView itemTextViewDiscount,
                                       RelativeLayout fabAddBasket,
                                       ImageView itemImageFave,
                                       ProgressBarCircularIndeterminate listLoad,
                                       ImageView callImage,
                                       ImageView itemImage2) {
        // The base class keeps parent as itemView, which is the view the RecyclerView recycles.
        super(parent);
        this.mItemTextViewName = mItemTextViewName;
        this.mItemTextViewPrice = mItemTextViewPrice;
        this.mItemTextViewPriceByDiscount = mItemTextViewPriceByDiscount;
        this.aImageView = itemImage;
        this.mItemTextViewDes = mItemTextViewDes;
        this.mItemTextViewDes2 = mItemTextViewDes2;
        this.mItemButtonUp = mItemButtonUp;
        this.mItemButtonDown = mItemButtonDown;
        this.mItemTextViewCounter = mItemTextViewCounter;
        this.itemTextViewDiscount = itemTextViewDiscount;
        this.aButton = fabAddBasket;
        this.aImageViewFave = itemImageFave;
        this.aImageViewCall = callImage;
        this.aProgressBarCircularIndeterminate = listLoad;
        this.aImageView2 = itemImage2;

        // fabAddBasket is dereferenced directly, so the row layout must contain fab_add_basket. A
        // null lookup result throws NullPointerException here, while the holder is still being
        // built.
        fabAddBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read when the tap happens. It can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed or a layout is pending, and onTapzBasket
                // receives it unchecked.
                adapter.onTapzBasket(getAdapterPosition());
                // The animation targets the basket area only, not the whole row, and starts after
                // the adapter has handled the tap.
                ani(v);
            }
        });
        // As with the basket listener, callImage must be found under the id tel, or this line
        // throws. The call icon needs its own listener because it is separate from the basket
        // area.
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same position rule as for the basket: onTapzCall may be given -1 if the tap
                // lands while the item has no adapter position.
                adapter.onTapzCall(getAdapterPosition());
                ani(v);
            }
        });
    }
    /**
     * Animates v's alpha from 0.7 to 1. The method is synchronized on this holder instance and is
     * shared by both listeners.
     */
    synchronized public void ani(View v)
    {
        Animation fadeIn = new AlphaAnimation(0.7f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // With a duration of 0, the view jumps straight to alpha 1, so the interpolator produces
        // no visible fade.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }
    /**
     * Each lookup runs once per created holder. Recycling reuses these references for other
     * positions, so no further searches happen on bind.
     */
    public static RecyclerItemViewHolderSearchInPlace newInstance(RecyclerAdapterSearchInPlace adapter,View parent) {
        TextView mItemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView mItemTextViewPrice = parent.findViewById(R.id.itemTextViewPrice);
        TextView mItemTextViewPriceByDiscount = parent.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView itemImage = parent.findViewById(R.id.itemImage);
        TextView mItemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        TextView mItemTextViewDes2 = parent.findViewById(R.id.itemTextViewDes2);
        Button mItemButtonUp = parent.findViewById(R.id.up);
        Button mItemButtonDown = parent.findViewById(R.id.down);
        TextView mItemTextViewCounter = parent.findViewById(R.id.counter);
        TextView itemTextViewDiscount = parent.findViewById(R.id.itemTextViewDiscount);
        RelativeLayout fabAddBasket = parent.findViewById(R.id.fab_add_basket);
        ImageView itemImageFave = parent.findViewById(R.id.itemImageFave);
        // The call image is the view with id tel, and it must be an ImageView for the implicit
        // cast to succeed.
        ImageView callImage = parent.findViewById(R.id.tel);
        ImageView itemImage2 = parent.findViewById(R.id.itemImage2);
        ProgressBarCircularIndeterminate listLoad = parent.findViewById(R.id.list_load);

        // The argument order matters: listLoad, then callImage, then itemImage2, matching the
        // constructor. Swapping the two trailing ImageViews would still compile, but the call
        // listener would end up on the second product image.
        return new RecyclerItemViewHolderSearchInPlace(parent, adapter, mItemTextViewName,mItemTextViewPrice,mItemTextViewPriceByDiscount,itemImage,mItemTextViewDes,mItemTextViewDes2,mItemButtonUp,mItemButtonDown,mItemTextViewCounter,itemTextViewDiscount,fabAddBasket,itemImageFave,listLoad,callImage,itemImage2);
    }
}
