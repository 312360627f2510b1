/*
 * Main screen for signed-in users: four bottom tabs and a top bar share one click listener, while
 * a pager with MainPagerAdapter and four tagged fragments supplies the content. onCreate binds the
 * views, starts an update check, registers a receiver for the LoginHelper.loginPackage action and,
 * for non-guests, opens a pending goods detail once. Every onStart shows a loading indicator and,
 * the first time only, runs GetCartCountTask with the shared MainHandler. Back presses are handled
 * in onKeyDown, where two presses within two seconds finish the activity.
 */
package com.welretra.lnyp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetCartCountTask;
import com.welretra.lnyp.ui.widget.BadgeView;
import com.welretra.lnyp.ui.widget.MyViewPager;
import com.welretra.lnyp.util.AppConfig;
import com.welretra.lnyp.util.LoginHelper;
import com.welretra.lnyp.util.UpdateChecker;
import com.welretra.lnyp.util.WeiApplication;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    MyViewPager pager = null;
    private MainPagerAdapter pagerAdapter = null;
    /**
     * Created in the field initializer with this activity, then attached to the pager in
     * bindViews.
     */
    private final MainPageChangeListener pageChangeListener = new MainPageChangeListener(this);
    private JSONArray shopsJson = new JSONArray();
    private JSONArray salesJson = new JSONArray();
    private boolean isPendingLaunch = false;
    int currentTab = 0;
    private LinearLayout recommendLayout;
    private LinearLayout myShopLayout;
    private LinearLayout mySalesLayout;
    private LinearLayout myInfoLayout;
    private ImageView recommendIcon;
    private ImageView shopIcon;
    private ImageView profitIcon;
    private ImageView myInfoIcon;
    private TextView recommendText;
    private TextView shopText;
    private TextView profitText;
    private TextView myInfoText;

    TextView titleText;
    LinearLayout topSearchBar;
    ImageView cartIcon;
    BadgeView cartBadge;
    int tabIndex;
    GetCartCountTask initTask = null;

    /**
     * Registered in onCreate for the LoginHelper.loginPackage action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver messageReceiver = new MainExitReceiver(this);

    LinearLayout topBar;
    LinearLayout topSearchLayout;
    TextView searchText;
    private LinearLayout viewBottom;
    LinearLayout menuLayout;
    LinearLayout cartLayout;
    LinearLayout topRightLayout;
    private View.OnClickListener navClickListener = new MainActionBarClickListener(this);
    AppConfig appConfig;
    private static final String TAG = "MainActivity";
    /**
     * Static, so the value is shared by every instance; onPause sets it to false.
     */
    public static boolean isInForeground = false;

    FrameLayout topFrame;
    HomePageFragment recommendFragment;
    MyShopFragment myShopFragment;

    MyInfoFragment myInfoFragment;
    WalletFragment mySalesFragment;
    private FragmentTransaction transaction;

    Handler handler = new MainHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context field must be set before bindViews and loadInitData, which pass it to
        // BadgeView and to the task and loading indicator.
        context = this;
        setContentView(R.layout.activity_main);
        ShareSDK.initSDK(this);
        // The top bar is bound before the rest because bindViews and the lines below rely on
        // cartLayout and cartIcon being found.
        bindTopViews();
        bindViews();
        appConfig = new AppConfig(this, 1);
        initExtras();
        initImageLoader();
        cartLayout.setVisibility(View.VISIBLE);
        cartIcon.setImageResource(R.drawable.shoppingcar);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginHelper.loginPackage);
        registerReceiver(messageReceiver, filter);

        // A stored goods id opens the detail screen and is then cleared so it opens only once; for
        // a guest the id is left in place.
        if (WeiApplication.getInstance().getGoodsId() != null && !LoginHelper.isGuest(MainActivity.this)) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("id", WeiApplication.getInstance().getGoodsId());
            startActivity(intent);
            WeiApplication.getInstance().setGoodsId((String) null);
        }
    }

    /**
     * Starts an update check and attaches MainFinishCallback as its listener.
     */
    private void initImageLoader() {
        UpdateChecker checker = new UpdateChecker(this);
        checker.checkUpdate();
        checker.setUpdateListener(new MainFinishCallback(this));
    }

    @Override
    public void onDestroy() {
        // ShareSDK is stopped here, matching initSDK in onCreate, and the receiver is unregistered
        // only when the field is non-null.
        ShareSDK.stopSDK(this);
        super.onDestroy();
        if (messageReceiver != null)
            unregisterReceiver(messageReceiver); // 注销广播
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens.
        loadInitData(); // 数据初始化
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from the analytics call is swallowed so resuming still completes.
            StatService.onResume(this);
        } catch (Exception e) { // 百度统计
        }

    }

    @Override
    protected void onPause() {
        // Cleared before the base pause runs; releaseResources is called last.
        isInForeground = false;
        super.onPause();
        try {
            StatService.onPause(this);
        } catch (Exception e) {
        }
        releaseResources();
    }

    private void bindViews() {
        topFrame = (FrameLayout) findViewById(R.id.main_topview);
        cartIcon = (ImageView) findViewById(R.id.img_top_cart);
        topBar = (LinearLayout) findViewById(R.id.view_top);
        viewBottom = (LinearLayout) findViewById(R.id.view_bottom);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_enter_recommend);
        myShopLayout = (LinearLayout) findViewById(R.id.ll_my_shop);
        mySalesLayout = (LinearLayout) findViewById(R.id.ll_my_sales);
        myInfoLayout = (LinearLayout) findViewById(R.id.ll_my_info);
        searchText = (TextView) findViewById(R.id.et_search_text);
        bindBottomViews();
        // Must follow bindBottomViews, because updateBottomTabs uses the icons and labels bound
        // there; the recommend tab starts selected.
        updateBottomTabs(R.id.ll_enter_recommend);
        recommendLayout.setOnClickListener(navClickListener);
        myShopLayout.setOnClickListener(navClickListener);
        mySalesLayout.setOnClickListener(navClickListener);
        myInfoLayout.setOnClickListener(navClickListener);
        pager = (MyViewPager) findViewById(R.id.vPages);
        pagerAdapter = new MainPagerAdapter(this);
        pager.setOnPageChangeListener(pageChangeListener);
        // The page change listener is attached before the adapter is set.
        pager.setAdapter(pagerAdapter);

        // The badge is attached to the cart icon at its top right corner with 8-point text.
        cartBadge = new BadgeView(context);
        cartBadge.setTargetView(cartIcon);
        cartBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        cartBadge.setTextSize(8.0f);

        transaction = getSupportFragmentManager().beginTransaction();

        // After the activity is recreated, the fragment manager already holds the tagged
        // fragments, so they are looked up by tag first; the tags must match those used in the
        // adds below, including "recomend".
        recommendFragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("recomend");
        myShopFragment = (MyShopFragment) getSupportFragmentManager().findFragmentByTag("myshop");
        mySalesFragment = (WalletFragment) getSupportFragmentManager().findFragmentByTag("mysales");
        myInfoFragment = (MyInfoFragment) getSupportFragmentManager().findFragmentByTag("myinfo");
        // Only a missing recommend fragment triggers creation, and then all four fragments are
        // created and added together.
        if (recommendFragment == null) {
            recommendFragment = new HomePageFragment();
            myShopFragment = new MyShopFragment();
            mySalesFragment = new WalletFragment();
            myInfoFragment = new MyInfoFragment();
            transaction.add(R.id.vPages, recommendFragment, "recomend");
            transaction.add(R.id.vPages, myShopFragment, "myshop");
            transaction.add(R.id.vPages, mySalesFragment, "mysales");
            transaction.add(R.id.vPages, myInfoFragment, "myinfo");
        }
        // All four fragments start hidden in a single committed transaction, whether they were
        // just added or restored.
        transaction.hide(recommendFragment);
        transaction.hide(myShopFragment);
        transaction.hide(mySalesFragment);
        transaction.hide(myInfoFragment);
        transaction.commit();
    }

    /*
   绑定底部菜单
    */
    private void bindBottomViews() {
        recommendIcon = (ImageView) findViewById(R.id.image_recommend);
        recommendText = (TextView) findViewById(R.id.text_recommend);
        shopText = (TextView) findViewById(R.id.text_shop);
        shopIcon = (ImageView) findViewById(R.id.image_shop);
        profitIcon = (ImageView) findViewById(R.id.image_profit);
        profitText = (TextView) findViewById(R.id.text_profit);
        myInfoIcon = (ImageView) findViewById(R.id.image_myinfo);
        myInfoText = (TextView) findViewById(R.id.text_myinfo);
    }

    /**
     * Each case marks one tab's icon selected and colours its label bottom_selected while the
     * other three get bottom_noselected; for example ll_my_sales selects profitIcon and deselects
     * the rest, and any other id leaves every tab as it was.
     */
    void updateBottomTabs(int id) {
        switch (id) {
            case R.id.ll_enter_recommend:
                recommendIcon.setSelected(true);
                recommendText.setTextColor(getResources().getColor(R.color.bottom_selected));
                shopIcon.setSelected(false);
                shopText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                profitIcon.setSelected(false);
                profitText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                myInfoIcon.setSelected(false);
                myInfoText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                break;
            case R.id.ll_my_shop: // 更新商铺
                recommendIcon.setSelected(false);
                recommendText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                shopIcon.setSelected(true);
                shopText.setTextColor(getResources().getColor(R.color.bottom_selected));
                profitIcon.setSelected(false);
                profitText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                myInfoIcon.setSelected(false);
                myInfoText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                break;
            case R.id.ll_my_sales:
                recommendIcon.setSelected(false);
                recommendText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                shopIcon.setSelected(false);
                shopText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                profitText.setTextColor(getResources().getColor(R.color.bottom_selected));
                profitIcon.setSelected(true);
                myInfoIcon.setSelected(false);
                myInfoText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                break;
            case R.id.ll_my_info:
                recommendIcon.setSelected(false);
                recommendText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                shopIcon.setSelected(false);
                shopText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                profitIcon.setSelected(false);
                profitText.setTextColor(getResources().getColor(R.color.bottom_noselected));
                myInfoText.setTextColor(getResources().getColor(R.color.bottom_selected));
                myInfoIcon.setSelected(true);
                break;
            default:
                break;
        }
    }

    /*
    绑定右上搜索
     */
    private void bindTopViews() {
        // Shows the menu, cart and search views, and routes every top-bar click through the same
        // navClickListener as the bottom tabs.
        topBar = (LinearLayout) findViewById(R.id.view_top);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        cartLayout = (LinearLayout) findViewById(R.id.img_cart);
        topRightLayout = (LinearLayout) findViewById(R.id.ll_top_right);
        topSearchLayout = (LinearLayout) findViewById(R.id.ll_top_search);
        topSearchBar = (LinearLayout) findViewById(R.id.top_search_bar);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        menuLayout.setVisibility(View.VISIBLE);
        cartLayout.setVisibility(View.VISIBLE);
        topSearchBar.setVisibility(View.VISIBLE);
        topSearchLayout.setOnClickListener(navClickListener);
        cartLayout.setOnClickListener(navClickListener);
        topSearchBar.setVisibility(View.VISIBLE);
        menuLayout.setOnClickListener(navClickListener);
        topSearchBar.setOnClickListener(navClickListener);
    }

    /**
     * Left empty so the default back handling does not finish the activity; back is handled in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    /*
    重写back方法，2秒内点击两次返回按钮退出
     */
    private long lastBackPressTime;

    /**
     * The first back press shows a toast and records the time; a second press within 2000 ms
     * finishes. For example, presses at 10000 ms and 11500 ms (1500 ms apart) finish, while
     * presses at 10000 ms and 12500 ms (2500 ms apart) only show the toast again. A gap of exactly
     * 2000 ms also finishes. Back key-down events are consumed, and any other key goes to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                System.out.println(1);
                Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            ret = true;
        }
        else  {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /*********************************
     * Handle and Tag Notification
     *
     *******************************/
    public static NotificationManager notificationManager = null;
    public static NotificationManager pushNotificationManager = null;
    private Notification notification = null;
    private Intent notificationIntent = null;
    private PendingIntent notificationPendingIntent = null;
    private Notification pushNotification = null;
    private Intent pushIntent = null;
    private PendingIntent pushPendingIntent = null;
    /**
     * Insertion-ordered set with no duplicates.
     */
    private Set<String> tags = new LinkedHashSet<String>();
 // TAg記錄

    public final TagAliasCallback tagAliasCallback = new MainTagAliasCallback(this);

    void handleMessage(JSONObject message) {
    }

    private void initExtras() {

    }

    /*
    提醒后台刷新数据
   */
    private void loadInitData() {
        // The loading indicator starts on every call, but the task is created at most once per
        // instance because nothing here sets initTask back to null.
        LoadingManager.start(context, handler);
        if (null == initTask) {
            initTask = new GetCartCountTask(context, handler);
            // The cart count task receives one parameter, an empty string.
            String[] params = new String[1];
            params[0] = "";
            initTask.execute(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request code, result code and data, then lets the base class dispatch the
        // result.
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void releaseResources() {
    }

}
