/*
 * Builds the home screen: a pull-to-refresh list with an auto-scrolling banner header, fed by
 * background tasks that fetch banners, activities, recommended goods and categories. Tasks run on
 * a fixed thread pool and report through a Handler, whose results reach the handle*Result methods.
 * Each handler stores its JSON in a field and in a static field of HomePageAdapter, and often in
 * PrefsHelper, before calling refreshView. Visibility drives the lifecycle: becoming visible runs
 * startLoading, which restarts tasks only for data still missing, while becoming hidden runs
 * stopLoading, which cancels tasks, message 1 and the pool. Row clicks arrive here by view id, and
 * goods rows carry an index into goodsArray as their tag.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.HomePageAdapter;
import com.welretra.lnyp.adapter.HomeViewHolder2;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.AddProductsTask;
import com.welretra.lnyp.task.GetActivitiesTask;
import com.welretra.lnyp.task.GetAdvertisementListTask;
import com.welretra.lnyp.task.GetCategoryTask;
import com.welretra.lnyp.task.TodayRecommendTask;
import com.welretra.lnyp.ui.widget.AutoBannerView;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("InflateParams")
public class HomePageFragment extends BaseFragment {

    /**
     * Last visibility hint, so stopLoading runs only on a real visible-to-hidden change; onResume
     * and scheduleRefresh also read it.
     */
    private boolean isVisibleToUser = false;
    PullToRefreshListView refreshList = null;
    private ListView listView = null;

    /**
     * Latest list scroll state, written by HomeScrollListener.
     */
    int scrollState = 0;

    ImageView topButton;
    ImageView cartButton;
    AutoBannerView bannerView;
    private HomePageAdapter adapter;
    private PrefsHelper prefs;

    /**
     * Reset to 1 whenever activity results arrive.
     */
    private int pageIndex = 1;

    /**
     * Three hours in milliseconds: 1000 * 60 * 60 * 3 = 10,800,000.
     */
    private long refreshInterval = 1000 * 60 * 60 * 3;

    /**
     * Starts with five threads, but startLoading and loadAll replace it with a four-thread pool,
     * and stopLoading shuts it down and sets it to null.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Each task field is non-null while its request is in flight. Start methods skip any task
     * whose field is set, and the matching result handler or cancelTasks clears it so a later load
     * can start that task again.
     */
    GetAdvertisementListTask recommendTask = null;
    private GetActivitiesTask hotTask = null;
    private TodayRecommendTask goodsTask = null;
    GetCategoryTask starStoreTask = null;
    AddProductsTask detailTask = null;

    /**
     * These flags are static, so every instance of this fragment shares them. setCurrentGoods and
     * setFlashFlag write them without needing an instance.
     */
    private static boolean isRefreshing = false;
    private static boolean isLoadingHot = false;
    private static boolean hasSelectedGoods = false;
    private static boolean selectedFlag = true;
    private static boolean hasSalesTask = false;

    /**
     * Id of the goods item last chosen for the wish action or passed to setCurrentGoods;
     * startLoading parses it as an int when hasSelectedGoods is set.
     */
    static String currentGoodsId;

    /**
     * Cached results: a null field tells startLoading that this data still has to be fetched.
     */
    private JSONArray recommendArray = null;
    private JSONObject hotSaleObject = null;
    private JSONArray hotArray = null;
    private JSONArray starStoreArray = null;
    private JSONArray goodsArray = null;
    private JSONArray typeArray = null;
    private JSONArray flashArray = null;

    private List<com.welretra.lnyp.adapter.RecommendInfo> recommendInfos = new ArrayList<com.welretra.lnyp.adapter.RecommendInfo>();

    /**
     * Values that updateGoodsFlag writes under a goods object's flage key.
     */
    private String flagOff = "0";
    private String flagOn = "1";

    AbsListView.OnScrollListener scrollListener = new HomeScrollListener(
            this);

    /**
     * Receives task results and the delayed message 1 on the thread that created the fragment.
     */
    Handler handler = new ListMessageHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firstpage, container,
                false);
        // context must be set before initViews and initData, which use it to build views, tasks
        // and PrefsHelper.
        context = getActivity();
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every true hint calls startLoading, even when already visible, and each call recreates
        // the pool. Tasks already in flight are not started twice because their fields are
        // non-null.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            startLoading();
        } else {
            // Repeated false hints do nothing; only a change from visible to hidden stops loading.
            if (this.isVisibleToUser) {
                this.isVisibleToUser = false;
                stopLoading();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts loading only for a fragment the user can see.
        if (isVisibleToUser)
            startLoading();
    }

    @Override
    public void onPause() {
        // Drops the pending message 1 so no periodic refresh fires while paused; tasks and the
        // pool keep running.
        cancelRefresh();
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Any exception from a wrong tag type, a bad index or a missing JSON key is caught and
        // printed, so that click is ignored.
        try {
            JSONObject jo;
            Intent intent;
            switch (v.getId()) {
                case R.id.img_top:
                    // scrollTo resets the pull-to-refresh container, and setSelection moves the
                    // list to position 0, the banner header.
                    refreshList.scrollTo(0, 0);
                    listView.setSelection(0);
                    break;
                case R.id.img_cart:

                    intent= new Intent(context, ShoppingCart.class);
                    intent.putExtra("isToCart", true);
                    startActivity(intent);
                    break;
                case R.id.ll_hot_6:
                case R.id.ll_hot_7:
                case R.id.ll_hot_8:
                case R.id.ll_hot_9:
                case R.id.ll_hot_0:
                case R.id.ll_hot_1:
                case R.id.ll_hot_2:
                case R.id.ll_hot_3:
                case R.id.ll_hot_4:
                case R.id.ll_hot_5:
                    // These tiles must carry a JSONObject as their view tag; a tag of another type
                    // throws ClassCastException, which the catch below absorbs.
                    jo = (JSONObject) v.getTag();
                    openHotSale(jo);
                    break;
                case R.id.img_time_buy:
                    jo = (JSONObject) v.getTag();
                    openFlashSale(jo);
                    break;
                case R.id.ll_left:
                case R.id.ll_right:
                    // Goods cards carry their index in goodsArray as the tag.
                    openGoodsDetail(v);
                    break;
                case R.id.img_left_add:
                case R.id.img_right_add:
                    onAddWishClick(v);
                    break;
                case R.id.img_left_share:
                case R.id.img_right_share:
                    onShareClick(v);
                    break;
                case R.id.tv_type_more:
                    intent = new Intent(context, MoreCategoryActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.ll_type_0:
                case R.id.ll_type_1:
                case R.id.ll_type_2:
                case R.id.ll_type_3:
                    jo = (JSONObject) v.getTag();
                    openSortSale(jo);
                    break;
                case R.id.tv_starstore_more:
                    openStarStoreMore();
                    break;
                case R.id.ll_starstore0:
                case R.id.ll_starstore1:
                case R.id.ll_starstore2:
                    jo = (JSONObject) v.getTag();
                    openShop(jo);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onShareClick(View v) throws JSONException {
        // The tag must be an Integer index into goodsArray, whereas openGoodsDetail parses the
        // tag's text and so accepts an Integer or a String.
        int i = (Integer) v.getTag();
        JSONObject object = goodsArray.getJSONObject(i);

        shareGoods(object);
    }

    /**
     * Reads each field under two key spellings, camelCase first and then capitalized. A missing
     * key leaves an empty string, and the id defaults to "0".
     */
    protected void shareGoods(JSONObject value) {

        try {

            HomeShareListener listener = new HomeShareListener(this);

            ShareContent shareConetent = null;
            String price = "";
            if (value.has("productPrice")) {

                price = value.getString("productPrice");
            } else if (value.has("SellPrice")) {

                price = value.getString("SellPrice");
            }

            String id = "0";
            if (value.has("id"))
                id = value.getString("id");
            else if (value.has("Id"))
                id = value.getString("Id");

            String goodName = "";
            if (value.has("productName"))
                goodName = value.getString("productName");
            else if (value.has("ProductName"))
                goodName = value.getString("ProductName");

            String image = "";
            if (value.has("productImage_300_300"))
                image = value.getString("productImage_300_300");
            else if (value.has("Image_300_300"))
                image = value.getString("Image_300_300");

            String previewUrl = "";
            if (value.has("previewUrl"))
                previewUrl = value.getString("previewUrl");
            else if (value.has("PreviewUrl"))
                previewUrl = value.getString("PreviewUrl");

            String storeName = PrefsHelper.getInstance(context)
                    .getString2("storeName");

            // Concatenates the store name, the localized share phrase and the goods name with no
            // separator added.
            String title = storeName
                    + context.getString(R.string.myshop_goods_share_title)
                    + goodName;

            String imgUrl = image;

            String shareLink = previewUrl;

            // The image URL goes in as the summary argument, which buildShareContent uses as the
            // share image. A non-null id, even the default "0", makes the share type
            // shareAppGoods.
            shareConetent = buildShareContent(title, imgUrl, shareLink,
                    listener, true, null, id, null, null);

            shareConetent.setDialogTitle(context.getResources().getString(
                    R.string.MyShopActivity_share_to));
            configure(shareConetent, false, false, false, false);
        } catch (Exception e) {
            // On any failure nothing is shared; the error is only logged.
            Log.e("zy", e.toString());
        }

    }

    /**
     * Fills a ShareContent. link is used as the link, the web URL and the detail URL alike, and
     * title becomes the text only when isDefault is false.
     */
    public ShareContent buildShareContent(String title, String summary,
                                          String link, ShareMarker marker, boolean isDefault,
                                          String more, String goodId, String goodType,
                                          String albumId) {

        ShareContent shareConetent = new ShareContent();
        shareConetent.setContext(context);
        shareConetent.setMarker(marker);
        shareConetent.setLogo(R.drawable.ic_launcher, context.getResources()
                .getString(R.string.app_name));
        shareConetent.setTitle(title);
        shareConetent.setLink(link);

        if (isDefault) {

            shareConetent.setText(context
                    .getString(R.string.myshop_share_text));
        } else {

            shareConetent.setText(title);
        }
        shareConetent.setUseDefaultText(isDefault);

        // Falls back to the launcher icon on the image server when the image URL is null, empty or
        // a .gif. For example, "x.gif" becomes AppConstants.imageUrl + "images/ic_launcher.png".
        if (summary == null || TextUtils.isEmpty(summary)
                || summary.endsWith(".gif")) {
            shareConetent.setImageUrl(AppConstants.imageUrl
                    + "images/ic_launcher.png");
        } else {

            shareConetent.setImageUrl(summary);
        }

        shareConetent.setWebUrl(link);
        shareConetent.setShareTitle(context.getResources().getString(
                R.string.app_name));

        shareConetent.setDetailUrl(link);

        shareConetent.setDescription(context
                .getString(R.string.MyShopActivity_share_des));

        shareConetent.setGoodsId(goodId);

        shareConetent.setPreview(more);

        shareConetent.setFlagE(false);
        // Only a non-empty goods id marks the content as a goods share; otherwise setShareType is
        // not called.
        if (goodId != null && !goodId.equals("")) {

            shareConetent.setShareType("shareAppGoods");
        }
        shareConetent.setSource("0");

        return shareConetent;

    }

    /**
     * Sets the four flags and then shares at once, so callers must finish all other setup on
     * shareConetent first.
     */
    @Override
    public void configure(ShareContent shareConetent, boolean flagA,
                          boolean flagB, boolean flagC, boolean flagD) {
        shareConetent.setFlagA(flagA);
        shareConetent.setFlagB(flagB);
        shareConetent.setFlagC(flagC);
        shareConetent.setFlagD(flagD);

        shareConetent.share(this.context);

    }

    private void onAddWishClick(View v) throws JSONException {
        int i = (Integer) v.getTag();
        JSONObject object = goodsArray.getJSONObject(i);

        // currentGoodsId is static, and startLoading also reads it when hasSelectedGoods is set.
        currentGoodsId = object.getString("id");

        loadGoodsDetail(currentGoodsId);
    }

    private void openGoodsDetail(View v) throws JSONException {
        // Parsing the tag's text accepts an Integer or a String tag; a non-numeric tag throws
        // NumberFormatException, which onClick catches.
        int i = Integer.parseInt(v.getTag().toString());
        JSONObject jo = goodsArray.getJSONObject(i);

        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", jo.getString("id"));
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    private void openHotSale(JSONObject sale) throws JSONException {
        Intent intent;
        // A productShowType of "2" opens SalesBestDoubleActivity, and any other value opens
        // SalesBestSingleActivity.
        if (sale.getString("productShowType").equals("2")) {
            intent = new Intent(context, SalesBestDoubleActivity.class);
        } else {
            intent = new Intent(context, SalesBestSingleActivity.class);
        }
        intent.putExtra("hot_view", sale.getString("id"));
        // The type value is sent under both isHotSale and ORDERSTYLE_ID.
        intent.putExtra("isHotSale", sale.getString("type"));
        intent.putExtra("activityName", sale.getString("activityName"));
        intent.putExtra("coverImage", sale.getString("coverImage"));
        intent.putExtra("ORDERSTYLE_ID", sale.getString("type"));

        startActivity(intent);
    }

    private void openFlashSale(JSONObject sale) {
        Intent intent = new Intent(context, SaleFlashActivity.class);
        // Passes the whole object as JSON text under "data", so the receiver must parse it.
        intent.putExtra("data", sale.toString());
        startActivity(intent);
    }

    private void openShop(JSONObject shop) throws JSONException {
        Intent intent = new Intent(context, ShopShowActivity.class);
        intent.putExtra("storeid", shop.getString("store_id"));
        startActivity(intent);
    }

    private void openStarStoreMore() {
        Intent intent = new Intent(context, MoreStarStoreActivity.class);
        startActivity(intent);
    }

    private void openSortSale(JSONObject sort) throws JSONException {
        Intent intent = new Intent(context, SortSaleActivity.class);
        // The id is read as an int, so a non-numeric id throws JSONException, which onClick
        // catches.
        intent.putExtra("id", sort.getInt("id"));
        intent.putExtra("title", sort.getString("title"));
        startActivity(intent);
    }

    private void initViews(View view) {

        topButton = (ImageView) view.findViewById(R.id.img_top);
        // Starts hidden, and HomeScrollListener hides it again on every scroll.
        topButton.setVisibility(View.GONE);
        topButton.setOnClickListener(this);

        cartButton = (ImageView) view.findViewById(R.id.img_cart);
        cartButton.setOnClickListener(this);

        refreshList = (PullToRefreshListView) view
                .findViewById(R.id.pull_ref_recommend_list);
        // Mode.BOTH enables both the pull-down and the pull-up gestures; the listener that
        // refreshView installs handles them.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        listView = refreshList.getRefreshableView();

        adapter = new HomePageAdapter(this);
        registerForContextMenu(listView);

        bannerView = new AutoBannerView(context);
        // Created with auto scroll stopped; its images arrive later through setupBanner.
        bannerView.stopAutoScroll();
        // Added as a header before setAdapter, which ListView on older Android versions requires.
        // The header takes list position 0 ahead of the adapter's rows.
        listView.addHeaderView(bannerView);

        listView.setAdapter(adapter);

        listView.setOnScrollListener(scrollListener);

    }

    /**
     * Collects each entry's activityImage in order. The first entry that is not an object or lacks
     * the key stops the loop, so later images are dropped, while the click listener still gets the
     * full array. For example, three entries with a bad second one yield one image.
     */
    private void setupBanner(JSONArray array) {
        List<String> imgs = new ArrayList<>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = (JSONObject) array.get(i);

                imgs.add(jObj.getString("activityImage"));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        bannerView.setDatas(imgs);

        bannerView
                .setBannerPagerChangeListner(new HomeBannerClickListener(this, array));
    }

    private void initData() {
        // prefs must exist before any handle*Result call writes to it.
        prefs = PrefsHelper.getInstance(context);

        loadAll(false);
    }

    private void startLoading() {
        // Runs first: when called from setUserVisibleHint, isVisibleToUser is already true, so
        // message 1 gets queued.
        scheduleRefresh();

        // shutdown lets the old pool finish its queued and running tasks while a fresh four-thread
        // pool takes new work.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        executor = Executors.newFixedThreadPool(4);

        // Applies a wish-flag change recorded by setCurrentGoods; currentGoodsId must parse as an
        // int.
        if (hasSelectedGoods) {
            updateGoodsFlag(Integer.parseInt(currentGoodsId));
        }

        // A flag set by setFlashFlag reloads recommended goods even when goodsArray is already
        // filled, unless a goods task is in flight.
        if (hasSalesTask) {
            if (goodsTask == null) {
                goodsTask = new TodayRecommendTask(context, handler);
                goodsTask.executeOnExecutor(executor, "");
            }
        }

        // Only missing data is fetched, and a task already in flight is not started again.
        if (recommendArray == null) {
            if (recommendTask == null) {
                recommendTask = new GetAdvertisementListTask(context,
                        handler);
                recommendTask.executeOnExecutor(executor, "");
            }
        }

        if (hotArray == null) {
            if (hotTask == null) {
                hotTask = new GetActivitiesTask(context, handler);
                hotTask.executeOnExecutor(executor, "");
            }
        }
        if (goodsArray == null) {
            if (goodsTask == null) {
                goodsTask = new TodayRecommendTask(context, handler);
                goodsTask.executeOnExecutor(executor, "");
            }
        }
        if (typeArray == null) {
            loadTypes();
        }

        // Redraws with whatever data is cached and ends any refresh animation left running.
        adapter.notifyDataSetChanged();
        refreshList.onRefreshComplete();
    }

    /**
     * Cancels tasks before shutting down the pool. It then walks only the rows currently attached
     * and uses the holder's viewType to pick the images to release: 1 img_time_buy, 2 img_hot_0 to
     * 9, 4 img_starstore0 to 2, 5 img_type_0 to 3, 6 img_left and img_right plus the drawing
     * cache.
     */
    private void stopLoading() {

        try {
            cancelTasks();
            cancelRefresh();

            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                executor = null;
            }

            View v;

            for (int j = 0; j < listView.getChildCount(); j++) {
                v = listView.getChildAt(j);
                // Rows with no view or no holder are skipped; a tag of another type throws, and
                // the catch ends the whole walk.
                if (v == null) {
                    continue;
                }

                HomeViewHolder2 holder = (HomeViewHolder2) v
                        .getTag();

                if (holder == null) {
                    continue;
                }

                if (holder.viewType == 1) {
                    releaseViewResources(v.findViewById(R.id.img_time_buy));
                } else if (holder.viewType == 2) {
                    releaseViewResources(v.findViewById(R.id.img_hot_0));
                    releaseViewResources(v.findViewById(R.id.img_hot_1));
                    releaseViewResources(v.findViewById(R.id.img_hot_2));
                    releaseViewResources(v.findViewById(R.id.img_hot_3));
                    releaseViewResources(v.findViewById(R.id.img_hot_4));
                    releaseViewResources(v.findViewById(R.id.img_hot_5));
                    releaseViewResources(v.findViewById(R.id.img_hot_6));
                    releaseViewResources(v.findViewById(R.id.img_hot_7));
                    releaseViewResources(v.findViewById(R.id.img_hot_8));
                    releaseViewResources(v.findViewById(R.id.img_hot_9));
                } else if (holder.viewType == 4) {

                    releaseViewResources(v.findViewById(R.id.img_starstore0));
                    releaseViewResources(v.findViewById(R.id.img_starstore1));
                    releaseViewResources(v.findViewById(R.id.img_starstore2));
                } else if (holder.viewType == 6) {
                    releaseViewResources(v.findViewById(R.id.img_left));
                    releaseViewResources(v.findViewById(R.id.img_right));
                    v.destroyDrawingCache();
                } else if (holder.viewType == 5) {
                    releaseViewResources(v.findViewById(R.id.img_type_0));
                    releaseViewResources(v.findViewById(R.id.img_type_1));
                    releaseViewResources(v.findViewById(R.id.img_type_2));
                    releaseViewResources(v.findViewById(R.id.img_type_3));
                }
            }

            getResources().flushLayoutCache();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so garbage collection is requested even when releasing failed.
            System.gc();
        }
    }

    /**
     * Unlike startLoading, starts every task not already in flight whether or not its data is
     * cached.
     */
    void loadAll(boolean isRefresh) {
        // Resets static flags that all instances share.
        isRefreshing = false;
        isLoadingHot = false;
        // Keeps a live pool and builds a four-thread one only when it is null or shut down, so
        // loadAll still works after stopLoading has cleared it.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(4);
        }

        LoadingManager.start(context, handler);

        if (recommendTask == null) {
            recommendTask = new GetAdvertisementListTask(context,
                    handler);
            recommendTask.executeOnExecutor(executor, "");
        }

        if (hotTask == null) {
            hotTask = new GetActivitiesTask(context, handler);
            hotTask.executeOnExecutor(executor, "");
        }
        if (goodsTask == null) {
            goodsTask = new TodayRecommendTask(context, handler);
            goodsTask.executeOnExecutor(executor, "");
        }

        // Categories use the same in-flight guard through loadTypes.
        loadTypes();
    }

    /**
     * The category request goes through the starStoreTask field with params "0","0", and
     * handleTypeResult clears that field.
     */
    private void loadTypes() {
        if (starStoreTask == null) {
            starStoreTask = new GetCategoryTask(context, handler);
            String[] params = {"0", "0"};
            starStoreTask.executeOnExecutor(executor, params);
        }
    }

    /**
     * Shows the loading indicator and starts AddProductsTask only when none is in flight, so
     * repeated taps during one request start nothing new.
     */
    private void loadGoodsDetail(String id) {
        if (detailTask == null) {
            LoadingManager.show(context);

            detailTask = new AddProductsTask(context, handler);
            String[] params = {id};
            detailTask.executeOnExecutor(executor, params);
        }
    }

    /**
     * Needs no instance; the change is applied to goodsArray on the next startLoading.
     */
    public static void setCurrentGoods(String id, boolean flage) {
        currentGoodsId = id;
        hasSelectedGoods = true;
        selectedFlag = flage;
    }

    /**
     * Setting true makes each later startLoading fetch recommended goods again.
     */
    public static void setFlashFlag(boolean flag) {
        hasSalesTask = flag;
    }

    /**
     * Copies goodsArray into a new array and sets flage to flagOn or flagOff, per selectedFlag, on
     * every object whose id matches. The objects are edited in place, so the old array sees the
     * change too. For example, id 42 with selectedFlag false gives item 42 a flage of "0".
     */
    void updateGoodsFlag(int id) {
        boolean notified = false;
        JSONArray newArray = new JSONArray();
        try {
            // Ids of zero or below return with no change.
            if (id > 0) {
                JSONObject obj;
                for (int i = 0; i < goodsArray.length(); i++) {
                    obj = goodsArray.getJSONObject(i);
                    if (obj.getInt("id") == id) {
                        obj.remove("flage");
                        if (selectedFlag)
                            obj.put("flage", flagOn);
                        else
                            obj.put("flage", flagOff);

                        notified = true;
                    }
                    newArray.put(obj);
                }
            } else {
                return;
            }

            // Only when some object matched is the array swapped into the fragment and adapter,
            // the list redrawn and MyShopFragment marked for reload.
            if (notified) {
                goodsArray = newArray;
                HomePageAdapter.recommendGoods = newArray;

                adapter.notifyDataSetChanged();

                MyShopFragment.markReloadPending();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleRecommendResult(JSONObject result) throws JSONException {
        // Cleared first, so a later load can request again even if parsing below throws.
        recommendTask = null;
        String resultCode = result.getString("ResultCode");
        // Data is read as a string only to test for emptiness. An array value yields its JSON
        // text, so only an empty string skips the success branch.
        String message = result.getString("Data");
        // Success requires a ResultCode of "1000", ignoring case, and a non-empty Data.
        if (resultCode.equalsIgnoreCase("1000") && !message.equalsIgnoreCase("")) {
            recommendArray = result.getJSONArray("Data");
            prefs.putString(
                    "today_recomend_advertisement",
                    recommendArray.toString());
            // This timestamp key is shared with handleHotResult, so whichever result arrives later
            // sets it.
            prefs.putLong("today_recomend_time",
                    System.currentTimeMillis());

            setupBanner(recommendArray);

            HomePageAdapter.bannerItems = recommendArray;
            refreshView();

        } else {
            // On failure the server's Message is shown and the animation ended, and the cached
            // fields keep their previous data.
            Toast.makeText(context, result.getString("Message"),
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
        }
    }

    /**
     * Clears no task field. On success it also queues message 1 after 60,000 ms, even if one is
     * already pending, which scheduleRefresh would not do.
     */
    final void handleFlashResult(JSONObject result) throws JSONException {
        String resultCode = result.getString("ResultCode");
        String message = result.getString("Data");
        if (resultCode.equalsIgnoreCase("1000") && !message.equalsIgnoreCase("")) {
            flashArray = result.getJSONArray("Data");

            HomePageAdapter.broadcasts = flashArray;
            refreshView();

            handler.sendEmptyMessageDelayed(1, 1000 * 60 * 1);
        } else {
            Toast.makeText(context, result.getString("Message"),
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
        }
    }

    final void handleHotResult(JSONObject result) throws JSONException {
        hotTask = null;
        String resultCode = result.getString("ResultCode");
        String message = result.getString("Data");
        if (resultCode.equalsIgnoreCase("1000") && !message.equalsIgnoreCase("")) {
            hotArray = result.getJSONArray("Data");

            JSONArray tmp = new JSONArray();
            // Entries of type "4" go to hotSaleObject, with the last one winning, and all others
            // stay in hotArray. For example, types 1, 4, 2 leave hotArray as 1, 2. With no type
            // "4" entry, hotSaleObject keeps its previous value.
            for (int i = 0; i < hotArray.length(); i++) {
                if (!hotArray.getJSONObject(i).getString("type").equals("4")) {
                    tmp.put(hotArray.getJSONObject(i));
                } else
                    hotSaleObject = hotArray.getJSONObject(i);
            }

            hotArray = tmp;

            prefs.putString("today_recomend_hot",
                    hotArray.toString());
            prefs.putLong("today_recomend_time",
                    System.currentTimeMillis());

            pageIndex = 1;
            HomePageAdapter.flashSaleInfo = hotSaleObject;
            HomePageAdapter.hotItems = hotArray;
            refreshView();
        } else {
            Toast.makeText(context, result.getString("Message"),
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
        }
    }

    final void handleStarStoreResult(JSONObject result) throws JSONException {
        String resultCode = result.getString("ResultCode");
        String message = result.getString("Data");
        if (resultCode.equalsIgnoreCase("1000") && !message.equalsIgnoreCase("")) {
            starStoreArray = result.getJSONArray("Data");

            JSONArray tmp = new JSONArray();
            // Keeps at most the first three stores: five become stores 0 to 2, and three or fewer
            // are kept unchanged.
            if (starStoreArray.length() > 3) {
                for (int i = 0; i < 3; i++) {
                    tmp.put(starStoreArray.getJSONObject(i));
                }
                starStoreArray = tmp;
            }

            prefs.putString(
                    "today_recomend_star_tore",
                    starStoreArray.toString());

            HomePageAdapter.starStores = starStoreArray;
            refreshView();
        } else {
            Toast.makeText(context, result.getString("Message"),
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
        }
    }

    final void handleGoodsResult(JSONObject result) throws JSONException {
        // Clearing the field lets startLoading or loadAll request goods again.
        goodsTask = null;
        Log.d("aaa", "value" + result.toString());
        String resultCode = result.getString("ResultCode");
        String message = result.getString("Data");
        if (resultCode.equalsIgnoreCase("1000") && !message.equalsIgnoreCase("")) {
            // Replaces goodsArray, so the row-tag indexes used by the click handlers refer to the
            // new list after refreshView.
            goodsArray = result.getJSONArray("Data");
            prefs.putString("today_recomend_good",
                    goodsArray.toString());
            HomePageAdapter.recommendGoods = goodsArray;

            refreshView();
        } else {
            Toast.makeText(context, result.getString("Message"),
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
        }
    }

    final void handleTypeResult(JSONObject result) throws JSONException {
        starStoreTask = null;
        String message = result.getString("Data");
        // Unlike the other handlers it ignores ResultCode and requires only that Data be neither
        // "" nor "null".
        if (!message.equalsIgnoreCase("") && !message.equalsIgnoreCase("null")) {
            typeArray = result.getJSONArray("Data");

            JSONArray tmp = new JSONArray();
            // Keeps at most the first eight categories; twelve become entries 0 to 7.
            if (typeArray.length() > 8) {
                for (int i = 0; i < 8; i++) {
                    tmp.put(typeArray.getJSONObject(i));
                }
                typeArray = tmp;
            }

            HomePageAdapter.categories = typeArray;
            // Must run after categories is set and before the redraw.
            adapter.buildCategoryRows();

            refreshView();
        } else {
            Toast.makeText(context, result.getString("Message"),
                    Toast.LENGTH_SHORT).show();
            refreshList.onRefreshComplete();
        }
    }

    /**
     * Installs a new ListRefreshListener on each call in place of the previous one, then redraws
     * and ends the refresh animation. Every successful result handler ends here.
     */
    public void refreshView() {

        this.refreshList
                .setOnRefreshListener(new ListRefreshListener(this));

        adapter.notifyDataSetChanged();

        refreshList.onRefreshComplete();
    }

    /**
     * cancel(true) may interrupt a running task. Nulling each field lets the next load start it
     * again, and the cached arrays are kept, so startLoading refetches only missing data.
     */
    public void cancelTasks() {
        if (recommendTask != null) {
            recommendTask.cancel(true);
            recommendTask = null;
        }
        if (hotTask != null) {
            hotTask.cancel(true);
            hotTask = null;
        }
        if (goodsTask != null) {
            goodsTask.cancel(true);
            goodsTask = null;
        }
        if (starStoreTask != null) {
            starStoreTask.cancel(true);
            starStoreTask = null;
        }
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }

    public void scheduleRefresh() {

        // Posts message 1 after 60,000 ms only when none is pending and the fragment is visible,
        // so this method never queues a second one.
        if (!handler.hasMessages(1)
                && this.isVisibleToUser)
            handler.sendEmptyMessageDelayed(1, 1000 * 60 * 1);
    }

    public void cancelRefresh() {
        // Removes every pending message 1, whether it came from scheduleRefresh or from
        // handleFlashResult.
        if (handler.hasMessages(1))
            handler.removeMessages(1);
    }
}
