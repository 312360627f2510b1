/*
 * Runs a paged product search and shows the hits in a pull-to-refresh grid with four sort tabs.
 * onCreate binds the views, then loadData sends the keyword, optional category, page, page size,
 * sort field and sort order to a ProductSearchTask. The same handler is given to that task and to
 * the loading dialog. handleResponse appends each page's Data objects to results, the array the
 * adapter shows, or shows the empty layout when the result check fails. A new keyword or a sort
 * tab resets page to 1 and starts a new results array, so results are rebuilt from the first page.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SearchResultAdapter2;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.ProductSearchTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity {
    LinearLayout backLayout, searchLayout, defaultLayout, saleLayout, priceLayout, newLayout,emptyLayout;
    ImageView ivMenu;
    EditText searchInput;
    ImageView ivDefault, ivSale, ivPrice, ivNew;
    TextView tvDefault, tvSale, tvPrice, tvNew;
    PullToRefreshGridView refreshGrid;
    SearchResultAdapter2 adapter;

    /**
     * Set on every loadData call and read in handleResponse, so a response can be told apart as a
     * load-more response or a fresh one.
     */
    private boolean loadMore;
    /**
     * 0 means no category filter: loadData then sends null instead of the number, e.g. 0 becomes
     * null and 12 becomes "12".
     */
    int categoryId = 0;
    GridView gridView = null;

    static String sortAsc = "asc";
    static String sortDesc = "desc";
    /**
     * Server sort fields, one per tab: sortType 0, 1, 2 and 3 select rebates, SellCount,
     * sell_price and update_time in turn.
     */
    static String
            sortRebates = "rebates"
            ,
    sortSellCount = "SellCount"
            , sortSellPrice = "sell_price"
            , sortUpdateTime = "update_time";
    /**
     * The sort state starts at rebates, descending, which matches sortType 0. sortOrder is only
     * ever assigned sortAsc or sortDesc, and updateSortStyles relies on that when it compares by
     * reference.
     */
    String sortOrder = sortDesc;
    String sortField = sortRebates;
    String keyword = "";

    JSONArray results = new JSONArray();
    /**
     * sortType is the active tab (0 default, 1 sale, 2 price, 3 new). viewMode 0 shows two columns
     * and 1 shows one. page is 1-based, and pageSize is sent as the request's page size.
     */
    int sortType = 0, pageSizeUnused = 1, viewMode = 0, page = 1, pageSize = 20;
    /**
     * Holds the task most recently started by loadData, so that cancelSearch can stop it.
     */
    ProductSearchTask searchTask = null;
    /**
     * Starts as the ll_default tab. A tap on ll_new is ignored while it is already selected, so that
     * tab can't flip its own sort order the way the other three can.
     */
    private int selectedTabId = R.id.ll_default;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        context = this;
        // The views and the adapter must exist before loadData runs, because it writes the keyword
        // into searchInput.
        initImageLoader();

        // The first load takes the keyword and categoryId from the launching Intent and shows the
        // loading dialog.
        loadData(true, true, false);
    }

    /**
     * Shared by the loading dialog and by every search task created in loadData.
     */
    Handler handler = new SearchResultHandler(this);

    @Override
    public void onDestroy() {
        try {
            // Passes the iv_product view of each grid cell currently attached to recycleView;
            // getChildCount covers only the cells on screen, not every result. Any exception is
            // swallowed, so the gc request and super.onDestroy still run.
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View imageView = gridView.getChildAt(i)
                        .findViewById(R.id.iv_product);
                recycleView(imageView);
            }
        } catch (Exception e) {

        } finally {
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject json = null;
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_back:
                    this.onBackPressed();
                    break;
                case R.id.ll_menu:
                    // Switches between layouts: from viewMode 0 the grid goes to 1 column with
                    // icon ic_search_sort1, and from 1 it goes back to 2 columns with
                    // ic_search_sort2.
                    if (viewMode == 0) {
                        viewMode = 1;
                        gridView.setNumColumns(1);
                        ivMenu.setBackgroundResource(R.drawable.ic_search_sort1);
                    } else {
                        viewMode = 0;
                        gridView.setNumColumns(2);
                        ivMenu.setBackgroundResource(R.drawable.ic_search_sort2);
                    }
                    // A new adapter is built over the current results, and layoutStyle is set
                    // before setAdapter, so the new style is in place before the grid reads from
                    // it.
                    adapter = new SearchResultAdapter2(this, results);
                    adapter.layoutStyle = viewMode;
                    gridView.setAdapter(adapter);
                    break;
                case R.id.ll_search_result:
                    // Each result cell carries its product JSONObject as its tag. Its "Id" string
                    // is passed to GoodsDetailActivity as the "id" extra, and a missing Id is
                    // caught and only logged.
                    json = (JSONObject) v.getTag();
                    try {
                        intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("id", json.getString("Id"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_search:
                    // Blank or whitespace-only input shows the search hint toast and sends no
                    // request.
                    if (TextUtils.isEmpty(searchInput.getText().toString()
                            .trim())) {
                        Toast.makeText(context, getString(R.string.search_hit),
                                android.widget.Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // A new keyword drops the category filter, returns to page 1 with a new
                        // empty results array, and sets descending order; sortField and sortType
                        // keep the current tab. The adapter keeps the old array until
                        // handleResponse assigns results to it.
                        categoryId = 0;
                        keyword = searchInput.getText().toString().trim();
                        page = 1;
                        sortOrder = sortDesc;
                        results = new JSONArray();
                        loadData(false, true, false);
                        break;
                    }

                // Each sort tab follows one pattern. Tapping the active tab flips asc/desc, and
                // tapping another tab selects it in descending order; paging then restarts at 1.
                // For example, with sortType 0, tapping sale sets sortType 1 and desc, and tapping
                // sale again gives asc. The adapter gets its own code per tab: 4 here, 3 for sale,
                // 2 for price, 0 for new.
                case R.id.ll_default:
                    selectedTabId = R.id.ll_default;
                    adapter.setSortType(4);
                    if (sortType == 0) {
                        if (sortOrder.equals(sortAsc)) {
                            sortOrder = sortDesc;
                        } else {
                            sortOrder = sortAsc;
                        }
                    } else {
                        sortType = 0;
                        sortOrder = sortDesc;
                    }
                    page = 1;
                    sortField = sortRebates;
                    // Must come after the sortType and sortOrder updates, since the tab arrows are
                    // drawn from them. It also resets results and rereads the keyword before
                    // loadData sends the request.
                    updateSortStyles();
                    loadData(false, true, false);
                    break;
                case R.id.ll_sale:
                    selectedTabId = R.id.ll_sale;
                    adapter.setSortType(3);
                    if (sortType == 1) {
                        if (sortOrder.equals(sortAsc)) {
                            sortOrder = sortDesc;
                        } else {
                            sortOrder = sortAsc;
                        }
                    } else {
                        sortType = 1;
                        sortOrder = sortDesc;
                    }
                    page = 1;
                    sortField = sortSellCount;
                    updateSortStyles();
                    loadData(false, true, false);
                    break;
                case R.id.ll_price:
                    selectedTabId = R.id.ll_price;
                    adapter.setSortType(2);
                    if (sortType == 2) {
                        if (sortOrder.equals(sortAsc)) {
                            sortOrder = sortDesc;
                        } else {
                            sortOrder = sortAsc;
                        }
                    } else {
                        sortType = 2;
                        sortOrder = sortDesc;
                    }
                    page = 1;
                    sortField = sortSellPrice;
                    updateSortStyles();
                    loadData(false, true, false);
                    break;
                case R.id.ll_new:
                    if (selectedTabId != R.id.ll_new) {
                        selectedTabId = R.id.ll_new;
                        adapter.setSortType(0);
                        if (sortType == 3) {
                            if (sortOrder.equals(sortAsc)) {
                                sortOrder = sortDesc;
                            } else {
                                sortOrder = sortAsc;
                            }
                        } else {
                            sortType = 3;
                            sortOrder = sortDesc;
                        }
                        page = 1;
                        sortField = sortUpdateTime;
                        updateSortStyles();
                        loadData(false, true, false);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageLoader() {
        // Every clickable layout uses this activity as its listener, so onClick dispatches by view
        // id.
        emptyLayout=(LinearLayout) findViewById(R.id.gv_serch_empty);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        searchLayout.setVisibility(View.VISIBLE);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        defaultLayout.setOnClickListener(this);
        saleLayout = (LinearLayout) findViewById(R.id.ll_sale);
        saleLayout.setOnClickListener(this);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceLayout.setOnClickListener(this);
        newLayout = (LinearLayout) findViewById(R.id.ll_new);
        newLayout.setOnClickListener(this);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivDefault = (ImageView) findViewById(R.id.iv_default);
        ivSale = (ImageView) findViewById(R.id.iv_sale);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        ivNew = (ImageView) findViewById(R.id.iv_new);
        tvDefault = (TextView) findViewById(R.id.tv_default);
        tvSale = (TextView) findViewById(R.id.tv_sale);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNew = (TextView) findViewById(R.id.tv_new);
        searchInput = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.top_search_bar).setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setOnEditorActionListener(new SearchResultEditorListener(this));
        refreshGrid = (PullToRefreshGridView) findViewById(R.id.gv_search_result);
        adapter = new SearchResultAdapter2(this, results);
        // PULL_FROM_END means only a pull at the bottom of the grid fires the refresh listener set
        // at the end of this method.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The inner GridView holds the adapter and the column count; the pull-to-refresh wrapper
        // only adds the pull gesture.
        gridView = refreshGrid.getRefreshableView();
        registerForContextMenu(gridView);
        gridView.setAdapter(adapter);
        refreshGrid.setOnRefreshListener(new SearchResultRefreshListener(this));
    }

    /**
     * When init is set, reads keyWord and categoryId from the Intent; keyWord must be present,
     * because its length places the cursor at the end of the input. The request uses the current
     * page, pageSize, sortField and sortOrder, so callers set these first. Arguments go in the
     * order category, keyword, page, size, field, order; e.g. a first load sends null, the
     * keyword, "1", "20", "rebates", "desc".
     */
    void loadData(boolean init, boolean showdialog, boolean loadmore) {
        loadMore = loadmore;
        if (init) {
            keyword = getIntent().getStringExtra("keyWord");
            categoryId = getIntent().getIntExtra("categoryId", 0);
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
        if (showdialog) {
            LoadingManager.start(context,handler);
        }
        searchTask = new ProductSearchTask(context, handler);
        searchTask.execute(new String[]{
                categoryId == 0 ? null : String.valueOf(categoryId),
                keyword,
                String.valueOf(page),
                String.valueOf(pageSize),
                sortField,
                sortOrder,});
    }

    private void updateSortStyles() {
        // Starts a new results array, so the next response fills the grid from page 1 instead of
        // appending to the previous sort's items.
        results = new JSONArray();
        // The keyword is taken from the text typed now, so tapping a sort tab also applies edited
        // text without pressing search.
        keyword = searchInput.getText().toString().trim();
        // Highlights the active tab's text in red, greys the other three, and shows only that
        // tab's arrow: down for desc, up for asc.
        if (sortType == 0) {
            tvDefault.setTextColor(getResources().getColor(
                    R.color.public_base_color_red));
            tvSale.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvPrice.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvNew.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            if (sortOrder == sortDesc) {
                ivDefault.setBackgroundResource(R.drawable.ic_sort_down);
            } else {
                ivDefault.setBackgroundResource(R.drawable.ic_sort_up);
            }
            ivDefault.setVisibility(View.VISIBLE);
            ivSale.setVisibility(View.INVISIBLE);
            ivPrice.setVisibility(View.INVISIBLE);
            ivNew.setVisibility(View.INVISIBLE);
        } else if (sortType == 1) {
            tvDefault.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvSale.setTextColor(getResources().getColor(
                    R.color.public_base_color_red));
            tvPrice.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvNew.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            if (sortOrder == sortDesc) {
                ivSale.setBackgroundResource(R.drawable.ic_sort_down);
            } else {
                ivSale.setBackgroundResource(R.drawable.ic_sort_up);
            }
            ivDefault.setVisibility(View.INVISIBLE);
            ivSale.setVisibility(View.VISIBLE);
            ivPrice.setVisibility(View.INVISIBLE);
            ivNew.setVisibility(View.INVISIBLE);
        } else if (sortType == 2) {
            tvDefault.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvSale.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvPrice.setTextColor(getResources().getColor(
                    R.color.public_base_color_red));
            tvNew.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            if (sortOrder == sortDesc) {
                ivPrice.setBackgroundResource(R.drawable.ic_sort_down);
            } else {
                ivPrice.setBackgroundResource(R.drawable.ic_sort_up);
            }
            ivDefault.setVisibility(View.INVISIBLE);
            ivSale.setVisibility(View.INVISIBLE);
            ivPrice.setVisibility(View.VISIBLE);
            ivNew.setVisibility(View.INVISIBLE);
        } else if (sortType == 3) {
            tvDefault.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvSale.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvPrice.setTextColor(getResources().getColor(
                    R.color.default_text_description));
            tvNew.setTextColor(getResources().getColor(
                    R.color.public_base_color_red));
            if (sortOrder == sortDesc) {
                ivNew.setBackgroundResource(R.drawable.ic_sort_down);
            } else {
                ivNew.setBackgroundResource(R.drawable.ic_sort_up);
            }
            ivDefault.setVisibility(View.INVISIBLE);
            ivSale.setVisibility(View.INVISIBLE);
            ivPrice.setVisibility(View.INVISIBLE);
            ivNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles one search response, given as an object whose toString is JSON. With loadMore set
     * and an empty Data value or an empty Data array, it shows the no-more-goods toast and leaves
     * the grid as it is. Otherwise, a failed checkResult steps page back, clears the adapter and
     * swaps the grid for emptyLayout. A passing result appends the Data objects to results and
     * points the adapter at that array.
     */
    void handleResponse(Object object) {
        try {
            JSONObject result = new JSONObject(object.toString());
            if (loadMore
                    && (TextUtils.isEmpty(result.getString("Data")) || result
                    .getJSONArray("Data").length() == 0)) {
                Toast.makeText(context,
                        getString(R.string.nomore_goods),
                        android.widget.Toast.LENGTH_SHORT).show();
                refreshGrid.onRefreshComplete();

            } else {
                refreshGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

            if (!checkResult(result, true, true)) {
                // Undoes one page step but never goes below 1: a failure on page 3 leaves page 2,
                // and page 1 stays 1.
                if (page > 1)
                    page--;
                // Clears the adapter with a separate empty array. results itself is left
                // untouched, and it is what the next success appends to.
                adapter.items = new JSONArray();
                adapter.notifyDataSetChanged();
                refreshGrid.onRefreshComplete();
                refreshGrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONArray jsonArray = result.getJSONArray("Data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            results.put(jsonArray.getJSONObject(i));
                        }
                    } else {
                        // An empty page within a success also steps page back, e.g. an empty page
                        // 4 leaves page 3.
                        if (page > 1)
                            page--;
                    }
                } catch (Exception e) {
                    if (page > 1)
                        page--;
                    e.printStackTrace();
                }

                // The adapter and the activity now share one array, so later appends to results
                // reach the adapter once it is notified.
                adapter.items = results;
                adapter.notifyDataSetChanged();
                refreshGrid.onRefreshComplete();
            }}
        } catch (Exception e) {
            // Any parse failure, including a response with no Data key, still points the adapter
            // at results and ends the refresh.
            adapter.items = results;
            adapter.notifyDataSetChanged();
            refreshGrid.onRefreshComplete();
        }
    }

    /**
     * Cancels the held search with interruption allowed and drops the reference; does nothing when
     * no task is held.
     */
    final void cancelSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

}
