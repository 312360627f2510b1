/*
 * Runs the screen where the user picks several goods from a paged, sortable list and submits their
 * ids in one request. onCreate builds the views and then calls requestGoods, which starts a
 * goods-page task and loads the brand and category menus. Every background task is given
 * uiHandler. Rows live in goodsArray, and the picks live in checkedMap, keyed by row position. So
 * whenever the rows are replaced or shifted, the map must be cleared or re-keyed to match.
 * Sorting, category choice and query reset each clear both, go back to page 1 and start a new
 * goods task. queryMode records which of these ran last, so onActivityResult can rebuild the same
 * request.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.model.Attachment;
import com.welretra.lnyp.model.OrderGroup;
import com.welretra.lnyp.model.OrderInfo;
import com.welretra.lnyp.task.AddProductsTask;
import com.welretra.lnyp.task.GetBrandCategoryTask;
import com.welretra.lnyp.task.GetCategoryTask;
import com.welretra.lnyp.task.ProductLibraryTask;
import com.welretra.lnyp.util.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: AddNewGoodsActivity<br>
 * Description: 批量添加商品Activity<br>
 */
public class AddNewGoodsActivity extends BaseActivity {
    /**
     * Tag used when submitSelected logs an exception.
     */
    String logTag = "lihe";
    PullToRefreshListView pullListView;
    int pageSize = 1;
    int rowCount = 1;
    int maxPages = 1;
    private int menuLevel = 1;

    boolean autoRefresh = true;
    boolean keepScroll = true;
    boolean showPrice = true;
    private boolean newSortDesc = true;
    boolean showSales = true;
    boolean showRebates = true;
    boolean showType = true;

    boolean showBrand = true;
    boolean priceSortDesc = true;
    boolean rebatesSortDesc = true;
    boolean saleSortDesc = true;
    private boolean newSortFlag = true;
    int sortDirection = 1;
    private TextView emptyText = null;
    /**
     * First argument of every goods request this class builds.
     */
    int offset = 0;

    private int tempIndex = 0;
    /**
     * Page number sent as the second request argument. Every new query sets it back to 1.
     */
    int pageIndex = 1;
    boolean firstLoad = true;
    LinearLayout nullGoodsLayout;
    /**
     * Row dropped from goodsArray after request 1 returns. It is -1 when the returned id matches
     * no row.
     */
    private int removeIndex = 0;
    /**
     * Position in goodsArray of the id returned by request 1, or -1 when no row has that id.
     */
    private int addGoodsIndex = 0;
    public String menuTitle = null;

    private ListView unusedListView = null;
    GoodsAdapter goodsAdapter = null;

    private TextView stockText = null;
    private TextView rebatesText = null;
    private TextView priceText = null;
    private TextView salesText = null;
    TextView typeText = null;
    TextView brandText = null;

    String typeName = null;
    String brandName = null;
    private RadioGroup shopGroupInfo;
    private RadioButton typeRadio;
    private RadioButton saleRadio;

    List<JSONObject> goodsList = new ArrayList<JSONObject>();
    /**
     * Rows currently shown. checkedMap keys are indexes into this array, so replacing it without
     * clearing or shifting checkedMap would leave picks on the wrong rows.
     */
    JSONArray goodsArray = new JSONArray();

    private ListView parentMenuList = null;
    ListView sonMenuList = null;
    ChildMenuAdapter categoryAdapter = null;
    ParentMenuAdapter brandAdapter = null;
    private SubMenuAdapter filterTask = null;
    private LinearLayout menuBackground = null;
    private ImageView dropMenuLeftImage;
    private ImageView dropMenuRightImage;
    private LinearLayout titleLayoutLeft;
    private LinearLayout titleLayoutRight;

    private RelativeLayout topBarLayout = null; // 栏view
    private LinearLayout menuLayout = null;

    private LinearLayout topBar = null;

    private ImageView newSortIcon;
    private ImageView saleSortIcon;
    private ImageView priceSortIcon;
    private ImageView rebatesSortIcon;

    private LinearLayout searchLayout = null;
    EditText searchEdit = null;

    /**
     * "0" matches the id given to the "all" entries that parseCategories and parseBrands add at
     * the top of each menu.
     */
    String categoryId = "0";
    String brandId = "0";

