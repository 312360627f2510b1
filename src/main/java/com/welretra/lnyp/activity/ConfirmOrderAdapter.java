/*
 * Lays out the list for confirming an order. Row 0 is the receiver row and the goods from
 * activity.goodsList follow it, then come the shipping options, the message input and the receipt
 * section. Each builder reuses a recycled row only when its tag is a ConfirmOrderHolder with a
 * matching index. The codes are 1 receiver, 2 shipping, 3 goods, 4 receipt and 5 message. Each
 * builder also stores its widget holder on the activity, where the listeners in this package read
 * and change it. The adapter's focusedPosition and checkedPosition carry touch focus and the
 * chosen shipping option across rebuilds started by notifyDataSetChanged.
 */
package com.welretra.lnyp.activity;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.ui.widget.PayItemView;
import com.welretra.lnyp.util.UILApplication;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表适配器
 */
class ConfirmOrderAdapter extends BaseAdapter {
    /**
     * 项目个数
     */
    private int itemCount = 0;
    /**
     * 聚焦项目位置(注意: 当聚焦项目不存在时应为-1)
     */
    int focusedPosition = -1;
    /**
     * 选中配送方式位置(默认选中第一个)
     */
    int checkedPosition = 0;

    /**
     * Owning screen. Every builder reads the goods, shipping options and commit state from it and
     * writes the current row holders back onto it, and the listeners reach it through this field.
     */
    final ConfirmOrderActivity activity;

    ConfirmOrderAdapter(ConfirmOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Four fixed rows frame the goods: the receiver row before them, and the shipping, message
        // and receipt rows after them. For example, 3 goods give 7 rows at positions 0 to 6. The
        // value is cached in itemCount because getView compares positions against it.
        itemCount = activity.goodsList.length() + 4;
        return itemCount;
    }

