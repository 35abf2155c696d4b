/*
 * Binds a list of Kala items into RecyclerView cards inside FragmentSearchInPlace and wires each
 * card to the basket shared through ModelHolder, to a favourites list saved with Serialize, and to
 * dialogs and a gallery screen. Counter taps change a Kala's count, replace its basket entry and
 * queue a price request on ConnectionThreadPoolSingle, whose reply is written back on the UI
 * thread. An access-code dialog sends its code on ConnectionThreadPool, reloads company roles into
 * Values and re-initialises any open category, search and favourite fragments. Much of the state
 * is static and shared with other screens: Values, ModelHolder, MainActivity.context and the
 * context fields of other fragments.
 */
package ir.norvarel.music.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * getItemViewType returns TYPE_ITEM for every position, so each row is bound as a Kala card and no
 * header row is created.
 */
public class RecyclerAdapterSearchInPlace extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Set only in onCreateViewHolder, so scaleView, the price texts and the dialogs read null here
	 * until the first view holder has been created.
	 */
	private Context context;
	/**
	 * Holds the caller's list itself, not a copy: addItem and clearItem change that same instance,
	 * and the positions given to onTapz and onTapzCall index into it.
	 */
	private List<Kala> mItemList;
	private FragmentSearchInPlace fragmentActivity;
	/**
	 * Views of the access dialog, assigned in DFragmentAccess.onCreateView and changed later by
	 * showAccessError. They always refer to the most recently created access dialog.
	 */
	LinearLayout reg, reg2;
	private static final int TYPE_HEADER = 2;
	private static final int TYPE_ITEM = 1;
	/**
	 * The open access dialog, stored so the background code check can dismiss it or make it
	 * cancellable again.
	 */
	DFragmentAccess aDFragmentAccess;
	ProgressBarCircularIndeterminate aProgressBar;
	TextView noResTextView;

	public RecyclerAdapterSearchInPlace(FragmentSearchInPlace activity,
			List<Kala> itemList) {
		this.mItemList = itemList;
		this.fragmentActivity = activity;
	}

	/**
	 * Depends on the context field, so it only works after onCreateViewHolder has run at least
	 * once.
	 */
	public void scaleView(View v) {
		Animation logoMoveAnimation = AnimationUtils.loadAnimation(context,
				R.anim.scalez_half_down);
		v.startAnimation(logoMoveAnimation);
	}

	/**
	 * Appends at the end, and the inserted range is worked out after addAll. Example: 10 items
	 * plus a list of 5 gives size 15, so positions 10 to 14 are reported as inserted.
	 */
	public void addItem(List<Kala> aList, int position) {
		this.mItemList.addAll(aList);
		this.notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
	}

	public void clearItem() {
		this.mItemList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The parent's context is cached here and then used by binding, the dialogs and the price
		// updates.
		context = parent.getContext();

		// The layout is chosen when a holder is created, so a change to isList only reaches
		// holders created after it.
		if (fragmentActivity.isList) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.recycler_item_kala_list, parent, false);
			return RecyclerItemViewHolderSearchInPlace
					.newInstance(this, view);
		} else {
			View view = LayoutInflater.from(context).inflate(
					R.layout.recycler_item_kala, parent, false);
			return RecyclerItemViewHolderSearchInPlace
					.newInstance(this, view);
		}

	}

	/**
	 * Converts with the fragment's display metrics, and the int cast truncates. Example: at
	 * density 2.0, 8 dp becomes 16 px.
	 */
	public int dpToPx(int dp) {
		Resources r = fragmentActivity.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {
		final RecyclerItemViewHolderSearchInPlace holder = (RecyclerItemViewHolderSearchInPlace) viewHolder;
		// The bound Kala is changed in place. initprice and initpriceByDiscount record the prices
		// at bind time, and count may be reset further down.
		final Kala aKala = mItemList.get(position);
		aKala.initprice = aKala.price;
		aKala.initpriceByDiscount = aKala.priceByDiscount;

		// Three cases. Service mode with a verType other than 2 only hides the call icon.
		// Otherwise, showPrice false hides both prices and the discount and shows the buy button
		// labelled with companyGen.msgBuy. showPrice true shows the prices but hides the struck
		// price and the discount label when the two prices match or the price is 0.
		if (Values.isService && Values.compnayRole.verType != 2) {
			holder.aImageViewCall.setVisibility(View.GONE);
		} else {
			if (!Values.compnayRole.showPrice) {
				holder.mItemTextViewPrice.setVisibility(View.GONE);
				holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
				holder.aButton.setVisibility(View.VISIBLE);
				((TextView) holder.aButton
						.findViewById(R.id.fab_add_basket_text))
						.setText(Values.companyGen.msgBuy);

				holder.itemTextViewDiscount.setVisibility(View.GONE);
			} else {
				holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
				holder.mItemTextViewPriceByDiscount.setVisibility(View.VISIBLE);
				holder.aButton.setVisibility(View.GONE);

				holder.itemTextViewDiscount.setVisibility(View.VISIBLE);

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

		// Items shown while FragmentSubCates.cateId equals takCatId always show prices and hide
		// the buy button, overriding the showPrice case above, and they use the same discount
		// test.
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

		// With appId 0 the count starts at minOrder. The basket loop below then replaces it with
		// any count already in the basket.
		if (Values.appId == 0)
			aKala.count = aKala.minOrder;

		holder.mItemTextViewName.setText(aKala.getName());
		holder.mItemTextViewDes.setText(aKala.getDescriptionKala());
		// The names cross over: the struck-through view gets getPrice and mItemTextViewPrice gets
		// getPriceByDiscount. As a result the full price is struck out and the discounted price is
		// the main one.
		holder.mItemTextViewPriceByDiscount.setText(aKala.getPrice() + " "
				+ context.getString(R.string.toman));
		holder.mItemTextViewPrice.setText(aKala.getPriceByDiscount() + " "
				+ context.getString(R.string.toman));
		holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
		
		
		// Image and spinner visibility is set, and a load started, only for a non-null image.
		// Otherwise both views keep whatever state the holder last had.
		if(aKala.image!=null){
			
			// A URL containing zzznoimage.png hides the picture and the spinner, but Picasso is
			// still asked to load it.
			if (aKala.image.contains("zzznoimage.png")) {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
				holder.aImageView.setVisibility(View.GONE);
			} else {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.VISIBLE);
				holder.aImageView.setVisibility(View.VISIBLE);
			}
			
			// The callback hides the spinner on both success and error, so the spinner does not
			// stay up once a load has finished.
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

		// A count already in the basket replaces the bound count. If several entries share the id,
		// the last one's count is kept.
		for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
			if (aBasketModel.aKala.id == aKala.id) {
				aKala.count = aBasketModel.aKala.count;
			}
		}

		holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " "
				+ aKala.saleType);

		// The tap is refused with BasketAlert when any basket entry belongs to a different company
		// than this Kala. It is also refused when the basket is non-empty and the company it was
		// started with differs from Values.companyId.
		holder.mItemButtonUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean toAdd = true;
				List<BasketModel> fListBasket = ModelHolder.getInstance()
						.getBasket();
				for (BasketModel bBasketModel : fListBasket) {
					if (bBasketModel.aKala.companyId != aKala.companyId)
						toAdd = false;
				}

				if (!toAdd) {
					BasketAlert();
				} else if (ModelHolder.getInstance().getBasketCount() != 0
						&& Values.BasketcompanyId != 0
						&& Values.companyId != Values.BasketcompanyId) {
					BasketAlert();
				} else {
					// Records which company the basket belongs to. The test above and onTapzBasket
					// both check this value.
					Values.BasketcompanyId = Values.companyId;

					boolean addBasket = false;
					// addBasket: the product is in the basket already
					for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
						addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
					}

					// At or above stock the count is not raised: the not-allowed message is shown
					// and the entry is added again with its current count.
					if (aKala.count >= aKala.unitsInStock) {
						msg(fragmentActivity
								.getString(R.string.not_allowed));
						addToBasket(aKala);
					} else if (Values.appId == 0
							&& aKala.count == aKala.minOrder && !addBasket) {
						// the first tap puts the minimum order in the basket
						addToBasket(aKala);
					} else {
						// With appId 0, the first tap at minOrder takes the branch above.
						// Here the basket entry is replaced before the count rises. Both price
						// fields show placeholders until calPrice answers.
						addToBasket(aKala);
						aKala.count = aKala.count + 1;
						holder.mItemTextViewCounter.setText(String
								.valueOf(aKala.count) + " " + aKala.saleType);
						holder.mItemTextViewPriceByDiscount.setText("");
						holder.mItemTextViewPrice.setText(fragmentActivity
								.getString(R.string.calculate));
						// The background task reads aKala.count when it runs, so the server is
						// sent the count that was just raised.
						calPrice(holder.mItemTextViewPriceByDiscount,
								holder.mItemTextViewPrice, aKala);
					}

				}
			}
		});

		// Example with appId 0 and minOrder 2: at count 2 a tap shows the not-allowed message and
		// removes the item. At count 3 the count drops to 2, a new price is requested, and the
		// item is then removed because it has reached minOrder.
		holder.mItemButtonDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
					msg(fragmentActivity
							.getString(R.string.not_allowed));
					removeFromBasket(aKala);
				} else if (aKala.count <= 0) {
					// When appId is not 0, a count of zero or less only removes the entry, so the
					// count never goes below zero here.
					removeFromBasket(aKala);
				} else {
					aKala.count = aKala.count - 1;
					holder.mItemTextViewCounter.setText(String
							.valueOf(aKala.count) + " " + aKala.saleType);
					holder.mItemTextViewPriceByDiscount.setText("");
					holder.mItemTextViewPrice.setText(fragmentActivity
							.getString(R.string.calculate));
					calPrice(holder.mItemTextViewPriceByDiscount,
							holder.mItemTextViewPrice, aKala);

					if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
						msg(fragmentActivity
								.getString(R.string.not_allowed));
						removeFromBasket(aKala);
					} else if (aKala.count <= 0) {
						removeFromBasket(aKala);
					}
				}
			}
		});

		// Opens the full description in a dialog on the fragment's child fragment manager. The
		// text is passed through the dialog's arguments.
		holder.mItemTextViewDes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DFragmentDes alertdFragment = new DFragmentDes(
						aKala.description);
				alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				alertdFragment.show(fragmentActivity.getChildFragmentManager(),
						"");
			}
		});

		// dListKala is the favourites list held by the fragment. It is created empty here if the
		// fragment has not set it.
		if (fragmentActivity.dListKala == null)
			fragmentActivity.dListKala = new ArrayList<Kala>();

		// Favourite state is matched by id against that list on every bind, so a recycled holder
		// never carries over an earlier item's state.
		boolean isFav = false;
		for (Kala kala : fragmentActivity.dListKala) {
			if (aKala.id == kala.id) {
				isFav = true;
				break;
			}
		}
		aKala.isFave = isFav;

		System.out.println("aKala.isFave ->->" + aKala.isFave);

		// Only appId 50 shows the favourite icon. Elsewhere it is INVISIBLE rather than GONE, so
		// it still takes up layout space.
		if (Values.appId == 50) {
			holder.aImageViewFave.setVisibility(View.VISIBLE);
		} else {
			holder.aImageViewFave.setVisibility(View.INVISIBLE);
		}

		if (aKala.isFave)
			holder.aImageViewFave.setImageResource(R.drawable.fave_on);
		else
			holder.aImageViewFave.setImageResource(R.drawable.fave_off);

		// The flag and the icon change at once. removeFave or addFave then saves the updated list
		// under aListFave.
		holder.aImageViewFave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aKala.isFave) {
					aKala.isFave = false;
					holder.aImageViewFave
							.setImageResource(R.drawable.fave_off);
					removeFave(aKala);
				} else {
					aKala.isFave = true;
					holder.aImageViewFave.setImageResource(R.drawable.fave_on);
					addFave(aKala);
				}
			}
		});

		// When out of stock, the counter and both buttons are hidden and the discount label is
		// reused for the sold-out text, overriding its earlier visibility. When in stock, the
		// label is hidden and emptied.
		if (aKala.unitsInStock == 0) {
			holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
			holder.mItemButtonUp.setVisibility(View.INVISIBLE);
			holder.mItemButtonDown.setVisibility(View.INVISIBLE);
			holder.itemTextViewDiscount.setVisibility(View.VISIBLE);
			holder.itemTextViewDiscount.setText(fragmentActivity
					.getString(R.string.kala_end));
		} else {
			holder.mItemTextViewCounter.setVisibility(View.VISIBLE);
			holder.mItemButtonUp.setVisibility(View.VISIBLE);
			holder.mItemButtonDown.setVisibility(View.VISIBLE);
			holder.itemTextViewDiscount.setVisibility(View.GONE);
			holder.itemTextViewDiscount.setText("");
		}

		// Service mode hides the counter controls whatever the stock, and shows the button
		// labelled for services, right-aligned by new FrameLayout parameters.
		if (Values.isService) {
			holder.mItemButtonDown.setVisibility(View.INVISIBLE);
			holder.mItemButtonUp.setVisibility(View.INVISIBLE);
			holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
			holder.aButton.setVisibility(View.VISIBLE);
			((TextView) holder.aButton.findViewById(R.id.fab_add_basket_text))
					.setText(R.string.add_basket_service);

			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.RIGHT;
			holder.aButton.setLayoutParams(fl);
		}
		
		// Both image views open the gallery screen. The product id is handed over in the static
		// FragmentGalleryService.productId, not in the Intent.
		holder.aImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentGalleryService.productId=aKala.id;
				fragmentActivity.startActivity(new Intent(fragmentActivity
						.getActivity(), GalleryActivityService.class));
			}
		});
		
		holder.aImageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentGalleryService.productId=aKala.id;
				fragmentActivity.startActivity(new Intent(fragmentActivity
						.getActivity(), GalleryActivityService.class));
			}
		});
		
		// The second image view shows only when picCount is above zero.
		if(aKala.picCount>0){
			holder.aImageView2.setVisibility(View.VISIBLE);
		}else{
			holder.aImageView2.setVisibility(View.GONE);
		}
		
		
		

	}

	/**
	 * Offers to open the basket. The positive button removes MainActivity's basket fragment,
	 * creates a new FragmentHomeBasket with argument 11 and adds it. Nothing happens when
	 * MainActivity.context is null.
	 */
	private void BasketAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity
				.getActivity(), R.style.MyAlertDialogStyle);
		// The font asset is loaded on every call and applied to both the title and the message.
		Typeface typeface = Typeface.createFromAsset(fragmentActivity
				.getActivity().getAssets(), "irfontnumbold.ttf");
		builder.setTitle(FontUtils.typeface(typeface,
				context.getString(R.string.basket)));
		builder.setMessage(FontUtils.typeface(typeface,
				context.getString(R.string.do_basket)));
		builder.setCancelable(true);
		builder.setPositiveButton(context.getString(R.string.basket),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (MainActivity.context != null) {
							MainActivity.context.removeFragmet();
							MainActivity.context
									.getSupportFragmentManager()
									.beginTransaction()
									.remove(MainActivity.context.fragmentHomeBasket)
									.commit();
							MainActivity.context.fragmentHomeBasket = FragmentHomeBasket
									.createInstance(11);
							MainActivity.context.addFragment(
									MainActivity.context.fragmentHomeBasket,
									MainActivity.context.fragmentHomeBasket
											.getClass().getName());
						}

					}
				});
		builder.setNegativeButton(context.getString(R.string.close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Removes the first favourite with a matching id, then saves the whole list. The break right
	 * after remove keeps the for-each loop from going on over a list it has just changed.
	 */
	private synchronized void removeFave(Kala aKala) {
		if (fragmentActivity.dListKala == null)
			fragmentActivity.dListKala = new ArrayList<Kala>();

		for (Kala kala : fragmentActivity.dListKala) {
			if (aKala.id == kala.id) {
				fragmentActivity.dListKala.remove(kala);
				System.out.println("REMOVE->" + aKala.name);
				break;
			}
		}
		Serialize aSerialize = new Serialize();
		aSerialize.saveToFile(fragmentActivity.getActivity(),
				fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * New favourites go to the front, stamped with the current company name, and then the list is
	 * saved. No id check is made here, so the caller's isFave flag alone decides whether this
	 * runs.
	 */
	private synchronized void addFave(Kala aKala) {
		if (fragmentActivity.dListKala == null)
			fragmentActivity.dListKala = new ArrayList<Kala>();

		aKala.companyName = Values.companyName;
		fragmentActivity.dListKala.add(0, aKala);

		Serialize aSerialize = new Serialize();
		aSerialize.saveToFile(fragmentActivity.getActivity(),
				fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * Sends the Kala and its current count to CalculatePrice on a pool thread and parses the reply
	 * into KalaPrice with Gson. On the UI thread, a count of 0 shows the Kala's own prices. Any
	 * other count shows the server price and discount price and writes them into the Kala, so
	 * later binds show them too. The result is dropped once the fragment has no activity or view.
	 * Exceptions are only printed, which leaves the calculating placeholder on screen.
	 */
	private void calPrice(final TextView mItemTextViewPriceByDiscount,
			final TextView mItemTextViewPrice, final Kala aKala) {

		ConnectionThreadPoolSingle.getInstance().AddTask(new Runnable() {
			public void run() {
				try {
					ConnectionPool aConnectionPool = new ConnectionPool();

					BasketModel aBasketModel = new BasketModel();
					aBasketModel.aKala = aKala;
					aBasketModel.count = aKala.count;

					SoapPrimitive aSoapObject = null;
					// A null connectivity string means there is no network, and both text views
					// then show the no-internet text.
					if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
						aSoapObject = aConnectionPool
								.CalculatePrice(aBasketModel);
						System.out.println(aSoapObject);

						final KalaPrice aKalaPrice = new Gson().fromJson(
								aSoapObject.toString(), KalaPrice.class);

						if (fragmentActivity != null
								&& fragmentActivity.getActivity() != null
								&& fragmentActivity.getView() != null) {
							fragmentActivity.getActivity().runOnUiThread(
									new Runnable() {
										public void run() {
											// Groups digits in threes using the default locale's
											// separator. Example: 1250000 prints as 1,250,000
											// where the separator is a comma.
											DecimalFormat df = new DecimalFormat(
													"###,###,###,###,###,###,###");
											// A count of 0 ignores the server values and leaves
											// the Kala's prices unchanged.
											if (aKala.count == 0) {
												mItemTextViewPriceByDiscount
														.setText(df
																.format(aKala.price)
																+ " "
																+ context
																		.getString(R.string.toman));
												mItemTextViewPrice
														.setText(df
																.format(aKala.priceByDiscount)
																+ " "
																+ context
																		.getString(R.string.toman));
											} else {
												mItemTextViewPriceByDiscount
														.setText(df
																.format(aKalaPrice.price)
																+ " "
																+ context
																		.getString(R.string.toman));
												mItemTextViewPrice
														.setText(df
																.format(aKalaPrice.discount_price)
																+ " "
																+ context
																		.getString(R.string.toman));
												aKala.price = aKalaPrice.price;
												aKala.priceByDiscount = aKalaPrice.discount_price;
											}

										}
									});
						}
					} else {
						fragmentActivity.getActivity().runOnUiThread(
								new Runnable() {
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
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Any entry with the same id is removed before adding, so the basket holds at most one entry
	 * per product. The badge at index 2 of the bottom navigation then shows the new basket count.
	 */
	private void addToBasket(Kala aKala) {
		for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
			if (aBasketModel.aKala.id == aKala.id) {
				ModelHolder.getInstance().removeBasket(aBasketModel);
				break;
			}
		}

		aKala.companyName = Values.companyName;
		// The basket entry is stamped with the current company and service mode at the moment of
		// adding.
		aKala.isService = Values.isService;
		ModelHolder.getInstance().addBasket(aKala);
		int count = ModelHolder.getInstance().getBasketCount();
		MainActivity.context.bottomNavigation.setNotification(
				String.valueOf(count), 2);
	}

	/**
	 * Removes only the first entry with a matching id, then refreshes the same badge. An id that
	 * is not in the basket just refreshes the badge.
	 */
	private void removeFromBasket(Kala aKala) {
		for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
			if (aBasketModel.aKala.id == aKala.id) {
				ModelHolder.getInstance().removeBasket(aBasketModel);
				break;
			}
		}

		int count = ModelHolder.getInstance().getBasketCount();
		MainActivity.context.bottomNavigation.setNotification(
				String.valueOf(count), 2);

	}

	/**
	 * Shows a blue toast with white text for 2750 ms over the fragment's activity.
	 */
	public void msg(String msg) {

		Style customStyle = new Style();
		customStyle.animations = SuperToast.Animations.SCALE;
		customStyle.background = SuperToast.Background.BLUE;
		customStyle.textColor = Color.WHITE;
		customStyle.buttonTextColor = Color.WHITE;
		customStyle.dividerColor = Color.WHITE;

		SuperActivityToast superActivityToast = new SuperActivityToast(
				fragmentActivity.getActivity(), customStyle);
		superActivityToast.setDuration(2750);
		superActivityToast.setText(msg);
		superActivityToast.show();
	}

	/**
	 * A null list counts as empty, so getItemCount returns 0 instead of throwing.
	 */
	public int getBasicItemCount() {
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
	 * Acts only on descriptions whose part before the first asterisk is T. It moves
	 * FragmentHomeBasket's pager to page 2, stores the item id as ShippingTimeId and stores the
	 * text between that asterisk and the next space as ShippingDate. Example: T*D H gives
	 * ShippingDate D. Pattern.quote is needed because split takes a regex, in which a bare
	 * asterisk is not a literal.
	 */
	public void onTapz(int pos) {
		if (mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[0]
				.equals("T")) {
			FragmentHomeBasket.context.viewPager.setCurrentItem(2);
			ModelHolder.getInstance().ShippingTimeId = mItemList.get(pos).id;
			System.out.println(mItemList.get(pos).getDescriptionKala());
			String dateAndTime = mItemList.get(pos).getDescriptionKala()
					.split(Pattern.quote("*"))[1];
			ModelHolder.getInstance().ShippingDate = dateAndTime.split(Pattern
					.quote(" "))[0];
		}
	}

	/**
	 * Logs through ConnectionLog, then opens the dialer with the item's phone. ACTION_DIAL fills
	 * in the number without placing the call.
	 */
	public void onTapzCall(final int adapterPosition) {
		ConnectionLog.log();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ mItemList.get(adapterPosition).phone));
		fragmentActivity.startActivity(intent);
	}

	/**
	 * In service mode this applies the basket-company check from the up button, without its scan
	 * of each entry, and adds the item as it stands. Outside service mode it opens the call
	 * dialog.
	 */
	public void onTapzBasket(int adapterPosition) {

		if (Values.isService) {
			if (ModelHolder.getInstance().getBasketCount() != 0
					&& Values.BasketcompanyId != 0
					&& Values.companyId != Values.BasketcompanyId) {
				BasketAlert();
			} else {
				Values.BasketcompanyId = Values.companyId;
				addToBasket(mItemList.get(adapterPosition));
			}

		} else {
			ManagerCall();
		}

	}

	/**
	 * Shows the call dialog through the public static ShownCall subclass, on the fragment's child
	 * fragment manager.
	 */
	public void ManagerCall() {
		DFragmentCall alertdFragment = new ShownCall(this);
		alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");
	}

	/**
	 * The fragment manager adds only public static fragment classes; this one shows the inner dialog.
	 */
	public static class ShownCall extends DFragmentCall {
		/**
		 * outer.super() runs the inner DFragmentCall constructor bound to this adapter instance.
		 */
		public ShownCall(RecyclerAdapterSearchInPlace outer) {
			outer.super();
		}
	}

	/**
	 * Shows the access-code dialog the same way, through ShownAccess.
	 */
	public void AccessManager() {
		DFragmentAccess alertdFragment = new ShownAccess(this);
		alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");
	}

	/**
	 * The fragment manager adds only public static fragment classes; this one shows the inner dialog.
	 */
	public static class ShownAccess extends DFragmentAccess {
		/**
		 * Binds the inner DFragmentAccess to the given adapter, so that its onCreateView writes
		 * the dialog views into that adapter.
		 */
		public ShownAccess(RecyclerAdapterSearchInPlace outer) {
			outer.super();
		}
	}

	/**
	 * Shows FragmentInfo.aKala.msg. The first button logs and dials Values.compnayRole.phone, and
	 * the second opens a fixed web page; both dismiss the dialog first.
	 */
	public class DFragmentCall extends DialogFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View dialog = inflater.inflate(R.layout.dialogz_call, container,
					false);
			TextView textView = dialog
					.findViewById(R.id.itemTextViewName);
			textView.setText(FragmentInfo.aKala.msg);
			dialog.findViewById(R.id.btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismiss();
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + Values.compnayRole.phone));
							startActivity(intent);
							ConnectionLog.log();
						}
					});

			dialog.findViewById(R.id.btn2).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://vendor.example/PServicesInfo.aspx#Shop-Content"));
							startActivity(intent);
						}
					});
			return dialog;
		}
	}

	/**
	 * The first button requires a non-empty trimmed code and then starts sendAccessCode. The
	 * second button returns from the error view to the input view.
	 */
	class DFragmentAccess extends DialogFragment {
		public DFragmentAccess() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Adjust-resize shrinks the dialog window when the keyboard opens, so the code field
			// stays visible above it.
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			View dialog = inflater.inflate(R.layout.dialogz_access, container,
					false);
			// The dialog and its views are stored on the adapter so sendAccessCode and showAccessError
			// can update them later.
			aDFragmentAccess = this;
			reg = dialog.findViewById(R.id.reg);
			reg2 = dialog.findViewById(R.id.reg2);
			aProgressBar = dialog
					.findViewById(R.id.progress);
			noResTextView = dialog.findViewById(R.id.no_res);

			final EditText user = dialog.findViewById(R.id.code);

			dialog.findViewById(R.id.btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							if (user.getText().toString().trim().length() == 0) {
								user.setError(context
										.getString(R.string.plz_fill));
							} else {
								user.setError(null);
								hideKeyboardFrom(context, user);

								// The dialog cannot be cancelled while the code is checked.
								// showAccessError restores cancelling on failure, and success
								// dismisses the dialog.
								setCancelable(false);
								sendAccessCode(user.getText().toString().trim());
								// The input view can be switched after the task is queued: the
								// task's result is posted to the UI thread, so it always runs
								// after this click handler finishes.
								reg.setVisibility(View.INVISIBLE);
								reg2.setVisibility(View.GONE);
								aProgressBar.setVisibility(View.VISIBLE);
							}
						}
					});

			dialog.findViewById(R.id.btn2).setOnClickListener(
					new View.OnClickListener() {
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

	// Checks the access code, then reloads company roles and refreshes the open lists
	private void sendAccessCode(final String code) {

		// Any reply other than false, ignoring case, counts as an accepted code. A null reply
		// means there was no network or no answer.
		ConnectionThreadPool.getInstance().AddTask(new Runnable() {
			public void run() {
				try {
					ConnectionPool aConnectionPool = new ConnectionPool();

					SoapPrimitive aSoapObject = null;
					if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
						aSoapObject = aConnectionPool.ConnectAccess(code);
					}

					if (aSoapObject == null) {
						showAccessError(fragmentActivity
								.getString(R.string.server_not_response));
					} else if (aSoapObject.toString().toLowerCase()
							.equals("false")) {
						showAccessError(fragmentActivity
								.getString(R.string.wrong_code));
					} else {
						final List<Kala> dListKala = getData();
						if (dListKala == null) {
							showAccessError(fragmentActivity
									.getString(R.string.server_not_response));
						} else {
							// The last company whose id matches Values.companyId becomes the role.
							// With no match, the role stays as it was.
							for (Kala aKala : dListKala)
								if (aKala.companyId == Values.companyId) {
									Values.compnayRole = aKala;
								}
							// Writes null to the cached home product entry whose key is built from
							// cateId, lat and lng.
							Serialize aSerialize = new Serialize();
							aSerialize.saveToFile(fragmentActivity
									.getActivity(), null,
									"aListKalaHomeProductscateId"
											+ Values.cateId + Values.lat
											+ Values.lng);

							// Dismisses the dialog, then makes each open list fragment reload by
							// clearing isInit before calling init.
							fragmentActivity.getActivity().runOnUiThread(
									new Runnable() {
										public void run() {
											aDFragmentAccess.dismiss();

											if (FragmentCatesHHome.context != null) {
												FragmentCatesHHome.context.isInit = false;
												FragmentCatesHHome.context
														.init();
											}
											if (FragmentCatesHV.context != null) {
												FragmentCatesHV.context.isInit = false;
												FragmentCatesHV.context.init();
											}
											if (FragmentSearchInPlace.context != null) {
												FragmentSearchInPlace.context.isInit = false;
												FragmentSearchInPlace.context
														.init();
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
					// Any exception in the check, including one from parsing the reply, ends in
					// the server error view.
					showAccessError(fragmentActivity
							.getString(R.string.server_not_response));
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds one Kala per company returned by ConnectGetCompanies for the current cateId, reading
	 * each field by name. It returns null when there is no network or no reply. On a parse error
	 * it shows the server error itself and then returns null.
	 */
	private List<Kala> getData() {
		final List<Kala> bListKala = new ArrayList<Kala>();
		try {
			ConnectionPool aConnectionPool = new ConnectionPool();

			SoapObject aSoapObject = null;
			if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null) {
				aSoapObject = aConnectionPool
						.ConnectGetCompanies(Values.cateId);
			}

			if (aSoapObject == null) {
				return null;
			} else {
				System.out.println(aSoapObject.getPropertyCount());
				for (int i = 0; i < aSoapObject.getPropertyCount(); i++) {
					SoapObject cSoapObject = (SoapObject) aSoapObject
							.getProperty(i);
					final Kala aKala = new Kala();
					// parseInt throws on a non-numeric id, and that sends the whole list into the
					// catch below.
					aKala.companyId = Integer.parseInt(cSoapObject.getProperty(
							"companyId").toString());
					aKala.companyName = cSoapObject.getProperty("companyName")
							.toString();
					aKala.address = cSoapObject.getProperty("address")
							.toString();
					aKala.maincategoryId = Integer.parseInt(cSoapObject
							.getProperty("maincategoryId").toString());
					aKala.shortDescription = cSoapObject.getProperty(
							"shortDescription").toString();
					aKala.fullDescription = cSoapObject.getProperty(
							"fullDescription").toString();
					aKala.distance = cSoapObject.getProperty("distance")
							.toString();
					aKala.isReady = Boolean.parseBoolean(cSoapObject
							.getProperty("isReady").toString());
					aKala.messageDay = cSoapObject.getProperty("messageDay")
							.toString();
					aKala.img = cSoapObject.getProperty("img").toString();
					aKala.serviceCharge = cSoapObject.getProperty(
							"serviceCharge").toString();
					aKala.vat = cSoapObject.getProperty("vat").toString();
					aKala.Xposition = cSoapObject.getProperty("Xposition")
							.toString();
					aKala.Yposition = cSoapObject.getProperty("Yposition")
							.toString();
					aKala.role = cSoapObject.getProperty("role").toString();
					aKala.showPrice = Boolean.parseBoolean(cSoapObject
							.getProperty("showPrice").toString());

					bListKala.add(aKala);
				}
			}
		} catch (Exception e) {
			showAccessError(fragmentActivity
					.getString(R.string.server_not_response));
			e.printStackTrace();
			return null;
		}
		return bListKala;
	}

	/**
	 * Called from pool threads, so the view changes are posted to the UI thread. It makes the
	 * dialog cancellable again and swaps the input view for the error view showing the message.
	 */
	private void showAccessError(final String msg) {
		fragmentActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				aDFragmentAccess.setCancelable(true);

				reg.setVisibility(View.GONE);
				reg2.setVisibility(View.VISIBLE);

				noResTextView.setVisibility(View.VISIBLE);
				noResTextView.setText(msg);
				aProgressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	public static void hideKeyboardFrom(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The empty constructor lets the framework recreate the dialog. The text is always read from
	 * the arguments, not from the des field, so it shows the same way on first display and after
	 * re-creation.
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
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View dialog = inflater.inflate(R.layout.dialogz_info, container,
					false);
			TextView textView = dialog
					.findViewById(R.id.itemTextViewName);
			textView.setText(getArguments().getString("des"));

			dialog.findViewById(R.id.btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismiss();
						}
					});
			return dialog;
		}
	}

}
