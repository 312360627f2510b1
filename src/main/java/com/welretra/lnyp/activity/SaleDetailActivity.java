/*
 * Shows one metric in detail, using the title, data and type extras sent by
 * SaleActivity.gotoDetail (20 orders, 21 visitors, 22 amount). onCreate sets up the title and
 * views, then posts a delayed runnable on a new Handler. loadData parses the JSON, and fillData
 * first copies every server entry into the dates and values fields, then builds a seven-day series
 * and draws it with drawChart. If chart building fails, showEmptyChart draws a zero line instead.
 * onDestroy releases the title views and the chart icon.
 */
package com.welretra.lnyp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.model.SalesItem;
import com.welretra.lnyp.ui.widget.CurveMode;
import com.welretra.lnyp.ui.widget.SalesChartView;
import com.welretra.lnyp.util.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleDetailActivity extends BaseActivity {
    /**
     * Parsed form of the data extra; its Data object feeds fillData.
     */
    private JSONObject dataJson = null;
    private String title = null;


    LinearLayout titleLayout;

    private TextView titleText;

    LinearLayout chartContainer = null;
    TextView infoTag = null;
    /**
     * Metric code from the type extra; drawChart reads this field to pick colours. It stays 0 if
     * the extra is absent.
     */
    int type = 0;

    /**
     * Every date and value the server sent, filled by the first pass of fillData in server order
     * and not limited to seven days.
     */
    List<String> dates = new ArrayList<String>();
    List<String> values = new ArrayList<String>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_sale_detail, SkinManager.currentSkin));
        initImageLoader();
        initViews();
        // The runnable runs 199 ms after onCreate on the thread that created the Handler.
        new Handler().postDelayed(delayedLoader, 199);
    }

    private void initImageLoader() {
        // 初始化标题布局控制
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.ll_my_sales_title);
        titleText.setTextColor(Color.parseColor("#ffffff"));

        // The same title from the extra is shown in the top bar and, through initViews, in
        // infoTag; initViews must run after this line so title is already set.
        title = getIntent().getStringExtra("title");

        TextView textview = (TextView) findViewById(R.id.tv_top_title);
        textview.setText(title);

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        chartContainer = (LinearLayout) findViewById(R.id.ll_my_sales_view);
        listView = (ListView) findViewById(R.id.listview);
        infoTag = (TextView) findViewById(R.id.tv_sale_info_tag);
        infoTag.setText(title);
    }

    final void loadData() {
        try {
            // Any failure here, including a missing data extra, shows the network-failure toast,
            // and the adapter is not set.
            dataJson = new JSONObject(getIntent().getStringExtra("data"));
            // With the default of 0, fillData adds nothing to the fields, every day becomes "0",
            // and the chart is flat.
            type = getIntent().getIntExtra("type", 0);
            JSONObject json = dataJson.getJSONObject("Data");
            // Type is passed explicitly here, while drawChart reads the field just set above; both
            // hold the same value.
            fillData(json, type);
            listView.setAdapter(new SaleDetailAdapter(this, this));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.common_network_data_fail), Toast.LENGTH_SHORT).show();
        }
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


    private Runnable delayedLoader = new DetailRefreshTask(this);

    /**
     * 填充数据
     *
     * @param json jsonobject
     * @param type 20订单 21访客 22成交金额
     */
    private void fillData(JSONObject json, int type) {
        // First pass: copies every entry into the dates and values fields. A failure part-way
        // leaves the lists partly filled and still continues to the chart below.
        try {
            switch (type) {
                case 20:
                case 22:
                    JSONArray jsonArray = json.getJSONArray("orderList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String date = object.getString("day");
                        dates.add(date);
                        String value = "";
                        if (type == 20) {
                            value = String.valueOf(object.getInt("orders"));
                        } else if (type == 22) {
                            value = String.valueOf(object.getDouble("amount"));
                        }
                        values.add(value);
                    }
                    break;
                case 21:
                    jsonArray = json.getJSONArray("dayvisits");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String date = object.getString("clickdate");
                        dates.add(date);
                        String value = String.valueOf(object.getInt("clicks"));
                        values.add(value);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //当前时间往前7天的TextValues集合
            ArrayList<String> textValues = new ArrayList<String>();
            // This local list shadows the values field, so the chart gets only the seven-day
            // series, while the field keeps the full server list.
            ArrayList<String> values = new ArrayList<String>();

            Date now = new Date();
            long today = now.getTime();
            long day = 24 * 60 * 60 * 1000;
            Double maximum = 0.0;

            for (int i = 6; i >= 0; i--) {
                Date evenDay = new Date(today - day * i);
                String key = DateFormatter.formatDate(evenDay.getTime());
                Date date = DateFormatter.parseDate("yyyy-MM-dd", key);
                textValues.add(key);
                // Each call appends one value, either the matched value or "0", so the local
                // values list always ends up with seven entries aligned to textValues.
                maximum = fillChartValue(values, json, type, date, maximum);
            }

            drawChart(chartContainer, textValues, values, maximum);
        } catch (Exception e) {
            e.printStackTrace();
            // If Data lacks the list for this type, the chart falls back to seven zero points and
            // a toast is shown.
            showEmptyChart();
            Toast.makeText(this, getString(R.string.SaleActivity_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same lookup as in SaleActivity: it finds the entry for one day by its MM-dd key, stops at
     * the first match, appends its value or "0", and returns the larger of max and that value.
     * Example: with max 2.0 and a matched clicks value of 4, it appends "4" and returns 4.0.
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
                    String aDate = new SimpleDateFormat("MM-dd").format(date);
                    if (aDate.equals(strDate)) {
                        if (type == 20) {
                            value = String.valueOf(data.getInt("orders"));
                        } else if (type == 22) {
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
            if (max < Double.parseDouble(value)) {
                max = Double.parseDouble(value);
            }
        } else {
            values.add("0");
        }
        return max;
    }

    private void showEmptyChart() {
        ArrayList<String> textValues = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        Date now = new Date();
        long today = now.getTime();
        long day = 24 * 60 * 60 * 1000;
        // 1.0 rather than 0.0, so even an all-zero chart has a non-zero maximum.
        Double maximum = 1.0;
        for (int i = 6; i >= 0; i--) {
            Date evenDay = new Date(today - day * i);
            String key = DateFormatter.formatDate(evenDay.getTime());
            textValues.add(key);
            values.add("0");
        }
        drawChart(chartContainer, textValues, values, maximum);
    }

    /**
     * 绘制一个折线图表并显示在Activity上
     *
     * @param chartContainer 父容器
     * @param dates          日期
     * @param values         数值
     * @param max            最大值
     */
    private void drawChart(LinearLayout chartContainer, ArrayList<String> dates, ArrayList<String> values, Double max) {
        try {
            // The field is replaced by the inner ll_my_sales_item layout. Because findViewById
            // also matches the view's own id, later calls still find it, and onDestroy searches
            // inside this inner layout.
            this.chartContainer = (LinearLayout) chartContainer.findViewById(R.id.ll_my_sales_item);
            this.chartContainer.setVisibility(View.VISIBLE);
            if (max.equals(0.0)) {
                max = 1.0;
            }
            // 获取图表控件
            SalesChartView scView = (SalesChartView) this.chartContainer.findViewById(R.id.view_chart);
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
                SalesItem item = new SalesItem(dates.get(i).substring(5), Double.parseDouble(values.get(i)));
                salesList.add(item);
                double itemValue = Double.parseDouble(values.get(i));
                if (itemValue > maxValue) {
                    maxValue = itemValue;
                }
                sumValue += itemValue;
                String iteValue = Double.parseDouble(values.get(i)) + "";
                valuesList.add(iteValue);
            }

            // Truncated average of the seven points; for values 1, 2, 3, 4, 0, 0, 0 the sum is 10
            // and 10 / 7 ≈ 1.43 gives 1.
            pjvalue = (int) (sumValue / valuesList.size());

            //设置自己的参数
            scView.setTotalvalue(maxValue * 1.5);
            scView.setPjvalue((int) pjvalue);
            scView.setMap(salesList);
            scView.setMargint(5);
            scView.setMarginb(50);
            scView.setTextValues(valuesList);
            scView.setBheight((int) (maxValue * 1.5));
            scView.setMstyle(CurveMode.Line);
            scView.setC(-1);

            // Colours are chosen by the type field rather than by the container id. Only 20 and 21
            // call setType(2).
            switch (type) {
                case 20: { // 订单
                    scView.setLineColor(Color.parseColor("#252525"));
                    scView.setCirclerPaintColor(Color.RED);
                    scView.setTextRectBackGroundColor(Color.parseColor("#FC7676"));
                    scView.setRectBackGroundColor(Color.parseColor("#50FC7676"));
                    scView.setType(2);
                }
                break;

                case 21: { // 访客数
                    scView.setLineColor(Color.parseColor("#252525"));
                    scView.setCirclerPaintColor(Color.GREEN);
                    scView.setTextRectBackGroundColor(Color.parseColor("#61BA42"));
                    scView.setRectBackGroundColor(Color.parseColor("#5061BA42"));
                    scView.setType(2);
                }
                break;

                case 22: { // 成交金额
                    scView.setLineColor(Color.parseColor("#252525"));
                    scView.setCirclerPaintColor(Color.BLUE);
                    scView.setTextRectBackGroundColor(Color.parseColor("#52A8F0"));
                    scView.setRectBackGroundColor(Color.parseColor("#5052A8F0"));
                }
                break;

                default:
                    break;
            }
            //刷新
            scView.postInvalidate();
        } catch (Exception e) {
            // Failures are only printed, so the chart keeps its previous state.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Views are fetched through titleLayout before removeAllViews below detaches them.
        recycleView(titleLayout.findViewById(R.id.img_top_back_back));
        recycleView(titleLayout.findViewById(R.id.img_top_back_logo));
        recycleView(titleLayout.findViewById(R.id.img_top_menu_logo));
        recycleView(titleLayout.findViewById(R.id.et_search_text));
        recycleView(titleLayout.findViewById(R.id.img_search_clear));
        recycleView(titleLayout.findViewById(R.id.img_top_share));
        recycleView(titleLayout.findViewById(R.id.img_top_add));
        recycleView(titleLayout.findViewById(R.id.img_top_preview));
        recycleView(titleLayout.findViewById(R.id.img_top_find));

        titleLayout.removeAllViews();
        titleLayout.removeAllViewsInLayout();

        // chartContainer here is the inner item layout assigned in drawChart, or the original
        // container if drawChart never got that far.
        recycleView(chartContainer.findViewById(R.id.iv_my_sales_title));

        getResources().flushLayoutCache();


        // The base class's onDestroy runs only after every view has been released.
        super.onDestroy();
    }



}
