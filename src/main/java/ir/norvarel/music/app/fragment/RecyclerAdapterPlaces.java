/*
 * Binds a list of Kala places into RecyclerView rows and, when a row is tapped, asks a SOAP
 * service about shipping for that place before opening it. onTapz runs on the caller's thread and
 * queues the network call on ConnectionThreadPool. The queued task then goes to notAvalible or
 * setupViewFinal, and each of those posts its UI work back with runOnUiThread. Shared state lives
 * in static fields on Values, MainActivity, FragmentInfo, RecyclerAdapterCates and
 * FragmentPlacesSub, so each tap overwrites the previous tap's values.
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

public class RecyclerAdapterPlaces extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Set only in onCreateViewHolder; scaleView and notAvalible read it, so it stays null until
     * the first row view is created.
     */
    private Context context;
    /**
     * The caller's list is used without copying, so addItem and clearItem change the same list the
     * fragment holds.
     */
    private List<Kala> mItemList;
    private FragmentPlaces fragmentActivity;

    public RecyclerAdapterPlaces(FragmentPlaces fragmentActivity,List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity=fragmentActivity;
    }

    public void scaleView(View v) {
        Animation logoMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        v.startAnimation(logoMoveAnimation);
    }

    public void addItem(List<Kala> aList,int position) {
        // Appends at the end and reports only the new range, so existing rows keep their bindings;
        // for example, 10 items plus 5 gives notifyItemRangeInserted(10, 5).
        mItemList.addAll(aList);
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    public void clearItem() {
        // The removed range is not tracked, so the whole list is redrawn.
        mItemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The constructor receives no Context, so it is captured here from the parent for Picasso,
        // animations and dialog strings.
        context=parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_places, parent, false);
        return RecyclerItemViewHolderPlaces.newInstance(this, view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecyclerItemViewHolderPlaces holder= (RecyclerItemViewHolderPlaces) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewName.setText(aKala.companyName);
        // Shows only the text before the first dash, and Pattern.quote makes the dash literal;
        // "Main St-Block 4" displays "Main St", and an address with no dash is shown whole.
        holder.mItemTextViewNameLoc.setText(aKala.address.split(Pattern.quote("-"))[0]);
        holder.mItemTextViewDes1.setText(aKala.shortDescription);
        // Distance is shown as-is, followed by a space and the km string, e.g. 3.5 becomes "3.5 "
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
        // Both branches set the image because holders are recycled; a null img falls back to the
        // launcher icon instead of keeping another row's picture.
        if (aKala.img != null) {
            Picasso.with(context).load(aKala.img).into(holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.ic_launcher);
        }
        // A verType of 2 shows ic_gold_label, 1 shows ic_sliver_label and 0 clears it; any other
        // value keeps whatever label the recycled holder already showed.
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
        // A null list counts as empty, so getItemCount returns 0 instead of throwing.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so onCreateViewHolder ignores viewType.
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

        // The pair is swapped once the reply arrives.
        fragmentActivity.HideShow(View.VISIBLE, View.GONE);
        // The place is read before the task is queued, so later list changes cannot alter which
        // place the task handles.
        final Kala aKala=mItemList.get(pos);
        // Stored globally before any network check, so it stays set even when the request later
        // fails.
        Values.compnayRole=aKala;
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try{
                    // check connectivity on the current thread
                    String st= NetworkUtil.getConnectivityStatusString(fragmentActivity.context.getActivity());
                    // A null status is treated as offline, reported through noServerResponse, and
                    // the task ends there.
                    if(st==null)
                    {
                        fragmentActivity.noServerResponse();
                        return;
                    }
                    ConnectionPool aConnectionPool=new ConnectionPool();
                    // A blocking SOAP call using the place id and the stored Values.lat/lng, which
                    // is why it runs on the pool thread.
                    SoapPrimitive aSoapPrimitive= aConnectionPool.ConnectGetShippingCostOfDistance(aKala.companyId, Values.lat, Values.lng);
                    // The reply is split on a literal underscore; "msg_-1" gives res[0]="msg" and
                    // res[1]="-1", which is negative and leads to the notAvalible dialog, while
                    // "msg_0" goes straight to setupViewFinal.
                    String[] res=aSoapPrimitive.toString().split(Pattern.quote("_"));
                    // Runs before the branch, so every reply that parses switches the views back.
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
                    // A reply with no underscore, a non-numeric second part or any other exception
                    // lands here and is reported as no server response.
                    fragmentActivity.noServerResponse();
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Called from the worker thread. It returns early if the fragment is detached or has no view;
     * otherwise it shows the server's message in a dialog. "close" only restores the views, while
     * "goon" restores them and continues to setupViewFinal, so the user can still open the place.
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


                // The title and button texts come from the adapter's context field, while the
                // builder uses the fragment's activity.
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
     * Reached from the worker thread and from the "goon" button; it applies the same
     * detached-fragment guard and posts its work to the main thread.
     */
    private void setupViewFinal(final Kala aKala) {

        if(fragmentActivity.context==null || fragmentActivity.context.getActivity()==null || fragmentActivity.context.getView()==null)
        {
            return;
        }
        fragmentActivity.context.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ////////// going to next page
                // A place that is not ready never opens. The dialog only informs the user.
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
                    // For a ready place, the company is copied into static fields on Values,
                    // FragmentInfo, RecyclerAdapterCates and FragmentPlacesSub, replacing any
                    // earlier tap's values, and the new fragment is added through MainActivity.
                    FragmentPlacesSub fragment = FragmentPlacesSub.createInstance(11);
                    Values.companyId=aKala.companyId;
                    Values.companyName=aKala.companyName;
                    FragmentInfo.aKala=aKala;
                    MainActivity.context.addFragment(fragment, fragment.getClass().getName());

                    // The activity subtitle is set to the company name alongside the added
                    // fragment.
                    MainActivity.context.subTitle.setText(aKala.companyName);
                    RecyclerAdapterCates.companyName=aKala.companyName;
                    FragmentPlacesSub.subtitle=aKala.companyName;

                }
            }
        });
    }
}
