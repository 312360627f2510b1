/*
 * Visitor screen shown without signing in, with home, search, cart and service tabs mapped to
 * pager pages 0 to 3. onCreate starts ShareSDK and calls initImageLoader, which binds the top bar
 * and bottom tabs, sets this activity as their click listener, installs the pager, and adds or
 * restores four tagged fragments, all hidden. Tab clicks move the pager, and updateTabs restyles
 * the tabs and the title for the chosen tab. The top search opens SearchActivity, and the enter
 * button opens LoginActivity and closes this screen.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.welretra.lnyp.R;

public class MainVisitActivity extends BaseActivity {
    private ViewPager pager = null;
    private MainVisitPagerAdapter pagerAdapter = null;
    private final MainVisitPageChangeListener pageChangeListener = new MainVisitPageChangeListener(this);
    private LinearLayout serviceLayout;
    private LinearLayout searchLayout;
    private LinearLayout homeLayout;
    private LinearLayout cartLayout;
    private LinearLayout topView;
    private LinearLayout enterLayout;
    private LinearLayout topSearchLayout;
    private ImageView homeIcon;
    private ImageView searchIcon;
    private ImageView cartIcon;
    private ImageView serviceIcon;
    private TextView homeText;
    private TextView searchText;
    private TextView cartText;
    private TextView serviceText;
    private TextView titleText;

    HomeFragment homeFragment;
    VisitSearchFragment searchFragment;
    VisitCartListFragment cartFragment;
    VisitServiceFragment serviceFragment;
    private FragmentTransaction transaction;
    /**
     * Created with this activity in the field initializer.
     */
    Handler handler = new MainVisitHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main_visit);
        ShareSDK.initSDK(this);
        // Everything below depends on the layout being set first, since all views are looked up in
        // it.
        initImageLoader();
    }

    @Override
    public void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the process is killed, ending the app.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onClick(View view) {
        // The top-bar ll_search opens SearchActivity, while the bottom ll_buttom_search only
        // switches to page 1; the page indexes 0 to 3 must match the order MainVisitPagerAdapter
        // uses.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.ll_service:
                pager.setCurrentItem(3);
                break;
            case R.id.ll_home:
                pager.setCurrentItem(0);
                break;
            case R.id.ll_buttom_search:
                pager.setCurrentItem(1);
                break;
            case R.id.ll_cart:
                pager.setCurrentItem(2);
                break;
            case R.id.ll_enter:
                // context is this activity, so finishing it removes the visitor screen from the
                // back stack once login opens.
                startActivity(new Intent(context, LoginActivity.class));
                ((Activity) context).finish();
                break;
        }
    }

    private void initImageLoader() {
        topView = (LinearLayout) findViewById(R.id.view_top);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        // The initial title styling matches the ll_home case of updateTabs.
        titleText.setText(R.string.app_name);
        titleText.setBackgroundResource(R.drawable.bt_red_normal);
        titleText.setTextColor(getResources().getColor(R.color.white));
        enterLayout = (LinearLayout) findViewById(R.id.ll_enter);
        enterLayout.setVisibility(View.VISIBLE);
        // Looked up inside the top bar only, so a view with the same id elsewhere in the layout is
        // not picked up.
        topSearchLayout = (LinearLayout) topView.findViewById(R.id.ll_search);
        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        searchLayout = (LinearLayout) findViewById(R.id.ll_buttom_search);
        cartLayout = (LinearLayout) findViewById(R.id.ll_cart);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        homeIcon = (ImageView) findViewById(R.id.image_home);
        homeText = (TextView) findViewById(R.id.text_home);
        searchText = (TextView) findViewById(R.id.text_search);
        searchIcon = (ImageView) findViewById(R.id.image_search);
        cartIcon = (ImageView) findViewById(R.id.image_cart);
        cartText = (TextView) findViewById(R.id.text_cart);
        serviceIcon = (ImageView) findViewById(R.id.image_service);
        serviceText = (TextView) findViewById(R.id.text_service);
        enterLayout.setOnClickListener(this);
        topSearchLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        // updateTabs does not touch the pager, so it can run before the pager is found.
        updateTabs(R.id.ll_home);
        pager = (ViewPager) findViewById(R.id.vPages);
        pagerAdapter = new MainVisitPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are reused by tag after recreation, and all four are created only when "home"
        // is missing.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        searchFragment = (VisitSearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        cartFragment = (VisitCartListFragment) getSupportFragmentManager().findFragmentByTag("cart");
        serviceFragment = (VisitServiceFragment) getSupportFragmentManager().findFragmentByTag("service");
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            searchFragment = new VisitSearchFragment();
            cartFragment = new VisitCartListFragment();
            serviceFragment = new VisitServiceFragment();
            transaction.add(R.id.vPages, homeFragment, "home");
            transaction.add(R.id.vPages, searchFragment, "search");
            transaction.add(R.id.vPages, cartFragment, "cart");
            transaction.add(R.id.vPages, serviceFragment, "service");
        }
        // All four fragments start hidden in a single committed transaction.
        transaction.hide(homeFragment);
        transaction.hide(searchFragment);
        transaction.hide(cartFragment);
        transaction.hide(serviceFragment);
        transaction.commit();
    }

    /**
     * Handles ll_search, ll_cart, ll_home and ll_service, and any other id changes nothing. The
     * chosen tab's icon is selected and its label coloured bottom_selected, while the others get
     * default_text_description. Every tab except home clears the title background, uses
     * default_text_content for the title and hides the enter button. Only search shows the top
     * search layout, and home restores the red title with white text and shows the enter button.
     */
    void updateTabs(int id) {
        switch (id) {
            case R.id.ll_search:
                homeIcon.setSelected(false);
                homeText.setTextColor(getResources().getColor(R.color.default_text_description));
                searchText.setTextColor(getResources().getColor(R.color.bottom_selected));
                searchIcon.setSelected(true);
                cartIcon.setSelected(false);
                cartText.setTextColor(getResources().getColor(R.color.default_text_description));
                serviceText.setTextColor(getResources().getColor(R.color.default_text_description));
                serviceIcon.setSelected(false);
                titleText.setText(R.string.view_bottom_search);
                titleText.setTextColor(getResources().getColor(R.color.default_text_content));
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable to clear the same background.
                if (Build.VERSION.SDK_INT < 16) {
                    titleText.setBackgroundDrawable(null);
                } else {
                    titleText.setBackground(null);
                }
                enterLayout.setVisibility(View.GONE);
                topSearchLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_cart:
                homeIcon.setSelected(false);
                homeText.setTextColor(getResources().getColor(R.color.default_text_description));
                searchText.setTextColor(getResources().getColor(R.color.default_text_description));
                searchIcon.setSelected(false);
                cartIcon.setSelected(true);
                cartText.setTextColor(getResources().getColor(R.color.bottom_selected));
                serviceText.setTextColor(getResources().getColor(R.color.default_text_description));
                serviceIcon.setSelected(false);
                titleText.setText(R.string.view_bottom_mycart);
                titleText.setTextColor(getResources().getColor(R.color.default_text_content));
                if (Build.VERSION.SDK_INT < 16) {
                    titleText.setBackgroundDrawable(null);
                } else {
                    titleText.setBackground(null);
                }
                enterLayout.setVisibility(View.GONE);
                topSearchLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_home:
                homeIcon.setSelected(true);
                homeText.setTextColor(getResources().getColor(R.color.bottom_selected));
                searchText.setTextColor(getResources().getColor(R.color.default_text_description));
                searchIcon.setSelected(false);
                cartIcon.setSelected(false);
                cartText.setTextColor(getResources().getColor(R.color.default_text_description));
                serviceText.setTextColor(getResources().getColor(R.color.default_text_description));
                serviceIcon.setSelected(false);
                titleText.setText(R.string.app_name);
                titleText.setBackgroundResource(R.drawable.bt_red_normal);
                titleText.setTextColor(getResources().getColor(R.color.white));
                enterLayout.setVisibility(View.VISIBLE);
                topSearchLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_service:
                homeIcon.setSelected(false);
                homeText.setTextColor(getResources().getColor(R.color.default_text_description));
                searchText.setTextColor(getResources().getColor(R.color.default_text_description));
                searchIcon.setSelected(false);
                cartIcon.setSelected(false);
                cartText.setTextColor(getResources().getColor(R.color.default_text_description));
                serviceText.setTextColor(getResources().getColor(R.color.bottom_selected));
                serviceIcon.setSelected(true);
                titleText.setText(R.string.visit_service_title);
                titleText.setTextColor(getResources().getColor(R.color.default_text_content));
                if (Build.VERSION.SDK_INT < 16) {
                    titleText.setBackgroundDrawable(null);
                } else {
                    titleText.setBackground(null);
                }
                enterLayout.setVisibility(View.GONE);
                topSearchLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics service; unlike the pause, no cleanup follows.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // cleanup runs after the base pause and the analytics call.
        cleanup();
    }

    final void cleanup() {

    }

}
