/*
 * Shows search results as Kala rows in recycler_item_places and turns a tap on a row into a
 * delivery-cost check and then navigation. The Context used for binding, animation and dialog
 * strings is captured in onCreateViewHolder, so that call has to precede the others. onTapz stores
 * the tapped place and runs the server request on a ConnectionThreadPool worker. Depending on the
 * returned cost it calls notAvalible or setupViewFinal, both of which post to the UI thread and
 * first check that the FragmentSearch still has an activity and a view. A ready place opens
 * FragmentPlacesSub; one that isn't ready gets a no-service dialog.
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

public class RecyclerAdapterSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until onCreateViewHolder assigns the parent's Context; scaleView, Picasso and the
     * dialog strings in notAvalible depend on it.
     */
    private Context context;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * The same list object the caller passed in: addItem and clearItem change it directly, and the
     * caller's list changes with it.
     */
    private List<Kala> mItemList;
    /**
     * FragmentSearch that owns this adapter; it provides strings, HideShow, noServerResponse and
     * the context field checked before any dialog is shown.
     */
    private FragmentSearch fragmentActivity;


    public RecyclerAdapterSearch(FragmentSearch fragmentActivity, List<Kala> itemList) {
        this.mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Calling this before any row has been created leaves context null for loadAnimation.
     */
    public void scaleView(View v) {
        Animation logoMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        v.startAnimation(logoMoveAnimation);
    }

    /**
     * Every element of aList goes to the end of the list, and that range is reported.
     * position is not read.
     */
    public void addItem(List<Kala> aList, int position) {
        mItemList.addAll(aList);
        // The old size is the first new index: 4 items plus 3 new ones give size 7, reported as
        // start 4, count 3.
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    public void clearItem() {
        mItemList.clear();
        // The whole list is emptied, so a full data-set change is reported instead of a removed
        // range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // One layout serves all rows, because getItemViewType always returns TYPE_ITEM.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_places, parent, false);
        return RecyclerItemViewHolderSearch.newInstance(this, view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        RecyclerItemViewHolderSearch holder = (RecyclerItemViewHolderSearch) viewHolder;

        final Kala aKala = mItemList.get(position);

        holder.mItemTextViewName.setText(aKala.companyName);
        // Only the part before the first '-' is shown: "X-Y" shows "X", and an address with no '-'
        // appears unchanged.
        holder.mItemTextViewNameLoc.setText(aKala.address.split(Pattern.quote("-"))[0]);
        holder.mItemTextViewDes1.setText(aKala.shortDescription);
        // The distance is followed by a space and the R.string.km text.
        holder.mItemTextViewDes2.setText(aKala.distance + " " + fragmentActivity.getString(R.string.km));
        if (aKala.isReady)
            holder.mItemImageReady.setImageResource(R.drawable.on);
        else
            holder.mItemImageReady.setImageResource(R.drawable.off);

        // A null img sets the launcher icon, replacing any picture left in a recycled row.
        if (aKala.img != null)
            Picasso.with(context).load(aKala.img).into(holder.itemImage);
        else
            holder.itemImage.setImageResource(R.drawable.ic_launcher);

        // verType 2 sets the gold label, 1 the silver one and 0 removes it; other values leave the
        // image the row had before.
        if (aKala.verType == 2)
            holder.mItemImageLabel.setImageResource(R.drawable.ic_gold_label);
        else if (aKala.verType == 1)
            holder.mItemImageLabel.setImageResource(R.drawable.ic_sliver_label);
        else if (aKala.verType == 0)
            holder.mItemImageLabel.setImageDrawable(null);


    }

    public int getBasicItemCount() {

        // A null list reports zero rows.
        return mItemList == null ? 0 : mItemList.size();

    }

    /**
     * The position is never looked at; every row is TYPE_ITEM.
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
     * The row's place is taken when the row is tapped, and both the worker task and the UI runnable
     * use it later, whatever the list holds by then.
     */
    public void onTapz(final int pos) {
        // Switched before the worker starts; the reverse call HideShow(View.GONE, View.VISIBLE)
        // comes after the server has answered.
        fragmentActivity.HideShow(View.VISIBLE, View.GONE);
        final Kala aKala = mItemList.get(pos);
        // Values.compnayRole is set here, before the request, so it holds the tapped place whether
        // or not the request succeeds.
        Values.compnayRole = aKala;


        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {

                    // When NetworkUtil reports no status (null), the task stops via
                    // noServerResponse and the server is not contacted.
                    if (NetworkUtil.getConnectivityStatusString(fragmentActivity.context.getActivity()) == null) {
                        fragmentActivity.noServerResponse();
                        return;
                    }

                    ConnectionPool aConnectionPool = new ConnectionPool();
                    // The request carries the place's companyId and the current location from
                    // Values.lat and Values.lng.
                    SoapPrimitive aSoapPrimitive = aConnectionPool.ConnectGetShippingCostOfDistance(aKala.companyId, Values.lat, Values.lng);
                    // reply is "<message>_<cost>"; a negative cost means the place can't deliver here
                    String[] distanceCost = aSoapPrimitive.toString().split(Pattern.quote("_"));


                    // Visibility switches back before the branch, ahead of any dialog or fragment
                    // change.
                    fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                    // Example: "text_-1" splits into ["text", "-1"]; -1 < 0, so notAvalible gets
                    // "text". "text_0" or any cost of 0 or more goes on to setupViewFinal.
                    if (distanceCost[1] != null && Integer.parseInt(distanceCost[1]) < 0) {
                        notAvalible(distanceCost[0], aKala);
                    } else {
                        setupViewFinal(aKala);
                    }
                } catch (Exception e) {
                    // Reached on a network error, on a reply without '_' (no index 1) or on a
                    // non-numeric cost; all of them end in noServerResponse.
                    fragmentActivity.noServerResponse();
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Runs off the UI thread, so the dialog is built in runOnUiThread. Nothing is shown once the
     * fragment's context, activity or view is gone.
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

                        // The bold asset font is applied to both title and message; msg is the
                        // server text that came before the '_'.
                        builder.setTitle(FontUtils.typeface(typeface,
                                context.getString(R.string.app_name)));
                        builder.setMessage(FontUtils.typeface(typeface, msg));
                        builder.setCancelable(true);
                        // Close just restores visibility.
                        builder.setPositiveButton(context.getString(R.string.close),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        fragmentActivity.HideShow(View.GONE, View.VISIBLE);
                                    }
                                });
                        // goon ignores the negative cost and carries on to setupViewFinal with the
                        // same place.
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
     * Called from the worker or from the goon button; it always posts to the UI thread, behind the
     * same fragment guard as notAvalible.
     */
    private void setupViewFinal(final Kala aKala) {

        if (fragmentActivity.context == null || fragmentActivity.context.getActivity() == null || fragmentActivity.context.getView() == null)
            return;

        fragmentActivity.context.getActivity()
                .runOnUiThread(new Runnable() {
                    public void run() {



                        // A place that isn't ready shows the no_service message, and its close
                        // button only dismisses the dialog.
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
                            // Writes the place's showPrice to standard output before navigating.
                            System.out.println("aKala.showPrice->" + aKala.showPrice);
                            // The selection goes into Values, FragmentInfo.aKala,
                            // RecyclerAdapterCates.companyName and FragmentPlacesSub.subtitle, and
                            // the new FragmentPlacesSub is added through MainActivity.context
                            // under its class name.
                            FragmentPlacesSub fragment = FragmentPlacesSub.createInstance(11);

                            Values.companyId = aKala.companyId;
                            Values.companyName = aKala.companyName;
                            FragmentInfo.aKala = aKala;
                            MainActivity.context.addFragment(fragment, fragment.getClass().getName());
                            MainActivity.context.subTitle.setText(aKala.companyName);
                            RecyclerAdapterCates.companyName = aKala.companyName;
                            FragmentPlacesSub.subtitle = aKala.companyName;

                        }
                    }
                });


    }


}
