/*
 * Holds direct references to the child views of one list row, so that the adapter can fill in
 * text, images, counter and the progress view without searching the view tree on every bind. The
 * static newInstance looks each child up once by resource id in the inflated row and hands the
 * results to the constructor, which only stores them. This holder registers no click listeners, so
 * any interaction with the row's buttons or basket area has to be wired by other code. A child id
 * that is absent from the row layout leaves the matching field null.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
public class RecyclerItemViewHolderPlaceDiscountSub extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final ImageView aImageView2;
    public final TextView  mItemTextViewDes;
    public final TextView  mItemTextViewDes2;
    public final Button    mItemButtonUp;
    public final Button    mItemButtonDown;
    public final TextView  mItemTextViewCounter;
    /**
     * Unlike most fields here, this one is not final, so code holding the holder can replace the
     * view after construction.
     */
    public TextView itemTextViewDiscount;
    public final RelativeLayout aButton;
    public final ImageView aImageViewFave;
    /**
     * Package-private and non-final, so only code in this package can read or replace the progress
     * view.
     */
    ProgressBarCircularIndeterminate aProgressBarCircularIndeterminate;
    /**
     * Stores each supplied view in its field. Several parameters share a type (three ImageViews
     * and many TextViews), so callers must pass them in exactly this order, because the compiler
     * cannot catch a swap between them.
     */
    public RecyclerItemViewHolderPlaceDiscountSub(View parent,
                                       RecyclerAdapterPlaceDiscountSub adapter,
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
                                       ImageView itemImage2) {
        // RecyclerView.ViewHolder keeps parent as itemView, the root view that the RecyclerView
        // recycles and positions.
        super(parent);
        this.mItemTextViewName = mItemTextViewName;
        this.mItemTextViewPrice = mItemTextViewPrice;
        this.mItemTextViewPriceByDiscount = mItemTextViewPriceByDiscount;
        this.aImageView = itemImage;
        this.aImageView2 = itemImage2;
        this.mItemTextViewDes = mItemTextViewDes;
        this.mItemTextViewDes2 = mItemTextViewDes2;
        this.mItemButtonUp = mItemButtonUp;
        this.mItemButtonDown = mItemButtonDown;
        this.mItemTextViewCounter = mItemTextViewCounter;
        this.itemTextViewDiscount = itemTextViewDiscount;
        this.aButton = fabAddBasket;
        this.aImageViewFave = itemImageFave;
        this.aProgressBarCircularIndeterminate = listLoad;
    }

    /**
     * These lookups run once per created holder. When the RecyclerView recycles the holder for
     * another position, the stored references are reused, so binding never repeats the searches.
     */
    public static RecyclerItemViewHolderPlaceDiscountSub newInstance(RecyclerAdapterPlaceDiscountSub adapter,View parent) {
        // findViewById searches parent and its descendants and returns null if no view has the id.
        // The result is cast to the declared type, and this throws ClassCastException at runtime
        // when the layout holds a different kind of view.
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
        ImageView itemImage2 = parent.findViewById(R.id.itemImage2);
        // The lookup order here does not matter, but the order of the constructor arguments below
        // does.
        ProgressBarCircularIndeterminate listLoad = parent.findViewById(R.id.list_load);

        // listLoad is passed before itemImage2 to match the constructor signature, and parent
        // serves both as itemView and as the source of every child.
        return new RecyclerItemViewHolderPlaceDiscountSub(parent, adapter, mItemTextViewName,mItemTextViewPrice,mItemTextViewPriceByDiscount,itemImage,mItemTextViewDes,mItemTextViewDes2,mItemButtonUp,mItemButtonDown,mItemTextViewCounter,itemTextViewDiscount,fabAddBasket,itemImageFave,listLoad,itemImage2);
    }
}