    @Override
    public Object getItem(final int position) {
        JSONObject data = null;
        try {
            // Uses the list position directly as the goodsList index. When getJSONObject throws
            // JSONException for an index outside the array, the trace is printed and null is
            // returned.
            data = activity.goodsList.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public long getItemId(final int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are picked by position against the itemCount of the last getCount call. With 3
        // goods (itemCount 7), 0 is the receiver row, 1 to 3 are goods, 4 is shipping, 5 is
        // message and 6 is receipt.
        if (position == 0) {
            Log.d("ConfirmListAdapter", "addSetReceiverInfo");
            convertView = buildReceiverView(convertView);
        } else if ((position > 0) && (position < (itemCount - 3))) {
            Log.d("aaa", "addGoodInfo" + activity.goodsList.toString());
            convertView = buildGoodView(convertView, position);
        } else if (position == itemCount - 3) {
            try {
                Log.d("ConfirmListAdapter", "addSetPaymentMode");
                // If parsing a shipping option fails, the payment row's outer layout is returned
                // without its option list.
                convertView = buildPaymentView(convertView);
            } catch (JSONException e) {
                e.printStackTrace();
                // The outer layout stored on shippingHolder at the start of buildPaymentView is
                // returned here, because the failing method never reached its own return.
                convertView = activity.shippingHolder.layout;

                Log.d("aaa", "exception");
            }
        } else if (position == itemCount - 2) {
            Log.d("ConfirmListAdapter", "addMessage");
            convertView = buildMessageView(convertView, position);
        } else if (position == itemCount - 1) {
            Log.d("ConfirmListAdapter", "addReceiptOrder");
            convertView = buildReceiptView(convertView, position);
        }
        // A position matched by no branch, which can only be itemCount or beyond, returns
        // convertView unchanged.
        return convertView;
    }

    /**
     * 构建收件人信息视图(首个项目)
     *
     * @param view 记录待复用的视图
     * @return 返回收件人信息视图
     */
    private View buildReceiverView(View view) {

        // A recycled view is reused only if its tag has index 1; otherwise the receiver layout is
        // inflated and its widgets are bound into a new ConfirmOrderGoodsHolder stored on the
        // activity. The holder's goods-style field names hold the receiver widgets, as the inline
        // notes say. Each bind also attaches a fresh AddressClickListener to the row's frame.
        if ((view == null) || (!isViewType(view, 1))) {
            view = LayoutInflater.from(activity.context).inflate(R.layout.item_confirm_order_receiver, null);
            activity.receiverHolder = new ConfirmOrderGoodsHolder(activity);
            //整体容器
            activity.receiverHolder.container = (LinearLayout) view.findViewById(R.id.ll_receiver_info);
            //图标
            activity.receiverHolder.icon = (ImageView) view.findViewById(R.id.iv_receiver_info);
            //提示文本
            activity.receiverHolder.nameText = (TextView) view.findViewById(R.id.defaultaddress);
            //收件人
            activity.receiverHolder.priceText = (TextView) view.findViewById(R.id.tv_receiver_info);
            //收件人电话
            activity.receiverHolder.countText = (TextView) view.findViewById(R.id.tv_receiver_info_phone);
            //收件人地址
            activity.receiverHolder.stateText = (TextView) view.findViewById(R.id.tv_receiver_info_address);
            //右箭头
            activity.receiverHolder.arrow = (ImageView) view.findViewById(R.id.iv_receiver_set_address);

            // Index 1 is what isViewType checks on the next reuse. goodsHolder keeps the widget
            // holder so that the reuse branch can restore activity.receiverHolder from the tag.
            ConfirmOrderHolder handler = new ConfirmOrderHolder(activity);
            handler.index = 1;
            handler.goodsHolder = activity.receiverHolder;
            view.setTag(handler);
        } else {
            ConfirmOrderHolder holder = (ConfirmOrderHolder) view.getTag();
            activity.receiverHolder = holder.goodsHolder;
        }

        Log.d("aaa", "aaa" + activity.defaultAddress + "defaultAddress");
        //设置初始文本

        if (activity.addressFilled) {
            view.findViewById(R.id.waicederongqi).setVisibility(View.VISIBLE);
            activity.receiverHolder.nameText.setVisibility(View.GONE);
            activity.receiverHolder.priceText.setText(TextUtils.isEmpty(activity.receiverName) ? "姓名" : activity.receiverName);
            activity.receiverHolder.countText.setText(TextUtils.isEmpty(activity.receiverPhone) ? "手机" : activity.receiverPhone);
            activity.receiverHolder.stateText.setText(TextUtils.isEmpty(activity.receiverAddress) ? "地址" : activity.receiverAddress);
        } else {
            activity.receiverHolder.nameText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.waicederongqi).setVisibility(View.GONE);
            activity.receiverHolder.nameText.setText(this.activity.getString(R.string.ConfirmOrderActivity_receiver_info));
        }
        //新增监听
        view.findViewById(R.id.framelayout).setOnClickListener(new AddressClickListener(this));
        return view;
    }

    /**
     * 构建支付方式视图(倒数第3个项目)
     *
     * @param view 记录待复用的视图
     * @return 返回支付方式视图
     */
    private View buildPaymentView(View view) throws JSONException {

        // The shipping row's outer view is a plain vertical LinearLayout tagged with index 2. Its
        // reference is kept on shippingHolder, so getView's JSONException fallback can still
        // return it.
        if ((view == null) || (!isViewType(view, 2))) {
            LinearLayout layout = new LinearLayout(activity.context);
            view = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            activity.shippingHolder = new ConfirmOrderLayoutHolder(activity);
            activity.shippingHolder.layout = layout;
            ConfirmOrderHolder holder = new ConfirmOrderHolder(activity);
            holder.index = 2;
            holder.addressHolder = activity.shippingHolder;
            view.setTag(holder);
        } else {
            ConfirmOrderHolder holder = (ConfirmOrderHolder) view.getTag();
            activity.shippingHolder = holder.addressHolder;
        }
        Log.d("aaa", activity.shippingOptions.toString());
        Log.d("aaa", "aaa");
        // On each bind a new inner layout is built and the outer layout is cleared first, so
        // option rows from an earlier bind are never shown twice.
        final int length = activity.shippingOptions.length();
        LinearLayout layout = new LinearLayout(activity.context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.shippingHolder.layout.removeAllViews();
        layout.removeAllViews();
        // With no shipping options the outer layout stays empty and only a log line is written.
        if (length != 0) {
            PayItemView view3;
            for (int i = 0; i < length; i++) {
                // getString and getInt throw JSONException when Img_Url, Title or Id is missing.
                // By then the outer layout has been cleared and the inner one is not yet attached,
                // so getView falls back to an empty row.
                JSONObject data = activity.shippingOptions.getJSONObject(i);
                String imgUrl = data.getString("Img_Url");//获取配送方式的图标
                String title = data.getString("Title");
                int id = data.getInt("Id");

                PayItemView view2 = new PayItemView(activity.context);
                view2.setIconFromUrl(imgUrl);
                view2.setTvTitle(title);
                // The option Id serves as pay type and as view id, and index records the loop
                // position i.
                view2.payType = id;
                view2.index = i;
                view2.setId(id);
                // Divider flags depend on place: the first row shows its top line, the last row
                // hides its bottom line, and the rest show it. With a single option only the first
                // branch runs.
                if (i == 0) {
                    view2.setShowTop(true);
                } else if (i == (length - 1)) {
                    view2.setShowBottom(false);
                } else {
                    view2.setShowBottom(true);
                }
                layout.addView(view2);
                // checkedPosition, which starts at 0, picks the preselected option and writes its
                // Id into commitMessage.shippingOptionId, so binding alone sets the submitted
                // option. The button is checked before its change listener is attached, so
                // preselection does not run GoodsCheckedListener and its list refresh. If
                // checkedPosition is past the end, nothing is checked and the stored id is left as
                // it was.
                if (i == checkedPosition) {
                    view2.commitButton.setChecked(true);
                    activity.commitMessage.shippingOptionId = id;
                }
                // Each option's button gets a listener carrying that option's Id and its position
                // i.
                view2.getmBtCommit().setOnCheckedChangeListener(new GoodsCheckedListener(this, id, i));
            }
            try {
                // A second pass gives every option row a click listener that also receives the
                // inner layout. Any exception, such as a child that is not a PayItemView, is
                // printed and ends the pass.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    view3 = (PayItemView) layout.getChildAt(i);
                    view3.setOnClickListener(new ShippingOptionClickListener(this, view3, layout));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner list is attached only after every option has parsed.
            activity.shippingHolder.layout.addView(layout);
        } else {
            Log.d("aaa", "00000000000000000");

        }

        return view;
    }

    /**
     * Binds one goods row. Because the receiver row takes position 0, the good at list position
     * index is goodsList entry index - 1.
     */
    private View buildGoodView(View view, int index) {
        ConfirmOrderViews goodViews = null;

        // Tag index 3 marks reusable goods rows. The checkbox, the coupon row, the note, the
        // invoice text and the invoice row are hidden once, when the row is inflated. discountText
        // and couponText look up the same view id, so the gift-tip step further down overrides
        // that hidden state.
        if ((view == null) || (!isViewType(view, 3))) {
            view = LayoutInflater.from(activity.context).inflate(R.layout.item_good_order_info, null);
            goodViews = new ConfirmOrderViews(activity);
            goodViews.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            goodViews.checkBox.setVisibility(View.GONE);
            goodViews.iconImage = (ImageView) view.findViewById(R.id.iv_good_info);
            goodViews.priceText = (TextView) view.findViewById(R.id.tv_good_info);
            goodViews.countText = (TextView) view.findViewById(R.id.tv_good_size);
            goodViews.subtotalText = (TextView) view.findViewById(R.id.tv_good_color);
            goodViews.totalText = (TextView) view.findViewById(R.id.tv_good_prices);
            goodViews.feeText = (TextView) view.findViewById(R.id.tv_good_amount);
            goodViews.discountText = (TextView) view.findViewById(R.id.tv_good_gift_text);
            goodViews.remarkText = (TextView) view.findViewById(R.id.tv_good_package);
            goodViews.rowCoupon = (LinearLayout) view.findViewById(R.id.ll_good_dynamic_info);
            goodViews.rowCoupon.setVisibility(View.GONE);
            goodViews.couponText = (TextView) view.findViewById(R.id.tv_good_gift_text);
            goodViews.couponText.setVisibility(View.GONE);
            goodViews.rowInvoice = (LinearLayout) view.findViewById(R.id.ll_order_gift);
            goodViews.invoiceText = (TextView) view.findViewById(R.id.tv_divider);
            goodViews.taxText = (TextView) view.findViewById(R.id.tv_order_gift);
            goodViews.noteText = (TextView) view.findViewById(R.id.tv_total_price);
            goodViews.noteText.setVisibility(View.GONE);
            goodViews.rowShop = (LinearLayout) view.findViewById(R.id.ll_cart_shop);
            goodViews.titleText = (TextView) view.findViewById(R.id.tv_good_shop);
            goodViews.invoiceText.setVisibility(View.GONE);
            goodViews.rowInvoice.setVisibility(View.GONE);
            goodViews.rowPayment = (LinearLayout) view.findViewById(R.id.root);

            ConfirmOrderHolder holder = new ConfirmOrderHolder(activity);
            holder.index = 3;
            holder.viewsHolder = goodViews;
            view.setTag(holder);
        } else {
            goodViews = ((ConfirmOrderHolder) view.getTag()).viewsHolder;
        }
        try {
            Log.d("aaa", "aaa" + activity.goodsSource.toString());
            // goodsList is rebuilt from goodsSource with computeCanShipGoods(false, ...) on every
            // goods bind. The positions used here come from the goodsList length that the last
            // getCount call saw.
            activity.goodsList = activity.computeCanShipGoods(false, activity.goodsSource);
            JSONObject goodInfo = activity.goodsList.getJSONObject(index - 1);


            // getString throws for any missing key. The catch at the end then leaves the row
            // partly bound, still showing whatever a reused view held before.
            String goodIconUrl = goodInfo.getString("img_url");
            String description = goodInfo.getString("title");
            String currentId = (goodInfo.getString("goodsid"));
            String currentColourTitle = (goodInfo.getString("color_title"));
            String currentUnitTitle = (goodInfo.getString("unit_title"));
            String currentPrice = goodInfo.getString("currentPrice");
            String goodCount = goodInfo.getString("goodsnum");
            String goodsBean = goodInfo.getString("unit_id");
            String goodsSchema = goodInfo.getString("unit_basetitle");
            String unitTitle = goodInfo.getString("unit_title");
            String colorBean = goodInfo.getString("color_id");
            String colorSchema = goodInfo.getString("color_title");
            String color_basetitle = goodInfo.getString("color_basetitle");
            String packBean = goodInfo.getString("package_id");
            String packSchema = goodInfo.getString("package_title");
            String pack_basetitle = goodInfo.getString("package_basetitle");
            //判断属于哪个分店的货品
            if (!this.activity.hideStoreName) {
                Log.d("aaa", "isbugle");
                String shopID = goodInfo.optString("storeid");
                String shopTitle = goodInfo.optString("storeName");
                //同一店铺只在第一个货品显示店名
                if (index > 1) {
                    JSONObject lastShop = activity.goodsList.getJSONObject(index - 2);
                    if (shopID.equals(lastShop.optString("storeid"))) {
                        goodViews.rowShop.setVisibility(View.GONE);
                    } else {
                        goodViews.rowShop.setVisibility(View.VISIBLE);
                    }
                } else {
                    goodViews.rowShop.setVisibility(View.VISIBLE);
                }

                goodViews.titleText.setText(shopTitle);
            } else {
                Log.d("aaa", "no  isbugle");
                goodViews.rowShop.setVisibility(View.GONE);
            }
            //是否开售
            String saleTip = "3";//激活开售提醒

            // A type of "3" shows the sale tip label; any other value hides it.
            if (saleTip.equals(goodInfo.getString("type"))) {

                ((TextView) view.findViewById(R.id.tv_sale_tip)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) view.findViewById(R.id.tv_sale_tip)).setVisibility(View.GONE);
            }


            goodViews.iconImage.setTag(goodIconUrl);
            //设置商品图标
            DisplayImageOptions builder = UILApplication.getDefaultImageOptions();
            ImageLoader.getInstance().displayImage(goodIconUrl, goodViews.iconImage, builder);
            goodViews.priceText.setText(description);
            // These fragments wrap a black label and a colored value in font tags for
            // Html.fromHtml.
            String cond = "<font color=" + "#000000" + ">";
            String cond2 = "<font color=" + "#FF1A5CD6" + ">";
            String cond1 = "</font> ";
            String cond3 = "</font>";
            // An id equal to "0" hides the line. Otherwise a non-empty base title gets the
            // good_colon string appended before the colored value. The color and package lines
            // below follow the same pattern.
            if (goodsBean.equals("0")) {
                goodViews.countText.setVisibility(View.GONE);
            } else {
                goodViews.countText.setVisibility(View.VISIBLE);
                if (goodsSchema.length() > 0) {
                    goodsSchema += activity.getString(R.string.good_colon);
                }
                String tempText = cond + goodsSchema + cond1 +
                        cond2 + unitTitle + cond3;
                goodViews.countText.setText(Html.fromHtml(tempText));
            }

            if (colorBean.equals("0")) {
                goodViews.subtotalText.setVisibility(View.GONE);
            } else {
                goodViews.subtotalText.setVisibility(View.VISIBLE);
                if (color_basetitle.length() > 0) {
                    color_basetitle += activity.getString(R.string.good_colon);
                }
                String tempText = cond + color_basetitle + cond1 + cond2 +
                        colorSchema + cond3;
                goodViews.subtotalText.setText(Html.fromHtml(tempText));
            }
            if (packBean.equals("0")) {
                goodViews.remarkText.setVisibility(View.GONE);
            } else {
                goodViews.remarkText.setVisibility(View.VISIBLE);
                if (pack_basetitle.length() > 0) {
                    pack_basetitle += activity.getString(R.string.good_colon);
                }
                String tempText = cond + pack_basetitle + cond1 + cond2 +
                        packSchema + cond3;
                goodViews.remarkText.setText(Html.fromHtml(tempText));
            }
            // The pattern ########.00 prints no leading zero for values between -1 and 1, so those
            // cases add it by hand. For example, 0.5 formats as .50 and is shown as 0.50. -0.5
            // formats as -.50; substring(1) drops the sign and -0 is put in front, giving -0.50.
            // Exactly 0 is written as 0.00 directly. A non-numeric currentPrice throws
            // NumberFormatException, which the outer catch handles.
            DecimalFormat df = new DecimalFormat("########.00");
            float sub = Float.parseFloat(currentPrice);
            if (sub == 0) {
                goodViews.totalText.setText(Html.fromHtml(
                        "<font color=#000000>"
                                + activity.getString(R.string.order_good_prices)
                                + "</font> <font color=#FF1A5CD6>0.00</font>"));
            } else if ((sub < 1) && (sub >= 0)) {
                goodViews.totalText.setText(Html.fromHtml(
                        "<font color=#000000>"
                                + activity.getString(R.string.order_good_prices)
                                + "</font> <font color=#FF1A5CD6>0" + df.format(sub) + "</font>"));
            } else if ((sub < 0) && (sub > -1)) {
                goodViews.totalText.setText(Html.fromHtml(
                        "<font color=#000000>"
                                + activity.getString(R.string.order_good_prices)
                                + "</font> <font color=#FF1A5CD6>-0"
                                + (df.format(sub)).substring(1, (df.format(sub)).length()) + "</font>"));
            } else {
                goodViews.totalText.setText(Html.fromHtml(
                        "<font color=#000000>"
                                + activity.getString(R.string.order_good_prices)
                                + "</font> <font color=#FF1A5CD6>" + df.format(sub) + "</font>"));
            }


            // goodsnum is shown exactly as received, without number formatting.
            goodViews.feeText.setText(Html.fromHtml(
                    "<font color=#000000>"
                            + activity.getString(R.string.good_amount)
                            + "</font> <font color=#FF1A5CD6>" + goodCount + "</font>"));

            // A present, non-empty gift_tip shows the red have_gift prefix followed by the tip
            // text. Otherwise the line is set INVISIBLE, so it keeps its space in the layout.
            if ((goodInfo.has("gift_tip") && !TextUtils.isEmpty(goodInfo.getString("gift_tip")))) {
                SpannableStringBuilder style = new SpannableStringBuilder(activity.getString(R.string.ConfirmOrderActivity_have_gift));
                style.setSpan(new ForegroundColorSpan(activity.context.getResources().getColor(R.color.red)), 0, (activity.getString(R.string.ConfirmOrderActivity_have_gift)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String verum = goodInfo.getString("gift_tip");
                style.append(verum);

                goodViews.discountText.setText(style);
                goodViews.discountText.setVisibility(View.VISIBLE);
            } else {
                goodViews.discountText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any failure in this block, whether from JSON or number parsing, is only printed, and
            // the view is still returned.
            e.printStackTrace();
        }
        return view;
    }

    //构建发票选项
    private View buildReceiptView(View view, int position) {

        // When the selected shipping Id is 115, the receipt row becomes an untagged white TextView
        // 1 pixel high. Because it has no tag it is never reused, and the next bind with another
        // Id inflates the full layout again. GoodsCheckedListener sets selectedShippingId and
        // refreshes the list, which switches between these two forms.
        if (activity.selectedShippingId == 115) {
            view = new TextView(activity);
            TextView textView = (TextView) view;

            textView.setHeight(1);
            textView.setBackgroundColor(Color.parseColor("#ffffff"));

            return view;
        }

        // Tag index 4 marks a reusable receipt row. Its widgets are bound into a new
        // ConfirmOrderPaymentHolder stored on the activity.
        if ((view == null) || (!isViewType(view, 4))) {
            view = LayoutInflater.from(activity.context).inflate(R.layout.item_order_receipt, null);
            activity.receiptHolder = new ConfirmOrderPaymentHolder(activity);
            activity.receiptHolder.cashCheck = (CheckBox) view.findViewById(R.id.cb_common_receipt);
            activity.receiptHolder.cardCheck = (CheckBox) view.findViewById(R.id.cb_special_receipt);
            activity.receiptHolder.noteEdit = (EditText) view.findViewById(R.id.et_receipt_title);
            activity.receiptHolder.amountEdit = (EditText) view.findViewById(R.id.et_common_receipt);

            activity.receiptHolder.methodLayout = (LinearLayout) view.findViewById(R.id.cb_common_ly);
            activity.receiptHolder.detailLayout = (LinearLayout) view.findViewById(R.id.bottom_cb_ly_container);
            activity.receiptHolder.discountText = (TextView) view.findViewById(R.id.tv_special_receipt);
            //联系客服
            activity.receiptHolder.totalText = (TextView) view.findViewById(R.id.tv_contact_service);
            ConfirmOrderHolder item = new ConfirmOrderHolder(activity);
            item.index = 4;
            item.paymentHolder = activity.receiptHolder;
            view.setTag(item);
        } else {
            Log.i("confirmorder", "hi nice to meeting you");
            ConfirmOrderHolder holder = (ConfirmOrderHolder) view.getTag();
            activity.receiptHolder = holder.paymentHolder;
        }
        Log.i("confirmorder", "&&&&&&&commitMessage.receiptType=" + activity.commitMessage.receiptType);
        // receiptType sets the two checkboxes: 1 checks only cashCheck, 2 checks only cardCheck,
        // and any other value clears both.
        if (activity.commitMessage.receiptType == 1) {
            Log.i("confirmorder", "**commitMessage.receiptType == 1**");
            activity.receiptHolder.cashCheck.setChecked(true);
            activity.receiptHolder.cardCheck.setChecked(false);
        } else if (activity.commitMessage.receiptType == 2) {
            Log.i("confirmorder", "**commitMessage.receiptType == 2**");
            activity.receiptHolder.cashCheck.setChecked(false);
            activity.receiptHolder.cardCheck.setChecked(true);
        } else {
            Log.i("confirmorder", "**null**");
            activity.receiptHolder.cashCheck.setChecked(false);
            activity.receiptHolder.cardCheck.setChecked(false);
        }
        // Here specialReceiptChecked can only make the amount field visible. The field is hidden
        // again further down only while orderResult is set, or by ReceiptToggleListener.
        if (activity.specialReceiptChecked) {
            activity.receiptHolder.amountEdit.setVisibility(View.VISIBLE);
        }

        if (activity.commitMessage.receiptContent != null &&
                activity.commitMessage.receiptContent != "") {
            // The saved receipt text is written back, so typed text survives a rebuilt row.
            activity.receiptHolder.amountEdit.setText(activity.commitMessage.receiptContent);
        }
        activity.receiptHolder.amountEdit.addTextChangedListener(new RemarkTextWatcher(this));

        ReceiptTypeOneLogClickListener receiptTypeOneLogListener = new ReceiptTypeOneLogClickListener(this);
        activity.receiptHolder.cashCheck.setOnClickListener(receiptTypeOneLogListener);

        ReceiptTypeTwoClickListener reciptTypeTwoListener = new ReceiptTypeTwoClickListener(this);
        activity.receiptHolder.detailLayout.setOnClickListener(reciptTypeTwoListener);

        ReceiptTypeOneClickListener receiptTypeOneListener = new ReceiptTypeOneClickListener(this);
        activity.receiptHolder.methodLayout.setOnClickListener(receiptTypeOneListener);

        //联系客服
        ContactServiceClickListener contactServiceListener = new ContactServiceClickListener(this);
        activity.receiptHolder.totalText.setOnClickListener(contactServiceListener);

        // focusedPosition is set on finger lift by ReceiptRemarkTouchListener. When it names this
        // row, focus returns to amountEdit after the list rebuilds the row.
        if (focusedPosition == position) {
            activity.receiptHolder.amountEdit.requestFocus();
        }
        activity.receiptHolder.amountEdit.setOnTouchListener(new ReceiptRemarkTouchListener(this, position));

        activity.receiptHolder.cardCheck.setOnClickListener(new SpecialReceiptClickListener(this));
        // Once orderResult is non-null, the two checkboxes and noteEdit are disabled and
        // amountEdit's visibility follows specialReceiptChecked. Otherwise all three are enabled.
        if (null != activity.orderResult) {
            if (activity.specialReceiptChecked) {
                activity.receiptHolder.amountEdit.setVisibility(View.VISIBLE);
            } else {
                activity.receiptHolder.amountEdit.setVisibility(View.GONE);
            }
            activity.receiptHolder.cashCheck.setEnabled(false);
            activity.receiptHolder.cardCheck.setEnabled(false);
            activity.receiptHolder.noteEdit.setEnabled(false);
        } else {
            activity.receiptHolder.cashCheck.setEnabled(true);
            activity.receiptHolder.cardCheck.setEnabled(true);
            activity.receiptHolder.noteEdit.setEnabled(true);
        }

        // On a newly inflated row this listener is attached only after the setChecked calls above,
        // so restoring receiptType does not run it. A reused row still carries the listener from
        // its last bind.
        activity.receiptHolder.cashCheck.setOnCheckedChangeListener(new ReceiptToggleListener(this));

        return view;
    }

    /**
     * Binds the message row, tagged with index 5, around a single EditText kept in
     * activity.messageHolder.
     */
    private View buildMessageView(View view, int position) {

        if ((view == null) || (!isViewType(view, 5))) {
            view = LayoutInflater.from(activity.context).inflate(R.layout.item_order_message, null);
            activity.messageHolder = new ConfirmOrderInputHolder(activity);
            activity.messageHolder.input = (EditText) view.findViewById(R.id.et_leave_message);
            ConfirmOrderHolder item = new ConfirmOrderHolder(activity);
            item.index = 5;
            item.remarkHolder = activity.messageHolder;
            view.setTag(item);
        } else {
            ConfirmOrderHolder holder = (ConfirmOrderHolder) view.getTag();
            activity.messageHolder = holder.remarkHolder;
        }

        if (activity.commitMessage.message != null &&
                activity.commitMessage.message != "") {
            // The saved message is put back, so text survives the row being rebuilt.
            activity.messageHolder.input.setText(activity.commitMessage.message);
        }
        // As in the receipt row, focusedPosition set by MessageTouchListener brings focus back to
        // the input after a rebuild.
        if (focusedPosition == position) {
            activity.messageHolder.input.requestFocus();
        }
        MessageTouchListener touchListener = new MessageTouchListener(this, position);
        activity.messageHolder.input.setOnTouchListener(touchListener);
        // The input is disabled once orderResult is set.
        if (null != activity.orderResult) {
            activity.messageHolder.input.setEnabled(false);
        } else {
            activity.messageHolder.input.setEnabled(true);
        }

        // The watcher copies every change into commitMessage.message and enforces the
        // 400-character limit.
        activity.messageHolder.input.addTextChangedListener(new MessageTextWatcher(this));
        return view;
    }

    /**
     * Returns true only when the view's tag is a ConfirmOrderHolder whose index equals type; a
     * null view or a null tag gives false. A tag of any other class throws ClassCastException.
     */
    private boolean isViewType(final View view, final int type) {
        boolean equal = false;
        if (view == null) {
            equal = false;
        } else if (view.getTag() == null) {
            equal = false;
        } else {
            ConfirmOrderHolder holder = (ConfirmOrderHolder) view.getTag();
            if (holder.index == type) {
                equal = true;
            } else {
                equal = false;
            }
        }
        return equal;
    }

}
