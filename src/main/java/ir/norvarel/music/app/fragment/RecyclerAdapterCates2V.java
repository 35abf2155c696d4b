/*
 * Binds the product rows of one category and drives the basket from them. The basket lives in the
 * ModelHolder singleton and the basket's company in Values.BasketcompanyId. The up and down
 * buttons change a product's count, update the basket and the bottom navigation count, and queue a
 * price request through calPrice, whose reply is posted to the UI thread. Favourites live in the
 * host's dListKala and are saved under "aListFave" on every change. onCreateViewHolder must run
 * before any bind, because it stores the Context the other methods use.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.gson.Gson;
import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.GalleryActivityService;
import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.KalaPrice;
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

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Rows of FragmentCatesHV (the products of one category of a place). The row rules are those of
 * RecyclerAdapterCates2VHome; RecyclerItemViewHolderCates2V calls onTapzBasket and onTapzCall.
 */
public  class RecyclerAdapterCates2V extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private List<Kala> mItemList;
	/**
	 * The host fragment supplies the layout choice (isList), the favourites list, the activity for
	 * dialogs and toasts, and the child fragment manager.
	 */
	private FragmentCatesHV fragmentActivity;
	private Context context;

	public RecyclerAdapterCates2V(FragmentCatesHV fragmentActivity,
			List<Kala> itemList) {
		this.mItemList = itemList;
		this.fragmentActivity = fragmentActivity;
	}

	/**
	 * isList is read each time a holder is made, so changing it only affects holders created
	 * afterwards.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		// Every later use of context (bind, price replies, dialogs) depends on this
		// assignment, so nothing that reads it may run before the first view holder is created.
		context = parent.getContext();

		View view;
		// Both layouts use the same holder class, so both must contain the same view ids.
		if (fragmentActivity.isList) {
			view = LayoutInflater.from(context).inflate(
					R.layout.recycler_item_kala_list, parent, false);
			viewHolder=RecyclerItemViewHolderCates2V.newInstance(this, view);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.recycler_item_kala, parent, false);
			viewHolder=RecyclerItemViewHolderCates2V.newInstance(this, view);
		}

		return viewHolder;
	}

	/**
	 * Offered when the basket holds another company's goods. The positive button rebuilds the
	 * basket fragment.
	 */
	private void BasketAlert() {

		// The dialog is built on the host's activity, and the bold font is loaded from assets
		// every time the dialog opens.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragmentActivity.getActivity(),R.style.MyAlertDialogStyle);
		Typeface tf = Typeface.createFromAsset(fragmentActivity.getActivity()
				.getAssets(), "irfontnumbold.ttf");
		builder.setTitle(FontUtils.typeface(tf,
				context.getString(R.string.basket)));

		builder.setMessage(FontUtils.typeface(tf,
				context.getString(R.string.do_basket)));

		builder.setCancelable(true);
		builder.setPositiveButton(context.getString(R.string.basket),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With no live MainActivity the button only closes the dialog.
						if (MainActivity.context != null) {
							// removeFragmet runs first; then the old basket fragment is removed
							// and a new one is added under its class name.
							MainActivity.context.removeFragmet();
							// The old fragment is removed before the field is replaced, because
							// remove needs the old reference.
							MainActivity.context
									.getSupportFragmentManager()
									.beginTransaction()
									.remove(MainActivity.context.fragmentHomeBasket)
									.commit();
							MainActivity.context.fragmentHomeBasket = FragmentHomeBasket
									.createInstance(11);
							MainActivity.context
									.addFragment(
											MainActivity.context.fragmentHomeBasket,
											MainActivity.context.fragmentHomeBasket
													.getClass().getName());

						}
					}
				});
		// The negative button only dismisses the dialog and leaves the basket unchanged.
		builder.setNegativeButton(context.getString(R.string.close),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();

	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The steps run in a set order: record the prices, apply the price and button visibility
		// rules, set the texts and image, copy the count from the basket, attach the listeners,
		// mark the favourite, and finally let the stock and service rules override the earlier
		// visibility. Later steps overwrite earlier ones, so moving a block changes what a row
		// shows.
		final RecyclerItemViewHolderCates2V holder = (RecyclerItemViewHolderCates2V) viewHolder;
		final Kala aKala = mItemList.get(position);

		// These are refreshed on every bind. After calPrice has stored a recalculated price, the
		// next bind records that value and not the first one.
		aKala.initprice = aKala.price;
		aKala.initpriceByDiscount = aKala.priceByDiscount;

		// Service companies whose role verType is not 2 hide the call icon and skip the price
		// rules below.
		if(Values.isService&&Values.compnayRole.verType!=2){

			holder.aImageViewCall.setVisibility(View.GONE);

		}
		else{

			// When prices are hidden, the buy button takes their place and carries the company's
			// msgBuy text.
			if (!Values.compnayRole.showPrice) {
				holder.mItemTextViewPrice.setVisibility(View.GONE);
				holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
				holder.aButton.setVisibility(View.VISIBLE);
				((TextView) holder.aButton.findViewById(R.id.fab_add_basket_text)).setText(Values.companyGen.msgBuy);
				holder.itemTextViewDiscount.setVisibility(View.GONE);

			} else {

				// In this branch the buy button is hidden, so its new background only shows if a
				// later rule makes it visible again, as the service rule does.
				holder.aButton.setBackgroundResource(R.drawable.bg_btn_selector3);
				holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
				holder.mItemTextViewPriceByDiscount
						.setVisibility(View.VISIBLE);
				holder.aButton.setVisibility(View.GONE);
				holder.itemTextViewDiscount.setVisibility(View.VISIBLE);

				// The discounted line shows only when the prices differ and price is nonzero. With
				// price 100 and priceByDiscount 80 both show; with price 0 it is hidden.
				if (aKala.price != aKala.priceByDiscount && aKala.price != 0) {
					holder.mItemTextViewPriceByDiscount
							.setVisibility(View.VISIBLE);
					holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
				} else {
					holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
					holder.itemTextViewDiscount.setVisibility(View.GONE);
				}
			}
		}

		// This category always shows prices, whatever showPrice says.
		if (FragmentSubCates.cateId == Values.takCatId) {
			holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
			holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
			holder.aButton.setVisibility(View.GONE);
			if (aKala.price != aKala.priceByDiscount && aKala.price != 0) {
				holder.mItemTextViewPriceByDiscount
						.setVisibility(View.VISIBLE);
				holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
			} else {
				holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
				holder.itemTextViewDiscount.setVisibility(View.GONE);
			}
		}
		// With appId 0 the counter restarts at minOrder on every bind. The basket loop below runs
		// after it, so a count already in the basket wins.
		if (Values.appId == 0) {
			aKala.count = aKala.minOrder;
		}

		// The name and description come from the Kala getters, while the description dialog below
		// uses the raw description field.
		holder.mItemTextViewName.setText(aKala.getName());

		holder.mItemTextViewDes.setText(aKala.getDescriptionKala());

		// The struck-through view gets the full price and the other view gets the discounted
		// price. calPrice fills the two views the same way.
		holder.mItemTextViewPriceByDiscount.setText(aKala.getPrice() + " "
				+ context.getString(R.string.toman));
		holder.mItemTextViewPrice.setText(aKala.getPriceByDiscount() + " "
				+ context.getString(R.string.toman));
		// The strike flag is only ever added, never cleared, so recycled views keep it. That holds
		// only while this view is always used for the full price.
		holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// With a null image, the load is skipped and neither the image view nor the spinner is
		// touched here.
		if(aKala.image!=null){
			// The placeholder name hides the image and spinner, but the load below still runs.
			if (aKala.image.contains("zzznoimage.png")) {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
				holder.aImageView.setVisibility(View.GONE);
			} else {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.VISIBLE);
				holder.aImageView.setVisibility(View.VISIBLE);
			}
			// The spinner is hidden whether the load succeeds or fails, so a failed download does
			// not leave it spinning.
			Picasso.with(context).load(aKala.image).into(holder.aImageView,
					new com.squareup.picasso.Callback() {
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

		// Matching is by product id. If several entries match, the last one sets the count.
		for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
			if (aBasketModel.aKala.id == aKala.id) {
				aKala.count = aBasketModel.aKala.count;
			}

		}

		// The counter shows the count, a space, then saleType. For example, a count of 3 prints as
		// 3 followed by the sale type text.
		holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " "
				+ aKala.saleType);

		// A tap first checks the company of every basket entry, then the basket company in Values,
		// and only then changes the count and requests a new price.
		holder.mItemButtonUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<BasketModel> fListBasket = ModelHolder.getInstance()
						.getBasket();

				// toAdd starts true and can only turn false, so the loop ends false when any entry
				// belongs to another company. An empty basket keeps it true.
				boolean toAdd = true;
				for (BasketModel bBasketModel : fListBasket) {

					// One basket entry from another company is enough to block the add and offer
					// to empty the basket.
					if (bBasketModel.aKala.companyId != aKala.companyId) {
						toAdd = false;

					}

				}

				if (!toAdd) {
					// BasketAlert only offers to rebuild the basket view, so this tap adds
					// nothing.
					BasketAlert();
				} else {
					// The company check only applies when the basket is not empty and a basket
					// company is recorded. Example: BasketcompanyId 5 with companyId 7 opens the
					// alert, while 5 with 5 goes on to the stock check.
					if (ModelHolder.getInstance().getBasketCount() != 0
							&& Values.BasketcompanyId != 0) {
						if (Values.companyId != Values.BasketcompanyId) {
							BasketAlert();
						} else {

							Values.BasketcompanyId = Values.companyId;

							boolean addBasket = false;
							// addBasket: the product is in the basket already
							for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
								addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
							}

							// At the stock limit the count is not raised, but the entry is
							// written again at its current count.
							if (aKala.count >= aKala.unitsInStock) {
								msg(fragmentActivity
										.getString(R.string.not_allowed));
								addToBasket(aKala);
							} else {
								// With appId 0, only the first tap at the minimum order takes
								// this branch.
								if (Values.appId == 0
										&& aKala.count == aKala.minOrder
										&& !addBasket) {
									// the first tap puts the minimum order in the basket
									addToBasket(aKala);
								} else {
									// While the new price is requested, both price views show the
									// calculating text. calPrice replaces it when the reply
									// arrives.
									addToBasket(aKala);
									aKala.count += 1;
									holder.mItemTextViewCounter
											.setText(String.valueOf(aKala.count)
													+ " " + aKala.saleType);
									holder.mItemTextViewPriceByDiscount
											.setText("");
									holder.mItemTextViewPrice
											.setText(fragmentActivity
													.getString(R.string.calculate));
									calPrice(holder.mItemTextViewPriceByDiscount,
											holder.mItemTextViewPrice, aKala);
								}
							}

						}
					} else {
						// With an empty basket, or no recorded basket company, the current company
						// becomes the basket company without asking.
						Values.BasketcompanyId = Values.companyId;

						boolean addBasket = false;
						// addBasket: the product is in the basket already
						for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
							addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
						}

						// The same stock and first-tap rules as the branch above apply; the two
						// branches differ only in the company check that leads here.
						if (aKala.count >= aKala.unitsInStock) {
							msg(fragmentActivity
									.getString(R.string.not_allowed));
							addToBasket(aKala);
						} else {
							if (Values.appId == 0
									&& aKala.count == aKala.minOrder
									&& !addBasket) {
								// the first tap puts the minimum order in the basket
								addToBasket(aKala);
							} else {
								// Example with appId 0, minOrder 2 and stock 5: a product not yet
								// in the basket at count 2 is first added at 2 without change. The
								// next tap finds it in the basket, so it comes here and the count
								// becomes 3.
								addToBasket(aKala);
								aKala.count += 1;
								holder.mItemTextViewCounter.setText(String
										.valueOf(aKala.count)
										+ " " + aKala.saleType);
								holder.mItemTextViewPriceByDiscount.setText("");
								holder.mItemTextViewPrice
										.setText(fragmentActivity
												.getString(R.string.calculate));
								calPrice(holder.mItemTextViewPriceByDiscount,
										holder.mItemTextViewPrice, aKala);
							}
						}
					}
				}
			}

		});

		// Worked case with appId 0 and minOrder 2: a count of 3 drops to 2, the price is
		// recalculated, the message shows and the item leaves the basket. A count already at 2 is
		// not changed and is just removed. For other appIds the item leaves the basket once the
		// count reaches 0.
		holder.mItemButtonDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
					msg(fragmentActivity.getString(R.string.not_allowed));
					removeFromBasket(aKala);
				} else {
					// For other appIds, a count already at 0 or below only takes the item out of
					// the basket.
					if (aKala.count <= 0) {
						removeFromBasket(aKala);
					} else {

						// The count drops and the counter updates at once; the new price arrives
						// later through calPrice.
						aKala.count -= 1;
						holder.mItemTextViewCounter.setText(String
								.valueOf(aKala.count) + " " + aKala.saleType);
						holder.mItemTextViewPriceByDiscount.setText("");
						holder.mItemTextViewPrice.setText(fragmentActivity
								.getString(R.string.calculate));
						calPrice(holder.mItemTextViewPriceByDiscount,
								holder.mItemTextViewPrice, aKala);
						// The count is checked again after the decrement. Reaching minOrder with
						// appId 0, or 0 otherwise, removes the item from the basket even though
						// the price request is already queued.
						if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
							msg(fragmentActivity
									.getString(R.string.not_allowed));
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

		holder.mItemTextViewDes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DFragmentDes alertdFragment = new DFragmentDes(aKala.description);
				// STYLE_NO_TITLE removes the dialog's title bar.
				alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				alertdFragment.show(
						fragmentActivity.getChildFragmentManager(), "");

			}

		});
		// The favourites list is created on first use, so the loop below and the favourite
		// handlers never meet a null list.
		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}

		// The favourite state is worked out again on every bind by matching ids against the host's
		// list, so the saved list, not an earlier isFave value, decides the heart.
		boolean isFav = false;
		for (Kala kala : fragmentActivity.dListKala) {

			if (aKala.id == kala.id) {
				isFav = true;
				break;
			}

		}
		aKala.isFave = isFav;

		// The heart shows only for appId 50. INVISIBLE keeps its space in the row.
		if(Values.appId==50){
			holder.aImageViewFave.setVisibility(View.VISIBLE);
		}
		else{
			holder.aImageViewFave.setVisibility(View.INVISIBLE);
		}


		// The heart image follows isFave whether or not the heart is visible.
		if (aKala.isFave) {
			holder.aImageViewFave.setImageResource(R.drawable.fave_on);
		} else {
			holder.aImageViewFave.setImageResource(R.drawable.fave_off);
		}

		// A tap flips isFave and the image at once, then updates the list and saves it to the
		// file.
		holder.aImageViewFave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// This runs after the price block so that an out-of-stock item overrides it. The discount
		// label is reused to show the out-of-stock text.
		if (aKala.unitsInStock == 0) {
			// INVISIBLE rather than GONE keeps the row's layout unchanged for out-of-stock items.
			holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
			holder.mItemButtonUp.setVisibility(View.INVISIBLE);
			holder.mItemButtonDown.setVisibility(View.INVISIBLE);
			holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
			holder.itemTextViewDiscount.setText(fragmentActivity
					.getString(R.string.kala_end));
		} else {

			// In-stock rows restore the counter and buttons, because a recycled holder may come
			// from an out-of-stock row.
			holder.mItemTextViewCounter.setVisibility(View.VISIBLE);
			holder.mItemButtonUp.setVisibility(View.VISIBLE);
			holder.mItemButtonDown.setVisibility(View.VISIBLE);
			holder.itemTextViewDiscount.setVisibility(View.GONE);
			holder.itemTextViewDiscount.setText("");

		}

		// Service items swap the counter for a single button aligned right. These layout params
		// only apply if the button's parent is a FrameLayout.
		if (Values.isService) {
			holder.mItemButtonDown.setVisibility(View.INVISIBLE);
			holder.mItemButtonUp.setVisibility(View.INVISIBLE);
			holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
			holder.aButton.setVisibility(View.VISIBLE);
			((TextView) holder.aButton.findViewById(R.id.fab_add_basket_text))
					.setText(R.string.add_basket_service);

			// A fresh params object is set on every bind, so any margins from the layout file are
			// replaced.
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.RIGHT;
			holder.aButton.setLayoutParams(fl);

		}
		
		
		// The image and the second image view both open the same gallery for this product.
		holder.aImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The product id is handed over through a static field, set before the activity
				// starts.
				FragmentGalleryService.productId = aKala.id;
				fragmentActivity.startActivity(new Intent(fragmentActivity
						.getActivity(), GalleryActivityService.class));

			}
		});
		holder.aImageView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentGalleryService.productId = aKala.id;
				fragmentActivity.startActivity(new Intent(fragmentActivity
						.getActivity(), GalleryActivityService.class));

			}
		});
		// The second image view shows only when picCount is at least 1.
		if (aKala.picCount > 0) {
			holder.aImageView2.setVisibility(View.VISIBLE);
		} else {
			holder.aImageView2.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Synchronized on the adapter, the same lock addFave uses, so the two never change the list at
	 * the same time.
	 */
	private synchronized void removeFave(Kala aKala) {
		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}

		// The loop breaks right after remove so the for-each never advances over the changed list.
		// Only the first entry with a matching id is removed. The whole list is then saved under
		// "aListFave".
		for (Kala kala : fragmentActivity.dListKala) {
			if (aKala.id == kala.id) {
				fragmentActivity.dListKala.remove(kala);
				break;
			}

		}

		new Serialize().saveToFile(fragmentActivity.getActivity(),
				fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * The row's isFave decides between this method and removeFave, so a tap only reaches here when
	 * the product is not marked.
	 */
	private synchronized void addFave(Kala aKala) {

		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}
		aKala.companyName=Values.companyName;
		// The newest favourite goes first. The company name is stamped on so the saved entry keeps
		// it.
		fragmentActivity.dListKala.add(0, aKala);
		new Serialize().saveToFile(fragmentActivity.getActivity(),
				fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * Asks the server for the price of the current count. Decimal digits are grouped in threes, so
	 * 1234567 prints as "1,234,567" under a locale that uses commas. If the reply is null, its
	 * toString throws inside the try, and the views keep the calculating text.
	 */
	private void calPrice(final TextView mItemTextViewPriceByDiscount,
			final TextView mItemTextViewPrice, final Kala aKala) {

		// Each call builds its own format, which the posted Runnable then uses on the UI thread.
		final DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");

		// The request runs on the pool's thread, and views are only touched inside runOnUiThread.
		ConnectionThreadPoolSingle.getInstance().AddTask(new Runnable() {

			@Override
			public void run() {
				try {

					ConnectionPool aConnectionPool = new ConnectionPool();
					// The request carries the product with its current count, so the count must be
					// updated before calPrice is called, as both buttons do.
					BasketModel aBasketModel = new BasketModel();
					aBasketModel.aKala = aKala;
					aBasketModel.count = aKala.count;
					SoapPrimitive aSoapObject = null;

					// A null connectivity result takes the no-internet branch; any other result
					// sends the request.
					if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
						aSoapObject = aConnectionPool
								.CalculatePrice(aBasketModel);


						final KalaPrice aKalaPrice = new Gson().fromJson(
								aSoapObject.toString(), KalaPrice.class);

						// The reply is only shown while the fragment still has an activity and a
						// view.
						if (fragmentActivity != null) {
							if (fragmentActivity.getActivity() != null) {
								if (fragmentActivity.getView() != null)

									fragmentActivity.getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													// At a count of 0 the item's stored prices are shown
													// and the reply is not kept. Otherwise the reply
													// overwrites price and priceByDiscount.
													if (aKala.count == 0) {
														mItemTextViewPriceByDiscount
																.setText(df.format(aKala.price)
																		+ " "
																		+ context
																		.getString(R.string.toman));
														mItemTextViewPrice.setText(df.format(aKala.priceByDiscount)
																+ " "
																+ context.getString(R.string.toman));
													} else {
														mItemTextViewPriceByDiscount
																.setText(df.format(aKalaPrice.price)
																		+ " "
																		+ context
																		.getString(R.string.toman));
														mItemTextViewPrice.setText(df.format(aKalaPrice.discount_price)
																+ " "
																+ context.getString(R.string.toman));
														aKala.price = aKalaPrice.price;
														aKala.priceByDiscount = aKalaPrice.discount_price;
													}

												}
											});

							}
						}

					} else {
						// Without a connection, both price views show the no-internet text and no
						// request is sent.
						fragmentActivity.getActivity().runOnUiThread(
								new Runnable() {
									@Override
									public void run() {
										mItemTextViewPriceByDiscount
												.setText(context
														.getString(R.string.no_internet));
										mItemTextViewPrice.setText(context
												.getString(R.string.no_internet));
									}
								});
					}
				} catch (Exception e) {
					// Any exception is printed and dropped, so the views keep whatever text they
					// had, usually the calculating text.
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * In non-service mode, any entry with the same id is removed before re-adding, which leaves
	 * one entry per product. In service mode a repeat add only shows a message, and the badge is
	 * not updated. Breaking right after removeBasket stops the for-each before it advances past
	 * the change.
	 */
	private void addToBasket(Kala aKala) {
		if (!Values.isService) {
			for (BasketModel aBasketModel : ModelHolder.getInstance()
					.getBasket()) {
				if (aBasketModel.aKala.id == aKala.id) {
					ModelHolder.getInstance().removeBasket(aBasketModel);
					break;
				}

			}
		}

		// Service mode skips the removal above, so any match here means the product was added
		// earlier and nothing more happens.
		if (Values.isService) {
			for (BasketModel aBasketModel : ModelHolder.getInstance()
					.getBasket()) {
				if (aBasketModel.aKala.id == aKala.id) {
					msg(fragmentActivity.getString(R.string.added_before));
					return;
				}

			}
		}
		// The company name and service flag are stamped on the product before it is added, so the
		// basket entry carries them.
		aKala.companyName=Values.companyName;
		aKala.isService=Values.isService;
		ModelHolder.getInstance().addBasket(aKala);
		int count = ModelHolder.getInstance().getBasketCount();
		// Bottom navigation item 2 shows the total basket count.
		MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);
    }

	/**
	 * Only the first entry with a matching id is removed, and the bottom navigation count is
	 * refreshed even when nothing matched.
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
	 * Shows a short blue toast with white text and a scale animation on the host's activity.
	 */
	public void msg(String msg) {
		Style customStyle = new Style();
		customStyle.animations = SuperToast.Animations.SCALE;
		customStyle.background = SuperToast.Background.BLUE;
		customStyle.textColor = Color.WHITE;
		customStyle.buttonTextColor = Color.WHITE;
		customStyle.dividerColor = Color.WHITE;

		// The toast is attached to the host's activity, so the fragment must be attached when msg
		// is called.
		SuperActivityToast superActivityToast = new SuperActivityToast(
				fragmentActivity.getActivity(), customStyle);
		// Duration in milliseconds.
		superActivityToast.setDuration(2750);
		superActivityToast.setText(msg);
		superActivityToast.show();
	}

	@Override
	public int getItemCount() {
		// Unlike the category adapters, this count requires mItemList to be non-null.
		return mItemList.size();
	}

	/**
	 * The dialer gets the phone of the product at the tapped position, and ConnectionLog.log runs
	 * before the dialer opens.
	 */
	public void onTapzCall(int adapterPosition) {
		ConnectionLog.log();
		// ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mItemList.get(adapterPosition).phone));
		fragmentActivity.startActivity(intent);
	}

	/**
	 * Only service companies with verType 2 add straight to the basket. All others get the call
	 * dialog.
	 */
	public void onTapzBasket(final int adapterPosition) {
		if (Values.isService && Values.compnayRole.verType==2) {


			// The same basket company rule as the up button: a different company opens
			// BasketAlert, otherwise the row's product is added.
			if (ModelHolder.getInstance().getBasketCount() != 0
					&& Values.BasketcompanyId != 0) {
				if (Values.companyId != Values.BasketcompanyId) {
					BasketAlert();
				} else {

					Values.BasketcompanyId = Values.companyId;
					addToBasket(mItemList.get(adapterPosition));
				}
			} else {
				// Example: with an empty basket, the current company becomes the basket company
				// and the product is added directly.
				Values.BasketcompanyId = Values.companyId;
				addToBasket(mItemList.get(adapterPosition));
			}

		}
		else{
			ManagerCall();



		}
	}

	/**
	 * Shows the call dialog inside the host's child fragment manager.
	 */
	public void ManagerCall() {

		DFragmentCall alertdFragment = new DFragmentCall();
		alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");

	}

	/**
	 * The message comes from FragmentInfo.aKala.msg. btn dials the role's phone and btn2 opens a
	 * web page.
	 */
	public static class DFragmentCall extends DialogFragment {

		/**
		 * FragmentInfo.aKala must be set before this dialog opens, since its msg is read directly.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View dialog = inflater.inflate(R.layout.dialogz_call, container,
					false);

			((TextView) dialog.findViewById(R.id.itemTextViewName))
					.setText(FragmentInfo.aKala.msg);
			dialog.findViewById(R.id.btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {

							// The dialog is dismissed before the dialer starts, and the log call
							// runs after startActivity returns.
							dismiss();
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Values.compnayRole.phone));
							startActivity(intent);
							ConnectionLog.log();

						}
					});

			dialog.findViewById(R.id.btn2).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {

							dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop-services.example/PServicesInfo.aspx#Shop-Content"));
							startActivity(intent);
						}
					});

			return dialog;
		}
	}
	

	

	public static class DFragmentDes extends DialogFragment {

        /**
         * des is only set by the second constructor; the shown text always comes from the
         * arguments, which survive recreation.
         */
        String des;

		/**
		 * The empty public constructor lets the framework recreate the dialog, which then takes
		 * its text from the saved arguments.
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
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View dialog = inflater
					.inflate(R.layout.dialogz_info, container, false);

			TextView textView = dialog.findViewById(R.id.itemTextViewName);
			// The text is read from the arguments, not from des.
			textView.setText(getArguments().getString("des"));

			dialog.findViewById(R.id.btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {

							dismiss();

						}
					});

			return dialog;
		}
	}

}
