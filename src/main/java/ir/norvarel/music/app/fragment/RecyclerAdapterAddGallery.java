/*
 * Extends the gallery adapter with a remove action. onTapzRemove sends the delete from a pool
 * thread; once the server answers "true", it removes the row on the UI thread, looking it up by
 * object rather than by the tapped position.
 */
package ir.norvarel.music.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.connection.ConnectionPool;

import java.util.List;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * The gallery list for a login with access: as RecyclerAdapterGalleryService, plus a remove
 * button that deletes the picture on the server.
 */
public class RecyclerAdapterAddGallery extends RecyclerAdapterGalleryService {

    public RecyclerAdapterAddGallery(FragmentGalleryService fragmentActivity, List<Kala> itemList) {
        super(fragmentActivity, itemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_add_gallery, parent, false);
        // onBindViewHolder casts to this holder type, so the layout, the holder and the binding
        // must stay paired.
        return RecyclerItemViewHolderAddGallery.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderAddGallery holder = (RecyclerItemViewHolderAddGallery) viewHolder;
        // Binding is shared with the parent through bind; only the view references come from the
        // add-gallery holder.
        bind(mItemList.get(position), holder.mItemTextViewName, holder.mItemTextViewTitle, holder.aImageView, holder.aImageViewType);
    }

    /**
     * pos is the adapter position at tap time; it must be in range, or get throws before any
     * request is sent.
     */
    public void onTapzRemove(int pos) {
        // The Kala is captured now, because the position may no longer point at it when the reply
        // comes.
        final Kala aKala = mItemList.get(pos);
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SoapPrimitive aSoapPrimitive = new ConnectionPool().ConnectRemovePicture(aKala.id);
                    // Only an exact "true" reply removes the row. Any other reply, or a missing
                    // activity, leaves the list untouched without telling the user.
                    if (aSoapPrimitive.toString().equals("true") && fragmentActivity.getActivity() != null) {
                        fragmentActivity.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // the row may have moved while the request ran
                                int index = mItemList.indexOf(aKala);
                                // Example: rows A, B and C; B is tapped at pos 1, then A is
                                // removed first. B is now at index 0, so indexOf gives 0 and
                                // notifyItemRemoved(0) animates the right row. A row already gone
                                // gives -1 and is skipped.
                                if (index >= 0) {
                                    mItemList.remove(index);
                                    notifyItemRemoved(index);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failed request is only logged, and the row stays.
                    e.printStackTrace();
                }
            }
        });
    }
}
