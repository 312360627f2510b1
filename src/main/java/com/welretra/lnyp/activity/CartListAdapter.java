/*
 * Builds the shopping cart's swipeable rows from the JSON objects in ShoppingCart.productItems,
 * one row per object, and reuses inflated rows through a CartItemViewHolderTag. Binding fills in
 * the texts and image, shows a store header where the store changes, caches a gift tip on the
 * item, and attaches fresh listeners that carry the row's ids to ShoppingCart. Checkbox states are
 * set last, with canEdit and canSwipe lowered so the store and item listeners skip those
 * programmatic changes. The adapter also appends bound holders to cart.cartItems and writes the
 * row count into cart.selectedCount.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CartListAdapter extends BaseSwipListAdapter {
    CartListAdapter(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;

    }

    /**
     * Package-visible so that every row listener reaches the shared cart state through
     * adapter.cart.
     */
    final ShoppingCart cart;
    /**
     * Row count from the last getCount call; it caps how many holders go into cart.cartItems.
     */
    private int itemCount = 0;

    @Override
    public int getCount() {
        // Read fresh on each call, so changes to productItems show after notifyDataSetChanged; the
        // same number is also copied into cart.selectedCount.
        itemCount = cart.productItems.length();
        cart.selectedCount = itemCount;

        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows read productItems directly by position, so no item object is returned here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCartItemView(position, convertView);
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Every row allows the swipe menu.
        return true;
    }

    /**
     * Holder of the row currently being bound. CartQuantityWatcher and QuantityInputHandler copy
     * it in their constructors, so they must be created after it is assigned for that row.
     */
    CartItemViewHolder holder = null;

    /**
     * True only for a reused view whose tag is a CartItemViewHolderTag of the given type; a null
     * view or a missing tag gives false.
     */
    private boolean matchesViewType(View convertView, int viewType) {
        return convertView == null ? false
                : convertView.getTag() == null ? false
                : ((CartItemViewHolderTag) convertView.getTag()).viewType == viewType;
    }

    private View getCartItemView(final int position, View convertView) {
        // A view tagged with type 2 is reused along with its holder; any other view is inflated
        // fresh and its child views are looked up once.
        if (convertView != null && matchesViewType(convertView, 2)) {
            holder = ((CartItemViewHolderTag) convertView.getTag()).holder;
        } else {
            holder = new CartItemViewHolder(cart);
            convertView = LayoutInflater.from(cart.context).inflate(R.layout.item_cart_goodv2, null);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.cb_select);

            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_good_info);

            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_good_info);
            holder.goodsSpec = (TextView) convertView.findViewById(R.id.tv_good_other_info);
            holder.emptyDivider = (TextView) convertView.findViewById(R.id.div_empty_view);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_good_prices);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_good_shop);
            holder.shopLayout = (LinearLayout) convertView.findViewById(R.id.ll_cart_shop);
            holder.shopCheckBox = (CheckBox) convertView.findViewById(R.id.cb_select_shop);
            holder.minusButton = (ImageButton) convertView.findViewById(R.id.ib_minus);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.ib_add);
            holder.quantityEdit = (EditText) convertView.findViewById(R.id.et_num);
            // The field takes no focus, so the keyboard never opens on it; quantity edits go
            // through the click listener that opens the number dialog.
            holder.quantityEdit.setFocusable(false);
            // One watcher per row, added when the row is created so a reused field keeps only it.
            holder.quantityEdit.addTextChangedListener(new CartQuantityWatcher(this));
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_del);
            // The tag lets matchesViewType and the reuse branch find this holder when the view
            // comes back as convertView.
            CartItemViewHolderTag holderTag = new CartItemViewHolderTag(cart);
            holderTag.viewType = 2;
            holderTag.holder = holder;
            convertView.setTag(holderTag);
        }
        try {
            // getString throws on any missing key, which skips the rest of the binding for this
            // row; the view is still returned.
            JSONObject item = cart.productItems.getJSONObject(position);
            Log.d("aaa", item.toString() + "result");
            String goodsType = item.getString("type");//商品类型
            String goodsImageUrl = item.getString("img_url");
            String goodsTitle = item.getString("title");
            String goodsPrice = item.getString("currentPrice");
            String goodsQuantity = item.getString("goodsnum");
            String goodsNumber = item.getString("goodsid");
            String cartItemId = item.getString("id");//购物车id
            String goodsSkuId = item.getString("skuid");
            String goodsColor = item.getString("color_title");
            String goodsSizeId = item.getString("unit_id");
            String goodsSizeTitle = item.getString("unit_basetitle");
            String goodsSizeValue = item.getString("unit_title");
            String goodsColorId = item.getString("color_id");
            String goodsColorTitle = item.getString("color_basetitle");
            String goodsColorValue = item.getString("color_title");
            String goodsPackId = item.getString("package_id");
            String goodsPackTitle = item.getString("package_basetitle");
            String goodsPackValue = item.getString("package_title");
            String goodsStoreName = item.getString("storeName");
            String goodsStoreId = item.getString("storeid");

            holder.shopName.setText(goodsStoreName);//记录商店名称
            // A store header shows on the first row and wherever storeid differs from the previous
            // row's, so rows of one store must be next to each other to get a single header.
            // Example: store ids A, A, B give headers on rows 0 and 2.
            if ((position) == 0) {
                holder.shopLayout.setVisibility(View.VISIBLE);
                holder.emptyDivider.setVisibility(View.VISIBLE);
                cart.showStoreHeader = true;
            } else {
                if (goodsStoreId.equals(
                        cart.productItems.getJSONObject(position - 1).getString("storeid"))) {
                    holder.shopLayout.setVisibility(View.GONE);
                    holder.emptyDivider.setVisibility(View.GONE);
                    cart.showStoreHeader = false;
                } else {
                    holder.shopLayout.setVisibility(View.VISIBLE);
                    holder.emptyDivider.setVisibility(View.VISIBLE);
                    cart.showStoreHeader = true;
                }
            }

            int idx = 0;
            int count = 0;
            if (cart.accessoryItems.containsKey(cartItemId)) {
                JSONArray acc = (JSONArray) cart.accessoryItems.get(cartItemId);
                count += acc.length();
                idx += acc.length();
            }
            if (cart.giftItems.containsKey(cartItemId)) {
                JSONArray ra = (JSONArray) cart.giftItems.get(cartItemId);
                count += ra.length();
                idx += ra.length();
            }

            int[] relateGiftLayout = new int[]{R.id.ll_gift1, R.id.ll_gift2, R.id.ll_gift3, R.id.ll_gift4, R.id.ll_gift5};
            int[] relateGiftCheckBoxId = new int[]{R.id.cb_gift_select1, R.id.cb_gift_select2, R.id.cb_gift_select3, R.id.cb_gift_select4, R.id.cb_gift_select5};
            int[] relateGiftImgId = new int[]{R.id.iv_gift_info1, R.id.iv_gift_info2, R.id.iv_gift_info3, R.id.iv_gift_info4, R.id.iv_gift_info5};
            int[] relateGiftTitleId = new int[]{R.id.tv_gift_info1, R.id.tv_gift_info2, R.id.tv_gift_info3, R.id.tv_gift_info4, R.id.tv_gift_info5};


            // hasGift only checks accessoryItems for this row's id; the tip text itself is built
            // from allItems.
            if (hasGift(item)) {
                SpannableStringBuilder style = new SpannableStringBuilder(cart.getString(R.string.ConfirmOrderActivity_have_gift));
                style.setSpan(new ForegroundColorSpan(cart.context.getResources().getColor(R.color.red)), 0, cart.getString(R.string.ConfirmOrderActivity_have_gift).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String giftContent = buildGiftTip(item.getString("id"));
                // The tip is stored on the item under gift_tip, replacing any earlier one, so the
                // item JSON carries the latest text.
                item.remove("gift_tip");
                item.put("gift_tip", giftContent);
                style.append(giftContent);

            } else {
                // Rows without gifts drop any gift_tip left from an earlier bind.
                item.remove("gift_tip");
            }

            // Items of type "3" show no select checkbox.
            if (item.getString("type").equals("3")) {
                holder.selectCheckBox.setVisibility(View.GONE);
            } else {
                holder.selectCheckBox.setVisibility(View.VISIBLE);
            }

            //设置 Tag 值图片
            holder.goodsImage.setTag(goodsImageUrl);
            // The URL is also set as the image's tag, and the image loads with the default options
            // from UILApplication.
            DisplayImageOptions options = UILApplication.getDefaultImageOptions();
            ImageLoader.getInstance().displayImage(goodsImageUrl, holder.goodsImage, options);
            holder.goodsImage.setOnClickListener(
                    new CartGoodsClickListener(this, goodsNumber)
            );
            holder.goodsName.setText(goodsTitle);
            // Setting the text fires this row's CartQuantityWatcher, which updates the minus
            // button as well.
            holder.quantityEdit.setText(goodsQuantity);
            holder.goodsPrice.setText(String.format(cart.getString(R.string.good_prices), goodsPrice + ""));
            // Colour and size parts are added only when their id is non-empty and not "0", and
            // joined by " ; " when both are present. Example: colour base "Color" with value "Red"
            // and size base "Size" with value "L" give "Color : Red ; Size : L".
            String goodsDesc = "";
            if (!TextUtils.isEmpty(goodsColorId) && !"0".equals(goodsColorId)) {
                goodsDesc += goodsColorTitle + " : " + goodsColorValue; //颜色
            }
            if (!TextUtils.isEmpty(goodsSizeId) && !"0".equals(goodsSizeId)) {
                if (goodsDesc.length() > 0 && goodsSizeValue.length() > 0)
                    goodsDesc += " ; ";
                goodsDesc += goodsSizeTitle + " : " + goodsSizeValue; //尺寸
            }
            holder.goodsSpec.setText(goodsDesc);//规格

            // A quantity of exactly "1" greys out the minus button; CartMinusClickListener also
            // does nothing at that quantity.
            if (goodsQuantity.equals("1")) {
                holder.minusButton.setBackgroundResource(R.drawable.bt_minus_num_gray);
            } else {
                holder.minusButton.setBackgroundResource(R.drawable.bt_minus_num);
            }

            //首先给组件绑定事件，然后判断选中的时候再设置值防止递归操作
            holder.shopCheckBox.setOnCheckedChangeListener(
                    //更新店铺选择状态
                    new CartStoreCheckListener(this, goodsStoreId)
            );

            // Listeners are replaced on every bind, so each one carries the ids of the item now in
            // this row, not those of the item the recycled view showed before.
            holder.selectCheckBox.setOnCheckedChangeListener(
                    //更新商品选择状态
                    new CartItemCheckListener(this, cartItemId)
            );

            //减少数量
            holder.minusButton.setOnClickListener(
                    new CartMinusClickListener(this, goodsQuantity, goodsNumber, goodsSkuId, goodsStoreId)
            );

            holder.addButton.setOnClickListener(
                    new CartAddClickListener(this, goodsNumber, goodsSkuId, goodsStoreId)
            );

            //输入数量
            Handler handler = new QuantityInputHandler(this, goodsQuantity, goodsNumber, goodsSkuId, goodsStoreId);
            // The handler and the click listener capture the quantity at bind time; the dialog
            // starts from it, and the handler ignores a value equal to it.
            holder.quantityEdit.setOnClickListener(
                    new QuantityInputClickListener(this, handler, goodsQuantity)
            );

            // Lowering canEdit and canSwipe makes CartStoreCheckListener and CartItemCheckListener
            // ignore the setChecked calls below; both flags are raised again afterwards.
            cart.canEdit = false;
            cart.canSwipe = false;
            holder.selectCheckBox.setChecked(cart.isItemChecked(cartItemId));

            // storeIds lists the stores the user unchecked, so a store is shown checked unless its
            // id is in that set.
            if (cart.storeIds.contains(goodsStoreId)) {
                holder.shopCheckBox.setChecked(false);
            } else {
                holder.shopCheckBox.setChecked(true);
            }

            cart.canSwipe = true;
            cart.canEdit = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Holders are appended only while fewer are stored than getCount last reported.
        if (cart.cartItems.size() < itemCount)
            cart.cartItems.add(holder);

        return convertView;
    }

    /**
     * True when accessoryItems has an entry for the item's id; a missing id gives false.
     */
    private Boolean hasGift(JSONObject item) {
        Boolean result = false;
        try {
            String productId = item.getString("id");
            if (cart.accessoryItems.containsKey(productId)) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Joins the titles of allItems entries whose parentid equals productId. The first title gets a
     * leading tab and each later one a newline and five tabs. Example: child titles A and B give
     * "\tA\n\t\t\t\t\tB". No match gives "" and an error gives null.
     */
    private String buildGiftTip(String productId) {
        String result = "";
        try {
            int idx = 0;
            for (int i = 0; i < cart.allItems.length(); i++) {
                JSONObject obj = cart.allItems.getJSONObject(i);
                if (obj.optString("parentid").equals(productId)) {
                    if (idx == 0) {
                        result += "\t" + cart.allItems.getJSONObject(i).getString("title");
                    } else {
                        result += "\n\t\t\t\t\t" + cart.allItems.getJSONObject(i).getString("title");
                    }
                    idx++;
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

}
