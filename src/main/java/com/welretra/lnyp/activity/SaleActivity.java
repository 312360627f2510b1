/*
 * Shows a sales overview with three seven-day line charts (daily orders, daily transaction amount,
 * daily visitors) and a profit rate with a progress bar. onCreate inflates the skinned layout,
 * binds the title bar and the three chart panels, then calls loadData. loadData starts three
 * background tasks on a shared three-thread pool, all handed the same handler, and reads the rate
 * from the sales_json intent extra. showSalesData turns a response's Data object into seven points
 * through fillChartValue and passes them to drawChart, falling back to showDefaultChart's flat
 * zero line on any error. Tapping a panel opens SaleDetailActivity with that metric's stored JSON,
 * and onDestroy shuts the pool down and releases views.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.model.SalesItem;
import com.welretra.lnyp.task.DailyOrdersSecondaryTask;
import com.welretra.lnyp.task.DailyOrdersTask;
import com.welretra.lnyp.task.DailyVisitsTask;
import com.welretra.lnyp.ui.widget.CurveMode;
import com.welretra.lnyp.ui.widget.SalesChartView;
import com.welretra.lnyp.util.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售概况
 *
 */
public class SaleActivity extends BaseActivity {
    /*** 返回 */
    LinearLayout backLayout;
    LinearLayout titleLayout;
    /*** 我的订单、我的成交、我的访客 */
    private LinearLayout orderLayout, amountLayout, visitLayout;
    /*** 订单布局 */
    private LinearLayout salesItemLayout;
    /*** 我的销售利润率*/
    private TextView profitView;
    /*** 标题*/
    private TextView salesTitleView;
    /*** 总订单*/
    private TextView salesOrderView;

    /**
     * Badge view inside the orders panel; initViews makes it visible only there and hides the same
     * id in the amount and visitor panels.
     */
    private TextView orderBadge;
    /*** 订单数据 */
    JSONObject orderJson = null;
    /*** 成交金额数据 */
    JSONObject amountJson = null;
    /*** 访客量 */
    JSONObject visitJson = null;

    /**
     * Three threads, so the three tasks started in loadData can run at the same time instead of
     * queueing behind each other.
     */
    ExecutorService executor = Executors.newFixedThreadPool(3);

    private static final String TAG = SaleActivity.class.getName();
    /**
     * Pattern used to parse each day label back into a Date before fillChartValue formats it as
     * MM-dd.
     */
    private String datePattern = "yyyy-MM-dd";

