/*
 * Hosts a tabbed ViewPager whose pages are child fragments, built on the first onResume of each
 * view. init picks one of two layouts by Values.isService. The full layout has comment, info and
 * search tabs, two selling tabs for roles other than store, and a categories or menu tab; the
 * service layout has four pages. Tabs and pager pages are added in the same order, and two
 * listeners keep them in step by position, so a tab index and a page index name the same page. The
 * pager and the fragment itself are also published through static fields.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onlinefood.R;

import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.custom.CustomTabLayout;
import ir.norvarel.music.app.custom.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentPlacesSub extends Fragment {
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    /**
     * Static, so each newly created view overwrites it with its own pager. Together with context,
     * it points at the most recently created view.
     */
    public static CustomViewPager viewPager;
     boolean isInit;
    public static FragmentPlacesSub context;
    public static final String TAG = FragmentPlacesSub.class.getCanonicalName();
    public static String subtitle = "";




    CustomTabLayout tabLayout;



    public FragmentCatesActivity fragmentCatesActivity;

    public FragmentComment fragmentComment;

    public FragmentInfo fragmentInfo;
    public FragmentCatesHHome fragmentCatesHHome;

    public FragmentCatesHHomeSmall fragmentCatesHHomeSmall;
    public FragmentSearchInPlace fragmentSearch;


    /**
     * The arguments carry only the canonical class name, stored under "EXTRA_MESSAGE".
     */
    public static FragmentPlacesSub createInstance(final int itemsCount) {
        final FragmentPlacesSub fragment = new FragmentPlacesSub();

        final Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", TAG);
        fragment.setArguments(bundle);

        return fragment;
    }



    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = this;
        // a new view has no tabs yet
        isInit = false;

        final View view = inflater.inflate(R.layout.fragment_subplace_all, container, false);
        // Views are only looked up here; init adds the pages and tabs from onResume, after the
        // view exists.
        viewPager = view.findViewById(R.id.viewPager);

        tabLayout = view.findViewById(R.id.tabs);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    /**
     * Builds the tabs once per view. Values.isService selects the four-page service layout
     * instead of the full one.
     */
    public void init() {
        // isInit is cleared in onCreateView, so a recreated view with its new, empty TabLayout
        // gets its tabs again. Later resumes of the same view add none.
        if (!isInit) {
            isInit = true;
            if (Values.isService) {
                initViewPagerAndTabsService();
            } else {
                initViewPagerAndTabs();
            }

        }
    }

    /**
     * The page count depends on the company role, compared in lower case. Roles other than "store"
     * also get the small and big selling tabs, for six pages; "store" gets four. The last page is
     * titled menuz when Values.cateId is 4 and cates otherwise.
     */
    private void initViewPagerAndTabs() {

        fragmentCatesActivity = FragmentCatesActivity.createInstance(3310);
        fragmentComment = FragmentComment.createInstance(331);

        fragmentSearch = FragmentSearchInPlace.createInstance(38);

        fragmentInfo = FragmentInfo.createInstance(38);
        fragmentCatesHHome = FragmentCatesHHome.createInstance(33);
        fragmentCatesHHomeSmall = FragmentCatesHHomeSmall.createInstance(34);

        FragmentPlacesSub.PagerAdapter adapter = new FragmentPlacesSub.PagerAdapter(getChildFragmentManager());


        // Each tab is added in the same order as its adapter page; adding one without the other
        // would make tab taps open the wrong page.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.comment)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.info_info)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.search)));
        adapter.addFragment(fragmentComment, getString(R.string.comment));

        adapter.addFragment(fragmentInfo, getString(R.string.info_info));
        adapter.addFragment(fragmentSearch, getString(R.string.search));
        if(!Values.compnayRole.role.toLowerCase().equals("store")) {

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.smallSell)));
            adapter.addFragment(fragmentCatesHHomeSmall, getString(R.string.smallSell));

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.bigSell)));
            adapter.addFragment(fragmentCatesHHome, getString(R.string.bigSell));
        }

        if(Values.cateId==4){
            adapter.addFragment(fragmentCatesActivity, getString(R.string.menuz));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.menuz)));
        }else {
            adapter.addFragment(fragmentCatesActivity, getString(R.string.cates));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.cates)));
        }

        viewPager.setAdapter(adapter);
        if(!Values.compnayRole.role.toLowerCase().equals("store")) {
            // The six tabs scroll; the four tabs for store fit in fixed mode.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setPagingEnabled(true);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 6 covers every page in either layout, so no page's view is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(6);

        viewPager.setPagingEnabled(true);
        if(!Values.compnayRole.role.toLowerCase().equals("store")) {
            // ViewPager clamps an index past the end to the last page, so both branches open the
            // last page: 6 becomes 5 with six pages, and 4 becomes 3 with four.
            viewPager.setCurrentItem(6);
        }else{
            viewPager.setCurrentItem(4);
        }

        // The superclass call moves the pager to the tapped tab; the switch adds no action for any
        // position.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                switch (tab.getPosition()) {

                    case 0:
                        break;

                    case 1:
                        break;

                }
            }

        });

    }



    /**
     * Service layout: comment, info, search and a service page backed by fragmentCatesHHome,
     * always four pages in fixed mode.
     */
    private void initViewPagerAndTabsService() {

        fragmentCatesActivity = FragmentCatesActivity.createInstance(3310);
        fragmentComment = FragmentComment.createInstance(331);

        fragmentSearch = FragmentSearchInPlace.createInstance(38);

        fragmentInfo = FragmentInfo.createInstance(38);
        fragmentCatesHHome = FragmentCatesHHome.createInstance(33);
        fragmentCatesHHomeSmall = FragmentCatesHHomeSmall.createInstance(34);

        FragmentPlacesSub.PagerAdapter adapter = new FragmentPlacesSub.PagerAdapter(getChildFragmentManager());


        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.comment)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.info_info)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.search)));
        adapter.addFragment(fragmentComment, getString(R.string.comment));


        adapter.addFragment(fragmentInfo, getString(R.string.info_info));
        adapter.addFragment(fragmentSearch, getString(R.string.search));

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.service)));
        adapter.addFragment(fragmentCatesHHome, getString(R.string.service));

        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setPagingEnabled(true);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(6);

        viewPager.setPagingEnabled(true);

            // Index 3 is the service page, the last of the four.
            viewPager.setCurrentItem(3);

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                switch (tab.getPosition()) {

                    case 0:
                        break;

                    case 1:
                        break;

                }
            }

        });

    }
    /**
     * Keeps pages and titles in two parallel lists indexed by position. Both layouts make every
     * addFragment call before setAdapter, so the count the pager sees does not change afterwards.
     */
    static class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet; the child fragment manager then keeps the returned instance.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }


}
