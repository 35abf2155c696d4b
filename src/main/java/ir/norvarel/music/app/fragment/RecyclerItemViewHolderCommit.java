/*
 * Holds the five views of one comment-style row (title, date, description, like image and rating
 * bar) so a RecyclerAdapterCommit can fill them through direct field access. newInstance looks
 * each view up once in the inflated row and passes them to the constructor, which only stores
 * them. No listeners are attached here, so taps on the row are not handled by this holder.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.onlinefood.R;

public class RecyclerItemViewHolderCommit extends RecyclerView.ViewHolder {
    public final TextView mItemTextViewTitle;
    public final TextView mItemTextViewDate;
    public final TextView mItemTextViewDes;
    public final ImageView aImageViewLike;
    public final RatingBar aRate;

    /**
     * super(parent) makes the row the holder's itemView. Each later argument goes into its field
     * as given, so a null from a missing id stays null in that final field.
     */
    public RecyclerItemViewHolderCommit(View parent, final RecyclerAdapterCommit adapter, TextView itemTextViewTitle, TextView mItemTextViewDate, TextView itemTextViewDes, ImageView imageViewLike, RatingBar rate) {
        super(parent);
        mItemTextViewTitle = itemTextViewTitle;
        this.mItemTextViewDate = mItemTextViewDate;
        this.mItemTextViewDes = itemTextViewDes;
        this.aImageViewLike = imageViewLike;
        this.aRate = rate;
    }

    /**
     * Plays a 0.7-to-1.0 alpha fade on v. With a duration of 0, the fade completes as soon as it
     * starts.
     */
    public synchronized void ani(View v) {
        Animation fadeIn = new AlphaAnimation(.7f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        v.startAnimation(fadeIn);
    }

    public static RecyclerItemViewHolderCommit newInstance(RecyclerAdapterCommit adapter, View parent) {
        // findViewById returns null for an id that the row layout lacks.
        TextView itemTextViewTitle = parent.findViewById(R.id.title);
        TextView itemTextViewDate = parent.findViewById(R.id.date);
        TextView itemTextViewDes = parent.findViewById(R.id.des);
        ImageView imageViewLike = parent.findViewById(R.id.image_like);
        RatingBar rate = parent.findViewById(R.id.rate);
        return new RecyclerItemViewHolderCommit(parent, adapter, itemTextViewTitle, itemTextViewDate, itemTextViewDes, imageViewLike, rate);
    }


}
