/*
 * Caches the child views of one row in the discount places list and reports a tap anywhere on the
 * row to the adapter along with the row's current position. newInstance finds the children by id
 * in the inflated row, and the constructor stores them and installs the row click listener. On
 * each click, the adapter is told first, and then ani plays the alpha animation on the tapped
 * view.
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

/**
 * View Holder used in list.
 *
 */
public class RecyclerItemViewHolderPlacesDiscount extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewNameLoc;
    public final TextView  mItemTextViewDes1;
    public final TextView  mItemTextViewDes2;
    public final ImageView mItemImageReady;
    public final ImageView  itemImage;
    public final ImageView  mItemImageLabel;
    /**
     * All fields are final, so the holder's set of views is fixed at construction. The click
     * listener is installed once here and stays in place across recycling.
     */
    public RecyclerItemViewHolderPlacesDiscount(View parent,
                                       RecyclerAdapterPlacesDiscount adapter,
                                       TextView mItemTextViewName,
                                       TextView mItemTextViewNameLoc,
                                       TextView  mItemTextViewDes1,
                                       TextView  mItemTextViewDes2,
                                       ImageView mItemImageReady,
                                       ImageView  itemImage,
                                       ImageView  mItemImageLabel) {
        super(parent);
        this.mItemTextViewName = mItemTextViewName;
        this.mItemTextViewNameLoc= mItemTextViewNameLoc;
        this.mItemTextViewDes1 = mItemTextViewDes1;
        this.mItemTextViewDes2 = mItemTextViewDes2;
        this.mItemImageReady = mItemImageReady;
        this.itemImage = itemImage;
        this.mItemImageLabel = mItemImageLabel;

        // Registered on the row root rather than on a child, so a tap anywhere on the row counts
        // unless a child handles the click itself.
        parent.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position is fetched on each click. It can be
                // RecyclerView.NO_POSITION (-1) while the row is leaving the list or a layout is
                // pending, and it is handed to onTapz as is.
                adapter.onTapz(getAdapterPosition());
                // Called after onTapz returns, so the animation starts only once the adapter has
                // handled the tap.
                ani(v);
            }
        });
    }
    /**
     * Plays an alpha change from 0.7 to 1 on v. synchronized locks this holder while the animation
     * is set up.
     */
    synchronized public void ani(View v)
    {
        Animation fadeIn = new AlphaAnimation(0.7f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A duration of 0 ends the animation immediately at full opacity, so the decelerate
        // interpolator has no visible effect.
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }
    public static RecyclerItemViewHolderPlacesDiscount newInstance(RecyclerAdapterPlacesDiscount adapter,View parent) {
        TextView mItemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView mItemTextViewNameLoc = parent.findViewById(R.id.itemTextViewNameLoc);
        TextView mItemTextViewDes1 = parent.findViewById(R.id.itemTextViewDes1);
        TextView mItemTextViewDes2 = parent.findViewById(R.id.itemTextViewDes2);
        // The view stored as the ready image is looked up under the id itemTextViewDes3, and it
        // must be an ImageView in the layout or the cast fails at runtime.
        ImageView mItemImageReady = parent.findViewById(R.id.itemTextViewDes3);
        ImageView mItemImageLabel = parent.findViewById(R.id.itemImageLabel);
        ImageView itemImage = parent.findViewById(R.id.itemImage);

        // The two ImageViews must appear in the constructor's order (itemImage, then
        // mItemImageLabel), which is the reverse of the lookup order above.
        return new RecyclerItemViewHolderPlacesDiscount(parent, adapter, mItemTextViewName,mItemTextViewNameLoc,mItemTextViewDes1,mItemTextViewDes2,mItemImageReady,itemImage,mItemImageLabel);
    }
}
