/*
 * Runs the app's main screen. It sets shared startup state, builds a five-tab bottom bar, and
 * swaps the tab fragments inside one container; the options menu opens the search, city and
 * message views. A tab change first pops every back-stack page, then hides whatever is visible and
 * shows or adds the chosen tab, so only one page is on screen at a time. Server lists are fetched
 * on ConnectionThreadPool threads, turned into Kala lists, and handed back to the UI thread to
 * fill a dialog; a failure or offline state ends in a snackbar instead.
 */
package ir.norvarel.music.app;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bottomnavigation.BottomNavigation;
import com.onlinefood.R;

import ir.norvarel.music.app.Model.Company;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.connection.ConnectionPool;
import ir.norvarel.music.app.fragment.FragmentFave;
import ir.norvarel.music.app.fragment.FragmentHomeBasket;
import ir.norvarel.music.app.fragment.FragmentPlaces;
import ir.norvarel.music.app.fragment.FragmentPlacesDiscount;
import ir.norvarel.music.app.fragment.FragmentPlacesService;
import ir.norvarel.music.app.fragment.FragmentSearch;
import ir.norvarel.music.app.fragment.RecyclerAdapterCity;
import ir.norvarel.music.app.fragment.RecyclerAdapterMsg2H;
import ir.norvarel.music.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The launcher: the five bottom tabs share R.id.container (shown and hidden, each created once);
 * addFragment puts pages over them on the back stack.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set first in onCreate and never cleared. ConnectionPool reads the server address through it,
     * so no server call can run before this activity has been created.
     */
    public static MainActivity context;
    /**
     * The tab fragments are created lazily by showTab and then reused, so each tab keeps its state
     * while hidden.
     */
    public FragmentHomeBasket fragmentHomeBasket;
    public FragmentPlaces fragmentPlaces;
    public FragmentPlacesService fragmentPlacesService;
    public FragmentFave fragmentFave;
    public FragmentPlacesDiscount fragmentPlacesDiscount;
    public BottomNavigation bottomNavigation;
    public TextView subTitle;
    // the city or messages dialog; its adapters dismiss it
    public AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LoginHolderServiceMap.getInstance().init(this);
        Values.companyGen = new Company();
        Values.companyGen.msgBuy = getString(R.string.main_msg_buy);

        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        subTitle = findViewById(R.id.subTitle);

        // The adapters remove and replace this one, so it must exist before the basket tab opens.
        fragmentHomeBasket = FragmentHomeBasket.createInstance(11);

        bottomNavigation = findViewById(R.id.bottomNavigation);
        // The order of these items fixes the positions that showTab switches on: 0 places, 1
        // services, 2 basket, 3 favourites, 4 discounts.
        bottomNavigation.addItem(getString(R.string.main_places));
        bottomNavigation.addItem(getString(R.string.service));
        bottomNavigation.addItem(getString(R.string.basket));
        bottomNavigation.addItem(getString(R.string.main_favourites));
        bottomNavigation.addItem(getString(R.string.main_discounts));
        bottomNavigation.setOnTabSelectedListener(new BottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Back-stack pages sit over the tabs in the same container, so they are popped
                // before the new tab is shown; otherwise the tab would appear under a page that is
                // still there.
                removeFragmet();
                showTab(position);
                return true;
            }
        });
        bottomNavigation.setCurrentItem(0);
        // The badge goes on item 2, the basket tab, and shows the number of basket lines, not the
        // sum of their counts.
        bottomNavigation.setNotification(String.valueOf(ModelHolder.getInstance().getBasketCount()), 2);
    }

    /**
     * Any position outside 1 to 4 falls to the places tab. Only tabs 0 and 1 change
     * Values.isService; the basket, favourites and discounts tabs leave it at the last places or
     * services choice, which getMsgs then uses.
     */
    private void showTab(int position) {
        Fragment fragment;
        String title;
        switch (position) {
            case 1:
                if (fragmentPlacesService == null) {
                    fragmentPlacesService = FragmentPlacesService.createInstance(11);
                }
                fragment = fragmentPlacesService;
                Values.isService = true;
                title = getString(R.string.service);
                break;
            case 2:
                fragment = fragmentHomeBasket;
                title = getString(R.string.basket);
                break;
            case 3:
                if (fragmentFave == null) {
                    fragmentFave = FragmentFave.createInstance(11);
                }
                fragment = fragmentFave;
                title = getString(R.string.main_favourites);
                break;
            case 4:
                if (fragmentPlacesDiscount == null) {
                    fragmentPlacesDiscount = FragmentPlacesDiscount.createInstance(11);
                }
                fragment = fragmentPlacesDiscount;
                title = getString(R.string.main_discounts);
                break;
            default:
                if (fragmentPlaces == null) {
                    fragmentPlaces = FragmentPlaces.createInstance(11);
                }
                fragment = fragmentPlaces;
                Values.isService = false;
                title = getString(R.string.main_places);
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideShown(transaction, fragment);
        // A fragment added once stays in the manager while hidden, so later visits only show it;
        // the class-name tag lets the same instance be found by tag.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment, fragment.getClass().getName());
        }
        // commitNow applies the change before returning, so the subtitle and the fragment state
        // agree at once. Tab switches are not put on the back stack, so Back never returns to an
        // earlier tab.
        transaction.commitNow();
        subTitle.setText(title);
    }

    /**
     * Hides every visible fragment in the container other than except, inside the caller's
     * transaction, so the hiding and showing happen together. Fragments in other containers are
     * left alone, and null entries in the manager's list are skipped.
     */
    private void hideShown(FragmentTransaction transaction, Fragment except) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f != except && f.getId() == R.id.container && !f.isHidden()) {
                transaction.hide(f);
            }
        }
    }

    /**
     * The page covers the shown ones (they are hidden in the same transaction, so going back
     * shows them again).
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideShown(transaction, fragment);
        // Plain commit is used because the entry goes on the back stack, which commitNow does not
        // allow; tag names both the fragment and its back-stack entry.
        transaction.add(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    public void removeFragmet() {
        // Pops every back-stack entry at once and synchronously, so the showTab that follows sees
        // only the tab fragments. With an empty back stack nothing happens.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                FragmentSearch fragmentSearch = FragmentSearch.createInstance(11);
                addFragment(fragmentSearch, fragmentSearch.getClass().getName());
                return true;
            case R.id.action_city:
                getCities();
                return true;
            case R.id.action_msg:
                getMsgs();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the shared pool because the SOAP call blocks. Each record's id, name, lat and lng
     * fill a Kala, with lat going to Yposition and lng to Xposition, as MapActivity reads them. A
     * non-numeric id, a record that is not a SoapObject, or any network error lands in the catch
     * and shows the snackbar, and no dialog opens.
     */
    private void getCities() {
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    // A null connectivity status is treated as offline: the snackbar is shown and
                    // the server is not called.
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.this) == null) {
                        noServerResponse();
                        return;
                    }
                    SoapObject list = new ConnectionPool().ConnectGetCities();
                    final List<Kala> aList = new ArrayList<>();
                    for (int i = 0; i < list.getPropertyCount(); i++) {
                        SoapObject soapObject = (SoapObject) list.getProperty(i);
                        Kala pojo = new Kala();
                        pojo.id = Integer.parseInt(soapObject.getProperty("id").toString());
                        pojo.name = soapObject.getProperty("name").toString();
                        pojo.Yposition = soapObject.getProperty("lat").toString();
                        pojo.Xposition = soapObject.getProperty("lng").toString();
                        aList.add(pojo);
                    }
                    // The adapter and the dialog touch views, so they are built on the UI thread
                    // once the list is complete.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showList(getString(R.string.main_city), new RecyclerAdapterCity(MainActivity.this, aList));
                        }
                    });
                } catch (Exception e) {
                    noServerResponse();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The messages are the msg of the companies of Values.cateId whose notification is on.
     */
    private void getMsgs() {
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            public void run() {
                try {
                    if (NetworkUtil.getConnectivityStatusString(MainActivity.this) == null) {
                        noServerResponse();
                        return;
                    }
                    final List<Kala> aList = new ArrayList<>();
                    // Keeps only the companies, for the current Values.isService choice, whose
                    // notification flag is set. An empty result still opens the dialog, with the
                    // no-items message.
                    for (Kala pojo : FragmentPlaces.getCompanies(Values.isService)) {
                        if (pojo.notification) {
                            aList.add(pojo);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showList(getString(R.string.main_messages), new RecyclerAdapterMsg2H(MainActivity.this, aList));
                        }
                    });
                } catch (Exception e) {
                    noServerResponse();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new dialog from adapter on each call and keeps it in dialog, replacing any earlier
     * reference.
     */
    private void showList(String title, RecyclerView.Adapter adapter) {
        // The pool task may finish after the activity has started closing; showing a dialog then
        // would fail, so the result is dropped.
        if (isFinishing()) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title);
        // With no items the RecyclerView is not attached, and the dialog shows only the no-items
        // message.
        if (adapter.getItemCount() == 0) {
            builder.setMessage(getString(R.string.no_item_find));
        } else {
            builder.setView(recyclerView);
        }
        // A null listener means the close button just dismisses the dialog.
        builder.setNegativeButton(getString(R.string.close), null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * May be called from a pool thread.
     */
    public void noServerResponse() {
        // Always posts to the UI thread, because the Snackbar must be made there whichever thread
        // calls; nothing is shown once the activity is finishing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    Snackbar.make(findViewById(R.id.container), getString(R.string.server_not_response), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
