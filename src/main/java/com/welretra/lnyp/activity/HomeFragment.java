/*
 * Builds the home screen as a pull-to-refresh list backed by HomeRecommendAdapter, with a banner
 * slider on top. fetchData starts up to five asynchronous requests on a thread pool, and each
 * posts its result to HomeHandler. HomeHandler calls the matching handle method, which clears its
 * task field, checks the result, trims or splits the JSON array, assigns it to a field of the
 * adapter and calls refreshUi. A non-null task field means that request is still running, so
 * fetchData skips it; handlers and cancelTasks reset the fields to null. Taps on item views are
 * routed by view id to screen launchers that read the JSONObject stored as each view's tag.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.HomeRecommendAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetActivitiesTask;
import com.welretra.lnyp.task.GetAdvertisementListTask;
import com.welretra.lnyp.task.GetCategoryTask;
import com.welretra.lnyp.task.StarStoreTask;
import com.welretra.lnyp.task.TodayRecommendTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment
{

    /**
     * Package-visible so HomeHandler can end the refresh animation after a timeout.
     */
    PullToRefreshListView refreshListView = null;
    private ListView listView = null;
    private HomeRecommendAdapter adapter = null;
    SliderLayout sliderLayout;
    private ImageView topButton;
    private boolean firstLoad = true;
    private int pageNo = 1;
    /**
     * Starts with five threads. onDestroy shuts it down, and fetchData replaces a shut-down pool
     * with a four-thread one.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Package-visible so HomeHandler can clear it when its failure code arrives.
     */
    GetAdvertisementListTask advertisementTask = null;
    private GetActivitiesTask categoryTask = null;
    private StarStoreTask starStoreTask = null;
    private TodayRecommendTask hotSaleTask = null;
    /**
     * Package-visible so HomeHandler can clear it on message code 73.
     */
    GetCategoryTask brandTask = null;
    private JSONArray advertisementJson = new JSONArray();
    /**
     * Holds the activity entry of type "4" that handleCategory takes out of the list. It keeps its
     * earlier value when a response has none.
     */
    private JSONObject featuredItem = new JSONObject();
    private JSONArray categoryItems = new JSONArray();
    private JSONArray starStoreItems = new JSONArray();
    private JSONArray salesItems = new JSONArray();
    private JSONArray brandItems = new JSONArray();

    /**
     * Passed to every task and to LoadingManager, so all results and loading events return through
     * HomeHandler.
     */
    Handler handler = new HomeHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 加载界面布局
        View view = inflater.inflate(R.layout.fragment_visit_home, container, false);
        // Must be set before loadData, whose tasks and loading dialog receive this context.
        context = getActivity();
        initViews(view);
        loadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Net effect is firstLoad == isVisibleToUser: it becomes true when shown and false when
        // hidden.
        if (isVisibleToUser)
        {
            firstLoad = true;
        }
        else if (firstLoad)
        {
            firstLoad = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v)
    {
        // Every exception is swallowed, so a missing JSON key or a tag that is not a JSONObject
        // makes the tap do nothing.
        try
        {
            switch (v.getId())
            {
                case R.id.iv_top:
                    // Resets both the pull-to-refresh wrapper's scroll offset and the list's
                    // selection, so the list returns fully to the top.
                    refreshListView.scrollTo(0, 0);
                    listView.setSelection(0);
                    break;
                case R.id.ll_hot_0:
                case R.id.ll_hot_1:
                case R.id.ll_hot_2:
                case R.id.ll_hot_3:
                case R.id.ll_hot_4:
                case R.id.ll_hot_5:
                case R.id.ll_hot_6:
                case R.id.ll_hot_7:
                case R.id.ll_hot_8:
                case R.id.ll_hot_9:
                    // Each of these item views must carry its item's JSONObject as its tag.
                    openHotSale((JSONObject) v.getTag());
                    break;

                case R.id.img_time_buy:
                    openFlashSale((JSONObject) v.getTag());
                    break;

                case R.id.tv_type_more:
                    Intent intent = new Intent(context, MoreCategoryActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.ll_type_0:
                case R.id.ll_type_1:
                case R.id.ll_type_2:
                case R.id.ll_type_3:
                    openSortSale((JSONObject) v.getTag());
                    break;

                case R.id.tv_starstore_more:
                    openMoreStarStore();
                    break;
                case R.id.ll_starstore0:
                case R.id.ll_starstore1:
                case R.id.ll_starstore2:
                    openShop((JSONObject) v.getTag());
                    break;
                case R.id.ll_enter:
                    // Opens login and finishes the host activity, so Back does not return to it.
                    startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).finish();
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
        }
    }

    // 显示视图
    private void initViews(View view)
    {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.ll_pullview);
        topButton = (ImageView) view.findViewById(R.id.iv_top);
        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        topButton.setOnClickListener(this);

        adapter = new HomeRecommendAdapter(this);
        // Only pull-down refresh is enabled; there is no pull-up loading.
        refreshListView.setMode(Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        registerForContextMenu(listView);
        listView.setAdapter(adapter);
    }

    // 加载数据
    private void loadData()
    {
        fetchData(false);
    }

    //-----------------------------获取数据--------------------------------
    void fetchData(boolean is_refresh)
    {
        // Recreates the pool if onDestroy has already shut it down, because a terminated executor
        // rejects new tasks.
        if ((executor == null) || (executor.isShutdown()))
        {
            executor = Executors.newFixedThreadPool(4);
        }

        // A single loading indicator covers all requests. HomeHandler dismisses it on every
        // message, so it closes when the first result arrives.
        LoadingManager.start(context, handler);
        // *获取主页广告
        if (advertisementTask == null)
        {
            advertisementTask = new GetAdvertisementListTask(context, handler);
            advertisementTask.executeOnExecutor(executor, "");
        }
        //活动栏目
        if (categoryTask == null)
        {
            categoryTask = new GetActivitiesTask(context, handler);
            categoryTask.executeOnExecutor(executor, "");
        }
        //明星小店
        if (starStoreTask == null)
        {
            starStoreTask = new StarStoreTask(context, handler, 1);
            starStoreTask.executeOnExecutor(executor, "");
        }
        //今日推荐
        if (hotSaleTask == null)
        {

            hotSaleTask = new TodayRecommendTask(context, handler);
            hotSaleTask.executeOnExecutor(executor, "");
        }
        if (brandTask == null)
        {
            brandTask = new GetCategoryTask(context, handler);
            brandTask.executeOnExecutor(executor, "1", "1");
        }
    }

    // 处理广告
    void handleAdvertisement(JSONObject obj) throws JSONException
    {
        // Cleared before the checks, so even a failed response allows the next fetchData to
        // request again.
        advertisementTask = null;

        String resultCode = obj.getString("ResultCode");
        String data = obj.getString("Data");
        // Success needs ResultCode "1000" (case-insensitive) and a non-empty Data. getString
        // throws if either key is missing, and HomeHandler's catch then handles it.
        if (!resultCode.equalsIgnoreCase("1000") || data.equalsIgnoreCase(""))
        {
            Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
            refreshListView.onRefreshComplete();
            return;
        }
        // Throws JSONException if Data is not an array.
        advertisementJson = obj.getJSONArray("Data");
        System.out.println("advertisementJsonArray =" + advertisementJson.toString());

        showSliders(advertisementJson);

        adapter.bannerList = advertisementJson;
        refreshUi();
    }

    //处理活动栏目
    void handleCategory(JSONObject obj) throws JSONException
    {
        categoryTask = null;

        String resultCode = obj.getString("ResultCode");
        String data = obj.getString("Data");
        if (!resultCode.equalsIgnoreCase("1000") || data.equalsIgnoreCase(""))
        {
            Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
            refreshListView.onRefreshComplete();
            return;
        }

        // Splits the array: items whose type is "4" become featuredItem, and the rest keep their
        // order. For example, types [1, 4, 2] give a list of [1, 2] plus that type-4 item. If
        // several items have type "4", the last one wins.
        categoryItems = obj.getJSONArray("Data");
        JSONArray items = new JSONArray();
        for (int i = 0; i < categoryItems.length(); i++)
        {
            if (!categoryItems.getJSONObject(i).getString("type").equals("4"))
            {
                items.put(categoryItems.getJSONObject(i));
            }
            else
            {
                featuredItem = categoryItems.getJSONObject(i);
            }
        }

        categoryItems = items;
        pageNo = 1;

        adapter.activityInfo = featuredItem;
        adapter.hotActivities = categoryItems;
        refreshUi();
    }

    //明星小店
    final void handleStarStore(JSONObject obj) throws JSONException
    {
        starStoreTask = null;

        String resultCode = obj.getString("ResultCode");
        String data = obj.getString("Data");
        if (!resultCode.equalsIgnoreCase("1000") || data.equalsIgnoreCase(""))
        {
            Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
            refreshListView.onRefreshComplete();
            return;
        }

        starStoreItems = obj.getJSONArray("Data");
        JSONArray starstores = new JSONArray();

        // Keeps only the first three stores. A list of five becomes three, and a list of two is
        // used as is.
        if (starStoreItems.length() > 3)
        {
            for (int i = 0; i < 3; i++)
            {
                starstores.put(starStoreItems.getJSONObject(i));
            }
            starStoreItems = starstores;
        }

        adapter.starStores = starStoreItems;
        refreshUi();

    }

    // 处理抢购列表
    final void handleSalesTime(JSONObject obj) throws JSONException
    {
        hotSaleTask = null;

        String resultCode = obj.getString("ResultCode");
        String data = obj.getString("Data");
        if (!resultCode.equalsIgnoreCase("1000") || data.equalsIgnoreCase(""))
        {
            Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
            refreshListView.onRefreshComplete();
            return;
        }

        salesItems = obj.getJSONArray("Data");
        adapter.goodsList = salesItems;
        refreshUi();
    }

    // 类别
    final void handleBrand(JSONObject obj) throws JSONException
    {
        brandTask = null;

        String resultCode = obj.getString("ResultCode");
        String data = obj.getString("Data");
        if (!resultCode.equalsIgnoreCase("1000") || data.equalsIgnoreCase(""))
        {
            Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
            refreshListView.onRefreshComplete();
            return;
        }

        brandItems = obj.getJSONArray("Data");
        JSONArray items = new JSONArray();

        // Caps the categories at eight in original order. Shorter lists pass through unchanged.
        if (brandItems.length() > 8)
        {
            for (int i = 0; i < 8; i++)
            {
                items.put(brandItems.getJSONObject(i));
            }
            brandItems = items;
        }

        adapter.typeList = brandItems;
        // Runs after typeList is assigned, because it builds from that list.
        adapter.buildTypeItems();
        refreshUi();
    }
    // 刷新
    public void refreshUi()
    {
        // The refresh listener is installed here, so pulling does nothing until the first result
        // has arrived. Each call replaces the listener with a new one.
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));

        adapter.notifyDataSetChanged();
        refreshListView.onRefreshComplete();
    }

    /**
     * Appends one text slider per advertisement. Each entry needs "activityImage" and
     * "activityName".
     */
    private void showSliders(JSONArray jsonArray)
    {
        try
        {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                // A JSONException stops the loop, but sliders added before the bad entry stay in
                // place.
                JSONObject adJsonObject = (JSONObject) jsonArray.get(i);
                TextSliderView textSliderView = new TextSliderView(context);
                String imgUrl = adJsonObject.getString("activityImage");
                String name = adJsonObject.getString("activityName");
                Log.e("sliderLayout", "imgUrl：" + imgUrl);
                Log.e("sliderLayout", "name：" + name);
                // Each slider's click listener receives the advertisement's own JSON object.
                textSliderView.description(name).image(imgUrl).setScaleType(BaseSliderView.ScaleType.CenterInside).setOnSliderClickListener(new BannerClickListener2(this, adJsonObject));

                sliderLayout.addSlider(textSliderView);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    // 开启热门活动
    private void openHotSale(JSONObject data) throws JSONException
    {
        Intent intent;
        // A productShowType of "2" opens the two-column screen; any other value opens the single
        // one.
        if (data.getString("productShowType").equals("2"))
        {
            intent = new Intent(context, SalesBestDoubleActivity.class);
        }
        else
        {
            intent = new Intent(context, SalesBestSingleActivity.class);
        }

        intent.putExtra("hot_view", data.getString("id"));
        intent.putExtra("isHotSale", data.getString("type"));
        intent.putExtra("activityName", data.getString("activityName"));
        startActivity(intent);
    }
    // 开启抢购
    private void openFlashSale(JSONObject data)
    {
        Intent intent = new Intent(context, SaleFlashActivity.class);
        // Passes the whole item as a JSON string for the next screen to parse.
        intent.putExtra("data", data.toString());
        startActivity(intent);
    }
    // 开启商店
    private void openShop(JSONObject data) throws JSONException
    {
        Intent intent = new Intent(context, ShopShowActivity.class);
        intent.putExtra("storeid", data.getString("store_id"));
        startActivity(intent);
    }
    // 开启更多明星小店
    private void openMoreStarStore()
    {
        startActivity(new Intent(context, MoreStarStoreActivity.class));
    }
    // 开启分类查询
    private void openSortSale(JSONObject data) throws JSONException
    {
        Intent intent = new Intent(context, SortSaleActivity.class);
        // Read with getInt, so "id" may be a number or a numeric string.
        intent.putExtra("id", data.getInt("id"));
        intent.putExtra("title", data.getString("title"));
        startActivity(intent);
    }
    // 停止任务
    public void cancelTasks()
    {
        if (advertisementTask != null)
        {
            advertisementTask.cancel(true);
            advertisementTask = null;
        }

        if (categoryTask != null)
        {
            categoryTask.cancel(true);
            categoryTask = null;
        }
        if (starStoreTask != null)
        {
            starStoreTask.cancel(true);
            starStoreTask = null;
        }
        if (hotSaleTask != null)
        {
            hotSaleTask.cancel(true);
            hotSaleTask = null;
        }
    }

    @Override
    public void onDestroy()
    {
        if (executor != null)
        {
            // shutdown refuses new tasks but lets running ones finish.
            executor.shutdown();
        }
        super.onDestroy();
    }
}
