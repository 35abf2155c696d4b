/*
 * Adapter for the company messages shown in MainActivity's dialog. Each row shows the company
 * name, the message and its picture, or the launcher icon when no picture address is set. A tap
 * closes the dialog, stores the row in Values.compnayRole and queues a job on
 * ConnectionThreadPool; that job asks ConnectionPool for the shipping cost from the company to
 * Values.lat and Values.lng. From the reply, the job either shows an alert whose second button
 * goes on anyway, or calls setupViewFinal directly. setupViewFinal runs on the UI thread and then
 * either reports no service or sets the shared company values and adds a FragmentPlacesSub.
 */
package ir.norvarel.music.app.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Lists the companies' messages. A tap closes the dialog and opens that place as
 * RecyclerAdapterPlaces does (shipping check first).
 */
public class RecyclerAdapterMsg2H extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Kala> mItemList;
    private MainActivity activity;

    public RecyclerAdapterMsg2H(MainActivity activity, List<Kala> itemList) {
        mItemList = itemList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_msg, parent, false);
        return RecyclerItemViewHolderMsg2H.newInstance(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerItemViewHolderMsg2H holder = (RecyclerItemViewHolderMsg2H) viewHolder;
        Kala aKala = mItemList.get(position);
        holder.mItemTextViewName.setText(aKala.companyName);
        holder.mItemTextViewDes.setText(aKala.msg);
        if (aKala.img != null) {
            Picasso.with(activity).load(aKala.img).into(holder.mImageView);
        } else {
            // The icon is set in the else branch so a recycled row does not keep another company's
            // picture.
            holder.mImageView.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onTapz(final int pos) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The row is stored before the job starts, so it stays set even when the job then finds
        // the device offline or fails.
        Values.compnayRole = mItemList.get(pos);
        // The request runs on the pool's thread because Android forbids network calls on the main
        // thread; every UI step goes back through runOnUiThread.
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null status means there is no connected network, so no request is sent.
                    if (NetworkUtil.getConnectivityStatusString(activity) == null) {
                        activity.noServerResponse();
                        return;
                    }
                    // mItemList.get(pos) is read again on the pool thread, so the list must still
                    // hold that row when the job runs.
                    SoapPrimitive aSoapPrimitive = new ConnectionPool().ConnectGetShippingCostOfDistance(mItemList.get(pos).companyId, Values.lat, Values.lng);
                    // "<message>_<code>": a negative code means no delivery here
                    String[] res = aSoapPrimitive.toString().split(Pattern.quote("_"));
                    // A reply of msg_-1 splits into msg and -1: the alert shows msg and the user
                    // may still go on. A code of 0 or more opens the place directly. Only the text
                    // before the first underscore is shown. A reply with no underscore makes
                    // res[1] throw, and a non-numeric code makes parseInt throw; both end in the
                    // catch below.
                    if (res[1] != null && Integer.parseInt(res[1]) < 0) {
                        notAvalible(res[0], pos);
                    } else {
                        setupViewFinal(pos);
                    }
                } catch (Exception e) {
                    // Any failure, from the call or from parsing the reply, is reported the same
                    // way as no server.
                    activity.noServerResponse();
                    e.printStackTrace();
                }
            }
        });
    }

    private void notAvalible(final String msg, final int pos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The job can finish after the activity closes, and showing a dialog on a
                // finishing activity can throw, so nothing is shown then.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                // The font is loaded from assets for each alert and applied to the title and
                // message through FontUtils.
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "irfontnumbold.ttf");
                builder.setTitle(FontUtils.typeface(typeface, activity.getString(R.string.app_name)));
                builder.setMessage(FontUtils.typeface(typeface, msg));
                builder.setCancelable(true);
                // Close only dismisses the alert. The other button calls setupViewFinal with the
                // same position and does not check shipping again.
                builder.setPositiveButton(activity.getString(R.string.close), null);
                builder.setNegativeButton(activity.getString(R.string.goon), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setupViewFinal(pos);
                    }
                });
                builder.create().show();
            }
        });
    }

    private void setupViewFinal(final int pos) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Kala aKala = mItemList.get(pos);
                // A row not marked ready only gets the no_service notice, and no shared value
                // changes.
                if (!aKala.isReady) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "irfontnumbold.ttf");
                    builder.setTitle(FontUtils.typeface(typeface, activity.getString(R.string.app_name)));
                    builder.setMessage(FontUtils.typeface(typeface, activity.getString(R.string.no_service)));
                    builder.setCancelable(true);
                    builder.setPositiveButton(activity.getString(R.string.close), null);
                    builder.create().show();
                } else {
                    // These static fields keep the chosen company until the next tap changes them;
                    // they are written on the UI thread, right before the fragment is added.
                    FragmentPlacesSub fragment = FragmentPlacesSub.createInstance(11);
                    Values.companyId = aKala.companyId;
                    Values.companyName = aKala.companyName;
                    FragmentInfo.aKala = aKala;
                    activity.addFragment(fragment, fragment.getClass().getName());

                    // The company name is also copied into the activity's subtitle and into static
                    // fields of two other classes.
                    activity.subTitle.setText(aKala.companyName);
                    RecyclerAdapterCates.companyName = aKala.companyName;
                    FragmentPlacesSub.subtitle = aKala.companyName;
                }
            }
        });
    }
}
