/*
 * Fills RecyclerView rows for FragmentPlacesDiscount from a list of Kala places and, on a tap,
 * checks shipping with a SOAP service before opening FragmentPlaceDiscountSub. onTapz queues a
 * task on ConnectionThreadPool. That task chooses between notAvalible and setupViewFinal from the
 * reply, and both move their UI work to the main thread with runOnUiThread. The tapped place is
 * recorded in Values, and the company id is handed to the new fragment instance rather than kept
 * in a static field.
 */
package ir.norvarel.music.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.FontUtils;
import ir.norvarel.music.app.utils.NetworkUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapPrimitive;

public class RecyclerAdapterPlacesDiscount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Assigned in onCreateViewHolder only; scaleView and the dialog texts in notAvalible rely on
     * it, so it is null before any row view exists.
     */
    private Context context;
    /**
     * Held by reference, so addItem and clearItem also change the list the fragment passed in.
     */
    private List<Kala> mItemList;
    private FragmentPlacesDiscount fragmentActivity;

    public RecyclerAdapterPlacesDiscount(FragmentPlacesDiscount fragmentActivity,List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity=fragmentActivity;
    }

    public void scaleView(View v) {
        Animation logoMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        v.startAnimation(logoMoveAnimation);
    }

    public void addItem(List<Kala> aList,int position) {
        // New places go on the end, and only that range is announced; with 8 items and 4 added,
        // notifyItemRangeInserted(8, 4) is sent.
        mItemList.addAll(aList);
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    public void clearItem() {
        // Everything is redrawn because the cleared range is not tracked.
        mItemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent because the constructor has no Context; Picasso and the dialogs
        // use it later.
        context=parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_places, parent, false);
        return RecyclerItemViewHolderPlacesDiscount.newInstance(this, view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecyclerItemViewHolderPlacesDiscount holder= (RecyclerItemViewHolderPlacesDiscount ) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewName.setText(aKala.companyName);
        // Keeps the text before the first literal dash; "Center-Floor 2" shows "Center", and an
        // address without a dash appears unchanged.
        holder.mItemTextViewNameLoc.setText(aKala.address.split(Pattern.quote("-"))[0]);
        holder.mItemTextViewDes1.setText(aKala.shortDescription);
        // Distance is printed unformatted with a space and the km string, e.g. 1.2 gives "1.2 "
        // plus the km text.
        holder.mItemTextViewDes2.setText(aKala.distance + " "+fragmentActivity.getString(R.string.km));
        if(aKala.isReady)
        {
            holder.mItemImageReady.setImageResource(R.drawable.on);
        }
        else
        {
            holder.mItemImageReady.setImageResource(R.drawable.off);
        }
        // Both branches assign an image because holders are reused; without a URL, the launcher
        // icon replaces any stale picture.
        if (aKala.img != null) {
            Picasso.with(context).load(aKala.img).into(holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.ic_launcher);
        }
        // verType 2 maps to ic_gold_label, 1 to ic_sliver_label and 0 to no label; other values
        // leave the recycled holder's label in place.
        if(aKala.verType==2)
        {
            holder.mItemImageLabel.setImageResource(R.drawable.ic_gold_label);
        }
        else if(aKala.verType==1)
        {
            holder.mItemImageLabel.setImageResource(R.drawable.ic_sliver_label);
        }
        else if(aKala.verType==0)
        {
            holder.mItemImageLabel.setImageDrawable(null);
        }
    }


    public int getBasicItemCount() {
        // A null list yields a count of 0 rather than an exception.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type is used for all rows, so viewType is never inspected.
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount() ;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public void onTapz(final int pos) {

        // They are swapped when the reply comes back.
        fragmentActivity.HideShow(View.VISIBLE, View.GONE);
        // Fetched before queuing, so the task keeps handling this place even if the list changes
        // meanwhile.
        final Kala aKala=mItemList.get(pos);
        Values.compnayRole=aKala;
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try{
                    // check connectivity on the current thread
                    String st= NetworkUtil.getConnectivityStatusString(fragmentActivity.context.getActivity());
                    // When no connection is found, noServerResponse is called and the task stops.
                    if(st==null)
                    {
                        fragmentActivity.noServerResponse();
                        return;
                    }
                    ConnectionPool aConnectionPool=new ConnectionPool();
                    // A blocking SOAP request with the company id and the stored Values.lat/lng,
                    // so it must stay off the main thread.
                    SoapPrimitive aSoapPrimitive= aConnectionPool.ConnectGetShippingCostOfDistance(aKala.companyId, Values.lat, Values.lng);
                    // Splits on a literal underscore; "text_-3" gives res[0]="text" and
                    // res[1]="-3", which is negative and shows the notAvalible dialog, while
                    // "text_4" goes on to setupViewFinal.
                    String[] res=aSoapPrimitive.toString().split(Pattern.quote("_"));
                    // Runs before the branch, so the views are switched back for every reply that
                    // parses.
                    fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                    if(res[1]!=null && Integer.parseInt(res[1])<0)
                    {
                        notAvalible(res[0], aKala);
                    }
                    else
                    {
                        setupViewFinal(aKala);
                    }

                }catch(Exception e)
                {
                    // A reply without an underscore, a non-numeric number part or any thrown
                    // exception ends up here as no server response.
                    fragmentActivity.noServerResponse();
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Runs from the worker thread and gives up if the fragment has no activity or view. Otherwise
     * it posts a dialog with the server's message. "close" restores the views, and "goon" restores
     * them and then opens the place through setupViewFinal.
     */
    public void notAvalible(final String msg, final Kala aKala)
    {
        if(fragmentActivity.context==null || fragmentActivity.context.getActivity()==null || fragmentActivity.context.getView()==null)
        {
            return;
        }
        fragmentActivity.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            /* show dialog or alert */
                AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity.context.getActivity(), R.style.MyAlertDialogStyle);
                Typeface typeface = Typeface.createFromAsset(fragmentActivity.context.getActivity().getAssets(), "irfontnumbold.ttf");


                // The dialog texts use the adapter's context field, and the builder and font use
                // the fragment's activity.
                builder.setTitle(FontUtils.typeface(typeface, context.getString(R.string.app_name)));
                builder.setMessage(FontUtils.typeface(typeface, msg));
                builder.setCancelable(true);
                builder.setPositiveButton(context.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                    }
                });
                builder.setNegativeButton(context.getString(R.string.goon), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                        setupViewFinal(aKala);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });
    }


    /**
     * Called from the worker thread and from the "goon" button, guarded against a detached
     * fragment, and the actual navigation is posted to the main thread.
     */
    private void setupViewFinal(final Kala aKala) {

        if(fragmentActivity.context==null || fragmentActivity.context.getActivity()==null || fragmentActivity.context.getView()==null)
        {
            return;
        }
        fragmentActivity.context.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ////////// going to next page
                // A place that is not ready is never opened. The dialog is informational only.
                if(!aKala.isReady)
                {
                /* show dialog or alert */
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity.getActivity(), R.style.MyAlertDialogStyle);
                    Typeface typeface = Typeface.createFromAsset(fragmentActivity.getActivity().getAssets(), "irfontnumbold.ttf");


                    builder.setTitle(FontUtils.typeface(typeface, fragmentActivity.getString(R.string.app_name)));
                    builder.setMessage(FontUtils.typeface(typeface, fragmentActivity.getString(R.string.no_service)));
                    builder.setCancelable(true);
                    builder.setPositiveButton(fragmentActivity.getString(R.string.close), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else
                {
                    FragmentPlaceDiscountSub fragment = FragmentPlaceDiscountSub.createInstance(11);
                    // Unlike the non-discount adapter, the company id is set on the new fragment
                    // instance, and only the name is stored in Values before the fragment is
                    // added.
                    fragment.companyId=aKala.companyId;
                    Values.companyName=aKala.companyName;
                    MainActivity.context.addFragment(fragment, fragment.getClass().getName());

                    // The activity subtitle shows the company name alongside the added fragment.
                    MainActivity.context.subTitle.setText(aKala.companyName);

                }
            }
        });
    }
}