    boolean brandMenuOpen = false;
    boolean categoryMenuOpen = false;

    ArrayList<OrderGroup> brandList = null;
    ArrayList<OrderInfo> categoryList = null;
    private String selectedTypeId = null;

    private String selectedGoodsIds = null;
    /**
     * Last kind of query started: 1 after resetQuery, 4 after a category choice, 5 after a sort.
     * onActivityResult also handles 2 and 3, through buildQueryArgs and buildFilterArgs.
     */
    int queryMode = 1;
    private String selectedBrandId = null;

    /**
     * Sort key sent as the sixth request argument. sortGoodsBy sets it.
     */
    int sortField = 0;
    String priceFilter = "0";
    /**
     * Set to true once request 1 returns OK. onBackPressed and onDestroy set it back to false.
     */
    boolean goodsChanged = false;
    AddProductsTask submitTask = null;
    private GetBrandCategoryTask goodsListTask = null;
    GetCategoryTask categoryTask = null;
    private ProductLibraryTask addGoodsTask = null;
    ListView goodsListView = null;
    private TextView descText;
    private Button payButton;
    private boolean selectAll = false;
    /**
     * Maps a row position to true. setItemChecked stores only checked rows, so the map size is the
     * number picked.
     */
    HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    CheckBox selectAllCheck = null;

    private TextView selectAllTip = null;

    /**
     * While true, applySelectAll ignores select-all changes.
     */
    private boolean busy = false;

    /**
     * Set to false only while refreshSelectedCount is setting the select-all box from code, and
     * back to true right after.
     */
    boolean syncingCheck = true;
    /**
     * Formats to two decimals, for example 12.5 becomes "12.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Id of the sort header last passed to updateSortViews.
     */
    int sortViewId = R.id.tv_stock;
    boolean flagT = false;

    /**
     * One listener object handles clicks on search, confirm, menu titles, menu background and sort
     * headers.
     */
    private View.OnClickListener clickListener = new GoodsClickListener(this);
    /**
     * Handler given to every task started here.
     */
    Handler uiHandler = new AddGoodsMessageHandler(this);
    // Data cache
    HashMap<String, ArrayList<Attachment>> brandCategories = new HashMap<String, ArrayList<Attachment>>();

