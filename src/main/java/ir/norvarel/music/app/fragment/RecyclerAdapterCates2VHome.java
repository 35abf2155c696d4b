/*
 * Binds a list of Kala products to RecyclerView rows and turns row taps into basket, favourite,
 * gallery, dial and description actions. Which price views, counters and buttons show is decided
 * at bind time from global flags in Values and the role held in Values.compnayRole. Quantity taps
 * change the Kala's count, update the ModelHolder basket and the navigation badge, then ask the
 * server for a new price on a worker thread and post the result back to the UI thread. Favourites
 * live in the host fragment's dListKala and are saved as a whole under "aListFave". An access-code
 * dialog checks a code on a thread pool, reloads the companies to pick the current role, and then
 * reinitialises the listing fragments whose static context is set.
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
import android.view.View.OnClickListener;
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

public  class RecyclerAdapterCates2VHome extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * getItemViewType returns this for every position, so onCreateViewHolder never reads its
	 * viewType argument.
	 */
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_HEADER = 2;
	private List<Kala> mItemList;
	private FragmentCatesHHome fragmentActivity;
	/**
	 * Set from the parent in onCreateViewHolder and null until then; alerts, dialogs, price text
	 * and scaleView all read it, so they depend on a holder having been created first.
	 */
	private Context context;

	public RecyclerAdapterCates2VHome(FragmentCatesHHome fragmentActivity,
			List<Kala> itemList) {
		// The caller's own list is stored, so addItem and clearItem change that list as well.
		this.mItemList = itemList;
		this.fragmentActivity = fragmentActivity;
	}

	public void scaleView(View v) {
		Animation logoMoveAnimation = AnimationUtils.loadAnimation(context,
				R.anim.scalez_half_down);
		v.startAnimation(logoMoveAnimation);
	}

	/**
	 * addAll always appends at the end, and that range is reported. position is not read.
	 */
	public void addItem(List<Kala> aList, int position) {
		this.mItemList.addAll(aList);
		// For a list of 5 items with 3 appended, the size becomes 8 and the reported range starts
		// at 8 - 3 = 5 with a count of 3.
		notifyItemRangeInserted(mItemList.size() - aList.size(), aList.size());
	}

	public void clearItem() {
		this.mItemList.clear();
		// Every position is gone, so a full data-set change is reported rather than a range.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		context = parent.getContext();

		View view;
		// The layout is picked from the fragment's isList flag when each holder is created, not
		// when it is bound; both layouts go to the same holder factory with this adapter as owner.
		if (fragmentActivity.isList) {
			view = LayoutInflater.from(context).inflate(
					R.layout.recycler_item_kala_list, parent, false);
			viewHolder=RecyclerItemViewHolderCates2VHome.newInstance(this, view);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.recycler_item_kala, parent, false);
			viewHolder=RecyclerItemViewHolderCates2VHome.newInstance(this, view);
		}

		return viewHolder;
	}

	/**
	 * applyDimension multiplies by the display density and the cast truncates: at density 1.5, 7
	 * dp gives 10.5 and returns 10.
	 */
	public int dpToPx(int dp) {
		Resources r = fragmentActivity.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

	/**
	 * Asks whether to open the basket; on confirm the basket fragment held by MainActivity is
	 * replaced by a fresh createInstance(11) instance. It is shown when the tapped product's
	 * company differs from the one already in the basket. The typeface is loaded from assets on
	 * every call.
	 */
	private void BasketAlert() {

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
						// MainActivity.context is a static reference; while it is null the confirm
						// button only closes the dialog.
						if (MainActivity.context != null) {
							MainActivity.context.removeFragmet();
							// The old instance is removed while the field still points to it;
							// overwriting the field first would lose the reference to the fragment
							// that is still attached.
							MainActivity.context
									.getSupportFragmentManager()
									.beginTransaction()
									.remove(MainActivity.context.fragmentHomeBasket)
									.commit();
							MainActivity.context.fragmentHomeBasket = FragmentHomeBasket
									.createInstance(11);
							// The new fragment is added with its class name as tag.
							MainActivity.context
									.addFragment(
											MainActivity.context.fragmentHomeBasket,
											MainActivity.context.fragmentHomeBasket
													.getClass().getName());

						}
					}
				});
		builder.setNegativeButton(context.getString(R.string.close),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();

	}

	/**
	 * These fields and aDFragmentAccess are written by DFragmentAccess.onCreateView and read by
	 * showAccessError on the UI thread; each new dialog overwrites them, so they refer to the most
	 * recently created one.
	 */
	TextView noResTextView;
	LinearLayout reg, reg2;
	ProgressBarCircularIndeterminate aProgressBar;
	
	

	   DFragmentAccess aDFragmentAccess;
	/**
	 * Non-static inner dialog. On creation it writes itself and its views into the adapter fields,
	 * which showAccessError and sendAccessCode use from other threads. Those fields are null until
	 * onCreateView has run.
	 */
	class DFragmentAccess extends DialogFragment {

		public DFragmentAccess() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// ADJUST_RESIZE resizes the dialog window to the space left by the soft keyboard.
			getDialog().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			View dialog = inflater.inflate(R.layout.dialogz_access, container,
					false);
			aDFragmentAccess=this;
			reg = dialog.findViewById(R.id.reg);
			reg2 = dialog.findViewById(R.id.reg2);
			aProgressBar = dialog
					.findViewById(R.id.progress);

			noResTextView = dialog.findViewById(R.id.no_res);

			// Final so the click listener below can read it.
			final EditText user = dialog.findViewById(R.id.code);

			dialog.findViewById(R.id.btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The text is trimmed first, so a code made only of spaces counts as
							// empty and is rejected with the plz_fill error.
							if (user.getText().toString().trim().length() == 0) {
								user.setError(context
										.getString(R.string.plz_fill));
							} else {

								user.setError(null);
								hideKeyboardFrom(context, user);
								// The dialog cannot be dismissed while the request runs.
								// showAccessError and the success path end that state.
								setCancelable(false);
								// sendAccessCode only queues the work and returns. Any error
								// screen the worker posts through runOnUiThread waits in the main
								// queue until this handler ends, so the progress state set on the
								// next lines is always shown before it is replaced.
								sendAccessCode(user.getText().toString().trim());
								reg.setVisibility(View.INVISIBLE);
								reg2.setVisibility(View.GONE);
								aProgressBar.setVisibility(View.VISIBLE);
							}
						}
					});

			// Leaves the error panel reg2 and shows the input panel reg again with the progress
			// hidden, so another code can be entered.
			dialog.findViewById(R.id.btn2).setOnClickListener(
					new OnClickListener() {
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
	 * Blocking network call, run from sendAccessCode's worker thread. It returns null when there is no
	 * connectivity status or no response, and an empty list when the response has no properties.
	 * On any exception, such as a missing property or a non-numeric companyId, it reports the
	 * error to the access dialog and returns null.
	 */
	private List<Kala> getData() {

		List<Kala> bListKala = new ArrayList<>();

		try {
			ConnectionPool aConnectionPool = new ConnectionPool();
			SoapObject aSoapObject = null;
			// When the connectivity check returns null no request is made and aSoapObject stays
			// null, which leads to the null result below.
			if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null)
				aSoapObject = aConnectionPool.ConnectGetCompanies(Values.cateId);

			if (aSoapObject == null) {

				bListKala = null;
			} else {

				System.out.println(aSoapObject.getPropertyCount());

				// Each property is one company record cast to SoapObject; a property of another
				// type throws ClassCastException, which the catch turns into a null result.
				for (int i = 0; i < aSoapObject.getPropertyCount(); i++) {
					SoapObject cSoapObject = (SoapObject) aSoapObject
							.getProperty(i);

					Kala aKala = new Kala();

					// The integer fields use parseInt, which throws on text that is not a number.
					aKala.companyId = Integer.parseInt(cSoapObject
							.getProperty("companyId").toString());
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
					// parseBoolean gives true only for "true" in any letter case and false for
					// anything else, and never throws.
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
					aKala.showPrice = Boolean.parseBoolean(cSoapObject.getProperty("showPrice").toString());
					bListKala.add(aKala);

				}

			}

		} catch (Exception e) {
			// Runs on the worker thread; showAccessError moves the view changes onto the UI
			// thread. sendAccessCode also reports server_not_response when it gets this null back,
			// so the same message is posted twice.
			showAccessError(fragmentActivity
					.getString(R.string.server_not_response));
			e.printStackTrace();
			return null;
		}

		return bListKala;
	}

	/**
	 * Static; it needs only a context and a view in the window whose keyboard is to be closed,
	 * since the window token is taken from that view.
	 */
	public static void hideKeyboardFrom(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Posts the error state to the UI thread, so it can be called from worker threads. It needs an
	 * access dialog that has been created, because it dereferences aDFragmentAccess and the view
	 * fields; it makes the dialog cancelable again, shows the reg2 panel with msg and hides the
	 * progress.
	 */
	private void showAccessError(final String msg) {
		fragmentActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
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
	 * Runs on ConnectionThreadPool: checks the code with ConnectAccess, then on success reloads
	 * the company list with getData, stores the matching company as Values.compnayRole, writes a
	 * cache entry and, on the UI thread, closes the dialog and reinitialises the listing
	 * fragments. Each failure ends in showAccessError with its own message.
	 */
	private void sendAccessCode(final String code) {
		ConnectionThreadPool.getInstance().AddTask(new Runnable() {
			@Override
			public void run() {

				try {

					ConnectionPool aConnectionPool = new ConnectionPool();

					SoapPrimitive aSoapObject = null;
					if (NetworkUtil.getConnectivityStatusString(MainActivity.context) != null)
						aSoapObject = aConnectionPool
								.ConnectAccess(code);

					if (aSoapObject == null) {
						showAccessError(fragmentActivity
								.getString(R.string.server_not_response));
					} else {

						// Only a reply reading "false" in any letter case counts as a wrong code;
						// any other reply is taken as accepted.
						if (aSoapObject.toString().toLowerCase().equals("false")) {
							showAccessError(fragmentActivity
									.getString(R.string.wrong_code));
						} else {
							
							List<Kala> dListKala=getData();
							
							if(dListKala==null){
								showAccessError(fragmentActivity
										.getString(R.string.server_not_response));
							}
							else{

								// Matching is by Values.companyId; with several matches the last
								// one wins, and with none compnayRole keeps its previous value.
								for(Kala aKala:dListKala){
									
									if(aKala.companyId==Values.companyId){
										Values.compnayRole=aKala;
									}

								}

							// The string literal comes first, so each value is appended as text
							// rather than added: cateId 3, lat 1.5 and lng 2.5 give
							// "aListKalaHomeProductscateId31.52.5", with no separators. null is
							// written under that key.
							new Serialize().saveToFile(
									fragmentActivity.getActivity(), null,
									"aListKalaHomeProductscateId"
											+ Values.cateId
											+ Values.lat
											+ Values.lng);
							
							// Dismissing ends the non-cancelable state set at submit. Each
							// fragment is reset only when its static context is non-null, so
							// fragments that have not been created are skipped.
							fragmentActivity.getActivity().runOnUiThread(new Runnable() {

					            @Override
					            public void run() {
					            	aDFragmentAccess.dismiss();
					            	if(FragmentCatesHHome.context!=null){
					            		FragmentCatesHHome.context.isInit=false;
					            		FragmentCatesHHome.context.init();
					            	}
					            	if(FragmentCatesHV.context!=null){
					            		FragmentCatesHV.context.isInit=false;
					            		FragmentCatesHV.context.init();
					            		}
					            	if(FragmentSearchInPlace.context!=null){
					            		FragmentSearchInPlace.context.isInit=false;
					            		FragmentSearchInPlace.context.init();
					            		}
					            	if(FragmentFave.context!=null){
					            		FragmentFave.context.isInit=false;
					            		FragmentFave.context.init();
					            		}
					            	}
							});

							}
						}
					}

				} catch (Exception e) {
					// Any exception in this flow ends in the generic server error, which also
					// makes the dialog cancelable again.
					showAccessError(fragmentActivity
							.getString(R.string.server_not_response));
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final RecyclerItemViewHolderCates2VHome holder = (RecyclerItemViewHolderCates2VHome) viewHolder;
		final Kala aKala = mItemList.get(position);

		// The current prices are copied into the init fields on every bind; calPrice later
		// overwrites price and priceByDiscount, so a later bind copies the recalculated values.
		aKala.initprice = aKala.price;
		aKala.initpriceByDiscount = aKala.priceByDiscount;

		// Values.compnayRole is dereferenced here and below, so it must be set before any row
		// binds. For service items the call image is hidden unless the role's verType is 2;
		// otherwise showPrice chooses between the price views and the buy button.
		if(Values.isService&&Values.compnayRole.verType!=2){

			holder.aImageViewCall.setVisibility(View.GONE);

		}
		else{

			if (!Values.compnayRole.showPrice) {
				holder.mItemTextViewPrice.setVisibility(View.GONE);
				holder.mItemTextViewPriceByDiscount.setVisibility(View.GONE);
				holder.aButton.setVisibility(View.VISIBLE);
				((TextView) holder.aButton.findViewById(R.id.fab_add_basket_text)).setText(Values.companyGen.msgBuy);
				holder.itemTextViewDiscount.setVisibility(View.GONE);

			} else {

				holder.aButton.setBackgroundResource(R.drawable.bg_btn_selector3);
				holder.mItemTextViewPrice.setVisibility(View.VISIBLE);
				holder.mItemTextViewPriceByDiscount
						.setVisibility(View.VISIBLE);
				holder.aButton.setVisibility(View.GONE);
				holder.itemTextViewDiscount.setVisibility(View.VISIBLE);

				// The discount line shows only when the two prices differ and the list price is
				// not zero: price 100 with priceByDiscount 80 shows it, while price 0 hides it.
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

		// Checked after the role branch, so in the takCatId category the prices are shown and the
		// buy button is hidden whatever showPrice says.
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
		// With appId 0 each bind resets the count to the minimum order; the basket loop below runs
		// after this, so a basket entry's count replaces it.
		if (Values.appId == 0) {
			aKala.count = aKala.minOrder;
		}

		holder.mItemTextViewName.setText(aKala.getName());

		holder.mItemTextViewDes.setText(aKala.getDescriptionKala());

		// The view names are swapped against their text: mItemTextViewPriceByDiscount carries the
		// list price and gets the strike-through, while mItemTextViewPrice carries the discounted
		// price. The flag is OR-ed in, so a recycled view keeps it.
		holder.mItemTextViewPriceByDiscount.setText(aKala.getPrice() + " "
				+ context.getString(R.string.toman));
		holder.mItemTextViewPrice.setText(aKala.getPriceByDiscount() + " "
				+ context.getString(R.string.toman));
		holder.mItemTextViewPriceByDiscount.setPaintFlags(holder.mItemTextViewPriceByDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// With a null image neither the image view nor the spinner is touched and no load starts.
		if(aKala.image!=null){
			// The marker file hides the image and spinner, but the load below still runs for it.
			if (aKala.image.contains("zzznoimage.png")) {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.GONE);
				holder.aImageView.setVisibility(View.GONE);
			} else {
				holder.aProgressBarCircularIndeterminate.setVisibility(View.VISIBLE);
				holder.aImageView.setVisibility(View.VISIBLE);
			}
			// The spinner is hidden on success and on error alike, so it is gone once the load
			// finishes.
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

		// The count is taken from the basket entry with the same id; if several entries match, the
		// last one wins.
		for (BasketModel aBasketModel : ModelHolder.getInstance().getBasket()) {
			if (aBasketModel.aKala.id == aKala.id) {
				aKala.count = aBasketModel.aKala.count;
			}

		}

		holder.mItemTextViewCounter.setText(String.valueOf(aKala.count) + " "
				+ aKala.saleType);

		// The first loop blocks the tap when any basket entry belongs to a company other than this
		// product's. Trace with appId 0, minOrder 5, count 5 and the product not yet in the
		// basket: the first tap only adds it at 5; a second tap finds it present, writes it again
		// and raises the count to 6, then recalculates the price.
		holder.mItemButtonUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<BasketModel> fListBasket = ModelHolder.getInstance()
						.getBasket();

				boolean toAdd = true;
				for (BasketModel bBasketModel : fListBasket) {

					if (bBasketModel.aKala.companyId != aKala.companyId) {
						toAdd = false;

					}

				}

				if (!toAdd) {
					BasketAlert();
				} else {
					// A BasketcompanyId of 0 sends the tap, as an empty basket does, to the else
					// branch, which records the current company.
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
									// The entry is written before the count is raised; the counter
									// updates at once, while the price views show the calculate
									// placeholder until calPrice posts the server price.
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
						// Same steps as the matching-company branch above, reached when the basket
						// is empty or no company is recorded.
						Values.BasketcompanyId = Values.companyId;

						boolean addBasket = false;
						// addBasket: the product is in the basket already
						for (BasketModel bBasketModel : ModelHolder.getInstance().getBasket()) {
							addBasket = addBasket || bBasketModel.aKala.id == aKala.id;
						}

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

		// Trace with appId 0 and minOrder 5: at count 6 a tap lowers it to 5, recalculates the
		// price and, now at the minimum, removes the entry and shows not_allowed while the counter
		// reads 5. At count 5 a tap leaves the count alone and only removes the entry. With
		// another appId the entry is removed once the count reaches 0.
		holder.mItemButtonDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Values.appId == 0 && aKala.count <= aKala.minOrder) {
					msg(fragmentActivity.getString(R.string.not_allowed));
					removeFromBasket(aKala);
				} else {
					if (aKala.count <= 0) {
						removeFromBasket(aKala);
					} else {

						aKala.count -= 1;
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
				// Shows aKala.description, which is not the text getDescriptionKala put into the
				// row.
				DFragmentDes alertdFragment = new DFragmentDes(aKala.description);
				alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				alertdFragment.show(
						fragmentActivity.getChildFragmentManager(), "");

			}

		});
		// Created lazily so the lookup below, addFave and removeFave never see null.
		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}

		// The favourite state is recomputed from dListKala by id on every bind, so changes made
		// elsewhere to that list show on the next bind.
		boolean isFav = false;
		for (Kala kala : fragmentActivity.dListKala) {

			if (aKala.id == kala.id) {
				isFav = true;
				break;
			}

		}
		aKala.isFave = isFav;
		System.out.println("aKala.isFave ->->" + aKala.isFave);

		// Only appId 50 shows the favourite icon; INVISIBLE keeps its space in the layout for the
		// others.
		if(Values.appId==50){
			holder.aImageViewFave.setVisibility(View.VISIBLE);
		}
		else{
			holder.aImageViewFave.setVisibility(View.INVISIBLE);
		}


		if (aKala.isFave) {
			holder.aImageViewFave.setImageResource(R.drawable.fave_on);
		} else {
			holder.aImageViewFave.setImageResource(R.drawable.fave_off);
		}

		// The icon switches at once, then addFave or removeFave saves the changed list.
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

		// Runs after the price branches and sets itemTextViewDiscount again, so its choice is the
		// one that stays: the out-of-stock text when unitsInStock is 0, hidden and cleared
		// otherwise. INVISIBLE keeps the counter's space.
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

		// Service rows hide the quantity controls and show the button with the service label,
		// pinned to the right with new wrap-content FrameLayout params.
		if (Values.isService) {
			holder.mItemButtonDown.setVisibility(View.INVISIBLE);
			holder.mItemButtonUp.setVisibility(View.INVISIBLE);
			holder.mItemTextViewCounter.setVisibility(View.INVISIBLE);
			holder.aButton.setVisibility(View.VISIBLE);
			((TextView) holder.aButton.findViewById(R.id.fab_add_basket_text))
					.setText(R.string.add_basket_service);

			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.RIGHT;
			holder.aButton.setLayoutParams(fl);

		}
		
		
		// The product id is handed over through the static FragmentGalleryService.productId, which
		// is set before the activity starts.
		holder.aImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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
		// The second image appears only when picCount is positive.
		if (aKala.picCount > 0) {
			holder.aImageView2.setVisibility(View.VISIBLE);
		} else {
			holder.aImageView2.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Synchronized on the adapter, as addFave is. The loop stops right after the removal, since
	 * going on with a for-each over a list changed inside it can throw
	 * ConcurrentModificationException. The whole list is saved under "aListFave" even when no id
	 * matched.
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

		new Serialize().saveToFile(fragmentActivity.getActivity(),
				fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * Stamps the current company name on the product and puts it at index 0, so the newest
	 * favourite comes first; the full list is then saved.
	 */
	private synchronized void addFave(Kala aKala) {

		if (fragmentActivity.dListKala == null) {
			fragmentActivity.dListKala = new ArrayList<>();
		}
		aKala.companyName=Values.companyName;
		fragmentActivity.dListKala.add(0, aKala);
		new Serialize().saveToFile(fragmentActivity.getActivity(),
				fragmentActivity.dListKala, "aListFave");
	}

	/**
	 * Queued on ConnectionThreadPoolSingle. The worker sends CalculatePrice a BasketModel holding
	 * the count read at run time, parses the JSON reply into KalaPrice with Gson and posts the
	 * text to the UI thread only while the fragment, its activity and its view exist. On any
	 * exception the error is only printed, and the views keep the calculate placeholder set by the
	 * caller.
	 */
	private void calPrice(final TextView mItemTextViewPriceByDiscount,
			final TextView mItemTextViewPrice, final Kala aKala) {

		// Groups digits in threes with no decimals: 1234567 becomes "1,234,567".
		final DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");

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
						aSoapObject = aConnectionPool
								.CalculatePrice(aBasketModel);

						System.out.println(aSoapObject);

						final KalaPrice aKalaPrice = new Gson().fromJson(
								aSoapObject.toString(), KalaPrice.class);

						if (fragmentActivity != null) {
							if (fragmentActivity.getActivity() != null) {
								if (fragmentActivity.getView() != null)

									fragmentActivity.getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													// At count 0 the Kala's own stored prices are shown
													// instead of the reply; otherwise the reply's prices
													// are shown and written back into the Kala, and the
													// next bind copies them into the init fields.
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
						// Without connectivity both views show no_internet; this branch skips the
						// fragment and view checks made above.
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
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * For products the entry with the same id is removed first, so writing a product again
	 * replaces its entry instead of adding a second one. For services an entry that is already
	 * present stops the call with added_before. MainActivity.context must be set, since the badge
	 * at navigation index 2 is refreshed with the basket count.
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

		if (Values.isService) {
			for (BasketModel aBasketModel : ModelHolder.getInstance()
					.getBasket()) {
				if (aBasketModel.aKala.id == aKala.id) {
					msg(fragmentActivity.getString(R.string.added_before));
					return;
				}

			}
		}
		aKala.companyName=Values.companyName;
		aKala.isService=Values.isService;
		ModelHolder.getInstance().addBasket(aKala);
		int count = ModelHolder.getInstance().getBasketCount();
		MainActivity.context.bottomNavigation.setNotification(String.valueOf(count), 2);
    }

	/**
	 * Removes the first entry with the same id, if there is one; the badge is refreshed even when
	 * nothing matched.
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

	public int getBasicItemCount() {
		// A null list counts as empty.
		return mItemList == null ? 0 : mItemList.size();
	}

	@Override
	public int getItemViewType(int position) {

		return TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		return getBasicItemCount() ;
	}

	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	/**
	 * Pattern.quote is needed because split takes a regex and "*" is a regex metacharacter;
	 * unquoted it throws PatternSyntaxException. For "T*d1 t1" the parts are "T" and "d1 t1", and
	 * ShippingDate becomes "d1". A description of just "T" passes the check but has no second
	 * part, so index 1 throws ArrayIndexOutOfBoundsException.
	 */
	public void onTapz(int pos) {
		// shipping time entries are described as "T*<date> <time>"
		if (mItemList.get(pos).getDescriptionKala().split(Pattern.quote("*"))[0]
				.equals("T")) {

			// FragmentHomeBasket.context must be set; its pager moves to page index 2 before the
			// chosen time is stored.
			FragmentHomeBasket.context.viewPager.setCurrentItem(2);
			ModelHolder.getInstance().ShippingTimeId = mItemList.get(pos).id;
			System.out.println(mItemList.get(pos).getDescriptionKala());
			String dateAndTime = mItemList.get(pos).getDescriptionKala()
					.split(Pattern.quote("*"))[1];
			ModelHolder.getInstance().ShippingDate = dateAndTime
					.split(Pattern.quote(" "))[0];

		}
	}
	

	/**
	 * The log call runs first; ACTION_DIAL opens the dialer with the number filled in and does not
	 * place the call.
	 */
	public void onTapzCall(int adapterPosition) {
		ConnectionLog.log();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mItemList.get(adapterPosition).phone));
		fragmentActivity.startActivity(intent);
	}

	/**
	 * Only service products under a role with verType 2 go to the basket, with the same company
	 * check as the up button but without scanning the entries; every other case opens the call
	 * dialog.
	 */
	public void onTapzBasket(final int adapterPosition) {
		if (Values.isService && Values.compnayRole.verType==2) {


			if (ModelHolder.getInstance().getBasketCount() != 0
					&& Values.BasketcompanyId != 0) {
				if (Values.companyId != Values.BasketcompanyId) {
					BasketAlert();
				} else {

					Values.BasketcompanyId = Values.companyId;
					addToBasket(mItemList.get(adapterPosition));
				}
			} else {
				Values.BasketcompanyId = Values.companyId;
				addToBasket(mItemList.get(adapterPosition));
			}

		}
		else{
			ManagerCall();



		}
	}

	public void ManagerCall() {

		DFragmentCall alertdFragment = new DFragmentCall();
		alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");

	}

	public void AccessManager() {

		// ShownAccess binds the inner dialog to this adapter, so its onCreateView fills this
		// adapter's fields.
		DFragmentAccess alertdFragment = new ShownAccess(this);
		alertdFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		alertdFragment.show(fragmentActivity.getChildFragmentManager(), "");

	}

	/**
	 * The fragment manager adds only public static fragment classes; this one shows the inner dialog.
	 */
	public static class ShownAccess extends DFragmentAccess {
		public ShownAccess(RecyclerAdapterCates2VHome outer) {
			// The qualified super call supplies outer as the enclosing instance that the inner
			// DFragmentAccess requires.
			outer.super();
		}
	}

	/**
	 * Static, so it takes its text from FragmentInfo.aKala and its number from Values.compnayRole
	 * instead of from the adapter.
	 */
	public static class DFragmentCall extends DialogFragment {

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

							// Dismissed before the dialer starts; ConnectionLog.log runs after
							// startActivity.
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
							// Opens a fixed web page with ACTION_VIEW in whichever app handles it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop-services.example/PServicesInfo.aspx#Shop-Content"));
							startActivity(intent);
						}
					});

			return dialog;
		}
	}
	

	

	public static class DFragmentDes extends DialogFragment {

        String des;

		/**
		 * Fragments need a public no-argument constructor so the framework can recreate them; an
		 * instance made this way has no arguments unless setArguments is called.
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
			// getArguments is null for an instance built with the no-argument constructor and no
			// arguments set, and then this line throws.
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
