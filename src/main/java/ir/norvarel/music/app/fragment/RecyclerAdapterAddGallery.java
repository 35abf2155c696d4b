package ir.norvarel.music.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.connection.ConnectionPool;

import java.util.List;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * The gallery list for a login with access: as RecyclerAdapterGalleryService, plus a remove
 * button that deletes the picture on the server.
 */
public class RecyclerAdapterAddGallery extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;
    private FragmentGalleryService fragmentActivity;

    public RecyclerAdapterAddGallery(FragmentGalleryService fragmentActivity, List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_add_gallery, parent, false);
        return RecyclerItemViewHolderAddGallery.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderAddGallery holder = (RecyclerItemViewHolderAddGallery) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewName.setText(aKala.name);
        holder.mItemTextViewTitle.setText(aKala.description);
        Picasso.with(fragmentActivity.getActivity()).load(aKala.image).into(holder.aImageView);
        if ("image".equals(aKala.saleType)) {
            holder.aImageViewType.setImageResource(android.R.drawable.ic_menu_gallery);
        } else {
            holder.aImageViewType.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onTapz(int pos) {
        fragmentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mItemList.get(pos).image)));
    }

    public void onTapzRemove(int pos) {
        final Kala aKala = mItemList.get(pos);
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SoapPrimitive aSoapPrimitive = new ConnectionPool().ConnectRemovePicture(aKala.id);
                    if (aSoapPrimitive.toString().equals("true") && fragmentActivity.getActivity() != null) {
                        fragmentActivity.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // the row may have moved while the request ran
                                int index = mItemList.indexOf(aKala);
                                if (index >= 0) {
                                    mItemList.remove(index);
                                    notifyItemRemoved(index);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