    /**
     * Shared by the loading dialog and all three tasks started in loadData.
     */
    Handler handler = new SaleResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_sale, SkinManager.currentSkin));
        initImageLoader();
        initViews();
        // Views must be bound before loadData, because showRate writes into profitView and the
        // progress bar as soon as it is called.
        loadData();
    }

    private void initImageLoader() {
        // 初始化标题布局控制
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        TextView titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText(R.string.profit_sales_manage);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // Clicks on the back area go to this activity's onClick, which handles only R.id.ll_back.
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 设置按钮点击监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ll_back:

                onBackPressed();

                break;

            default:
                break;
        }
    }

    /**
     * 初始化视图，绑定事件
     */
    private void initViews() {
        profitView = (TextView) findViewById(R.id.tvProfit);
        orderLayout = (LinearLayout) findViewById(R.id.ll_my_sales_order);
        // salesTitleView is reassigned for each panel, so after initViews it refers to the visitor
        // panel's title; the orders title keeps its layout text because no setText is applied to
        // it.
        salesTitleView = (TextView) orderLayout.findViewById(R.id.ll_my_sales_title);
        orderBadge = (TextView) orderLayout.findViewById(R.id.mymy);
        ImageView orderIcon = (ImageView) orderLayout.findViewById(R.id.iv_my_sales_title);
        setIconBackground(orderIcon, R.drawable.meiridingdan);
        orderBadge.setVisibility(View.VISIBLE);
        // The click listener is set on the abcdefg child of each panel, not on the panel itself,
        // so gotoDetail receives that child as v.
        orderLayout.findViewById(R.id.abcdefg).setOnClickListener(orderClickListener);

        amountLayout = (LinearLayout) findViewById(R.id.ll_my_sales_amount);
        salesTitleView = (TextView) amountLayout.findViewById(R.id.ll_my_sales_title);
        amountLayout.findViewById(R.id.mymy).setVisibility(View.GONE);
        ImageView amountIcon = (ImageView) amountLayout.findViewById(R.id.iv_my_sales_title);
        setIconBackground(amountIcon, R.drawable.meirichengjiao);
        amountLayout.findViewById(R.id.abcdefg).setOnClickListener(amountClickListener);
        salesTitleView.setText("每日成交金额(元)");

        visitLayout = (LinearLayout) findViewById(R.id.ll_my_sales_visit);
        salesTitleView = (TextView) visitLayout.findViewById(R.id.ll_my_sales_title);
        visitLayout.findViewById(R.id.mymy).setVisibility(View.GONE);
        salesTitleView.setText("每日访客(人)");
        ImageView vistiIcon = (ImageView) visitLayout.findViewById(R.id.iv_my_sales_title);
        setIconBackground(vistiIcon, R.drawable.meirifangke);
        visitLayout.findViewById(R.id.abcdefg).setOnClickListener(visitClickListener);

        salesOrderView = (TextView) findViewById(R.id.ll_sales_order);
    }

    /**
     * 初始化图表的图标显示
     */
    private void setIconBackground(ImageView imageView, int drawableId) {
        // The icon is set as the ImageView's background drawable rather than its image source.
        imageView.setBackgroundDrawable(getResources().getDrawable(drawableId));
    }

    /**
     * 数据请求
     */
    private void loadData() {
        // The loading indicator is started with the same handler the tasks report to, before any
        // task is launched.
        LoadingManager.start(this, handler);

        // 我的订单
        DailyOrdersTask ordersTask = new DailyOrdersTask(this, handler);
        ordersTask.executeOnExecutor(executor);

        // 二次销售订单
        DailyOrdersSecondaryTask secondaryTask = new DailyOrdersSecondaryTask(this, handler);
        secondaryTask.executeOnExecutor(executor);


        // 我的访客
        DailyVisitsTask visitsTask = new DailyVisitsTask(this, handler);
        visitsTask.executeOnExecutor(executor);

        //文本值
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Reads the extra with getExtras() and getString(); the try block catches only
            // JSONException, so a malformed sales_json string ends up in the catch and showRate is
            // skipped.
            String itemValue = bundle.getString("sales_json");
            JSONObject Jp = new JSONObject(itemValue);
            showRate(Jp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置默认图表
     *
     * @param type 20是订单，21是访客，22是成交金额
     */
    void showDefaultChart(int type) {

        // Builds the same seven day labels as showSalesData, but every value is "0", so the chart
        // shows a flat line.
        ArrayList<String> textValues = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        Date now = new Date();
        long today = now.getTime();
        // One day in milliseconds (86,400,000). The product fits in an int, and today - day * i is
        // computed in long.
        long day = 24 * 60 * 60 * 1000;
        // Starts at 1.0 rather than 0.0, so a chart with all-zero values still has a non-zero
        // maximum.
        Double maximum = 1.0;

        // i runs from 6 down to 0, so labels go from six days ago to today, oldest first, giving
        // seven points.
        for (int i = 6; i >= 0; i--) {
            Date evenDay = new Date(today - day * i);
            String key = DateFormatter.formatDate(evenDay.getTime());
            textValues.add(key);
            values.add("0");
        }

        switch (type) {
            case 20: {
                drawChart(orderLayout, textValues, values, maximum);
            }
            break;
            case 21: {
                drawChart(visitLayout, textValues, values, maximum);
            }
            break;
            case 22: {
                drawChart(amountLayout, textValues, values, maximum);
            }
            break;
            default: {
                // Any type other than 20, 21 or 22 draws nothing and only shows the error toast.
                Toast.makeText(this, getString(R.string.SaleActivity_data_error), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * 显示数据
     *
     * @param data ItemModel
     * @param type 20是订单，21是访客，22是成交金额
     */
    void showSalesData(JSONObject data, int type) {
        try {
            // Throws if the response has no Data object; the catch below then draws the zero chart
            // for this type.
            JSONObject jsonObject = data.getJSONObject("Data");

            Log.d("aaa", "jsonObject" + jsonObject.toString());

            //当前时间往前7天的TextValues集合
            ArrayList<String> textValues = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();

            Date now = new Date();
            long today = now.getTime();
            long day = 24 * 60 * 60 * 1000;
            // Starts at 0.0; fillChartValue raises it to the largest value found across the seven
            // days.
            Double maximum = 0.0;

            for (int i = 6; i >= 0; i--) {
                Date evenDay = new Date(today - day * i);
                String key = DateFormatter.formatDate(evenDay.getTime());
                // Round-trips the label through parseDate so fillChartValue can reformat it as
                // MM-dd to match the server's day keys.
                Date date = DateFormatter.parseDate(datePattern, key);
                textValues.add(key);
                // Appends exactly one value per day, either the matched figure or "0", so values
                // stays aligned with textValues.
                maximum = fillChartValue(values, jsonObject, type, date, maximum);
            }

            switch (type) {
                case 20: {
                    drawChart(orderLayout, textValues, values, maximum);
                }
                break;
                case 21: {
                    drawChart(visitLayout, textValues, values, maximum);
                }
                break;
                case 22: {
                    drawChart(amountLayout, textValues, values, maximum);
                }
                break;
                default: {
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback: a missing key or bad number anywhere in the response replaces this panel
            // with a zero chart and shows a toast.
            showDefaultChart(type);
            Toast.makeText(this, getString(R.string.SaleActivity_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the entry for one day and appends its value (or "0") to values, returning the larger
     * of max and that value. Types 20 and 22 read orderList (day with orders or amount), type 21
     * reads dayvisits (clickdate with clicks), and any other type appends "0". Example: if the
     * orderList entries for the seven days hold orders 0, 3, 5, 2, 0, 0, 1, then after seven calls
     * values is ["0","3","5","2","0","0","1"] and max is 5.0.
     */
    private Double fillChartValue(ArrayList<String> values, JSONObject jsonObject, int type, Date date, Double max) throws JSONException {
        JSONArray jsonArray;
        JSONObject data;
        String value = "";
        boolean hasValue = false;
        switch (type) {
            case 20:
            case 22:
                jsonArray = jsonObject.getJSONArray("orderList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    data = jsonArray.getJSONObject(i);
                    String strDate = data.getString("day");
                    // Server day keys are compared as month-day strings with no year, so an entry
                    // from the same month and day of another year would also match.
                    String aDate = new SimpleDateFormat("MM-dd").format(date);
                    // Only the first entry matching this day is used, because of the break.
                    if (aDate.equals(strDate)) {
                        if (type == 20) {
                            value = String.valueOf(data.getInt("orders"));
                        } else if (type == 22) {
                            // getDouble then String.valueOf gives text such as "1234.5", which
                            // Double.parseDouble reads back below.
                            value = String.valueOf(data.getDouble("amount"));
                        }
                        hasValue = true;
                        break;
                    }
                }
                break;
            case 21:
                jsonArray = jsonObject.getJSONArray("dayvisits");
                for (int i = 0; i < jsonArray.length(); i++) {
                    data = jsonArray.getJSONObject(i);
                    String strDate = data.getString("clickdate");
                    String aDate = new SimpleDateFormat("MM-dd").format(date);
                    if (strDate.equals(aDate)) {
                        value = String.valueOf(data.getInt("clicks"));
                        hasValue = true;
                        break;
                    }
                }
                break;
            default:
                break;
        }

        if (hasValue) {
            values.add(value);
            // The value is compared as a double, so the string form from getInt or getDouble must
            // stay numeric.
            if (max < Double.parseDouble(value)) {
                max = Double.parseDouble(value);
            }
        } else {
            values.add("0");
        }
        return max;
    }

    /**
     * 功能描述：绘制一个折线图表并显示在Activity上
     *
     * @param values 各点对应值的集合
     * @param max    最大值
     */
    private void drawChart(LinearLayout chartContainer, ArrayList<String> dates, ArrayList<String> values, Double max) {
        try {
            // salesItemLayout is overwritten with whichever panel was drawn last.
            salesItemLayout = (LinearLayout) chartContainer.findViewById(R.id.ll_my_sales_item);
            salesItemLayout.setVisibility(View.VISIBLE);

            if (max.equals(0.0)) {
                max = 1.0;
            }

            // 获取图表控件
            SalesChartView scView = (SalesChartView) salesItemLayout.findViewById(R.id.view_chart);
            ArrayList<SalesItem> salesList = new ArrayList<SalesItem>();
            ArrayList<String> valuesList = new ArrayList<String>();
            Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

            // 平均值
            double pjvalue = 0;
            // 总值
            double sumValue = 0;
            // 各点中的最大值
            double maxValue = 0;


            for (int i = 0; i < dates.size(); i++) {
                // substring(5) drops the first five characters of each label, so a label in the
                // yyyy-MM-dd form that parseDate expects becomes MM-dd on the axis.
                SalesItem item = new SalesItem(dates.get(i).substring(5), Double.parseDouble(values.get(i)));
                salesList.add(item);
                double itemValue = Double.parseDouble(values.get(i));
                if (itemValue > maxValue) {
                    maxValue = itemValue;
                }
                sumValue += itemValue;
                // Re-parsing normalises integer text to double form, for example "3" becomes
                // "3.0".
                String iteValue = Double.parseDouble(values.get(i)) + "";
                valuesList.add(iteValue);
            }

            // Average truncated toward zero. For ["0","3","5","2","0","0","1"] the sum is 11 and
            // 11 / 7 ≈ 1.57, so pjvalue is 1. Callers in this class always pass seven entries, so
            // the divisor is never zero.
            pjvalue = (int) (sumValue / valuesList.size());

            //设置自己的参数
            scView.setTotalvalue(maxValue * 2.2);
            scView.setPjvalue((int) pjvalue);
            scView.setMap(salesList);
            scView.setTextValues(valuesList);
            scView.setMargint(5);
            scView.setMarginb(50);
            scView.setBheight((int) (maxValue * 2.2));
            scView.setMstyle(CurveMode.Line);
            scView.setC(0);

            // Colours are chosen by the container's view id. The amount panel is the only one that
            // does not call setType(2).
            switch (chartContainer.getId()) {
                // 订单
                case R.id.ll_my_sales_order: {
                    scView.setLineColor(Color.parseColor("#252525"));
                    scView.setCirclerPaintColor(Color.RED);
                    scView.setType(2);
                    scView.setTextRectBackGroundColor(Color.parseColor("#FC7676"));
                    scView.setRectBackGroundColor(Color.parseColor("#50FC7676"));
                }
                break;

                // 成交金额
                case R.id.ll_my_sales_amount: {
                    scView.setLineColor(Color.parseColor("#252525"));
                    scView.setCirclerPaintColor(Color.BLUE);
                    scView.setTextRectBackGroundColor(Color.parseColor("#52A8F0"));
                    scView.setRectBackGroundColor(Color.parseColor("#5052A8F0"));
                }
                break;

                // 访客数
                case R.id.ll_my_sales_visit: {
                    scView.setLineColor(Color.parseColor("#252525"));
                    scView.setCirclerPaintColor(Color.GREEN);
                    scView.setTextRectBackGroundColor(Color.parseColor("#61BA42"));
                    scView.setRectBackGroundColor(Color.parseColor("#5061BA42"));
                    scView.setType(2);
                }
                break;

                default:
                    break;
            }
            //刷新
            scView.postInvalidate();
        } catch (Exception e) {
            // Any failure while drawing is only printed, and the panel keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    /**
     * 我的订单
     */
    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoDetail(v, orderJson, 20);
        }
    };

    /**
     * 成交金额
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoDetail(v, amountJson, 22);
        }
    };

    /**
     * 我的访客
     */
    private View.OnClickListener visitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoDetail(v, visitJson, 21);
        }
    };

    /**
     * Sends title, data (the JSON as text) and type to SaleDetailActivity, which reads back these
     * three extras. The title is read from the ll_my_sales_title view inside the clicked view.
     */
    private void gotoDetail(View v, JSONObject json, int type) {
        // While the JSON for that metric is still null, a network-failure toast is shown instead
        // of opening the detail screen.
        if (json != null) {
            String title = ((TextView)v.findViewById(R.id.ll_my_sales_title)).getText().toString();
            Intent intent = new Intent(SaleActivity.this, SaleDetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("data", json.toString());
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.common_network_data_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 销售利润率
     *
     * @param jb
     */
    String showRate(JSONObject jb) {
        String strMyRate = "0.0";
        String rate;
        try {
            rate = jb.getString("myorderrate");
            Log.i("devuser", "strMyRate=" + rate);
            // Handles rates sent either with or without a trailing percent sign.
            if (rate.contains("%")) {
                strMyRate = rate.substring(0, rate.indexOf("%")).trim();
            } else {
                strMyRate = rate.trim();
            }
            rate = strMyRate + "%";
            profitView.setText(rate);
            String tmp;
            // 取小数点前的数展示
            if (strMyRate.contains(".")) {
                tmp = strMyRate.substring(0, strMyRate.indexOf('.'));
            } else {
                tmp = strMyRate;
            }
            ((ProgressBar) findViewById(R.id.progress_horizontal)).setProgress(Integer.parseInt(tmp));
        } catch (Exception e) {
            Log.i(TAG, "json parse error=" + e.getMessage());
            e.printStackTrace();
        }

        // Returns "0.0" if myorderrate is missing, otherwise the rate text without the % sign.
        return strMyRate;
    }

    /**
     * 销毁Acitiviy
     */
    @Override
    protected void onDestroy() {
        // shutdown() accepts no new tasks but lets running ones finish. Nulling the field stops
        // later code from reusing it.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }

        // These views are looked up through titleLayout, so they must be handled before
        // removeAllViews detaches them.
        recycleView(titleLayout.findViewById(R.id.img_top_back_back));
        recycleView(titleLayout.findViewById(R.id.img_top_back_logo));
        recycleView(titleLayout.findViewById(R.id.img_top_menu_logo));
        recycleView(titleLayout.findViewById(R.id.et_search_text));
        recycleView(titleLayout.findViewById(R.id.img_search_clear));
        recycleView(titleLayout.findViewById(R.id.img_top_share));
        recycleView(titleLayout.findViewById(R.id.img_top_add));
        recycleView(titleLayout.findViewById(R.id.img_top_preview));
        recycleView(titleLayout.findViewById(R.id.img_top_find));

        // Both removal calls are made, clearing the title bar's children.
        titleLayout.removeAllViews();
        titleLayout.removeAllViewsInLayout();


        recycleView(salesOrderView);

        recycleView(orderLayout.findViewById(R.id.iv_my_sales_title));
        recycleView(amountLayout.findViewById(R.id.iv_my_sales_title));
        recycleView(visitLayout.findViewById(R.id.iv_my_sales_title));

        // flushLayoutCache runs after the views are released, and super.onDestroy runs last.
        getResources().flushLayoutCache();


        super.onDestroy();
    }


}
