/*
 * Caches fifteen child views of one row: fourteen looked up by id in newInstance, plus a progress
 * bar. The constructor stores them in public or package fields for the adapter to fill. Only the
 * tel image gets a click listener: a tap sends the row's current adapter position to onTapzCall,
 * then ani animates that image. The fab_add_basket layout is looked up and stored like the others
 * but receives no listener here, so taps on it are not reported from this class.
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

public class RecyclerItemViewHolderCates2VHomeSmall extends RecyclerView.ViewHolder {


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
     * Not final, so it can be pointed at another view after construction.
     */
    public TextView itemTextViewDiscount;
    public final RelativeLayout aButton;
    public final ImageView aImageViewFave;
    public final ImageView aImageView2;
    public final ImageView aImageViewCall;
    /**
     * Package-private and not final, visible only to classes in this package.
     */
    ProgressBarCircularIndeterminate aProgressBarCircularIndeterminate;

    /**
     * Arguments are positional and several share a type, so newInstance must keep this order, with
     * progressBar before imageViewCall. Only imageViewCall is dereferenced here, so a layout
     * without the tel id throws NullPointerException while a missing basket id just leaves aButton
     * null.
     */
    public RecyclerItemViewHolderCates2VHomeSmall(View parent, final RecyclerAdapterCates2VHomeSmall adapter, TextView itemTextViewName, TextView mItemTextViewPrice, TextView mItemTextViewPriceByDiscount, ImageView imageView, TextView mItemTextViewDes, TextView mItemTextViewDes2, Button mItemButtonUp, Button mItemButtonDown, TextView mItemTextViewCounter, TextView itemTextViewDiscount, RelativeLayout basketButton, ImageView imageViewFave, ProgressBarCircularIndeterminate progressBar, ImageView imageViewCall,ImageView imageView2) {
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
        this.aImageView2 = imageView2;
        this.aImageViewCall = imageViewCall;
        this.aProgressBarCircularIndeterminate = progressBar;

        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder is recycled; it may be
                // NO_POSITION (-1) during removal and is forwarded unchecked.
                adapter.onTapzCall(getAdapterPosition());
                // v is the tel image, so the animation covers that image only.
                ani(v);
            }
        });
    }

    /**
     * Runs an alpha animation from 0.7 to 1 on v with a decelerating curve, locking on this
     * holder.
     */
    synchronized public void ani(View v) {
        Animation fadeIn = new AlphaAnimation(0.7f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A 0 ms duration completes the animation immediately, leaving v fully opaque.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    /**
     * Ids not present in the layout yield null from findViewById and those fields stay null.
     */
    public static RecyclerItemViewHolderCates2VHomeSmall newInstance(RecyclerAdapterCates2VHomeSmall adapter, View parent) {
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

        // Matched by position: swapping imageViewCall and imageView2 would compile yet attach the
        // call listener to the other image.
        return new RecyclerItemViewHolderCates2VHomeSmall(parent, adapter, itemTextViewName, mItemTextViewPrice, mItemTextViewPriceByDiscount, imageView, mItemTextViewDes, mItemTextViewDes2, mItemButtonUp, mItemButtonDown, mItemTextViewCounter, itemTextViewDiscount, basketButton, imageViewFave, progressBar, imageViewCall, imageView2);
    }
}