    /**
     * Runs when request 1 returns with RESULT_OK. It removes the row whose id came back and
     * re-keys the picks, then reloads the current page with the arguments for the current
     * queryMode.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (resultCode == 0xFFFFFFFF) { //RESULT_OK
                    int newId = 0;
                    if (intent != null) {
                        // 获取添加选中的id
                        String s = intent.getStringExtra("add_goods_id");
                        if (s != null) {
                            // The extra is sent as a string, so it is parsed here. A missing extra
                            // leaves newId at 0, and no row is looked up.
                            newId = Integer.parseInt(s);
                        }
                    }
                    if (newId > 0) {
                        // Starts at -1 so that an id with no matching row removes nothing: the
                        // copy below keeps every row, and the re-key guard fails.
                        addGoodsIndex = -1;
                        for (int i = 0; i < goodsArray.length(); i++) {
                            JSONObject item = goodsArray.optJSONObject(i);
                            if (item != null && String.valueOf(newId).equals(item.optString("id"))) {
                                addGoodsIndex = i;
                                break;
                            }
                        }
                        removeIndex = addGoodsIndex;
                    }
                    goodsChanged = true;
                    String[] args = null;
                    // Cases 1, 4 and 5 build the same arguments inline. Any other mode leaves args
                    // null.
                    switch (queryMode) {
                        case 1:
                            args = new String[]{String.valueOf(offset),
                                    String.valueOf(pageIndex), categoryId, brandId,
                                    searchEdit.getText().toString().trim(),
                                    sortField + "", sortDirection + ""};
                            break;
                        case 4:
                            args = new String[]{String.valueOf(offset),
                                    String.valueOf(pageIndex), categoryId, brandId,
                                    searchEdit.getText().toString().trim(),
                                    sortField + "", sortDirection + ""};
                            break;
                        case 5:
                            args = new String[]{String.valueOf(offset),
                                    String.valueOf(pageIndex), categoryId, brandId,
                                    searchEdit.getText().toString().trim(),
                                    sortField + "", sortDirection + ""};
                            break;
                        case 2:
                            args = buildQueryArgs();
                            break;
                        case 3:
                            args = buildFilterArgs();
                            break;
                    }
                    // 刷新新数据
                    JSONArray goodsArr = new JSONArray();
                    // Copies every row except removeIndex into a new array, which keeps the order
                    // of the rest.
                    for (int i = 0; i < goodsArray.length(); i++) {
                        if (i != removeIndex) {
                            try {
                                goodsArr.put(goodsArray.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Keys below the removed row stay as they are, keys above it move down by one,
                    // and the removed key is dropped. For example, with removeIndex 2, picks {0,
                    // 2, 5} become {0, 4}.
                    if (removeIndex >= 0 && removeIndex < goodsArray.length()) {
                        HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
                        for (Integer key : checkedMap.keySet()) {
                            if (key < removeIndex) {
                                shifted.put(key, checkedMap.get(key));
                            } else if (key > removeIndex) {
                                shifted.put(key - 1, checkedMap.get(key));
                            }
                        }
                        checkedMap.clear();
                        checkedMap.putAll(shifted);
                    }
                    // goodsArray must be swapped before refreshSelectedCount, because that method
                    // compares the pick count with goodsArray.length().
                    goodsArray = goodsArr;
                    refreshSelectedCount();
                    startAddTask(args);
                }
                break;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the soft keyboard hidden when the screen opens, even though a search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_add_newgoods);
        context = this;
        initSearchViews();
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 百度分析统计页面打开
        StatService.onResume(this);
    }

    /*
     * (non Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 百度分析统计页面关闭
        StatService.onPause(this);
    }

    /**
     * Binds the search bar and the back button, which gets its own finishing listener.
     */
    private void initSearchViews() {

        // create search view
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // 返回键监听
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Looks up every view and wires the shared click listener. It then sets the first sort icons
     * and the zero-count label.
     */
    private void initViews() {
        // 初始化布局
        dropMenuLeftImage = (ImageView) findViewById(R.id.img_drop_menu_left);
        dropMenuRightImage = (ImageView) findViewById(R.id.img_drop_menu_right);

        titleLayoutLeft = (LinearLayout) findViewById(R.id.title_layout_left);
        titleLayoutRight = (LinearLayout) findViewById(R.id.title_layout_right);
        nullGoodsLayout = (LinearLayout) findViewById(R.id.ll_null_goods);
        typeText = (TextView) findViewById(R.id.tv_title_type);
        brandText = (TextView) findViewById(R.id.tv_title_brand);

        // Hides the total and free-shipping rows and shows tv_desc, which serves as the "selected
        // count" label.
        findViewById(R.id.ll_total).setVisibility(View.GONE);
        findViewById(R.id.ll_free_shipping).setVisibility(View.GONE);
        descText = (TextView) findViewById(R.id.tv_desc);
        descText.setVisibility(View.VISIBLE);
        payButton = (Button) findViewById(R.id.btn_pay_bill);
        // The bottom button becomes a confirm button, and its click goes through clickListener.
        payButton.setText(getString(R.string.common_confirm));
        payButton.setOnClickListener(clickListener);

        titleLayoutLeft.setOnClickListener(clickListener);
        titleLayoutRight.setOnClickListener(clickListener);
        menuBackground = (LinearLayout) findViewById(R.id.lay_menu_bg);
        menuLayout = (LinearLayout) findViewById(R.id.lay_menu);
        parentMenuList = (ListView) findViewById(R.id.list_menu_parents);
        sonMenuList = (ListView) findViewById(R.id.list_menu_son);
        menuBackground.setOnClickListener(clickListener);
        menuLayout.setOnClickListener(clickListener);

        pullListView = ((PullToRefreshListView) findViewById(R.id.pull_add_list));
        pullListView.setOnRefreshListener(new RefreshListener(this));
        goodsAdapter = new GoodsAdapter(this, context);

        // 设置模式
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        goodsListView = pullListView.getRefreshableView();
        goodsListView.setAdapter(goodsAdapter);
        // 初始化排序按钮
        stockText = (TextView) findViewById(R.id.tv_stock);
        stockText.setOnClickListener(clickListener);
        rebatesText = (TextView) findViewById(R.id.tv_rebates);
        rebatesText.setOnClickListener(clickListener);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceText.setOnClickListener(clickListener);
        salesText = (TextView) findViewById(R.id.tv_sales);
        salesText.setOnClickListener(clickListener);
        shopGroupInfo = (RadioGroup) findViewById(R.id.shop_group_info);
        typeRadio = (RadioButton) findViewById(R.id.radio_type);
        saleRadio = (RadioButton) findViewById(R.id.radio_sale);
        typeRadio.setOnClickListener(clickListener);
        saleRadio.setOnClickListener(clickListener);
        newSortIcon = (ImageView) findViewById(R.id.iv_sort_new);
        saleSortIcon = (ImageView) findViewById(R.id.iv_sort_sale);
        priceSortIcon = (ImageView) findViewById(R.id.iv_sort_price);
        rebatesSortIcon = (ImageView) findViewById(R.id.iv_sort_rebates);

        // 根据排序条件设置默认图标
        int defaultSortIcon = R.drawable.ic_sort_up;
        if (newSortFlag) {
            defaultSortIcon = R.drawable.ic_sort_down;
        }
        newSortIcon.setImageResource(defaultSortIcon);

        defaultSortIcon = R.drawable.ic_sort_up;
        if (saleSortDesc) {
            defaultSortIcon = R.drawable.ic_sort_down;
        }
        saleSortIcon.setImageResource(defaultSortIcon);

        defaultSortIcon = R.drawable.ic_sort_up;
        if (priceSortDesc) {
            defaultSortIcon = R.drawable.ic_sort_down;
        }
        priceSortIcon.setImageResource(defaultSortIcon);

        defaultSortIcon = R.drawable.ic_sort_up;
        if (rebatesSortDesc) {
            defaultSortIcon = R.drawable.ic_sort_down;
        }
        rebatesSortIcon.setImageResource(defaultSortIcon);

        selectAllCheck = (CheckBox) findViewById(R.id.chChoise);
        selectAllTip = (TextView) findViewById(R.id.tv_all_tip);
        // The label starts at zero picks, before any rows arrive.
        descText.setText(String.format(getString(R.string.mystore_selected_count), "0"));
        // 点击标签切换全选状态
        selectAllTip.setOnClickListener(new CheckToggleClickListener(this));
        selectAllCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));

    }

    /**
     * Select-all handler: it marks or clears every row, redraws the list, ends any running pull
     * refresh, and updates the count and checkbox.
     */
    void applySelectAll(boolean selected) {
        if (!busy) {
            selectAll = selected;
            setAllItemsChecked(selected);
            goodsAdapter.notifyDataSetChanged();
            pullListView.onRefreshComplete();
            refreshSelectedCount();
        }
    }


    /**
     * With true, marks every current row index from 0 to length-1. With false, empties the map.
     */
    private void setAllItemsChecked(boolean b) {

        if (b) {
            if (goodsArray != null) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    checkedMap.put(i, true);
                }
            }
        } else {
            checkedMap.clear();
        }
    }

    /**
     * Counts the true entries and writes that number into the label. The select-all box is checked
     * only when the count equals the row count, which also happens when both are 0.
     */
    final void refreshSelectedCount() {
        int count = 0;
        if (checkedMap != null && checkedMap.size() > 0) {
            for (Integer key : checkedMap.keySet()) {
                if (checkedMap.get(key)) {
                    count++;
                }
            }
        }
        descText.setText(String.format(getString(R.string.mystore_selected_count),
                count + ""));
        // 重新计算全选状态
        syncingCheck = false;
        if (count == goodsArray.length()) {
            selectAllCheck.setChecked(true);
        } else {
            selectAllCheck.setChecked(false);
        }
        syncingCheck = true;
    }

    private void initData() {
        requestGoods();
    }

    /**
     * 获取商品
     */
    private void requestGoods() {
        startAddTask(new String[]{String.valueOf(offset), String.valueOf(pageIndex), categoryId,
                brandId, searchEdit.getText().toString().trim(), sortField + "", sortDirection + ""});
        fetchBrands();
        loadCategories();
    }

    /**
     * Uses category JSON cached under "category_data" when there is any. Otherwise it starts a
     * network fetch. If the cached text does not parse, categoryList is left as it was and no
     * fetch is made.
     */
    final void loadCategories() {
        String cacheData = PrefsHelper.getInstance(context).getString2("category_data");
        if (cacheData != null && cacheData.length() > 0) {
            try {
                JSONArray json = new JSONArray(cacheData);
                categoryList = parseCategories(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 加载分类
            fetchCategories();
        }
    }

    /**
     * Starts no new fetch while one is running. The field is only cleared in cancelTasks.
     */
    private void fetchCategories() {
        if (categoryTask == null) {
            String[] args = {"1", "1"};
            categoryTask = new GetCategoryTask(context, uiHandler);
            categoryTask.execute(args);
        }
    }

    /**
     * 加载品牌
     */
    private void fetchBrands() {
        if (goodsListTask == null) {
            goodsListTask = new GetBrandCategoryTask(context, uiHandler);
            goodsListTask.execute(new String[]{});
        }
    }

    /**
     * Highlights the chosen sort header and greys the other three. Only the chosen header's icon
     * is shown, set to match its descending flag. The tv_stock case hides all four icons, and
     * still sets newSortIcon's image. Any other id changes no view but still sets sortViewId.
     */
    void updateSortViews(int id) {
        switch (id) {
            case R.id.tv_stock:
                stockText.setTextColor(getResources().getColor(R.color.public_sort_textcolor));
                rebatesText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                priceText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                salesText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));

                newSortIcon.setVisibility(View.INVISIBLE);
                saleSortIcon.setVisibility(View.INVISIBLE);
                priceSortIcon.setVisibility(View.INVISIBLE);
                rebatesSortIcon.setVisibility(View.INVISIBLE);

                int stockSort = R.drawable.ic_sort_down;
                if (newSortFlag) {
                    stockSort = R.drawable.ic_sort_down;
                } else {
                    stockSort = R.drawable.ic_sort_up;
                }
                newSortIcon.setImageResource(stockSort);
                break;
            case R.id.tv_rebates:
                stockText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                rebatesText.setTextColor(getResources().getColor(R.color.public_sort_textcolor));
                priceText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                salesText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));

                newSortIcon.setVisibility(View.INVISIBLE);
                saleSortIcon.setVisibility(View.INVISIBLE);
                priceSortIcon.setVisibility(View.INVISIBLE);
                rebatesSortIcon.setVisibility(View.VISIBLE);
                int rebatesSort = R.drawable.ic_sort_down;
                if (rebatesSortDesc) {
                    rebatesSort = R.drawable.ic_sort_down;
                } else {
                    rebatesSort = R.drawable.ic_sort_up;
                }
                rebatesSortIcon.setImageResource(rebatesSort);
                break;
            case R.id.tv_price:
                stockText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                rebatesText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                priceText.setTextColor(getResources().getColor(R.color.public_sort_textcolor));
                salesText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));

                newSortIcon.setVisibility(View.INVISIBLE);
                saleSortIcon.setVisibility(View.INVISIBLE);
                priceSortIcon.setVisibility(View.VISIBLE);
                rebatesSortIcon.setVisibility(View.INVISIBLE);
                int priceSort = R.drawable.ic_sort_down;
                if (priceSortDesc) {
                    priceSort = R.drawable.ic_sort_down;
                } else {
                    priceSort = R.drawable.ic_sort_up;
                }
                priceSortIcon.setImageResource(priceSort);
                break;
            case R.id.tv_sales:
                stockText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                rebatesText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                priceText.setTextColor(getResources().getColor(R.color.public_normal_textview_color));
                salesText.setTextColor(getResources().getColor(R.color.public_sort_textcolor));

                newSortIcon.setVisibility(View.INVISIBLE);
                saleSortIcon.setVisibility(View.VISIBLE);
                priceSortIcon.setVisibility(View.INVISIBLE);
                rebatesSortIcon.setVisibility(View.INVISIBLE);

                int saleSort = R.drawable.ic_sort_down;
                if (saleSortDesc) {
                    saleSort = R.drawable.ic_sort_down;
                } else {
                    saleSort = R.drawable.ic_sort_up;
                }
                saleSortIcon.setImageResource(saleSort);
                break;
        }
        sortViewId = id;
    }

    /**
     * 根据选择条件排序
     *
     * @param sort as sortField
     */
    void sortGoodsBy(int sort) {
        queryMode = 5;
        sortField = sort;
        pageIndex = 1;
        String[] args = new String[]{String.valueOf(offset),
                String.valueOf(pageIndex), categoryId, brandId,
                searchEdit.getText().toString().trim(),
                sortField + "", sortDirection + ""};
        goodsArray = new JSONArray();
        checkedMap.clear();
        goodsAdapter.notifyDataSetChanged();
        startAddTask(args);
    }

    /**
     * Same guard and request as fetchBrands, so it does nothing while a brand task is running.
     */
    final void refreshBrands() {
        if (goodsListTask == null) {
            goodsListTask = new GetBrandCategoryTask(context, uiHandler);
            goodsListTask.execute(new String[]{});
        }
    }

    // 关闭菜单
    final void closeMenu() {
        categoryMenuOpen = false;
        brandMenuOpen = false;
        menuBackground.setVisibility(View.GONE);
    }

    final void closeBrandMenu() {
        brandMenuOpen = false;
        menuBackground.setVisibility(View.GONE);
    }

    final void closeCategoryMenu() {
        categoryMenuOpen = false;
        menuBackground.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        if (brandMenuOpen || categoryMenuOpen) {
            closeMenu();
        } else {
            if (goodsChanged) {
                goodsChanged = false;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (goodsChanged) {
            goodsChanged = false;
        }
        try {
            cancelTasks();

            // Only the rows on screen are visited, since getChildCount counts attached child
            // views, not adapter items.
            for (int i = 0; i < goodsListView.getChildCount(); i++) {
                View v = goodsListView.getChildAt(i).findViewById(R.id.iv_image);
                // Unbind image resource
                recycleView(v);
            }
            goodsListView.removeAllViewsInLayout();
            goodsListView.destroyDrawingCache();
            pullListView.removeAllViewsInLayout();
            pullListView.destroyDrawingCache();
            // Unbind drawable resources
            recycleView(stockText);
            recycleView(rebatesText);
            recycleView(priceText);
            recycleView(salesText);
            recycleView(dropMenuLeftImage);
            recycleView(dropMenuRightImage);
            recycleView(titleLayoutLeft);
            recycleView(titleLayoutRight);
            recycleView(menuLayout);
            // Unregister components
            unregisterForContextMenu(goodsListView);
            // Unbind top bar images
            recycleView(topBar.findViewById(R.id.img_top_back_back));
            recycleView(topBar.findViewById(R.id.img_top_menu_logo));
            recycleView(topBar.findViewById(R.id.et_search_text));
            recycleView(topBar.findViewById(R.id.img_search_clear));
            recycleView(topBar.findViewById(R.id.img_top_share));
            recycleView(topBar.findViewById(R.id.img_top_add));
            recycleView(topBar.findViewById(R.id.img_top_preview));
            recycleView(topBar.findViewById(R.id.img_top_find));
            topBar.removeAllViews();
            topBar.removeAllViewsInLayout();
            getResources().flushLayoutCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Method<br>
     * Description: 根据分类刷新数据<br>
     */
    final void resetAndReloadByCategory() {
        // 分类查询
        queryMode = 4;
        closeMenu();
        pageIndex = 1;
        String[] args = new String[]{String.valueOf(offset), String.valueOf(pageIndex),
                categoryId, brandId, searchEdit.getText().toString().trim(), sortField + "",
                sortDirection + ""};
        goodsArray = new JSONArray();
        checkedMap.clear();
        goodsAdapter.notifyDataSetChanged();
        startAddTask(args);
    }

    /**
     * Opens the brand menu in the parent list, with the brand adapter and click listener.
     * brandMenuOpen is set even when the list is empty, in which case nothing shows and the next
     * back press only clears the flag.
     */
    public void initImageLoader() {
        brandMenuOpen = true;
        if (brandList.size() > 0) {
            menuBackground.setVisibility(View.VISIBLE);
            parentMenuList.setVisibility(View.VISIBLE);
            sonMenuList.setVisibility(View.GONE);
            parentMenuList.setOnItemClickListener(new ParentMenuItemClickListener(this));
            brandAdapter = new ParentMenuAdapter(this, context);
            parentMenuList.setAdapter(brandAdapter);
        }
    }


    /**
     * Same as the brand menu, but filled from categoryList, with its own adapter and click
     * listener.
     */
    public void showCategoryMenu() {
        categoryMenuOpen = true;
        if (categoryList.size() > 0) {
            menuBackground.setVisibility(View.VISIBLE);
            parentMenuList.setVisibility(View.VISIBLE);
            sonMenuList.setVisibility(View.GONE);
            parentMenuList.setOnItemClickListener(new TypeMenuItemClickListener(this));
            categoryAdapter = new ChildMenuAdapter(this, context);
            parentMenuList.setAdapter(categoryAdapter);
        }
    }

    /**
     * The task is started before queryMode becomes 1, so its arguments come from the fields, not
     * from the mode.
     */
    final void resetQuery() {
        pageIndex = 1;
        // categoryId is passed before brandId, as in every other request
        String[] args = new String[]{String.valueOf(offset), String.valueOf(pageIndex),
                categoryId, brandId, searchEdit.getText().toString().trim(), sortField + "",
                sortDirection + ""};
        goodsArray = new JSONArray();
        checkedMap.clear();
        goodsAdapter.notifyDataSetChanged();
        startAddTask(args);
        queryMode = 1;
        closeMenu();
    }

    /**
     * Argument order shared by every goods request: offset, page, category id, brand id, trimmed
     * search text, sort field, sort direction.
     */
    final String[] buildQueryArgs() {
        return new String[]{String.valueOf(offset), String.valueOf(pageIndex), categoryId, brandId,
                searchEdit.getText().toString().trim(), sortField + "", sortDirection + ""};
    }

    /**
     * Builds the same arguments as buildQueryArgs. It is used when queryMode is 3.
     */
    final String[] buildFilterArgs() {
        return new String[]{String.valueOf(offset), String.valueOf(pageIndex), categoryId, brandId,
                searchEdit.getText().toString().trim(), sortField + "", sortDirection + ""};
    }

    /**
     * Method<br>
     * Description: 取消进行中的任务，并停止请求数据<br>
     */
    final void cancelTasks() {
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (goodsListTask != null) {
            goodsListTask.cancel(true);
            goodsListTask = null;
        }
        if (categoryTask != null) {
            categoryTask.cancel(true);
            categoryTask = null;
        }
        if (addGoodsTask != null) {
            addGoodsTask.cancel(true);
            addGoodsTask = null;
        }
    }

    /**
     * Makes one OrderInfo per category, with an "all goods" entry first, before the first
     * category. Each category's items begin with an "all" child whose value is "0", followed by
     * its Childs. For example, two categories yield three entries. Any parse error returns null,
     * not a partial list.
     */
    ArrayList<OrderInfo> parseCategories(JSONArray categories) {
        ArrayList<OrderInfo> infoModels = null;
        try {
            infoModels = new ArrayList<OrderInfo>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject json = categories.getJSONObject(i);
                if (i == 0) {
                    OrderInfo model = new OrderInfo();
                    model.name = "";
                    model.code = getString(R.string.CkGoods_all_goods);
                    model.remark = "0";
                    model.time = "0";
                    infoModels.add(model);
                }
                OrderInfo model = new OrderInfo();
                // name and time both hold the Id, code holds the display Name, and remark holds
                // Pid.
                model.name = json.getString("Id");
                model.code = json.getString("Name");
                model.remark = json.getString("Pid");
                model.time = json.getString("Id");
                // Childs is read as a string and then parsed, so the field must hold JSON array
                // text.
                JSONArray arr = new JSONArray(json.getString("Childs"));
                Attachment child = new Attachment();
                child.id = "";
                child.name = getString(R.string.CkGoods_all_goods);
                child.value = "0";
                model.items.add(child);
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject jobj = arr.getJSONObject(j);
                    child = new Attachment();
                    child.id = jobj.getString("Id");
                    child.name = jobj.getString("Name");
                    child.remark = jobj.getString("Pid");
                    child.value = "0";
                    model.items.add(child);
                }
                infoModels.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            infoModels = null;
        }
        return infoModels;
    }

    /**
     * Makes one OrderGroup per brand, with an "all" attachment (id "0") first in its items. It
     * then puts a brand-title group with id "0" at the very start. Data equal to "null" or empty
     * gives an empty list. For example, two brands give three groups. Any error returns null.
     */
    ArrayList<OrderGroup> parseBrands(JSONObject data) {
        ArrayList<OrderGroup> groupModels = null;
        try {
            // The cache is emptied before parsing, even when Data later turns out to be empty.
            brandCategories.clear();
            groupModels = new ArrayList<OrderGroup>();
            if (!data.getString("Data").equalsIgnoreCase("null")
                    && data.getString("Data").length() > 0) {

                JSONArray brands = new JSONArray(data.getString("Data"));
                for (int i = 0; i < brands.length(); i++) {
                    OrderGroup model = new OrderGroup();
                    model.name = brands.getJSONObject(i).getString("BrandId");
                    model.code = brands.getJSONObject(i).getString("BrandName");
                    model.remark = brands.getJSONObject(i).getString("BrandId");
                    JSONArray categroies = brands.getJSONObject(i).getJSONArray("Categorys");
                    for (int j = 0; j < categroies.length(); j++) {
                        JSONObject category = categroies.getJSONObject(j);
                        Attachment attachment = new Attachment();
                        attachment.id = category.getString("Id");
                        attachment.name = category.getString("Name");
                        attachment.value = "0";
                        model.items.add(attachment);
                    }
                    Attachment attachment = new Attachment();
                    attachment.id = "0";
                    attachment.name = getString(R.string.CkGoods_all_goods);
                    attachment.value = "0";
                    // Added after the loop, at index 0, so the "all" entry always comes before the
                    // real categories.
                    model.items.add(0, attachment);
                    groupModels.add(model);
                }
                OrderGroup model = new OrderGroup();
                model.name = "0";
                model.code = getString(R.string.CkGoods_title_brand);
                model.remark = "0";
                groupModels.add(0, model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            groupModels = null;
        }
        return groupModels;

    }

    /**
     * Unchecking removes the key, and checking stores true. So only picked rows are in the map,
     * and its size is the pick count.
     */
    void setItemChecked(int index, boolean checked) {
        if (checkedMap.containsKey(index)) {
            checkedMap.remove(index);
        }
        if (checked) {
            checkedMap.put(index, checked);
        }
    }

    /**
     * A position not in the map counts as not picked.
     */
    final boolean isItemChecked(int position) {
        boolean checked = false;
        if (checkedMap != null && checkedMap.containsKey(position)) {
            checked = checkedMap.get(position);
        }
        return checked;
    }

    /**
     * Joins the picked rows' ids with commas and sends them, for example rows 0 and 3 with ids 12
     * and 15 give "12,15". The order follows the HashMap's key order, not the list order.
     */
    final void submitSelected() {
        if (checkedMap.isEmpty()) {// 没有选择商品
            Toast.makeText(context, R.string.add_goods_null, Toast.LENGTH_SHORT).show();
        } else {
            // 上传选择的商品id
            StringBuilder sb = new StringBuilder();
            try {
                for (Integer key : checkedMap.keySet()) {
                    // If a key has no row, the exception ends the loop, and only the ids added
                    // before it are sent.
                    sb.append(goodsArray.getJSONObject(key).getString("id")).append(",");
                }
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
            // Cuts the comma left after the last id.
            selectedGoodsIds = sb.substring(0, sb.length() - 1);
            startSubmitTask();
        }
    }

    /**
     * Only one submit can run: while submitTask is not null, another confirm just shows a toast.
     */
    private void startSubmitTask() {
        if (submitTask == null) {
            submitTask = new AddProductsTask(this, uiHandler);
            String[] args = new String[]{selectedGoodsIds};
            submitTask.execute(args);
        } else {
            Toast.makeText(context, R.string.common_network_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading dialog only if it is not already up, then starts a new goods task each
     * time. addGoodsTask holds only the latest task, so cancelTasks can cancel only that one.
     */
    void startAddTask(String[] args) {
        if (!LoadingManager.isShowing()) {
            LoadingManager.show(context);
        }
        addGoodsTask = new ProductLibraryTask(context, uiHandler);
        addGoodsTask.execute(args);
    }
}
