/*
 * Binds one row of a favourites-style product list. newInstance finds fifteen views in the
 * inflated row and passes them positionally to the constructor, which stores them and wires two
 * taps back to the RecyclerAdapterFave. A tap on the basket layout calls onTapzBasket, and a tap
 * on the call icon calls onTapzCall, each with the row's current adapter position. Each tap then
 * plays the short fade from ani on the tapped view. The remaining views, including the up and down
 * buttons and the favourite icon, get no listener here and are left for the adapter to fill and
 * wire.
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

public class RecyclerItemViewHolderFave extends RecyclerView.ViewHolder {
    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final TextView mItemTextViewDes;
    public final TextView mItemTextViewDes2;
    public final Button mItemButtonUp;
    public final Button mItemButtonDown;
    public final TextView mItemTextViewCounter;
    public final RelativeLayout aButton;
    public final ImageView aImageViewFave;
    public final ImageView aImageViewCall;
    public final ImageView aImageView2;
    /**
     * Unlike the fields above, this one is not final, so code holding the holder can replace the
     * reference.
     */
    public TextView itemTextViewDiscount;
    /**
     * This field is package-private, so only classes in this package can reach the loading
     * spinner.
     */
    ProgressBarCircularIndeterminate aProgressBarCircularIndeterminate;
    /**
     * Many parameters share the type TextView or ImageView, so the call in newInstance must keep
     * this exact order. A swap still compiles and silently binds content to the wrong view.
     */
    public RecyclerItemViewHolderFave(View parent, final RecyclerAdapterFave adapter, TextView itemTextViewName, TextView itemTextViewPrice, TextView itemTextViewPriceDis, ImageView imageView, TextView itemTextViewDes, TextView itemTextViewDes2, Button buttonUp, Button buttonDown, final TextView itemTextViewCounter, TextView itemTextViewDis, final RelativeLayout button, final ImageView imageViewFave, ProgressBarCircularIndeterminate progressBarCircularIndeterminate, final ImageView imageViewCall, ImageView imageView2) {
        super(parent);
        mItemTextViewName = itemTextViewName;
        mItemTextViewPrice = itemTextViewPrice;
        mItemTextViewPriceByDiscount = itemTextViewPriceDis;
        this.aImageView = imageView;
        mItemTextViewDes = itemTextViewDes;
        mItemTextViewDes2 = itemTextViewDes2;
        mItemButtonUp = buttonUp;
        mItemButtonDown = buttonDown;
        mItemTextViewCounter = itemTextViewCounter;

        itemTextViewDiscount = itemTextViewDis;
        this.aButton = button;
        this.aImageViewFave = imageViewFave;
        this.aImageViewCall = imageViewCall;
        this.aProgressBarCircularIndeterminate = progressBarCircularIndeterminate;
        this.aImageView2 = imageView2;


        // getAdapterPosition is read at tap time, not at bind time, so it follows inserts and
        // removals made since binding. It is RecyclerView.NO_POSITION (-1) while the row is being
        // removed, and that value reaches the adapter as is.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onTapzBasket(getAdapterPosition());
                // button is the same view as v here. It is captured as a final parameter so the
                // listener can use it.
                ani(button);
            }
        });
        imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onTapzCall(getAdapterPosition());
                ani(v);
            }
        });
    }

    /**
     * Fades v from 0.7 to full alpha with a duration of 0, so the change finishes the moment it
     * starts.
     */
    public synchronized void ani(View v) {
        Animation fadeIn = new AlphaAnimation(.7f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderFave newInstance(RecyclerAdapterFave adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView itemTextViewPrice = parent.findViewById(R.id.itemTextViewPrice);
        TextView itemTextViewPriceByDiscount = parent.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView imageView = parent.findViewById(R.id.itemImage);
        TextView itemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        TextView itemTextViewDes2 = parent.findViewById(R.id.itemTextViewDes2);
        Button up = parent.findViewById(R.id.up);
        Button down = parent.findViewById(R.id.down);
        TextView counter = parent.findViewById(R.id.counter);
        TextView itemTextViewDiscount = parent.findViewById(R.id.itemTextViewDiscount);
        RelativeLayout button = parent.findViewById(R.id.fab_add_basket);
        ImageView imageViewFave = parent.findViewById(R.id.itemImageFave);
        ImageView imageViewCall = parent.findViewById(R.id.tel);
        ImageView imageView2 = parent.findViewById(R.id.itemImage2);
        ProgressBarCircularIndeterminate progressBarCircularIndeterminate = parent.findViewById(R.id.list_load);

        return new RecyclerItemViewHolderFave(parent, adapter, itemTextViewName, itemTextViewPrice, itemTextViewPriceByDiscount, imageView, itemTextViewDes, itemTextViewDes2, up, down, counter, itemTextViewDiscount, button, imageViewFave, progressBarCircularIndeterminate, imageViewCall, imageView2);
    }
}
