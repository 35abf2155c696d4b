/*
 * Holds the two images and two labels of one gallery row and makes the whole row tappable.
 * newInstance looks the views up in the inflated row. The constructor stores them and attaches a
 * click listener to the row, which reports the current adapter position to
 * RecyclerAdapterGalleryService.onTapz and then replays a fade-in on the row.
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

public class RecyclerItemViewHolderGalleryService extends RecyclerView.ViewHolder {
    public final ImageView aImageView;
    public final ImageView aImageViewType;
    public final TextView mItemTextViewTitle;
    public final TextView mItemTextViewName;

    /**
     * Parameters come in the order name, image, title, type, which differs from the field order.
     * newInstance must match this list, since the two TextViews and the two ImageViews can be
     * swapped without a compile error.
     */
    public RecyclerItemViewHolderGalleryService(View parent, final RecyclerAdapterGalleryService adapter, TextView itemTextViewName, ImageView imageView, TextView itemTextViewTitle, ImageView imageViewType) {

        super(parent);
        mItemTextViewTitle = itemTextViewTitle;
        mItemTextViewName = itemTextViewName;
        this.aImageView = imageView;
        this.aImageViewType = imageViewType;


        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onTapz(getAdapterPosition());
                ani(v);
            }
        });
    }

    /**
     * Unlike the 0 ms fades in the other holders, this one runs from fully transparent to opaque
     * over 1000 ms. The decelerating interpolator front-loads the change, reaching about 0.75
     * alpha at 500 ms.
     */
    public synchronized void ani(View v) {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderGalleryService newInstance(RecyclerAdapterGalleryService adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView itemTextViewTitle = parent.findViewById(R.id.itemTextViewTitle);
        ImageView imageView = parent.findViewById(R.id.itemImage);
        ImageView imageViewType = parent.findViewById(R.id.itemImageType);
        return new RecyclerItemViewHolderGalleryService(parent, adapter, itemTextViewName, imageView, itemTextViewTitle, imageViewType);
    }
}
