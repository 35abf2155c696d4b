/*
 * Binds a list of Kala places to rows of recycler_item_places and handles a tap on a row.
 * onCreateViewHolder captures the Context that later binding, animation and dialog strings use, so
 * it has to run before those. A tap (onTapz) records the place and asks the server, on a
 * ConnectionThreadPool worker, for the delivery cost to Values.lat/Values.lng. It then either
 * shows a not-available dialog (notAvalible) or goes on to setupViewFinal. setupViewFinal posts to
 * the UI thread and opens FragmentPlacesSub for a ready place, or a no-service dialog otherwise.
 * Both dialog methods first check that the owning fragment still has an activity and a view.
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

public class RecyclerAdapterPlacesService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first row is
     * created; scaleView, Picasso loading and the notAvalible dialog's strings all read it.
     */
    private Context context;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Holds the caller's list itself, not a copy: addItem and clearItem change it in place, so the
     * caller sees those changes too.
     */
    private List<Kala> mItemList;
    /**
     * Owning fragment: it supplies strings, HideShow, noServerResponse and the context field whose
     * activity and view gate both dialog methods.
     */
    private FragmentPlacesService fragmentActivity;


    public RecyclerAdapterPlacesService(FragmentPlacesService fragmentActivity, List<Kala> itemList) {
        this.mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Needs context, which is set only once onCreateViewHolder has run.
     */
    public void scaleView(View v) {
        Animation logoMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        v.startAnimation(logoMoveAnimation);
    }

    /**
     * Appends all of aList to the end of the list and reports that range. position is not
     * read.
     */
    public void addItem(List<Kala> aList, int position) {
        mItemList.addAll(aList);
        // The inserted range starts at the old size: with 3 items and 2 added, the size becomes 5
        // and the call reports start 3, count 2.
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    public void clearItem() {
        mItemList.clear();
        // Every row is gone, so a full refresh is reported rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        // Every row gets this one layout, since getItemViewType returns nothing but TYPE_ITEM.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_places, parent, false);
        return RecyclerItemViewHolderPlacesService.newInstance(this, view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        RecyclerItemViewHolderPlacesService holder = (RecyclerItemViewHolderPlacesService) viewHolder;

        final Kala aKala = mItemList.get(position);

        holder.mItemTextViewName.setText(aKala.companyName);
        // Only the text before the first '-' is shown: "A-B-C" shows "A", and an address without
        // '-' is shown whole.
        holder.mItemTextViewNameLoc.setText(aKala.address.split(Pattern.quote("-"))[0]);
        holder.mItemTextViewDes1.setText(aKala.shortDescription);
        // The distance is followed by a space and the R.string.km text.
        holder.mItemTextViewDes2.setText(aKala.distance + " " + fragmentActivity.getString(R.string.km));
        if (aKala.isReady)
            holder.mItemImageReady.setImageResource(R.drawable.on);
        else
            holder.mItemImageReady.setImageResource(R.drawable.off);

        // Without an image URL the launcher icon is set, so a recycled row does not keep the
        // previous place's picture.
        if (aKala.img != null)
            Picasso.with(context).load(aKala.img).into(holder.itemImage);
        else
            holder.itemImage.setImageResource(R.drawable.ic_launcher);

        // verType 2 picks the gold label, 1 the silver label and 0 clears it; any other value sets
        // nothing, and the row keeps whatever label it showed before.
        if (aKala.verType == 2)
            holder.mItemImageLabel.setImageResource(R.drawable.ic_gold_label);
        else if (aKala.verType == 1)
            holder.mItemImageLabel.setImageResource(R.drawable.ic_sliver_label);
        else if (aKala.verType == 0)
            holder.mItemImageLabel.setImageDrawable(null);


    }

    public int getBasicItemCount() {

        // A null list counts as empty, so the RecyclerView asks for no rows.
        return mItemList == null ? 0 : mItemList.size();

    }

    /**
     * Every position maps to TYPE_ITEM, and onCreateViewHolder ignores viewType.
     */
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * pos is the adapter position at tap time. Its place is taken then, so the background task and
     * the later UI runnable use it even if the list has changed.
     */
    public void onTapz(final int pos) {
        // Visibility is switched before any network work; the reversed call HideShow(View.GONE,
        // View.VISIBLE) follows once the server replies.
        fragmentActivity.HideShow(View.VISIBLE, View.GONE);
        final Kala aKala = mItemList.get(pos);
        // The tapped place is published to Values.compnayRole before the request, so it is set
        // even when the request later fails.
        Values.compnayRole = aKala;


        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null connectivity status ends the task through noServerResponse without
                    // calling the server.
                    if (NetworkUtil.getConnectivityStatusString(fragmentActivity.context.getActivity()) == null) {
                        fragmentActivity.noServerResponse();
                        return;
                    }

                    ConnectionPool aConnectionPool = new ConnectionPool();
                    // The cost is asked for the tapped place's companyId against the location held
                    // in Values.lat and Values.lng.
                    SoapPrimitive aSoapPrimitive = aConnectionPool.ConnectGetShippingCostOfDistance(aKala.companyId, Values.lat, Values.lng);
                    // reply is "<message>_<cost>"; a negative cost means the place can't deliver here
                    String[] distanceCost = aSoapPrimitive.toString().split(Pattern.quote("_"));


                    // Visibility is restored before either branch, so the dialog or the next
                    // fragment appears with it already switched back.
                    fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                    // Example: the reply "msg_-3" splits into ["msg", "-3"], and -3 < 0, so
                    // notAvalible shows "msg". A cost of 0 or more goes straight to
                    // setupViewFinal.
                    if (distanceCost[1] != null && Integer.parseInt(distanceCost[1]) < 0) {
                        notAvalible(distanceCost[0], aKala);
                    } else {
                        setupViewFinal(aKala);
                    }
                } catch (Exception e) {
                    // Any failure lands here: a network error, a reply with no '_' (index 1 out of
                    // bounds) or a non-numeric cost (NumberFormatException).
                    fragmentActivity.noServerResponse();
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Called from the worker thread, so the dialog is built inside runOnUiThread. It returns
     * without showing anything if the fragment has lost its context, activity or view.
     */
    public void notAvalible(final String msg, final Kala aKala) {
        if (fragmentActivity.context == null || fragmentActivity.context.getActivity() == null || fragmentActivity.context.getView() == null)
            return;
        fragmentActivity.context.getActivity()
                .runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                fragmentActivity.context.getActivity(), R.style.MyAlertDialogStyle);
                        Typeface typeface = Typeface.createFromAsset(
                                fragmentActivity.context.getActivity()
                                        .getAssets(), "irfontnumbold.ttf");

                        // Title and message use the irfontnumbold.ttf asset through
                        // FontUtils.typeface; msg is the server's text before the '_'.
                        builder.setTitle(FontUtils.typeface(typeface,
                                context.getString(R.string.app_name)));
                        builder.setMessage(FontUtils.typeface(typeface, msg));
                        builder.setCancelable(true);
                        // Close only restores visibility, which ends the flow.
                        builder.setPositiveButton(context.getString(R.string.close),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                                    }
                                });
                        // The goon button lets the user continue despite the negative cost, by
                        // calling setupViewFinal with the same place.
                        builder.setNegativeButton(context.getString(R.string.goon),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                                        setupViewFinal(aKala);
                                    }
                                });
                        final AlertDialog alertDialog = builder
                                .create();
                        alertDialog.show();

                    }
                });
    }


    /**
     * Reached from the worker thread or from the goon button, and it posts its work to the UI
     * thread either way. It uses the same fragment guard as notAvalible.
     */
    private void setupViewFinal(final Kala aKala) {

        if (fragmentActivity.context == null || fragmentActivity.context.getActivity() == null || fragmentActivity.context.getView() == null)
            return;
        fragmentActivity.context.getActivity()
                .runOnUiThread(new Runnable() {
                    public void run() {



                        // A place that isn't ready gets a no_service dialog whose close button
                        // does nothing beyond dismissing it.
                        if (!aKala.isReady) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    fragmentActivity.getActivity(), R.style.MyAlertDialogStyle);
                            Typeface typeface = Typeface.createFromAsset(
                                    fragmentActivity.getActivity()
                                            .getAssets(), "irfontnumbold.ttf");

                            builder.setTitle(FontUtils.typeface(typeface,
                                    fragmentActivity.getString(R.string.app_name)));
                            builder.setMessage(FontUtils.typeface(typeface,
                                    fragmentActivity.getString(R.string.no_service)));
                            builder.setCancelable(true);
                            builder.setPositiveButton(fragmentActivity.getString(R.string.close),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {


                                        }
                                    });
                            final AlertDialog alertDialog = builder
                                    .create();
                            alertDialog.show();

                        } else {

                            // For a ready place the selection is written to Values,
                            // FragmentInfo.aKala and FragmentPlacesSub.subtitle, and
                            // FragmentPlacesSub is added through MainActivity.context, tagged with
                            // its class name.
                            FragmentPlacesSub fragment = FragmentPlacesSub.createInstance(11);

                            Values.companyId = aKala.companyId;
                            Values.companyName = aKala.companyName;
                            FragmentInfo.aKala = aKala;
                            MainActivity.context.addFragment(fragment, fragment.getClass().getName());
                            MainActivity.context.subTitle.setText(aKala.companyName);
                            FragmentPlacesSub.subtitle = aKala.companyName;

                        }
                    }
                });


    }


}
