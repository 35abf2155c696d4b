/*
 * Binds a list of Kala products into a RecyclerView for FragmentPlaceDiscountSub. Each bind fills
 * in names and prices, loads the image and takes the item count from the shared basket in
 * ModelHolder. It also wires the up/down counter, the favourite toggle, the description dialog and
 * the gallery. Counter taps change Kala.count, add or remove the basket entry, refresh the bottom
 * navigation badge and start calPrice on a pool thread, which posts new prices back on the UI
 * thread. Favourites live in the fragment's dListKala and are written to the file "aListFave"
 * after every change, and the Kala objects themselves are changed in place (count, price, isFave).
 */
package ir.norvarel.music.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import ir.norvarel.music.app.GalleryActivityService;
import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.KalaPrice;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPoolSingle;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.utils.FontUtils;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapPrimitive;

public class RecyclerAdapterPlaceDiscountSub extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getItemViewType returns TYPE_ITEM for every position, so every row uses the same holder
	 * class.
	 */
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_HEADER = 2;
	private List<Kala> mItemList;
	/**
	 * Set only in onCreateViewHolder, so it is null until the first holder is made; scaleView,
	 * BasketAlert and calPrice all read it.
	 */
	private Context context;
	private FragmentPlaceDiscountSub fragmentActivity;

	public RecyclerAdapterPlaceDiscountSub(FragmentPlaceDiscountSub fragmentActivity, List<Kala> itemList) {

		this.mItemList = itemList;
		this.fragmentActivity = fragmentActivity;

	}

	/**
	 * Needs context, so it only works after at least one holder has been created.
	 */
	public void scaleView(View v) {
		Animation logoMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
		v.startAnimation(logoMoveAnimation);

	}

	/**
	 * The new items are always appended at the end, and that range is reported. position is
	 * not read.
	 */
	public void addItem(List<Kala> aList, int position) {
		mItemList.addAll(aList);
		// The start index is worked out after the append: a list of 10 plus 3 new items reports
		// the range from 10 with a count of 3.
		notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
	}

	public void clearItem() {
		mItemList.clear();
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		RecyclerItemViewHolderPlaceDiscountSub sub = null;
		// The layout is fixed when the holder is inflated, so a recycled holder keeps its list or
		// grid layout even if isList changes later.
		if (fragmentActivity.isList == true) {
			View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_kala_list, parent, false);
			sub = RecyclerItemViewHolderPlaceDiscountSub.newInstance(this, view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_kala, parent, false);
			sub = RecyclerItemViewHolderPlaceDiscountSub.newInstance(this, view);
		}
		return sub;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		final RecyclerItemViewHolderPlaceDiscountSub holder = (RecyclerItemViewHolderPlaceDiscountSub) viewHolder;
		final Kala aKala = mItemList.get(position);
		// The current prices are copied on every bind, so once calPrice has written server prices
		// into the Kala, the next bind copies those values instead.
		aKala.initprice = aKala.price;
		aKala.initpriceByDiscount = aKala.priceByDiscount;

		// Without a login or without access, both price views and the discount label are hidden;
		// aButton ends up GONE in both branches.
		if (LoginHolderServiceMap.getInstance().getLogin() == null || LoginHolderServiceMap.getInstance().getLogin().hasAccess() == false) {
			holder.mItemTextViewPrice.setVisibility(View.GONE);
			holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
			holder.aButton.setVisibility(View.GONE);
			holder.itemTextViewDiscount.setVisibility(View.GONE);
		} else {
			holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
			holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
			holder.aButton.setVisibility(View.GONE);
			holder.itemTextViewDiscount.setVisibility(View.VISIBLE);

			// The discount views show only when the two prices differ and price is not zero: 1000
			// and 800 shows them, while a price of 0 hides them.
			if (aKala.price != aKala.priceByDiscount && aKala.price != 0) {
				holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
				holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
			} else {
				holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
				holder.itemTextViewDiscount.setVisibility(View.GONE);
			}
		}

		// This check runs after the login check, so in this category the prices are shown even
		// without a login.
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

		if (Values.appId == 0) {
			// Resets the count to minOrder on every bind; the basket loop below then overrides it
			// for items already in the basket.
			aKala.count = aKala.minOrder;
		}

		holder.mItemTextViewName.setText(aKala.getName());
		holder.mItemTextViewDes.setText(aKala.getDescriptionKala());
		// The struck-through view holds the undiscounted price, and mItemTextViewPrice holds
		// priceByDiscount.
		holder.mItemTextViewPriceByDiscount.setText(aKala.getPrice() + " " + context.getString(R.string.toman));
		holder.mItemTextViewPrice.setText(aKala.getPriceByDiscount() + " " + context.getString(R.string.toman));
		// The strike flag is ORed in, so it stays set on recycled holders.
		holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		if (aKala.image != null) {
			// A placeholder image path hides both the image and the spinner, but Picasso is still
			// asked to load it below.
			if (aKala.image.contains("zzznoimage.png")) {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
				holder.aImageView.setVisibility(View.GONE);
			} else {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.VISIBLE);
				holder.aImageView.setVisibility(View.VISIBLE);
			}
			
			// The spinner is hidden on both success and error, so a failed load leaves an empty
			// image view without a spinner.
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

		List<BasketModel> list = ModelHolder.getInstance().getBasket();

		// There is no break here, so if several basket entries share the id, the last one sets the
		// count.
		for (BasketModel aBasketModel : list) {
			if (aBasketModel.aKala.id == aKala.id) {
				aKala.count = (aBasketModel.aKala.count);
			}
		}

		holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " " + aKala.saleType);
		holder.mItemButtonUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty basket leaves toAdd true; a single entry from another companyId blocks
				// the tap and shows the basket dialog.
				boolean toAdd = true;
				List<BasketModel> fListBasket = ModelHolder.getInstance().getBasket();
				for (BasketModel bBasketModel : fListBasket) {
					if (bBasketModel.aKala.companyId != aKala.companyId) {
						toAdd = false;
					}
				}

				if (toAdd == false) {
					BasketAlert();
					return;
				}
				// A second gate on the static company ids; passing it binds the basket to the
				// current company.
				if (ModelHolder.getInstance().getBasketCount() == 0 || Values.BasketcompanyId == 0 || Values.companyId == Values.BasketcompanyId) {

					Values.BasketcompanyId = Values.companyId;

					boolean addBasket = false;
					// addBasket: the product is in the basket already
					for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
						addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
					}

					// At or above stock, the message is shown and the item is written to the
					// basket again with its count unchanged.
					if (aKala.count >= aKala.unitsInStock) {
						msg(fragmentActivity.getString(R.string.not_allowed));
						addToBasket(aKala);
					} else {
						// With minOrder 5, count 5 and the item not yet in the basket, the tap
						// stores 5 without incrementing and without a price request.
						if (Values.appId == 0 && aKala.count == aKala.minOrder && addBasket == false) {
							// the first tap puts the minimum order in the basket
							addToBasket(aKala);
						} else {
							// The basket is written before the increment, and the new count
							// reaches the server only through calPrice.
							addToBasket(aKala);
							aKala.count = aKala.count + 1;
							holder.mItemTextViewCounter.setText(String.valueOf((aKala.count) + " " + aKala.saleType));

							// Placeholders stay until calPrice posts a result, and they stay for
							// good if it throws.
							holder.mItemTextViewPriceByDiscount.setText("");
							holder.mItemTextViewPrice.setText(fragmentActivity.getString(R.string.calculate));

							calPrice(holder.mItemTextViewPriceByDiscount, holder.mItemTextViewPrice, aKala);
						}
					}
				} else {
					BasketAlert();
				}
			}
		});

		holder.mItemButtonDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// With appId 0 and minOrder 5, a count of 5 removes the whole item from the basket
				// and leaves the count at 5.
				if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
					msg(fragmentActivity.getString(R.string.not_allowed));
					removeFromBasket(aKala);
					return;
				}

				// A count of zero or below removes the entry without decrementing, so the count
				// never drops below zero here.
				if (aKala.count <= 0) {
					removeFromBasket(aKala);
				} else {
					aKala.count = aKala.count - 1;
					holder.mItemTextViewCounter.setText(String.valueOf((aKala.count) + " " + aKala.saleType));

					holder.mItemTextViewPriceByDiscount.setText("");
					holder.mItemTextViewPrice.setText(fragmentActivity.getString(R.string.calculate));

					calPrice(holder.mItemTextViewPriceByDiscount, holder.mItemTextViewPrice, aKala);

					// The check runs after the decrement, so with minOrder 2 a count of 3 becomes
					// 2 and the item leaves the basket anyway.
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
		});

		holder.mItemTextViewDes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shows the raw description field, not getDescriptionKala.
				DFragmentDes alertdFragment = new DFragmentDes(aKala.description);
				alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				// Show Dialog
				alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");
			}
		});

		// isFave is worked out again on every bind by matching ids in dListKala, so whatever the
		// Kala held before is overwritten.
		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}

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

		holder.aImageViewFave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The icon changes at once; the list is then changed and the whole list is saved
				// to file.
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

		// Runs last, so its settings win: an item in stock always ends with the discount label
		// GONE, and an item out of stock reuses that label for the kala_end text.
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

		holder.aImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The product id goes through a static field, which GalleryActivityService's
				// fragment must read after the activity starts.
				FragmentGalleryService.productId = aKala.id;
				fragmentActivity.startActivity(new Intent(fragmentActivity.getActivity(), GalleryActivityService.class));
			}
		});

		holder.aImageView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentGalleryService.productId = aKala.id;
				fragmentActivity.startActivity(new Intent(fragmentActivity.getActivity(), GalleryActivityService.class));
			}
		});

		// The second image view, which opens the same gallery, is shown only when picCount is
		// positive.
		if (aKala.picCount > 0) {
			holder.aImageView2.setVisibility(View.VISIBLE);
		} else {
			holder.aImageView2.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog's positive button swaps the basket fragment hosted by MainActivity for a fresh
	 * one; nothing happens if MainActivity.context is null.
	 */
	private void BasketAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity.getActivity(), R.style.MyAlertDialogStyle);
		Typeface typeface = Typeface.createFromAsset(fragmentActivity.getActivity().getAssets(), "irfontnumbold.ttf");

		builder.setTitle(FontUtils.typeface(typeface, context.getString(R.string.basket)));
		builder.setMessage(FontUtils.typeface(typeface, context.getString(R.string.do_basket)));

		builder.setCancelable(true);

		builder.setPositiveButton(context.getString(R.string.basket), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (MainActivity.context != null) {
					MainActivity.context.removeFragmet();
					// The old basket fragment is removed before a new instance, created with 11,
					// is added under its class name.
					MainActivity.context.getSupportFragmentManager().beginTransaction().remove(MainActivity.context.fragmentHomeBasket).commit();
					MainActivity.context.fragmentHomeBasket = FragmentHomeBasket.createInstance(11);
					MainActivity.context.addFragment(MainActivity.context.fragmentHomeBasket, MainActivity.context.fragmentHomeBasket.getClass().getName());
				}
			}
		});

		builder.setNegativeButton(context.getString(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * The break is needed: removing from the list and then stepping the same for-each iterator
	 * would throw ConcurrentModificationException.
	 */
	private synchronized void removeFave(Kala aKala) {
		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}
		for (Kala kala : fragmentActivity.dListKala) {
			if (aKala.id == kala.id) {
				fragmentActivity.dListKala.remove(kala);
				System.out.println("REMOVE->" + aKala.name);
				break;
			}
		}

		new Serialize().saveToFile(fragmentActivity.getActivity(), fragmentActivity.dListKala, "aListFave");

	}

	/**
	 * There is no duplicate check; the item goes to the front and is stamped with the current
	 * company name before the list is saved.
	 */
	private synchronized void addFave(Kala aKala) {
		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}
		aKala.companyName = Values.companyName;
		fragmentActivity.dListKala.add(0, aKala);
		new Serialize().saveToFile(fragmentActivity.getActivity(), fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * Runs on the shared pool thread and sends the count as it is when the task starts; the UI
	 * part reads aKala.count again once the result arrives.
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
					SoapPrimitive aSoapObject = null;

					if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
						aSoapObject = aConnectionPool.CalculatePrice(aBasketModel);

						System.out.println(aSoapObject);

						// The SOAP result is read as JSON text; a null result or bad JSON throws
						// and ends in the catch below.
						final KalaPrice aKalaPrice = new Gson().fromJson(aSoapObject.toString(), KalaPrice.class);

						// Stops if the fragment has lost its activity or view while the request
						// ran, so no detached views are touched.
						if (fragmentActivity == null || fragmentActivity.getActivity() == null || fragmentActivity.getView() == null) {
							return;
						}

						fragmentActivity.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Groups thousands, so 1250000 shows as "1,250,000".
								DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");

								// A count of zero shows the prices stored in the Kala and ignores
								// the server reply; any other count writes the reply into the
								// Kala, which later binds read.
								if (aKala.count == 0) {
									mItemTextViewPriceByDiscount.setText(df.format(aKala.price) + " " + context.getString(R.string.toman));
									mItemTextViewPrice.setText(df.format(aKala.priceByDiscount) + " " + context.getString(R.string.toman));
								} else {
									mItemTextViewPriceByDiscount.setText(df.format(aKalaPrice.price) + " " + context.getString(R.string.toman));
									mItemTextViewPrice.setText(df.format(aKalaPrice.discount_price) + " " + context.getString(R.string.toman));

									aKala.price = (aKalaPrice.price);
									aKala.priceByDiscount = (aKalaPrice.discount_price);

								}

							}
						});

					} else {
						// A null connectivity string counts as offline, and both views show the
						// no-internet text.
						fragmentActivity.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mItemTextViewPriceByDiscount.setText(context.getString(R.string.no_internet));
								mItemTextViewPrice.setText(context.getString(R.string.no_internet));
							}
						});

					}

				} catch (Exception e) {
					// Any failure only prints the stack trace, so the views keep their placeholder
					// text.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Removing the matching id first keeps this adapter to one basket entry per product; the badge
	 * on tab index 2 then shows the new count.
	 */
	private void addToBasket(Kala aKala) {
		List<BasketModel> list = ModelHolder.getInstance().getBasket();

		for (BasketModel aBasketModel : list) {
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
	 * An id not in the basket changes nothing, but the badge is still refreshed.
	 */
	private void removeFromBasket(Kala aKala) {
		List<BasketModel> list = ModelHolder.getInstance().getBasket();

		for (BasketModel aBasketModel : list) {
			if (aBasketModel.aKala.id == aKala.id) {
				ModelHolder.getInstance().removeBasket(aBasketModel);
				break;
			}
		}

		int count = ModelHolder.getInstance().getBasketCount();
		MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);
	}

	/**
	 * Shows a blue toast with white text for 2750 ms on the fragment's activity.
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
		return;
	}

	public int getBasicItemCount() {
		// A null list counts as empty instead of throwing.
		return mItemList == null ? 0 : mItemList.size();
	}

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

	/**
	 * Expects the description as "T*A B...": it moves the pager to page 2, stores the id and keeps
	 * "A", the text before the first space of the second segment. A "T" with no "*" throws when
	 * index 1 is read.
	 */
	public void onTapz(int pos) {

		if (mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[0].equals("T")) {

			FragmentHomeBasket.context.viewPager.setCurrentItem(2);
			ModelHolder.getInstance().ShippingTimeId = mItemList.get(pos).id;
			System.out.println(mItemList.get(pos).getDescriptionKala());
			String dateAndTime = mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[1];
			ModelHolder.getInstance().ShippingDate = dateAndTime.split(Pattern.quote(" "))[0];

		}
	}

	@SuppressLint("ValidFragment")
	public static class DFragmentDes extends DialogFragment {

		String des;

		/**
		 * Used when the system recreates the dialog; the text then comes back from the arguments
		 * set by the other constructor.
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
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// The layout must contain itemTextViewName for the text and btn, which closes the
			// dialog.
			View dialog = inflater.inflate(R.layout.dialogz_info, container, false);

			TextView textView = dialog.findViewById(R.id.itemTextViewName);
			textView.setText(getArguments().getString("des"));

			dialog.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});

			return dialog;
		}
	}

}
