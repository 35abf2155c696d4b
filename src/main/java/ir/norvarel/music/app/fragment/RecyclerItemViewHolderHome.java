/*
 * Holds the views of one product row on the home list and routes two kinds of tap back to
 * RecyclerAdapterHome. newInstance finds eight views in the inflated row and passes them to the
 * constructor, which stores them. The constructor attaches one listener to the add-to-basket
 * layout and one to the whole row. A tap on the basket layout calls onTapzBasket, and a tap
 * elsewhere on the row calls onTapz, each with the row's current position. Both taps replay the
 * short fade from ani on the tapped view.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.onlinefood.R;

public class RecyclerItemViewHolderHome extends RecyclerView.ViewHolder {
    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final TextView mItemTextViewDes;
    public final RelativeLayout aButton;
    public final ImageView aImageView2;
    public final TextView itemTextViewDiscount;

    /**
     * The first text parameter is named title but is stored as mItemTextViewName, and newInstance
     * fills it from R.id.itemTextViewName. The discount text and second image come after button,
     * so newInstance's argument order must stay in step with this list.
     */
    public RecyclerItemViewHolderHome(View parent, final RecyclerAdapterHome adapter, TextView itemTextViewTitle, TextView itemTextViewPrice, TextView itemTextViewPriceDis, ImageView imageView, TextView itemTextViewDes, final RelativeLayout button,TextView itemTextViewDis, ImageView imageView2) {
        super(parent);
        mItemTextViewName = itemTextViewTitle;
        mItemTextViewPrice = itemTextViewPrice;
        mItemTextViewPriceByDiscount = itemTextViewPriceDis;
        this.aImageView = imageView;
        mItemTextViewDes = itemTextViewDes;
        this.aButton = button;
        this.itemTextViewDiscount = itemTextViewDis;
        this.aImageView2 = imageView2;

        // Once this listener is set, the basket layout is clickable and consumes its own taps. A
        // tap on it therefore reaches onTapzBasket and not the row listener below.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onTapzBasket(getAdapterPosition());
                ani(v);
            }
        });

        // Taps anywhere on the row outside the basket layout land here. getAdapterPosition is read
        // at tap time and is -1 while the row is being removed.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onTapz(getAdapterPosition());
                ani(v);
            }
        });
    }

    /**
     * Zero-duration fade from 0.7 to 1.0 alpha, which completes as soon as it starts.
     */
    public synchronized void ani(View v) {
        Animation fadeIn = new AlphaAnimation(.7f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderHome newInstance(RecyclerAdapterHome adapter, View parent) {
        TextView itemTextViewTitle = parent.findViewById(R.id.itemTextViewName);
        TextView itemTextViewPrice = parent.findViewById(R.id.itemTextViewPrice);
        TextView itemTextViewPriceByDiscount = parent.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView imageView = parent.findViewById(R.id.itemImage);
        TextView itemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        RelativeLayout button = parent.findViewById(R.id.fab_add_basket);
        ImageView imageView2 = parent.findViewById(R.id.itemImage2);
        TextView itemTextViewDiscount = parent.findViewById(R.id.itemTextViewDiscount);
        return new RecyclerItemViewHolderHome(parent, adapter, itemTextViewTitle, itemTextViewPrice, itemTextViewPriceByDiscount, imageView, itemTextViewDes, button,itemTextViewDiscount, imageView2);
    }


}
