/*
 * Adapter for the picture list shown in FragmentGalleryService. onBindViewHolder passes each row
 * and its four views to bind. bind sets the texts, has Picasso load the image address into the
 * picture view, and shows a gallery icon only when saleType is the text image. onTapz sends the
 * same address to the system as an ACTION_VIEW intent started from the fragment, so whichever app
 * handles that address shows it.
 */
package ir.norvarel.music.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.Model.Kala;

import java.util.List;

/**
 * Lists a product's pictures (name, title = description, type = saleType); a tap opens the
 * picture.
 */
public class RecyclerAdapterGalleryService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Kala> mItemList;
    FragmentGalleryService fragmentActivity;

    public RecyclerAdapterGalleryService(FragmentGalleryService fragmentActivity, List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_gallery_service, parent, false);
        return RecyclerItemViewHolderGalleryService.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderGalleryService holder = (RecyclerItemViewHolderGalleryService) viewHolder;
        bind(mItemList.get(position), holder.mItemTextViewName, holder.mItemTextViewTitle, holder.aImageView, holder.aImageViewType);
    }

    /**
     * Only the views passed in are touched, so bind does not depend on the holder type.
     */
    void bind(Kala aKala, TextView name, TextView title, ImageView image, ImageView type) {
        name.setText(aKala.name);
        title.setText(aKala.description);
        // Picasso needs a context, which comes from the fragment's activity. It loads off the main
        // thread and sets the picture when the load is done.
        Picasso.with(fragmentActivity.getActivity()).load(aKala.image).into(image);
        // equals is called on the constant, so a null saleType gives no icon instead of throwing.
        if ("image".equals(aKala.saleType)) {
            type.setImageResource(android.R.drawable.ic_menu_gallery);
        } else {
            // The icon is cleared for every other type so a recycled row does not keep the
            // previous row's icon.
            type.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onTapz(int pos) {
        // The image field is parsed as a Uri as it stands; if no installed app handles it,
        // startActivity throws ActivityNotFoundException.
        fragmentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mItemList.get(pos).image)));
    }
}
