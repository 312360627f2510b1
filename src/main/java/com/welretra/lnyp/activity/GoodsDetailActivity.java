/*
 * Shows one product's detail page and lets the user add it to their store, share it, buy it,
 * praise it or open related products. onCreate reads the launch extras and binds the views. Each
 * onStart refreshes the action buttons, asks for the cart count and starts the detail request.
 * Task results come back through the shared handler to the handle methods, which fill the page and
 * store the product JSON in goodsJson. Later clicks read goodsJson, so buying, sharing and the
 * detail pages only work after a successful load. The flags isAdded, added and praised decide
 * which buttons show and what result is returned on back.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.dialog.ChangePriceDialog;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.AddProductsTask;
import com.welretra.lnyp.task.GetCartCountTask;
import com.welretra.lnyp.task.GetProductByIdTask;
import com.welretra.lnyp.task.ProductZanTask;
import com.welretra.lnyp.ui.widget.BadgeView;
import com.welretra.lnyp.util.ChooseInfoDialog;
import com.welretra.lnyp.util.GroupBuyDialog;
import com.welretra.lnyp.util.LoginHelper;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.UILApplication;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {

    /**
     * Holds the "Data" object of the last successful detail response. It stays null until then,
     * and showBuyDialog also writes a "gift_tip" key into it.
     */
    private JSONObject goodsJson;
    private ImageView ivTitleImg, ivBack, ivPraise, ivAdd, ivShare, ivTopCart;
    private TextView tvTitle, tvTopTitle, tvShareDesc;
    GetCartCountTask infoTask = null;
    BadgeView cartBadge;
    private LinearLayout llGift, llCompany, llComment, llBack, llPraise, llGetMore, llOtherInfo, llGoodsRelated, llCart;
    private TextView tvGift, tvCompanyName, tvPraiseNum, tvPrice, tvOldPrice, tvRebate, tvStock, tvSold, tvBrandTel, tvPlatformTel;
    private Button btnBuy, btnCart, btnGroupBuy;
    private String goodsId, selectedButtonText;
    /**
     * Non-null while a detail request may still be running. handleDetailResponse and cancelTasks
     * reset it to null.
     */
    private GetProductByIdTask detailTask = null;
    private ProductZanTask praiseTask = null;
    private AddProductsTask addTask = null;
    private PrefsHelper prefs;
    /**
     * isAdded mirrors the server's IsAdded flag or a successful add. added is set only when an add
     * succeeds on this screen and decides whether back returns add_goods_id. praised is set after
     * a successful praise request.
     */
    private boolean praised = false, fromCompanyPage, isAdded = false, added = false;
    private JSONArray relatedArray = null;
    private String storeId = "0";      //默认值为0
    private String activityId = "";
    private String orderStyleId = "";
    private String groupBuyFlag = "", ownerId, username, jgId;
    /**
     * Parsed from the "groupbuy" extra. It stays null when that extra is empty or is not valid
     * JSON.
     */
    private JSONObject groupBuyJson = null;
    private String activityType = "";

    private boolean fromStarStore = false;//表明从明星榜页面进入
    private String imageUrl;

    /**
     * Pattern "0.00" always gives two decimals. For example 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private boolean addPending = true;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        context = this;
        prefs = PrefsHelper.getInstance(context);

        // getExtras() is dereferenced directly, so the launching intent must carry at least one
        // extra. Missing keys fall back to the given defaults, and ownerID falls back to null.
        fromStarStore = getIntent().getExtras().getBoolean("isFromStarStore", false);
        activityId = getIntent().getExtras().getString("ACTIVITY_ID", "");
        activityType = getIntent().getExtras().getString("ACTIVITY_TYPE", "");
        orderStyleId = getIntent().getExtras().getString("ORDERSTYLE_ID", "");
        goodsId = getIntent().getExtras().getString("id", "");
        ownerId = getIntent().getExtras().getString("ownerID");
        groupBuyFlag = getIntent().getExtras().getString("groupbuy", "");
        fromCompanyPage = getIntent().getBooleanExtra("enterfromcompanypage", false);
        // Must run before bindViews, because bindViews calls showGroupBuyPrice whenever
        // groupBuyFlag is non-empty, and that reads groupBuyJson.
        parseGroupBuy(groupBuyFlag);

        bindViews();

        // Runs after bindViews and overwrites the default storeId with the "storeId" extra, or "0"
        // if it is absent.
        loadStoreInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before any detail arrives, so isAdded may still be false here. handleDetailResponse
        // calls it again once the server flag is known.
        updateActionButtons();
        loadCartBadge();
        // Runs on every onStart, so coming back to this screen reloads the product and re-renders
        // it.
        loadGoodsDetail();
    }

    private void parseGroupBuy(String str) {
        // An empty flag means no group buy, and groupBuyJson stays null. A parse failure is only
        // printed and also leaves it null.
        if (str.equals("")) return;
        try {
            groupBuyJson = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadGoodsDetail() {
        // The loading dialog is started only if none is already showing. Concurrent requests
        // therefore share one dialog.
        if (!LoadingManager.isShowing()) LoadingManager.start(context, handler);
        detailTask = new GetProductByIdTask(context, handler);
        // Activity goods send the type and the activity id. ACTIVITY_TYPE "4" maps to qgactive and
        // "5" to bkactive. "2" and every other value map to ztactive.
        if (activityId.length() > 0) {
            String type = "ztactive";
            if (activityType.equals("4")) {
                type = "qgactive";
            } else if (activityType.equals("2")) {
                type = "ztactive";
            } else if (activityType.equals("5")) {
                type = "bkactive";
            }
            String[] parameter = new String[]{goodsId, "0", type, activityId};
            detailTask.execute(parameter);
        } else {
            // For normal goods only the id and "0" are filled in, so slots 2 and 3 of the
            // four-slot array stay null.
            String[] parameter = new String[4];
            parameter[0] = goodsId;
            parameter[1] = "0";
            detailTask.execute(parameter);
        }
    }

    /**
     * Cancels the detail, praise and add-to-store tasks with interrupt and clears each reference.
     * This lets a later request create a fresh task.
     */
    protected void cancelTasks() {
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (praiseTask != null) {
            praiseTask.cancel(true);
            praiseTask = null;
        }
        if (addTask != null) {
            addTask.cancel(true);
            addTask = null;
        }
    }

    final void handleDetailResponse(String result) throws JSONException {
        // The reference is cleared before parsing, so it is null even when the JSON is rejected or
        // throws.
        detailTask = null;

        JSONObject json = new JSONObject(result);
        // A result rejected by checkResult ends the method, so the page keeps its previous content
        // and goodsJson keeps its previous value.
        if (!checkResult(json, true, true)) return;

        JSONObject dataJson = json.getJSONObject("Data");
        // From here on the click handlers and dialogs read this object. A failed parse below still
        // leaves it assigned.
        goodsJson = dataJson;

        imageUrl = dataJson.getString("ImageUrl");
        imageLoader.displayImage(imageUrl, ivTitleImg);
        tvTitle.setText(dataJson.getString("ProductName"));
        String brandPhone = dataJson.getString("BusinessPhone");
        tvBrandTel.setText(getString(R.string.GoodsDetailActivity_brand_tel) + brandPhone);
        // The raw number is kept in the view's tag, because the visible text carries a label
        // prefix. The tv_brand_tel click case dials the tag.
        tvBrandTel.setTag(brandPhone);
        tvBrandTel.setOnClickListener(this);

        String platformPhone = dataJson.getString("JgPhone");
        tvPlatformTel.setText(getString(R.string.GoodsDetailActivity_platform_tel) + platformPhone);
        tvPlatformTel.setTag(platformPhone);
        tvPlatformTel.setOnClickListener(this);

        SpannableString oldPrice = new SpannableString(getString(R.string.GoodsDetailActivity_oldprice) + dataJson.getString("MarketPrice"));
        // The strike-through starts at offset 4, so it covers just the market price only when the
        // old-price label is exactly four characters long.
        oldPrice.setSpan(new StrikethroughSpan(), 4, oldPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOldPrice.setText(oldPrice);

        /**
         * Superb为点赞数
         */

        if (dataJson.getString("Superb").equals("0")) {
            ivPraise.setBackgroundResource(R.drawable.ic_wish_praise);
        } else {
            ivPraise.setBackgroundResource(R.drawable.img_praise);
        }
        tvPraiseNum.setText(dataJson.getString("Superb"));

        // SellPrice and Rebates are strings parsed as doubles. A non-numeric value throws
        // NumberFormatException, which this method does not declare.
        String sellPriceStr = priceFormat.format(Double.parseDouble(dataJson.getString("SellPrice")));
        String retebatsPriceStr = priceFormat.format(Double.parseDouble(dataJson.getString("Rebates")));
        tvPrice.setText(getString(R.string.GoodsDetailActivity_salescost) + sellPriceStr);
        tvRebate.setText(getString(R.string.GoodsDetailActivity_goods_rebate) + retebatsPriceStr);

        tvStock.setText(getString(R.string.GoodsDetailActivity_stock) + dataJson.getString("Stock"));
        tvSold.setText(getString(R.string.GoodsDetailActivity_sales) + dataJson.getString("Sales"));
        // Any non-zero IsAdded counts as already in the store. updateActionButtons below uses it
        // to choose between the share and add icons.
        isAdded = dataJson.getInt("IsAdded") != 0;

        tvCompanyName.setText(dataJson.getString("BusinessName"));
        // Kept for the company click, which passes it to CompanyDetailActivity.
        jgId = dataJson.getString("JgId");

        updateActionButtons();

        JSONArray gift = dataJson.getJSONArray("Gifts");
        // An empty Gifts array hides the gift row. Otherwise the names follow one label line. For
        // example ["A","B"] gives label + "A\n\t\t\t\t\tB": the five tabs after each newline
        // indent the next name, and no separator follows the last one.
        if (gift.length() > 0) {
            llGift.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.GoodsDetailActivity_gift));
            for (int i = 0; i < gift.length(); i++) {
                builder.append(gift.getJSONObject(i).get("ProductName"));
                if (i != gift.length() - 1) builder.append("\n\t\t\t\t\t");
            }
            tvGift.setText(builder.toString());
        } else {
            llGift.setVisibility(View.GONE);
        }
        // The array is read but not kept, so its only effect is a JSONException when "Albums" is
        // missing. That skips showRelatedGoods.
        dataJson.getJSONArray("Albums");

        showRelatedGoods(dataJson);
    }

    //更新按钮操作，已经添加的，则显示分享和buy否则，显示添加和buy
    private void updateActionButtons() {
        // Activity goods always show share and hide the cart button and the add icon, whatever
        // isAdded is.
        if (activityId.length() > 0) {
            btnBuy.setEnabled(true);
            btnCart.setEnabled(false);
            btnCart.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);
            tvShareDesc.setText(getString(R.string.mystore_share));
        } else {
            if (isAdded) {
                ivShare.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.GONE);
                tvShareDesc.setText(getString(R.string.mystore_share));
                btnCart.setVisibility(View.VISIBLE);
                if (!fromStarStore) {
                    // For stock goods, storeId becomes the user's own saved store id unless the
                    // page was opened from the star store. In that case the storeId extra is kept.
                    storeId = prefs.getString2("storeid");
                }
            } else {
                ivShare.setVisibility(View.GONE);
                ivAdd.setVisibility(View.VISIBLE);
                tvShareDesc.setText(getString(R.string.mystore_shangjia));
                btnCart.setVisibility(View.VISIBLE);
            }
        }

        // Applied last, so guests always see the add icon and the add label. Pressing it then goes
        // through promptLoginIfGuest in onClick.
        if (LoginHelper.isGuest(this)) {
            ivShare.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            tvShareDesc.setText(getString(R.string.mystore_shangjia));
        }
    }

    private void showRelatedGoods(JSONObject dataJson) throws JSONException {


        relatedArray = dataJson.getJSONArray("Relateds");
        // Clearing first keeps rows from piling up, since every onStart reloads the detail and
        // calls this again.
        llGoodsRelated.removeAllViews();

        if (relatedArray == null || relatedArray.length() <= 0) {
            //没有相关商品
            llGoodsRelated.setVisibility(View.GONE);
        } else {
            //有相关商品，这里做动态布局（两个一行）
            int goodsRelatedLen = relatedArray.length();
            DisplayImageOptions options = UILApplication.getImageOptionsByType(0);
            ImageLoader imageLoader = ImageLoader.getInstance();
            Log.i("", "==========goodsRelatedLen: " + goodsRelatedLen);

            int len;
            // The row count is the item count divided by two, rounded up. For example 5 items give
            // 2 + 1 = 3 rows.
            if (goodsRelatedLen % 2 == 0) {
                len = goodsRelatedLen / 2;
            } else {
                //取整
                len = (goodsRelatedLen / 2) + 1;
            }
            Log.i("", "==========len: " + len);
            for (int i = 0; i < len; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_gooddetail_related, null);
                //左子view
                RelativeLayout rlLeft = (RelativeLayout) view.findViewById(R.id.rv_good_related_left);
                ImageView ivLeft = (ImageView) rlLeft.findViewById(R.id.iv_good_related_left);
                TextView tvLeft = (TextView) rlLeft.findViewById(R.id.tv_good_related_left);
                //右子view
                RelativeLayout rlRight = (RelativeLayout) view.findViewById(R.id.rv_good_related_right);
                ImageView ivRight = (ImageView) rlRight.findViewById(R.id.iv_good_related_right);
                TextView tvRight = (TextView) rlRight.findViewById(R.id.tv_good_related_right);

                // Row i takes item 2i on the left and item 2i+1 on the right. With 5 items, row 2
                // uses index 4 on the left and has no index 5.
                JSONObject goodsRelatedInfoLeft = relatedArray.getJSONObject(i * 2);
                String offLineSellPrice;
                if (goodsRelatedInfoLeft != null) {
                    String imgUrl = goodsRelatedInfoLeft.getString("ImageUrl");
                    imageLoader.displayImage(imgUrl, ivLeft, options);
                    offLineSellPrice = goodsRelatedInfoLeft.getString("SellPrice");
                    tvLeft.setText(getString(R.string.common_money_unit) + offLineSellPrice);
                    // The product Id goes into the tag. The rv_good_related_left and
                    // rv_good_related_right click cases read it to open that product.
                    rlLeft.setTag(goodsRelatedInfoLeft.getString("Id"));
                    rlLeft.setVisibility(View.VISIBLE);
                    rlLeft.setOnClickListener(this);
                }
                //i*2+1小于goodsRelatedLen时才填充右边，否则rightLayout使用默认
                if (i * 2 + 1 < goodsRelatedLen) {
                    JSONObject goodsRelatedInfoRight = relatedArray.getJSONObject(i * 2 + 1);
                    if (goodsRelatedInfoRight != null) {
                        String imgUrl = goodsRelatedInfoRight.getString("ImageUrl");
                        imageLoader.displayImage(imgUrl, ivRight, options);
                        offLineSellPrice = goodsRelatedInfoRight.getString("SellPrice");
                        tvRight.setText(getString(R.string.common_money_unit) + offLineSellPrice);
                        rlRight.setTag(goodsRelatedInfoRight.getString("Id"));
                        rlRight.setVisibility(View.VISIBLE);
                        rlRight.setOnClickListener(this);
                    }
                }
                llGoodsRelated.addView(view);
            }
        }
    }

    final void showErrorMessage(String jsonStr) throws JSONException {
        // Clears addTask so a later add click can start a new request. The server's Message text
        // is shown as a toast.
        addTask = null;
        JSONObject json = new JSONObject(jsonStr);
        Toast.makeText(this, json.getString("Message"), Toast.LENGTH_SHORT).show();
    }

    final void onAddedToStore() {
        addTask = null;
        // Switches the bar to the share icon the same way handleAddResult does on code "1000". It
        // does not change isAdded or storeId.
        added = true;
        ivShare.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.GONE);
        tvShareDesc.setText(getString(R.string.mystore_share));
        HomePageFragment.setCurrentGoods(goodsId, true);
        ProgressHelper.dismiss();
    }

    void handleAddResult(String result, boolean showToast) throws JSONException {
        addTask = null;

        JSONObject json = new JSONObject(result);
        String code = json.getString("ResultCode");
        // Only ResultCode "1000" counts as success. Any other code leaves the icons, isAdded and
        // added as they were, and only addTask is cleared.
        if (code.equals("1000")) {
            isAdded = true;
            added = true;
            ivShare.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            tvShareDesc.setText(getString(R.string.mystore_share));
            // After a successful add, the product sits in the user's own store, so that store id
            // is used for later purchases.
            storeId = prefs.getString2("storeid");
            if (showToast) Toast.makeText(this, json.getString("Message"), Toast.LENGTH_SHORT).show();
            HomePageFragment.setCurrentGoods(goodsId, true);
            ProgressHelper.dismiss();
        }
    }

    final void handlePraiseResult(String result) throws JSONException {
        praiseTask = null;

        JSONObject json = new JSONObject(result);
        // praised is set only after checkResult accepts the response. It is set before the status
        // check, so it becomes true even for status 3.
        if (!checkResult(json, true, true)) return;
        praised = true;
        Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
        JSONObject dataJson = json.getJSONObject("Data");
        int zanStatus = dataJson.getInt("status");
        // Status 3 keeps the old count and icon. Every other status shows curCount from the server
        // and the praised icon.
        if (zanStatus != 3) {
            String praiseCount = dataJson.getString("curCount");
            tvPraiseNum.setText(praiseCount);
            ivPraise.setBackgroundResource(R.drawable.img_praise);
        }
    }

    private void bindViews() {
        // Must run first: it sets up the top bar and registers the receiver that onDestroy
        // unregisters.
        initTopBar();
        ivBack = (ImageView) findViewById(R.id.iv_good_back);
        ivBack.setOnClickListener(this);

        ivTitleImg = (ImageView) findViewById(R.id.iv_title_img);
        ivTitleImg.setOnClickListener(this);
        llPraise = (LinearLayout) findViewById(R.id.ll_goodpraise);
        llPraise.setOnClickListener(this);
        llOtherInfo = (LinearLayout) findViewById(R.id.ll_other_info);

        btnBuy = (Button) findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(this);
        btnCart = (Button) findViewById(R.id.btn_cart);
        btnCart.setOnClickListener(this);

        btnGroupBuy = (Button) findViewById(R.id.btn_group_buy);
        btnGroupBuy.setOnClickListener(this);

        llGetMore = (LinearLayout) findViewById(R.id.ll_getmore);
        llGetMore.setOnClickListener(this);

        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        llCompany.setOnClickListener(this);
        // Opened from a company page, the company row is hidden, so that company cannot be opened
        // again from here.
        llCompany.setVisibility(fromCompanyPage ? View.GONE : View.VISIBLE);

        llComment = (LinearLayout) findViewById(R.id.ll_good_comment);
        llComment.setOnClickListener(this);

        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        tvPraiseNum = (TextView) findViewById(R.id.tv_header_praisnum);
        tvPrice = (TextView) findViewById(R.id.tv_header_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_header_oldprice);
        tvRebate = (TextView) findViewById(R.id.tv_header_rebate);
        tvStock = (TextView) findViewById(R.id.tv_header_stock);
        tvSold = (TextView) findViewById(R.id.tv_header_sold);
        tvGift = (TextView) findViewById(R.id.tv_gift);
        llGift = (LinearLayout) findViewById(R.id.ll_gift);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvBrandTel = (TextView) findViewById(R.id.tv_brand_tel);
        tvPlatformTel = (TextView) findViewById(R.id.tv_platform_tel);

        ivShare = (ImageView) findViewById(R.id.iv_good_share);
        ivShare.setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.iv_good_add);
        ivAdd.setOnClickListener(this);
        tvShareDesc = (TextView) findViewById(R.id.iv_good_share_desc);

        //活动商品隐藏购物车，显示分享
        if (activityId.length() > 0) {
            btnCart.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);
            tvShareDesc.setText(getString(R.string.mystore_share));
        }

        // The "hide_profit" preference hides the rebate line. Its text is still set when the
        // detail arrives.
        if (PrefsHelper.getInstance(context).getBoolean("hide_profit")) {
            tvRebate.setVisibility(View.GONE);
        }
        llGoodsRelated = (LinearLayout) findViewById(R.id.ll_goods_related);

        // A non-empty group-buy flag swaps the normal buy row and normal price row for the
        // group-buy ones.
        if (!groupBuyFlag.equals("")) {
            ((LinearLayout) findViewById(R.id.ll_normal_buy)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_groupbuy)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.rl_groupbuy_price)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.ll_goods_normal_price)).setVisibility(View.GONE);
            showGroupBuyPrice();
        }
    }

    @Override
    protected void initTopBar() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        // The top bar's back row uses CustomBackListener. The separate iv_good_back icon is
        // handled in onClick.
        llBack.setOnClickListener(new CustomBackListener(this));
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText(getString(R.string.myshop_product_info));
        findViewById(R.id.view_top).setVisibility(View.VISIBLE);

        llCart = (LinearLayout) findViewById(R.id.img_cart);
        ivTopCart = (ImageView) findViewById(R.id.img_top_cart);
        llCart.setVisibility(View.VISIBLE);
        ivTopCart.setVisibility(View.VISIBLE);
        ivTopCart.setImageResource(R.drawable.shoppingcar);
        llCart.setOnClickListener(this);
        // The badge is attached to the top cart icon. loadCartBadge starts the request whose
        // result is delivered to the handler.
        cartBadge = new BadgeView(context);
        cartBadge.setTargetView(ivTopCart);
        cartBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        cartBadge.setTextSize(8.0F);

        IntentFilter intent = new IntentFilter();
        intent.addAction(LoginHelper.loginPackage);
        // Listens for the LoginHelper.loginPackage action, and the receiver is given this
        // activity. onDestroy unregisters it.
        registerReceiver(receiver, intent);
    }

    /**
     * Both are field initialisers, so they exist before onCreate runs. bindViews and the tasks can
     * use them.
     */
    private BroadcastReceiver receiver = new GoodsDetailCloseReceiver(this);
    Handler handler = new GoodsDetailMessageHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // The receiver field is never null here, and the receiver was registered in initTopBar
            // during onCreate.
            unregisterReceiver(receiver);
        }
    }

    private void showGroupBuyPrice() {
        //拼购两个价格显示
        TextView tvOldPrice = (TextView) findViewById(R.id.tv_header_groupbuy_oldprice);
        //划线
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tvGroupPrice = (TextView) findViewById(R.id.tv_header_groupprice);
        try {
            // If groupBuyJson lacks either price key, the JSONException is only printed. The views
            // keep their layout text.
            String oldPriceStr = getString(R.string.groupbuy_originprice) + groupBuyJson.getString("Article_Market_Price");
            tvOldPrice.setText(oldPriceStr);
            String newPriceStr = getString(R.string.groupbuy_money_unit) + groupBuyJson.getString("Group_Price");
            tvGroupPrice.setText(newPriceStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from my shop with a praise made, back only clears praised and sets no
        // result. Otherwise RESULT_OK is returned, with add_goods_id when the product was added on
        // this screen.
        boolean from_my_shop = getIntent().getBooleanExtra("isFromMyShop", false);
        if (from_my_shop && praised) {
            praised = false;
        } else {
            if(added) {
                Intent i = new Intent();
                i.putExtra("add_goods_id", goodsId);
                setResult(RESULT_OK, i);
            }else {
                setResult(RESULT_OK, new Intent());
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_good_back:
                // This reads "FromMyShop", a different key from the one in onBackPressed. Its
                // result logic also differs: when isAdded is true but added is false, no result is
                // set.
                boolean from_my_shop = getIntent().getBooleanExtra("FromMyShop", false);
                if (from_my_shop && praised) {
                    praised = false;
                } else {
                    if(isAdded) {
                        if(added) {
                            Intent i = new Intent();
                            i.putExtra("add_goods_id", goodsId);
                            setResult(RESULT_OK, i);
                        }
                    }else {
                        setResult(RESULT_OK, new Intent());
                    }
                }
                finish();
                break;
            case R.id.img_cart:
            case R.id.iv_good_cart:
                // Every protected action first calls promptLoginIfGuest. The action runs only when
                // that returns false.
                if (!LoginHelper.promptLoginIfGuest(this, goodsId)) {
                    //进入购物车界面
                    Intent intent = new Intent(context, ShoppingCart.class);
                    intent.putExtra("isToCart", true);
                    startActivity(intent);
                }
                break;

            case R.id.iv_good_share:
                if (!LoginHelper.promptLoginIfGuest(this, goodsId)) {
                    //去分享
                    if (activityId.length() > 0) {
                        shareGoods();
                    } else {
                        showShareDialog();
                    }
                }
                break;

            case R.id.iv_good_add:
                if (!LoginHelper.promptLoginIfGuest(this, goodsId)) {
                    //加入到我的店铺
                    addPending = true;
                    addToCart();
                }
                break;

            case R.id.btn_cart:
            case R.id.btn_buy:
                if (!LoginHelper.promptLoginIfGuest(this, goodsId)) {
                    // The label of the pressed button (cart or buy) is passed into
                    // ChooseInfoDialog and tells the dialog which action was picked.
                    selectedButtonText = (String) ((TextView) v).getText();
                    if (goodsJson == null) {
                        // Before the detail arrives, pressing a buy button only starts another
                        // load and opens no dialog.
                        loadGoodsDetail();
                    } else {
                        //判断是否是活动商品
                        if (activityId.length() > 0) {
                            // The dialog's enabled flag is true for activity goods or goods
                            // already in the store, and false otherwise.
                            showBuyDialog(true);
                        } else {
                            if (isAdded) {
                                showBuyDialog(true);
                            } else {
                                showBuyDialog(false);
                            }
                        }
                    }
                }
                break;

            case R.id.btn_group_buy:
                final GroupBuyDialog groupBuyDialog = new GroupBuyDialog(context, groupBuyJson);
                groupBuyDialog.show();

                break;

            case R.id.iv_title_img:
                // Before the detail loads, goodsJson is null, so the NullPointerException is
                // swallowed and nothing opens.
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsDetailMoreActivity2.class);
                    intent.putExtra("url", goodsJson.getString("Url"));
                    intent.putExtra("PIC_URL", imageUrl);
                    startActivity(intent);
                } catch (Exception ex) {

                }
                break;

            case R.id.ll_goodpraise:
                // A praise request is only started when none is outstanding. handlePraiseResult
                // clears praiseTask when the result arrives.
                if (praiseTask == null) {
                    if (!LoadingManager.isShowing()) LoadingManager.start(context, handler);
                    praiseTask = new ProductZanTask(context, handler);
                    String[] parameter = new String[]{goodsId};
                    praiseTask.execute(parameter);
                }
                break;

            case R.id.ll_company:
                try {
                    Intent intent = new Intent(context, CompanyDetailActivity.class);
                    intent.putExtra("BusinessName", tvCompanyName.getText().toString());
                    intent.putExtra("JgId", jgId);
                    startActivity(intent);
                } catch (Exception ex) {

                }
                break;

            case R.id.ll_getmore:
                //去更多页面
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsDetailMoreActivity.class);
                    intent.putExtra("url", goodsJson.getString("Url"));
                    startActivity(intent);
                } catch (Exception ex) {

                }
                break;

            case R.id.ll_good_comment:
                //去评价页面
                Intent intent = new Intent(context, GoodsCommentActivity.class);
                intent.putExtra("id", goodsId);
                startActivity(intent);
                break;

            case R.id.tv_brand_tel:
                //打电话
                Intent callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_DIAL);
                // The tag holds the bare phone number set in handleDetailResponse. ACTION_DIAL
                // only opens the dialer with it filled in.
                callIntent.setData(Uri.parse("tel:" + v.getTag()));
                startActivity(callIntent);
                break;

            case R.id.tv_platform_tel:
                callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + v.getTag()));
                startActivity(callIntent);
                break;

            case R.id.rv_good_related_left:
            case R.id.rv_good_related_right:
                // A new instance starts with only the "id" extra. Activity, group-buy and store
                // extras fall back to their defaults there.
                String goodsId = (String) v.getTag();
                Intent goodsIntent = new Intent(context, GoodsDetailActivity.class);
                goodsIntent.putExtra("id", goodsId);
                startActivity(goodsIntent);
                break;
        }
    }

    /**
     * 弹出购买信息
     */
    private void showBuyDialog(boolean enabled) {
        try {
            if (goodsJson != null) {
                // A Stock value of exactly "0" shows the sold-out toast and opens no dialog. Stock
                // values such as "0.0" or negative numbers still open it.
                if (goodsJson.getString("Stock").equals("0")) {
                    Toast.makeText(context, getString(R.string.GoodsDetailActivity_saled_all), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }

            String rebates = "0.0";
            // The rebate is passed only for non-activity goods whose share icon is showing,
            // meaning the product is in the store. Otherwise "0.0" is sent.
            if (ivShare.getVisibility() == View.VISIBLE && activityId.length() <= 0) {
                rebates = goodsJson.getString("Rebates");
            }
            String giftTip = buildGiftText();
            // The gift text is stored inside goodsJson, so the serialised JSON given to the dialog
            // carries it. Each call overwrites the previous value.
            goodsJson.put("gift_tip", giftTip);

            // ACTIVITY_TYPE "4" or "5" marks the purchase as a special-price one for the dialog.
            boolean isTehui = activityType.equals("4");
            if (activityType.equals("5")) isTehui = true;
            ChooseInfoDialog dlg = new ChooseInfoDialog(context, handler, selectedButtonText, storeId, goodsJson.toString(), rebates, isTehui, enabled);
            dlg.activityId = activityId;
            dlg.orderStyleId = orderStyleId;
            dlg.storeType = activityType;
            Window window = dlg.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ChooseInfoDialog);
            dlg.show();
            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            // The width is changed after show(), using the default display's width, so the bottom
            // dialog fills the screen horizontally.
            WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参值
            p.width = d.getWidth();    //宽度设置为屏幕
            dlg.getWindow().setAttributes(p);     //设置生效
            dlg.setListener(new GoodsDetailCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    final void loadCartBadge() {
        // The loading dialog starts on every call, but a new cart-count task is created only while
        // infoTask is null.
        LoadingManager.start(context, handler);
        if (infoTask == null) {
            infoTask = new GetCartCountTask(context, handler);
            String[] parameter = new String[]{""};
            infoTask.execute(parameter);
        }
    }

    private String buildGiftText() throws JSONException {
        // Builds the same label and tab-separated text as the gift row in handleDetailResponse. No
        // gifts gives an empty string.
        JSONArray gift = goodsJson.getJSONArray("Gifts");
        StringBuilder builder = new StringBuilder();
        if (gift.length() > 0) {
            builder.append(getString(R.string.GoodsDetailActivity_gift));
            for (int i = 0; i < gift.length(); i++) {
                builder.append(gift.getJSONObject(i).get("ProductName"));
                if (i != gift.length() - 1) builder.append("\n\t\t\t\t\t");
            }
        }
        return builder.toString();
    }

    private void addToCart() {
        // Only one add request runs at a time. showErrorMessage, onAddedToStore and
        // handleAddResult clear addTask when a result arrives.
        if (addTask == null) {
            LoadingManager.start(this, handler);
            addTask = new AddProductsTask(this, handler);
            String[] parameter = new String[]{goodsId};
            addTask.execute(parameter);
        }
    }

    private void shareGoods() {
        try {
            // Image_300_300 and ActivityShareUrl must be present, or the exception is printed and
            // no share sheet appears.
            String shareImgUrl = goodsJson.getString("Image_300_300");

            GoodsDetailRefListener lis = new GoodsDetailRefListener(this);
            String shareUrl = goodsJson.getString("ActivityShareUrl");

            // The title is the saved store name, then the share-title string, then the product
            // name.
            ShareContent content = buildShareParams(PrefsHelper.getInstance(context).getString2("storeName") + context.getString(R.string.myshop_goods_share_title) + goodsJson.getString("ProductName"), "", shareImgUrl, shareUrl, lis, true, "", "", "", "", "");
            content.setDialogTitle(getString(R.string.MyShopActivity_share_to));
            // The share content is shown with the WeChat, Moments, QQ and Weibo flags all set to
            // false.
            applyShareOptions(content, false, false, false, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //弹出分享
    protected void showShareDialog() {
        try {
            final GoodsDetailOwnerListener lis = new GoodsDetailOwnerListener(this);
            String productPrice = "0";
            String productId = "0";
            String productName = "";
            String productImage = "";
            String previewUrl = "";
            // Each field prefers the lower-case key and falls back to the capitalised key from the
            // detail response. If neither exists, the defaults "0" or "" stay.
            if (goodsJson.has("productPrice")) {
                productPrice = goodsJson.getString("productPrice");
            } else if (goodsJson.has("SellPrice")) {
                productPrice = goodsJson.getString("SellPrice");
            }
            if (goodsJson.has("id")) {
                productId = goodsJson.getString("id");
            } else if (goodsJson.has("Id")) {
                productId = goodsJson.getString("Id");
            }
            if (goodsJson.has("productName")) {
                productName = goodsJson.getString("productName");
            } else if (goodsJson.has("ProductName")) {
                productName = goodsJson.getString("ProductName");
            }

            if (goodsJson.has("productImage_300_300")) {
                productImage = goodsJson.getString("productImage_300_300");
            } else if (goodsJson.has("Image_300_300")) {
                productImage = goodsJson.getString("Image_300_300");
            }

            if (goodsJson.has("previewUrl")) {
                previewUrl = goodsJson.getString("previewUrl");
            } else if (goodsJson.has("PreviewUrl")) {
                previewUrl = goodsJson.getString("PreviewUrl");
            }
            String shareStoreName = PrefsHelper.getInstance(context).getString2("storeName");
            String shareTitle = shareStoreName + context.getString(R.string.myshop_goods_share_title) + productName;
            String shareStoreId = PrefsHelper.getInstance(getApplicationContext()).getString2("storeid");
            // The product's Rebates value becomes the dialog's description. A missing key throws
            // and is logged, and no dialog opens.
            String productDesc = goodsJson.getString("Rebates");
            ChangePriceDialog dialog = new ChangePriceDialog(this, shareStoreId, productId, productName, productImage, previewUrl, productPrice, productDesc, "product");
            // The give-up listener is given both this activity and the dialog, so it can act on
            // the dialog when the user cancels.
            dialog.setGiveUpListener(new GoodsDetailDialogCancelListener(this, dialog));
            dialog.show();
        } catch (Exception ex) {
            Log.e("zy", ex.toString());
        }
    }

    @Override
    public void applyShareOptions(ShareContent content, boolean showWeChat, boolean showCircle, boolean showQQ, boolean showWeibo) {
        // Each flag is applied to its channel, then the content shows its own dialog on this
        // activity's context.
        content.setShowWeChat(showWeChat);
        content.setShowMoments(showCircle);
        content.setShowQq(showQQ);
        content.setShowWeibo(showWeibo);
        content.show(context);
    }

    @SuppressLint("NewApi")
    private void loadStoreInfo() {
        // Overrides the default "0" only if the extra exists. updateActionButtons and
        // handleAddResult may replace it later with the saved store id.
        storeId = getIntent().getExtras().getString("storeId", "0");
        username = prefs.getString2(" username");
    }
}
