/*
 * Binds a list of Kala products into RecyclerView rows that show name, description, image, prices,
 * a quantity counter and a favourite toggle, and turns taps into basket and favourite changes.
 * onCreateViewHolder picks a list or grid layout from the owning fragment's isList flag, and
 * onBindViewHolder fills each row and wires its listeners. Up and down taps change the Kala's
 * count, push it into the shared ModelHolder basket through addToBasket or removeFromBasket, and
 * call calPrice, which fetches a price on a pool thread and posts the text back on the UI thread.
 * Favourites live in the fragment's dListKala and are written to the aListFave file after each
 * change. The context field is set in onCreateViewHolder, so the methods that read it depend on
 * that call having run first.
 */
package ir.norvarel.music.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.gson.Gson;
import com.onlinefood.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.KalaPrice;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPoolSingle;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionLog;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.FontUtils;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapPrimitive;

public class RecyclerAdapterCates2VHomeSmall extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 2;
    private static final int TYPE_ITEM = 1;

    /**
     * Backing list held by reference from the constructor; addItem and clearItem change it in
     * place and then notify the RecyclerView.
     */
    private List<Kala> mItemList;
    private FragmentCatesHHomeSmall fragmentActivity;
    /**
     * Taken from the parent view in onCreateViewHolder; it stays null until the first view holder
     * is created.
     */
    private Context context;


    /**
     * The fragment supplies isList for the layout choice, dListKala for favourites, and the host
     * activity for dialogs, toasts and the child fragment manager.
     */
    public RecyclerAdapterCates2VHomeSmall(FragmentCatesHHomeSmall fragmentActivity, List<Kala> itemList) {
        mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }


    /**
     * Plays the scalez_half_down animation on v, loading it with the context field that
     * onCreateViewHolder sets.
     */
    public void scaleView(View v) {
        Animation logoMoveAnimation = AnimationUtils.loadAnimation(context,
                R.anim.scalez_half_down);
        v.startAnimation(logoMoveAnimation);

    }


    /**
     * The whole list is appended, and that range is reported. position is not read.
     */
    public void addItem(List<Kala> aList, int position) {
        mItemList.addAll(aList);
        // The inserted range starts at the old size: with 10 items and 4 appended, size becomes 14
        // and the range is positions 10 to 13, count 4.
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    public void clearItem() {
        mItemList.clear();
        // Full refresh, since every row is gone at once.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for later string, animation, dialog and image loading calls made outside this
        // method.
        context = parent.getContext();
        // Both layouts go to the same view holder class; isList is read only when a holder is
        // created, so recycled holders keep the layout they were made with.
        if (fragmentActivity.isList) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_kala_list, parent, false);
            return RecyclerItemViewHolderCates2VHomeSmall.newInstance(this, view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_kala, parent, false);
            return RecyclerItemViewHolderCates2VHomeSmall.newInstance(this, view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because getItemViewType returns one type and onCreateViewHolder only
        // builds this holder class.
        final RecyclerItemViewHolderCates2VHomeSmall holder = (RecyclerItemViewHolderCates2VHomeSmall) viewHolder;
        final Kala aKala = mItemList.get(position);
        // Copies the current price fields to initprice and initpriceByDiscount on every bind;
        // calPrice later writes server prices into price and priceByDiscount.
        aKala.initprice = aKala.price;
        aKala.initpriceByDiscount = aKala.priceByDiscount;

        // Logged-in users with access see prices; the second price line and discount label appear
        // only when a discount exists. Example: price 100 and priceByDiscount 80 shows both lines,
        // while price 100 and priceByDiscount 100, or price 0, hides them.
        if (LoginHolderServiceMap.getInstance().getLogin() != null && LoginHolderServiceMap.getInstance().getLogin().hasAccess()) {
            holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
            holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
            holder.aButton.setVisibility(View.GONE);
            holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
            if (aKala.price != aKala.priceByDiscount && aKala.price != 0) {
                holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
                holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
                holder.itemTextViewDiscount.setVisibility(View.GONE);
            }
        } else {
            holder.mItemTextViewPrice.setVisibility(View.GONE);
            holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
            holder.aButton.setVisibility(View.GONE);
            holder.itemTextViewDiscount.setVisibility(View.GONE);
        }

        // Rows shown while FragmentSubCates.cateId equals Values.takCatId display prices even
        // without login, overriding the visibility set just above.
        if (FragmentSubCates.cateId == Values.takCatId) {
            holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
            holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
            holder.aButton.setVisibility(View.GONE);
            if (aKala.price != aKala.priceByDiscount && aKala.price != 0) {
                holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
                holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
                holder.itemTextViewDiscount.setVisibility(View.GONE);
            }
        }


        // When appId is 0 the counter starts at minOrder; the basket loop below replaces that
        // value if the product is already in the basket.
        if (Values.appId == 0) {
            aKala.count = aKala.minOrder;
        }
        holder.mItemTextViewName.setText(aKala.getName());
        holder.mItemTextViewDes.setText(aKala.getDescriptionKala());

        // The view named mItemTextViewPriceByDiscount shows the full price with a strike-through
        // flag, and mItemTextViewPrice shows the discounted price; the flag is OR-ed in so the
        // other paint flags are kept.
        holder.mItemTextViewPriceByDiscount.setText(aKala.getPrice() + " " + context.getString(R.string.toman));
        holder.mItemTextViewPrice.setText(aKala.getPriceByDiscount() + " " + context.getString(R.string.toman));
        holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //image
        if (aKala.image != null) {
            // A URL containing zzznoimage.png hides the image and spinner, although Picasso still
            // loads into the hidden view; either Picasso callback hides the spinner.
            if (aKala.image.contains("zzznoimage.png")) {
                holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
                holder.aImageView.setVisibility(View.GONE);
            } else {
                holder.aProgressBarCircularIndeterminate.setVisibility(View.VISIBLE);
                holder.aImageView.setVisibility(View.VISIBLE);
            }

            Picasso.with(context).load(aKala.image).into(holder.aImageView, new Callback() {
                @Override
                public void onSuccess() {
                    holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
                }
            });
        }

        // find count in cart
        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            // Reapplies the quantity stored in the basket so a recycled row shows the basket
            // count; if several entries match, the last one wins.
            if (aBasketModel.aKala.id == aKala.id) {
                aKala.count = aBasketModel.aKala.count;
            }
        }

        //count , price
        holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);


        holder.mItemButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // toAdd turns false when any basket entry has a different companyId, which opens
                // BasketAlert instead of changing the basket.
                boolean toAdd = true;
                //get basket
                List<BasketModel> fListBasket = ModelHolder.getInstance().getBasket();
                for (BasketModel bBasketModel : fListBasket) {
                    if (bBasketModel.aKala.companyId != aKala.companyId) {
                        toAdd = false;
                    }
                }

                if (toAdd == false) {
                    BasketAlert();
                } else {


                    // Second guard on the global company ids: a non-empty basket tied to a
                    // different, non-zero BasketcompanyId also opens the alert.
                    if (ModelHolder.getInstance().getBasketCount() != 0
                            && Values.BasketcompanyId != 0 && Values.companyId != Values.BasketcompanyId) {
                        BasketAlert();

                    } else {

                        // The basket is tied to the current company before the product is added.
                        Values.BasketcompanyId = Values.companyId;

                        boolean addBasket = false;
                        // addBasket: the product is in the basket already
                        for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
                            addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
                        }

                        // Over stock, the message is shown and the item is re-added with its
                        // current count, without incrementing. For appId 0, the first tap when the
                        // count equals minOrder puts that count in the basket.
                        if (aKala.count >= aKala.unitsInStock) {

                            msg(fragmentActivity.getString(R.string.not_allowed));
                            addToBasket(aKala);

                        } else if (Values.appId == 0 && aKala.count == aKala.minOrder && !addBasket) {
                            // the first tap puts the minimum order in the basket
                            addToBasket(aKala);
                        } else {

                            // add to basket
                            addToBasket(aKala);

                            // Example: count 3 with unitsInStock 5 goes to 4 and a new price
                            // request is made; at count 5 the first branch above shows not_allowed
                            // instead.
                            aKala.count++;
                            holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);

                            // The old text is cleared and the calculate string shown until
                            // calPrice posts the server result.
                            holder.mItemTextViewPriceByDiscount.setText("");
                            holder.mItemTextViewPrice.setText(fragmentActivity.getString(R.string.calculate));
                            calPrice(holder.mItemTextViewPriceByDiscount, holder.mItemTextViewPrice, aKala);
                        }
                    }
                }
            }
        });

        holder.mItemButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // For appId 0 the count is kept from going under minOrder: a tap at or below it
                // shows not_allowed and removes the product. Example: minOrder 2 and count 2
                // removes at once; count 3 drops to 2, and the check after the decrement removes
                // it too.
                if (Values.appId == 0 && aKala.count <= aKala.minOrder) {

                    // remove from basket
                    msg(fragmentActivity.getString(R.string.not_allowed));
                    removeFromBasket(aKala);

                } else if (aKala.count <= 0) {
                    // remove from basket
                    removeFromBasket(aKala);
                } else {

                    // The decrement updates the row and reprices; the basket entry is removed only
                    // when the checks below reach minOrder or zero.
                    aKala.count--;
                    holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);

                    holder.mItemTextViewPriceByDiscount.setText("");
                    holder.mItemTextViewPrice.setText(fragmentActivity.getString(R.string.calculate));
                    calPrice(holder.mItemTextViewPriceByDiscount, holder.mItemTextViewPrice, aKala);

                    if (Values.appId == 0 && aKala.count <= aKala.minOrder) {

                        // remove from basket
                        msg(fragmentActivity.getString(R.string.not_allowed));
                        removeFromBasket(aKala);

                    } else if (aKala.count <= 0) {
                        // remove from basket
                        removeFromBasket(aKala);
                    }

                }


            }
        });


        holder.mItemTextViewDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full description text in a dialog hosted by the fragment's child
                // fragment manager, under an empty tag.
                DFragmentDes alertdFragment = new DFragmentDes(aKala.description);
                alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");
            }
        });


        // dListKala may not be loaded yet, so an empty list is created to let the loop below and
        // the favourite toggles run.
        if (fragmentActivity.dListKala == null) {
            fragmentActivity.dListKala = new ArrayList<Kala>();
        }


        // Favourite state is recomputed on each bind by matching ids in dListKala, replacing
        // whatever isFave value the Kala carried.
        boolean isFav = false;
        for (Kala kala : fragmentActivity.dListKala) {
            if (aKala.id == kala.id) {
                isFav = true;
                break;
            }
        }

        aKala.isFave = isFav;

        System.out.println("aKala.isFave ->->" + aKala.isFave);


        if (aKala.isFave) {
            holder.aImageViewFave.setImageResource(R.drawable.fave_on);
        } else {
            holder.aImageViewFave.setImageResource(R.drawable.fave_off);
        }

        // The heart icon shows only when appId is 50; INVISIBLE keeps its space in the layout,
        // unlike GONE.
        if (Values.appId == 50) {
            holder.aImageViewFave.setVisibility(View.VISIBLE);
        } else {
            holder.aImageViewFave.setVisibility(View.INVISIBLE);
        }

        holder.aImageViewFave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // isFave and the icon flip first, then the favourites list is changed and saved to
                // file.
                if (aKala.isFave) {
                    aKala.isFave = false;
                    holder.aImageViewFave.setImageResource(R.drawable.fave_off);
                    removeFave(aKala);
                } else {
                    aKala.isFave = true;
                    holder.aImageViewFave.setImageResource(R.drawable.fave_on);
                    addFave(aKala);
                }

            }
        });

        // This runs after the price checks, so it sets the final visibility of the counter, both
        // buttons and itemTextViewDiscount; out-of-stock rows show kala_end in that label.
        if (aKala.unitsInStock == 0) {
            holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
            holder.mItemButtonUp.setVisibility(View.INVISIBLE);
            holder.mItemButtonDown.setVisibility(View.INVISIBLE);
            holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
            holder.aButton.setVisibility(View.GONE);
            holder.itemTextViewDiscount.setText(fragmentActivity.getString(R.string.kala_end));

        } else {


            holder.mItemTextViewCounter.setVisibility(View.VISIBLE);
            holder.mItemButtonUp.setVisibility(View.VISIBLE);
            holder.mItemButtonDown.setVisibility(View.VISIBLE);
            holder.itemTextViewDiscount.setVisibility(View.GONE);
            holder.aButton.setVisibility(View.GONE);
            holder.itemTextViewDiscount.setText("");


        }


    }


    /**
     * Shown when the basket holds another company's products; the positive button swaps in a fresh
     * FragmentHomeBasket.createInstance(11) through MainActivity, and the negative button only
     * dismisses.
     */
    private void BasketAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity.getActivity(), R.style.MyAlertDialogStyle);

        // The bold font is loaded from assets on every call and applied to the title and message
        // through FontUtils.
        Typeface typeface = Typeface.createFromAsset(fragmentActivity.getActivity().getAssets(), "irfontnumbold.ttf");
        builder.setTitle(FontUtils.typeface(typeface, context.getString(R.string.basket)));
        builder.setMessage(FontUtils.typeface(typeface, context.getString(R.string.do_basket)));

        builder.setCancelable(true);

        builder.setPositiveButton(
                context.getString(R.string.basket),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // MainActivity.context is a static reference; when it is null the positive
                        // button only closes the dialog.
                        if (MainActivity.context != null) {
                            MainActivity.context.removeFragmet();
                            MainActivity.context.getSupportFragmentManager().beginTransaction().remove(MainActivity.context.fragmentHomeBasket).commit();
                            MainActivity.context.fragmentHomeBasket = FragmentHomeBasket.createInstance(11);
                            MainActivity.context.addFragment(MainActivity.context.fragmentHomeBasket, MainActivity.context.fragmentHomeBasket.getClass().getName());

                        }
                    }
                });
        builder.setNegativeButton(
                context.getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Synchronized on the adapter. Removes the first favourite with the same id and breaks at
     * once, so the loop never continues over a list it just changed, then saves the whole list to
     * aListFave.
     */
    private synchronized void removeFave(Kala aKala) {

        if (fragmentActivity.dListKala == null) {
            fragmentActivity.dListKala = new ArrayList<Kala>();
        }

        for (Kala kala : fragmentActivity.dListKala) {
            if (aKala.id == kala.id) {
                fragmentActivity.dListKala.remove(kala);
                System.out.println("REMOVE->" + aKala.name);
                break;
            }
        }


        Serialize serialize = new Serialize();
        serialize.saveToFile(fragmentActivity.getActivity(), fragmentActivity.dListKala, "aListFave");

    }

    /**
     * New favourites go to the front of dListKala tagged with the current company name, and the
     * full list is saved; duplicates are not checked here, but the toggle only calls this while
     * isFave was false.
     */
    private synchronized void addFave(Kala aKala) {

        if (fragmentActivity.dListKala == null) {
            fragmentActivity.dListKala = new ArrayList<Kala>();
        }
        aKala.companyName = Values.companyName;
        fragmentActivity.dListKala.add(0, aKala);


        Serialize serialize = new Serialize();
        serialize.saveToFile(fragmentActivity.getActivity(), fragmentActivity.dListKala, "aListFave");

    }


    /**
     * Queued on ConnectionThreadPoolSingle: sends the Kala and its count to CalculatePrice, parses
     * the SOAP reply's text as JSON into KalaPrice, and posts formatted prices to the two views on
     * the UI thread. Any exception is printed and the views keep the calculate text.
     */
    private void calPrice(final TextView mItemTextViewPriceByDiscount, final TextView mItemTextViewPrice, final Kala aKala) {
        ConnectionThreadPoolSingle.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {


                    ConnectionPool aConnectionPool = new ConnectionPool();

                    BasketModel aBasketModel = new BasketModel();
                    aBasketModel.aKala = aKala;
                    aBasketModel.count = aKala.count;

                    // A null connectivity string is taken as offline, and both views then show
                    // no_internet.
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {


                        SoapPrimitive aSoapObject = aConnectionPool.CalculatePrice(aBasketModel);

                        System.out.println(aSoapObject);

                        final KalaPrice aKalaPrice = new Gson().fromJson(aSoapObject.toString(), KalaPrice.class);

                        // The reply is dropped if the fragment has lost its activity or view by
                        // the time it arrives.
                        if (fragmentActivity != null && fragmentActivity.getActivity() != null && fragmentActivity.getView() != null) {
                            fragmentActivity.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Groups digits in threes with the default locale's separator;
                                    // for example 1250000 formats as 1,250,000 in an English
                                    // locale.
                                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");

                                    // اگر تعداد صفر
                                    if (aKala.count == 0) {
                                        // With count 0 the stored prices are shown and the reply
                                        // is discarded; otherwise the reply is shown and written
                                        // into price and priceByDiscount on the Kala.
                                        mItemTextViewPriceByDiscount.setText(df.format(aKala.price) + " " + context.getString(R.string.toman));
                                        mItemTextViewPrice.setText(df.format(aKala.priceByDiscount) + " " + context.getString(R.string.toman));

                                    } else {
                                        mItemTextViewPriceByDiscount.setText(df.format(aKalaPrice.price) + " " + context.getString(R.string.toman));
                                        mItemTextViewPrice.setText(df.format(aKalaPrice.discount_price) + " " + context.getString(R.string.toman));

                                        aKala.price = aKalaPrice.price;
                                        aKala.priceByDiscount = aKalaPrice.discount_price;
                                    }


                                }
                            });
                        }
                    } else {
                        fragmentActivity.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mItemTextViewPriceByDiscount.setText(context.getString(R.string.no_internet));
                                mItemTextViewPrice.setText(context.getString(R.string.no_internet));
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Removes any entry with the same id first so the product appears once, then adds it with the
     * current company name and refreshes the bottom navigation notification with the basket count.
     */
    private void addToBasket(Kala aKala) {
        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            if (aBasketModel.aKala.id == aKala.id) {
                ModelHolder.getInstance().removeBasket(aBasketModel);
                break;
            }
        }

        aKala.companyName = Values.companyName;
        ModelHolder.getInstance().addBasket(aKala);
        int count = ModelHolder.getInstance().getBasketCount();

        MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);
    }


    /**
     * Removes only the first matching entry; the notification is refreshed even when nothing
     * matched.
     */
    private void removeFromBasket(Kala aKala) {
        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            if (aBasketModel.aKala.id == aKala.id) {
                ModelHolder.getInstance().removeBasket(aBasketModel);
                break;
            }
        }
        int count = ModelHolder.getInstance().getBasketCount();

        MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);

    }


    /**
     * Shows msg as a blue SuperActivityToast with white text and a scale animation, attached to
     * the fragment's activity, for a duration of 2750.
     */
    public void msg(String msg) {


        Style customStyle = new Style();
        customStyle.animations = SuperToast.Animations.SCALE;
        customStyle.background = SuperToast.Background.BLUE;
        customStyle.textColor = Color.WHITE;
        customStyle.buttonTextColor = Color.WHITE;
        customStyle.dividerColor = Color.WHITE;


        SuperActivityToast superActivityToast = new SuperActivityToast(fragmentActivity.getActivity(), customStyle);
        superActivityToast.setDuration(2750);
        superActivityToast.setText(msg);
        superActivityToast.show();

    }


    public int getBasicItemCount() {
        // A null list counts as empty, so getItemCount returns 0 before data is set.
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Every position reports TYPE_ITEM, so onCreateViewHolder never receives another type.
     */
    @Override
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


    public void onTapz(int pos) {


        // The description is split on a literal asterisk; Pattern.quote is needed because split
        // takes a regex where an asterisk is special.
        String[] fields = mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"));
        String rowType = fields[0];

        // Rows of type T move the basket pager to index 2, store the row id as ShippingTimeId, and
        // keep the text before the first space of the second field as ShippingDate. Example: T*abc
        // def gives ShippingDate abc.
        if (rowType.equals("T")) {
            FragmentHomeBasket.context.viewPager.setCurrentItem(2);

            ModelHolder.getInstance().ShippingTimeId = mItemList.get(pos).id;

            System.out.println(mItemList.get(pos).getDescriptionKala());
            String shippingInfo = mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[1];
            ModelHolder.getInstance().ShippingDate = shippingInfo.split(Pattern.quote(" "))[0];

        }


    }


    public void onTapzCall(int adapterPosition) {
        // Logs through ConnectionLog, then opens the dialer with the row's phone filled in;
        // ACTION_DIAL does not place the call itself.
        ConnectionLog.log();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mItemList.get(adapterPosition).phone));
        fragmentActivity.startActivity(intent);
    }


    /**
     * Dialog fragment that shows one description string and closes on its button.
     */
    public static class DFragmentDes extends DialogFragment {

        String des;

        /**
         * The framework uses this empty constructor when it recreates the dialog, so the text then
         * comes only from the arguments.
         */
        public DFragmentDes() {
        }

        public DFragmentDes(String des) {
            this.des = des;
            // kept in the arguments, so the dialog is made again after a rotation
            Bundle bundle = new Bundle();
            bundle.putString("des", des);
            setArguments(bundle);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View dialog = inflater.inflate(R.layout.dialogz_info, container, false);

            final TextView textView = dialog.findViewById(R.id.itemTextViewName);
            // The des field is not read here; after recreation through the empty constructor only
            // the arguments still hold the text.
            textView.setText(getArguments().getString("des"));


            // The btn view does nothing but dismiss the dialog.
            dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dismiss();
                }

            });
            return dialog;
        }
    }


}
