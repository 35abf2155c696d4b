/*
 * Caches fifteen child views of one row: fourteen looked up by id in newInstance, plus a progress
 * bar. The constructor stores them for the adapter's binding code. Only the fab_add_basket layout
 * and the tel image get click listeners. The basket layout reports the current adapter position to
 * onTapzBasket, and the image reports it to onTapzCall. After each report, ani animates the tapped
 * view. The counter buttons and remaining views have no listeners in this class, so whatever
 * reacts to them must be set elsewhere through the public fields.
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

public class RecyclerItemViewHolderCates2VHome extends RecyclerView.ViewHolder {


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
     * Left non-final, so the reference can be reassigned after the holder is built.
     */
    public TextView itemTextViewDiscount;
    public final RelativeLayout aButton;
    public final ImageView aImageViewFave;
    public final ImageView aImageViewCall;
    public final ImageView aImageView2;
    /**
     * Package-private and mutable, so classes in this package can read or replace it.
     */
    ProgressBarCircularIndeterminate aProgressBarCircularIndeterminate;

    /**
     * Order matters: arguments are matched by position and many are TextViews or ImageViews, so
     * newInstance must follow this sequence exactly, with progressBar before imageViewCall.
     * basketButton and imageViewCall get listeners below, so a layout missing either id makes
     * construction throw NullPointerException.
     */
    public RecyclerItemViewHolderCates2VHome(View parent, final RecyclerAdapterCates2VHome adapter, TextView itemTextViewName, TextView mItemTextViewPrice, TextView mItemTextViewPriceByDiscount, ImageView imageView, TextView mItemTextViewDes, TextView mItemTextViewDes2, Button mItemButtonUp, Button mItemButtonDown, TextView mItemTextViewCounter, TextView itemTextViewDiscount, RelativeLayout basketButton, ImageView imageViewFave, ProgressBarCircularIndeterminate progressBar, ImageView imageViewCall,ImageView imageView2) {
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
        this.aImageView2 = imageView2;
        this.aProgressBarCircularIndeterminate = progressBar;

        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fetched per tap since recycled holders show different rows; it
                // can be NO_POSITION (-1) while the row is leaving, and onTapzBasket receives it
                // unchanged.
                adapter.onTapzBasket(getAdapterPosition());
                // Animates the basket layout, the same view that received the tap.
                ani(basketButton);
            }
        });

        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read the same way as for the basket, with the same -1 case.
                adapter.onTapzCall(getAdapterPosition());
                // v is the tel image, so only the image animates.
                ani(v);
            }
        });
    }

    /**
     * Applies an alpha animation on v from 0.7 to full opacity with deceleration; the lock is this
     * holder.
     */
    synchronized public void ani(View v) {
        Animation fadeIn = new AlphaAnimation(0.7f, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // Because the duration is 0, the animation ends at once and v shows fully opaque.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    /**
     * Each lookup returns null if its id is absent from the layout; only the basket layout and
     * call image must exist, since the constructor uses them.
     */
    public static RecyclerItemViewHolderCates2VHome newInstance(RecyclerAdapterCates2VHome adapter, View parent) {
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

        // Positional call: imageViewCall and imageView2 are both ImageViews, so swapping them
        // compiles but moves the call listener to the other image.
        return new RecyclerItemViewHolderCates2VHome(parent, adapter, itemTextViewName, mItemTextViewPrice, mItemTextViewPriceByDiscount, imageView, mItemTextViewDes, mItemTextViewDes2, mItemButtonUp, mItemButtonDown, mItemTextViewCounter, itemTextViewDiscount, basketButton, imageViewFave, progressBar, imageViewCall ,imageView2);
    }
}
