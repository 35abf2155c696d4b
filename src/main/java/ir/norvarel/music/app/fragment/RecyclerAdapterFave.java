/*
 * Binds a list of Kala products, as favourites, into a RecyclerView owned by a FragmentFave, with
 * prices, stock state, image and a basket counter for each row. Counter taps change the shared
 * ModelHolder basket and ask the server for a new price on a background pool, then post the result
 * back to the UI thread. Removing a favourite rewrites the "aListFave" file and re-initialises the
 * fragment. The adapter also drives a call dialog and an access-code dialog, whose background
 * request refreshes Values.compnayRole and re-initialises every open listing fragment. State is
 * shared through static Values, ModelHolder and MainActivity.context, and through adapter fields
 * that the access dialog fills in.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.gson.Gson;
import com.onlinefood.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.GalleryActivityService;
import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.KalaPrice;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecyclerAdapterFave extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, shared by reference with the caller, so addItem, clearItem and removeFave
     * change the caller's list too.
     */
    private List<Kala> mItemList;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Set only in onCreateViewHolder, so BasketAlert, calPrice, scaleView and the access dialog
     * need at least one view holder to have been created first.
     */
    private Context context;
    private FragmentFave fragmentActivity;

    public RecyclerAdapterFave(FragmentFave fragmentActivity, List<Kala> itemList) {
        this.mItemList = itemList;
        this.fragmentActivity = fragmentActivity;
    }


    /**
     * Appends all of aList to the end of the list and reports that range. position is not
     * read.
     */
    public void addItem(final List<Kala> aList, final int position) {
        mItemList.addAll(aList);
        notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
    }

    /**
     * Empties the shared list and redraws every row, because nothing is left to report as a range.
     */
    public void clearItem() {
        mItemList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captures the context here for the later helpers that read the field rather than a
        // parameter.
        context = parent.getContext();
        RecyclerItemViewHolderFave aRecyclerItemViewHolder;

        // getItemViewType returns one type for every row, so viewType plays no part and the layout
        // is picked only from isList. Holders that were already made keep their layout, so a
        // change of isList shows only in holders created after it.
        if (fragmentActivity.isList) {
            View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_kala_list, parent, false);
            aRecyclerItemViewHolder = RecyclerItemViewHolderFave.newInstance(this, v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_kala, parent, false);
            aRecyclerItemViewHolder = RecyclerItemViewHolderFave.newInstance(this, v);
        }

        return aRecyclerItemViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RecyclerItemViewHolderFave holder = (RecyclerItemViewHolderFave) viewHolder;

        // Every listener below closes over this Kala object, so changes to count or price affect
        // the same list entry that the next bind will read.
        final Kala aKala = mItemList.get(position);

        // Records the price pair as it stands on each bind, before calPrice can overwrite price
        // and priceByDiscount.
        aKala.initprice = aKala.price;
        aKala.initpriceByDiscount = aKala.priceByDiscount;

        // When the company role hides prices, both price fields are hidden and the add-to-basket
        // button shows the company's buy message in their place.
        if (Values.compnayRole != null && !Values.compnayRole.showPrice) {
            holder.mItemTextViewPrice.setVisibility(View.GONE);
            holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
            holder.aButton.setVisibility(View.VISIBLE);
            ((TextView) holder.aButton.findViewById(R.id.fab_add_basket_text)).setText(Values.companyGen.msgBuy);
            holder.itemTextViewDiscount.setVisibility(View.GONE);
        } else {
            holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
            holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
            holder.aButton.setVisibility(View.GONE);
            holder.itemTextViewDiscount.setVisibility(View.VISIBLE);

            // A struck-through old price is only worth showing when a discount exists. For
            // example, price 1000 and priceByDiscount 800 shows both fields, while price 0 or two
            // equal prices hides the old one.
            if (aKala.price != aKala.priceByDiscount && aKala.price != 0) {
                holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
                holder.itemTextViewDiscount.setVisibility(View.VISIBLE);

            } else {
                holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
                holder.itemTextViewDiscount.setVisibility(View.GONE);
            }
        }
        // For this one category the prices are shown whatever the company role says, and the buy
        // button is hidden.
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

        // With appId 0 each bind resets the counter to the minimum order. The basket loop below
        // then puts back any count already held in the basket.
        if (Values.appId == 0) {
            aKala.count = aKala.minOrder;
        }

        holder.mItemTextViewName.setText(aKala.getName());
        holder.mItemTextViewDes.setText(aKala.getDescriptionKala());
        // The struck-through field shows the full price and the main field shows the discounted
        // price, the same pairing that calPrice writes later.
        holder.mItemTextViewPriceByDiscount.setText(aKala.getPrice() + " " + context.getString(R.string.toman));
        holder.mItemTextViewPrice.setText(aKala.getPriceByDiscount() + " " + context.getString(R.string.toman));
        holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (aKala.image != null) {
            // A placeholder image name hides both the image and its spinner. Picasso still loads
            // into the hidden view, and its callback hides the spinner either way.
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


        // Syncs the shown count with the basket by product id. If several entries match, the last
        // one decides.
        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            if (aBasketModel.aKala.id == aKala.id) {
                aKala.count = aBasketModel.aKala.count;
            }
        }

        holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);
        holder.mItemButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toAdd turns false as soon as any basket entry belongs to another company,
                // because the basket only takes products from one company.
                boolean toAdd = true;
                List<BasketModel> fListBasket = ModelHolder.getInstance().getBasket();
                for (BasketModel bBasketModel : fListBasket) {
                    if (bBasketModel.aKala.companyId != aKala.companyId) {
                        toAdd = false;
                    }
                }

                if (!toAdd) {
                    BasketAlert();

                } else {

                    // This second check compares the company recorded for the basket with
                    // Values.companyId, so it catches a non-empty basket claimed by another
                    // company even when the entries themselves passed the loop above.
                    if (ModelHolder.getInstance().getBasketCount() != 0 && Values.BasketcompanyId != 0 && Values.companyId != Values.BasketcompanyId) {
                        BasketAlert();
                    } else {
                        // Claims the basket for the current company before anything is added.
                        Values.BasketcompanyId = Values.companyId;

                        boolean addBasket = false;
                        // addBasket: the product is in the basket already
                        for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
                            addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
                        }

                        // At or above stock the counter is not raised. The user gets the message,
                        // and addToBasket only replaces the product's basket entry with the
                        // current count.
                        if (aKala.count >= aKala.unitsInStock) {
                            msg(fragmentActivity.getString(R.string.not_allowed));
                            addToBasket(aKala);
                        } else {

                            // Example with appId 0 and minOrder 3: after a bind count is 3 and the
                            // product is not in the basket, so the first tap adds it at 3 without
                            // raising it. The next tap goes to the else branch and raises it to 4.
                            if (Values.appId == 0 && aKala.count == aKala.minOrder && !addBasket) {
                                // the first tap puts the minimum order in the basket
                                addToBasket(aKala);
                            } else {

                                Values.companyId = aKala.companyId;
                                // addToBasket runs before the increment, so it receives the count
                                // as it stood before this tap.
                                addToBasket(aKala);
                                aKala.count++;
                                holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);
                                // The price fields show a "calculating" state until calPrice posts
                                // the server's figures back.
                                holder.mItemTextViewPriceByDiscount.setText("");
                                holder.mItemTextViewPrice.setText(fragmentActivity.getString(R.string.calculate));
                                calPrice(holder.mItemTextViewPriceByDiscount, holder.mItemTextViewPrice, aKala);
                            }
                        }
                    }
                }
            }
        });
        holder.mItemButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With appId 0 the counter cannot go below the minimum order. A tap at that floor
                // shows the message and takes the product out of the basket.
                if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
                    msg(fragmentActivity.getString(R.string.not_allowed));
                    removeFromBasket(aKala);
                } else {

                    // A zero (or negative) count has nothing to decrement, so the product is only
                    // dropped from the basket.
                    if (aKala.count <= 0) {
                        removeFromBasket(aKala);
                    } else {
                        aKala.count--;
                        holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);
                        holder.mItemTextViewPriceByDiscount.setText("");
                        holder.mItemTextViewPrice.setText(fragmentActivity.getString(R.string.calculate));
                        calPrice(holder.mItemTextViewPriceByDiscount, holder.mItemTextViewPrice, aKala);

                        // Checked again after the decrement. Example with minOrder 2 and count 3:
                        // the tap lowers count to 2, starts a price request, and then, because 2
                        // is at the floor, shows the message and removes the product from the
                        // basket.
                        if (Values.appId == 0 && aKala.count <= aKala.minOrder) {

                            msg(fragmentActivity.getString(R.string.not_allowed));
                            removeFromBasket(aKala);
                        } else {
                            if (aKala.count <= 0) {
                                removeFromBasket(aKala);
                            }
                        }
                    }
                }
            }
        });

        holder.mItemTextViewDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description travels in the fragment's arguments (see DFragmentDes), so the
                // dialog can show it again when it is recreated.
                DFragmentDes alertdFragment = new DFragmentDes(aKala.description);
                // Show DialogFragment
                alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");

            }
        });


        // In the favourites list this icon acts as a delete button, so the red delete drawable is
        // set on every bind.
        holder.aImageViewFave.setImageResource(R.drawable.delete_icon_red);
        holder.aImageViewFave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFave(aKala);
            }
        });


        // Out of stock hides the counter controls and reuses the discount text view for the
        // sold-out label. This check runs last, so it decides the discount view's final visibility
        // and text on every bind.
        if (aKala.unitsInStock == 0) {
            holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
            holder.mItemButtonUp.setVisibility(View.INVISIBLE);
            holder.mItemButtonDown.setVisibility(View.INVISIBLE);
            holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
            holder.itemTextViewDiscount.setText(fragmentActivity.getString(R.string.kala_end));
        } else {
            holder.mItemTextViewCounter.setVisibility(View.VISIBLE);
            holder.mItemButtonUp.setVisibility(View.VISIBLE);
            holder.mItemButtonDown.setVisibility(View.VISIBLE);
            holder.itemTextViewDiscount.setVisibility(View.GONE);
            holder.itemTextViewDiscount.setText("");
        }

        holder.aImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gallery screen reads the product id from this static field, so it must be
                // set before the activity starts.
                FragmentGalleryService.productId = aKala.id;
                fragmentActivity.startActivity(new Intent(fragmentActivity.getActivity(), GalleryActivityService.class));
            }
        });
        holder.aImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentGalleryService.productId = aKala.id;
                fragmentActivity.startActivity(new Intent(fragmentActivity.getActivity(), GalleryActivityService.class));
            }
        });
        // The second image entry point to the gallery only appears when the product has extra
        // pictures.
        if (aKala.picCount > 0) {
            holder.aImageView2.setVisibility(View.VISIBLE);
        } else {
            holder.aImageView2.setVisibility(View.GONE);
        }

    }


    /**
     * Shown whenever a tap would mix companies in the basket. The positive button opens the basket
     * and the negative one only closes the dialog.
     */
    private void BasketAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity.getActivity(), R.style.MyAlertDialogStyle);

        // The typeface is loaded from assets on each call, and title and message are both styled
        // with it through FontUtils.
        Typeface typeface = Typeface.createFromAsset(fragmentActivity.getActivity().getAssets(), "irfontnumbold.ttf");


        builder.setTitle(FontUtils.typeface(typeface, context.getString(R.string.basket)));

        builder.setMessage(FontUtils.typeface(typeface, context.getString(R.string.do_basket)));


        builder.setCancelable(true);
        builder.setPositiveButton(
                context.getString(R.string.basket),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // MainActivity.context is static and can be null once the activity has
                        // gone. In that case the dialog only closes.
                        if (MainActivity.context != null) {
                            MainActivity.context.removeFragmet();
                            // The old basket fragment is removed before a new instance is made and
                            // added, so the basket is built fresh from the current ModelHolder
                            // contents.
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


        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }


    /**
     * Removes the first item with a matching id, then saves the remaining list and re-initialises
     * the fragment so the screen is rebuilt from it.
     */
    private void removeFave(Kala aKala) {
        for (Kala kala : mItemList) {
            if (aKala.id == kala.id) {
                mItemList.remove(kala);
                // Leaving the for-each right after remove keeps its iterator from advancing over a
                // list it no longer matches, which for standard Java lists would throw
                // ConcurrentModificationException.
                break;
            }
        }


        new Serialize().saveToFile(fragmentActivity.getActivity(), mItemList, "aListFave");
        // isInit is cleared before init is called, the same order sendAccessCode uses for the
        // other fragments.
        fragmentActivity.isInit = false;
        fragmentActivity.init();
    }

    private void calPrice(final TextView mItemTextViewPriceByDiscount, final TextView mItemTextViewPrice, final Kala aKala) {


        // The network call runs off the UI thread. Text views may only be touched on the UI
        // thread, hence the runOnUiThread posts below.
        ConnectionThreadPoolSingle.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectionPool aConnectionPool = new ConnectionPool();
                    BasketModel aBasketModel = new BasketModel();
                    aBasketModel.aKala = aKala;
                    // The request sends the product together with its current count, so the server
                    // prices that quantity.
                    aBasketModel.count = aKala.count;
                    // With no connectivity the request is skipped and both price fields show the
                    // no-internet text.
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                        SoapPrimitive aSoapObject = aConnectionPool.CalculatePrice(aBasketModel);
                        System.out.println(aSoapObject);
                        KalaPrice aKalaPrice = new Gson().fromJson(aSoapObject.toString(), KalaPrice.class);
                        // The fragment may have been detached while the request ran. Without an
                        // activity and view there is nothing to post the result to, so it is
                        // dropped.
                        if (fragmentActivity != null && fragmentActivity.getActivity() != null && fragmentActivity.getView() != null) {
                            fragmentActivity.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The pattern groups digits by thousands, so in an English
                                    // locale 1250000 is shown as "1,250,000".
                                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");


                                    // A zero count shows the stored list prices instead of the
                                    // server's answer and leaves aKala's prices unchanged.
                                    if (aKala.count == 0) {
                                        mItemTextViewPriceByDiscount.setText(df.format(aKala.price) + " " + context.getString(R.string.toman));
                                        mItemTextViewPrice.setText(df.format(aKala.priceByDiscount) + " " + context.getString(R.string.toman));
                                    } else {
                                        mItemTextViewPriceByDiscount.setText(df.format(aKalaPrice.price) + " " + context.getString(R.string.toman));
                                        mItemTextViewPrice.setText(df.format(aKalaPrice.discount_price) + " " + context.getString(R.string.toman));
                                        // The server's prices replace the product's own, so later
                                        // binds and the basket see the priced quantity. initprice
                                        // keeps the value from the last bind.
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
     * Removes the product's existing entry by id before adding it again, so repeated taps leave
     * one entry per product. The break ends the loop before it can advance over the changed
     * basket.
     */
    private void addToBasket(Kala aKala) {

        for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
            if (aBasketModel.aKala.id == aKala.id) {
                ModelHolder.getInstance().removeBasket(aBasketModel);
                break;
            }
        }

        ModelHolder.getInstance().addBasket(aKala);

        int count = ModelHolder.getInstance().getBasketCount();
        // Refreshes the badge on bottom-navigation item 2 with the new basket count. This needs
        // MainActivity.context to be set.
        MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);
    }

    /**
     * Drops at most one entry, the first with a matching id, then refreshes the same badge.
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
     * Shows a blue, white-text toast on the fragment's activity for 2750 ms.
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
        // A null list counts as empty, so getItemCount never fails before data arrives.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();

    }

    /**
     * Nothing in this adapter calls it, and getItemViewType never uses TYPE_HEADER.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Acts only when the description starts with "T" before the first "*". Everything after that
     * "*" up to the first space becomes the shipping date, so "T*A B" stores "A" and keeps the
     * item id as ShippingTimeId. It then moves the basket's pager to page 2.
     */
    public void onTapz(int pos) {

        if (mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[0].equals("T")) {
            FragmentHomeBasket.context.viewPager.setCurrentItem(2);
            ModelHolder.getInstance().ShippingTimeId = mItemList.get(pos).id;
            System.out.println(mItemList.get(pos).getDescriptionKala());
            // Index 1 assumes a "*" follows the "T". A description of just "T" would throw
            // ArrayIndexOutOfBoundsException here.
            String dateAndTime = mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[1];
            ModelHolder.getInstance().ShippingDate = dateAndTime.split(Pattern.quote(" "))[0];
        }


    }

    public void onTapzBasket(int adapterPosition) {
        // The position is not used. The call dialog does not depend on the row.
        ManagerCall();
    }

    public void ManagerCall() {
        DFragmentCall alertdFragment = new ShownCall(this);
        // Show DialogFragment
        alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");
    }

    /**
     * The fragment manager adds only public static fragment classes; this one shows the inner dialog.
     */
    public static class ShownCall extends DFragmentCall {
        public ShownCall(RecyclerAdapterFave outer) {
            // outer.super() is Java's qualified superclass constructor call. DFragmentCall is an
            // inner class, so its constructor needs an enclosing adapter instance, which the
            // caller passes in.
            outer.super();
        }
    }

    public void onTapzCall(int adapterPosition) {
        ConnectionLog.log();
        // ACTION_DIAL opens the dialer with the row's number filled in and leaves placing the call
        // to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mItemList.get(adapterPosition).phone));
        fragmentActivity.startActivity(intent);
    }

    /**
     * Two choices: the first button dials the shared Values.phone and logs the call, and the
     * second opens the access-code dialog.
     */
    public class DFragmentCall extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            View dialog = inflater.inflate(R.layout.dialogz_call, container, false);
            dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();

                    // This dialer uses the app-wide phone number, not the per-item phone that
                    // onTapzCall uses.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Values.phone));

                    startActivity(intent);
                    System.out.println("InsertLogsForApp0");
                    ConnectionLog.log();
                }
            });
            dialog.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // The call dialog is dismissed first so that only the access dialog is on
                    // screen.
                    AccessManager();
                }
            });

            return dialog;
        }
    }


    public void AccessManager() {
        // Same construction as ManagerCall: the static subclass supplies the enclosing adapter for
        // the inner dialog class.
        DFragmentAccess alertdFragment = new ShownAccess(this);
        // Show DialogFragment
        alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");
    }

    /**
     * The fragment manager adds only public static fragment classes; this one shows the inner dialog.
     */
    public static class ShownAccess extends DFragmentAccess {
        public ShownAccess(RecyclerAdapterFave outer) {
            outer.super();
        }
    }

    /**
     * Stores itself and its views in adapter fields so the background request in sendAccessCode can
     * update or dismiss it.
     */
    class DFragmentAccess extends DialogFragment {

        public DFragmentAccess() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the code field and
            // its buttons stay visible.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View dialog = inflater.inflate(R.layout.dialogz_access, container, false);
            aDFragmentAccess = this;
            reg = dialog.findViewById(R.id.reg);
            reg2 = dialog.findViewById(R.id.reg2);
            aProgressBar = dialog.findViewById(R.id.progress);
            noResTextView = dialog.findViewById(R.id.no_res);
            final EditText user = dialog.findViewById(R.id.code);
            dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blank or whitespace-only input is refused with an error on the field, and no
                    // request is sent.
                    if (user.getText().toString().trim().length() == 0) {
                        user.setError(context.getString(R.string.plz_fill));
                    } else {
                        user.setError(null);
                        hideKeyboardFrom(context, user);
                        // Not cancelable while the request runs. showAccessError turns this back
                        // on.
                        setCancelable(false);
                        // The request starts before the views switch to the progress state. Both
                        // happen on this tap, so the user sees the spinner while the background
                        // task runs.
                        sendAccessCode(user.getText().toString().trim());
                        reg.setVisibility(View.INVISIBLE);
                        reg2.setVisibility(View.GONE);
                        aProgressBar.setVisibility(View.VISIBLE);
                    }

                }
            });
            // Returns from the error state to the entry form by showing reg again and hiding the
            // error block and spinner.
            dialog.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reg.setVisibility(View.VISIBLE);
                    reg2.setVisibility(View.GONE);
                    aProgressBar.setVisibility(View.GONE);
                }
            });
            return dialog;
        }
    }

    /**
     * Filled in by DFragmentAccess.onCreateView and read by showAccessError and sendAccessCode on
     * later threads. They point at the most recently created access dialog and are null until one
     * has been created.
     */
    ProgressBarCircularIndeterminate aProgressBar;
    DFragmentAccess aDFragmentAccess;
    LinearLayout reg, reg2;
    TextView noResTextView;

    /**
     * Runs on the connection pool. Connectivity is checked first, and a null reply means either no
     * network or no answer; both are shown as a server error.
     */
    private void sendAccessCode(final String code) {

        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {

                    ConnectionPool aConnectionPool = new ConnectionPool();
                    SoapPrimitive aSoapObject = null;
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                        aSoapObject = aConnectionPool.ConnectAccess(code);
                    }


                    if (aSoapObject == null) {

                        showAccessError(fragmentActivity.getString(R.string.server_not_response));

                    } else if (aSoapObject.toString().toLowerCase().equals("false")) {
                        showAccessError(fragmentActivity.getString(R.string.wrong_code));
                    } else {

                        // After an accepted code the company list is fetched again, because the
                        // role data that drives price display comes from it.
                        List<Kala> dListKala = getData();
                        if (dListKala == null) {
                            showAccessError(fragmentActivity.getString(R.string.server_not_response));

                        } else {


                            for (Kala aKala : dListKala) {
                                // Values.compnayRole becomes the last fetched company whose id
                                // equals Values.companyId. onBindViewHolder reads its showPrice
                                // flag. If no company matches, the previous role is kept.
                                if (aKala.companyId == Values.companyId) {
                                    Values.compnayRole = aKala;
                                }
                            }


                            Serialize aSerialize = new Serialize();
                            // Saving null under this key, built from category id and coordinates,
                            // empties the cached product list so the next load has to ask the
                            // server.
                            aSerialize.saveToFile(fragmentActivity.getActivity(), null, "aListKalaHomeProductscateId" + Values.cateId + Values.lat + Values.lng);

                            fragmentActivity.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissing and refreshing touch views, so they run on the UI
                                    // thread. Each fragment is refreshed only if its static
                                    // context is set, that is, only if it is currently open.
                                    aDFragmentAccess.dismiss();
                                    if (FragmentCatesHHome.context != null) {
                                        FragmentCatesHHome.context.isInit = false;
                                        FragmentCatesHHome.context.init();
                                    }

                                    if (FragmentCatesHV.context != null) {
                                        FragmentCatesHV.context.isInit = false;
                                        FragmentCatesHV.context.init();
                                    }

                                    if (FragmentSearchInPlace.context != null) {
                                        FragmentSearchInPlace.context.isInit = false;
                                        FragmentSearchInPlace.context.init();
                                    }
                                    if (FragmentFave.context != null) {
                                        FragmentFave.context.isInit = false;
                                        FragmentFave.context.init();
                                    }

                                }
                            });


                        }

                    }

                } catch (Exception e) {
                    // Any exception in the request or parsing falls back to the server error
                    // state, which also makes the dialog cancelable again.
                    showAccessError(fragmentActivity.getString(R.string.server_not_response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null when there is no connection or no reply. If parsing fails part-way, the error
     * is shown and null is returned.
     */
    private List<Kala> getData() {

        // Each child property of the reply becomes one Kala holding company fields rather than
        // product fields.
        List<Kala> bListKala = new ArrayList<>();
        try {
            ConnectionPool aConnectionPool = new ConnectionPool();
            SoapObject aSoapObject = null;
            if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
                aSoapObject = aConnectionPool.ConnectGetCompanies(Values.cateId);
            }
            if (aSoapObject == null) {
                return null;
            } else {
                System.out.println(aSoapObject.getPropertyCount());
                for (int i = 0; i < aSoapObject.getPropertyCount(); i++) {
                    SoapObject cSoapObject = (SoapObject) aSoapObject.getProperty(i);

                    Kala aKala = new Kala();
                    // parseInt throws on a missing or non-numeric value, which ends in the catch
                    // block below, so one bad company makes the whole fetch fail.
                    aKala.companyId = Integer.parseInt(cSoapObject.getProperty("companyId").toString());
                    aKala.companyName = (cSoapObject.getProperty("companyName").toString());
                    aKala.address = (cSoapObject.getProperty("address").toString());
                    aKala.maincategoryId = (Integer.parseInt(cSoapObject.getProperty("maincategoryId").toString()));
                    aKala.shortDescription = (cSoapObject.getProperty("shortDescription").toString());
                    aKala.fullDescription = (cSoapObject.getProperty("fullDescription").toString());
                    aKala.distance = (cSoapObject.getProperty("distance").toString());
                    // Boolean.parseBoolean yields false for anything other than "true" in any
                    // casing, so odd values turn flags off instead of failing.
                    aKala.isReady = Boolean.parseBoolean((cSoapObject.getProperty("isReady").toString()));
                    aKala.messageDay = (cSoapObject.getProperty("messageDay").toString());
                    aKala.img = (cSoapObject.getProperty("img").toString());
                    aKala.serviceCharge = (cSoapObject.getProperty("serviceCharge").toString());
                    aKala.vat = (cSoapObject.getProperty("vat").toString());
                    aKala.Xposition = (cSoapObject.getProperty("Xposition").toString());
                    aKala.Yposition = (cSoapObject.getProperty("Yposition").toString());
                    aKala.role = (cSoapObject.getProperty("role").toString());
                    aKala.showPrice = Boolean.parseBoolean((cSoapObject.getProperty("showPrice").toString()));

                    bListKala.add(aKala);

                }

            }
        } catch (Exception e) {
            showAccessError(fragmentActivity.getString(R.string.server_not_response));
            e.printStackTrace();
            return null;
        }
        return bListKala;
    }

    /**
     * Posts to the UI thread because it is called from the background task. It shows the error
     * block with msg and hides the form and spinner, and it relies on the access dialog's fields
     * having been set.
     */
    private void showAccessError(final String msg) {
        fragmentActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lets the user close the dialog again after setCancelable(false) was set while
                // the request ran.
                aDFragmentAccess.setCancelable(true);

                reg.setVisibility(View.GONE);
                reg2.setVisibility(View.VISIBLE);
                noResTextView.setVisibility(View.VISIBLE);
                noResTextView.setText(msg);
                aProgressBar.setVisibility(View.GONE);
            }
        });
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view, so the view must be attached to a window for
        // the keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Public and static with a no-argument constructor, so the fragment manager can recreate it by
     * itself.
     */
    public static class DFragmentDes extends DialogFragment {
        String des;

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
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            View dialog = inflater.inflate(R.layout.dialogz_info, container, false);
            TextView textView = dialog.findViewById(R.id.itemTextViewName);
            // Reads the text from the arguments, not from des, because an instance recreated
            // through the no-argument constructor has des still null.
            textView.setText(getArguments().getString("des"));
            dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            return dialog;
        }
    }

    /**
     * Plays the half-scale-down animation on v. The animation is loaded with the adapter's
     * context, which is only set after onCreateViewHolder.
     */
    public void scaleView(View v) {
        Animation logoMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        v.startAnimation(logoMoveAnimation);
    }
}
