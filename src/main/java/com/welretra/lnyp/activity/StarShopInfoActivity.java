/*
 * Shows a shop's profile and its image slider. loadData reads the "name" and "storeid" extras,
 * sets the title and shows the loading dialog. It then runs a GetMyProfileTask and a
 * GetPersonalImageTask side by side on a two-thread pool, both reporting to the shared handler.
 * handleShopInfo fills twelve text fields from the "Data" object of a profile reply.
 * handleSliderImages turns each "pic_url" in the "Data" array of an image reply into a slider
 * page. onDestroy cancels the profile task and shuts the pool down.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetMyProfileTask;
import com.welretra.lnyp.task.GetPersonalImageTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarShopInfoActivity extends BaseActivity {
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView shopMessageText;

    private EditText nicknameEdit;
    private EditText birthEdit;
    private EditText weixinEdit;
    private EditText signatureEdit;
    private EditText emotionEdit;
    private EditText jobEdit;
    private EditText companyEdit;
    private EditText schoolEdit;
    private EditText movieEdit;
    private EditText musicEdit;
    private EditText areaEdit;
    private EditText introduceEdit;

    private SliderLayout sliderLayout;
    private String storeId = null;
    private String shopName = null;

    GetMyProfileTask shopTask = null;
    GetPersonalImageTask infoTask = null;
    /**
     * Two threads let the profile and image tasks run at the same time rather than one after the
     * other.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    Handler handler = new StarShopInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starshop_info);
        context = this;
        initImageLoader();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Only the profile task is cancelled here; the image task is left to finish and the
        // executor's threads end once its queued work is done.
        cancelShopTask();
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void initImageLoader() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setVisibility(View.VISIBLE);

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        birthEdit = (EditText) findViewById(R.id.et_birth);
        weixinEdit = (EditText) findViewById(R.id.et_weixin);
        signatureEdit = (EditText) findViewById(R.id.et_signature);
        emotionEdit = (EditText) findViewById(R.id.et_emotion);
        jobEdit = (EditText) findViewById(R.id.et_job);
        companyEdit = (EditText) findViewById(R.id.et_company);
        schoolEdit = (EditText) findViewById(R.id.et_school);
        movieEdit = (EditText) findViewById(R.id.et_movie);
        musicEdit = (EditText) findViewById(R.id.et_music);
        areaEdit = (EditText) findViewById(R.id.et_area);
        introduceEdit = (EditText) findViewById(R.id.et_introduce);

        sliderLayout = (SliderLayout) findViewById(R.id.star_shop_slider);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 4000 ms.
        sliderLayout.setDuration(4000);

        shopMessageText = (TextView) findViewById(R.id.star_shop_message);
        shopMessageText.setOnClickListener(this);
    }

    private void loadData() {
        shopName = getIntent().getStringExtra("name");
        titleText.setText(shopName + getString(R.string.star_shop_info));
        storeId = getIntent().getStringExtra("storeid");
        // The pool is rebuilt when it is missing or shut down, since a shut-down pool rejects new
        // tasks.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        LoadingManager.start(this, handler);
        // Both tasks get the same store id as their only parameter.
        shopTask = new GetMyProfileTask(this, handler);
        shopTask.executeOnExecutor(executor, new String[]{storeId});
        infoTask = new GetPersonalImageTask(handler, this);
        infoTask.executeOnExecutor(executor, new String[]{storeId});
    }

    private void showSliders(List<String> lists) {
        // Old slides are removed first, so a repeated call replaces the images instead of adding
        // to them.
        sliderLayout.removeAllSliders();
        DefaultSliderView textSliderView;
        String imgUrl;
        for (int i = 0, N = lists.size(); i < N; i++) {
            textSliderView = new DefaultSliderView(context);
            imgUrl = lists.get(i);
            Log.e("sliderLayout", "imgUrl：" + imgUrl);
            textSliderView.image(imgUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new StarShopSliderClickListener(this));
            sliderLayout.addSlider(textSliderView);
        }
    }

    /**
     * 店铺信息处理
     */
    void handleShopInfo(Object result) throws JSONException {
        JSONObject combo = new JSONObject(result.toString());
        // A reply counts only with ResultCode "1000" and a Data that is neither empty nor the text
        // "null". Otherwise the server's Message is shown as a toast and no field changes.
        if (!combo.getString("ResultCode").equals("1000") || combo.getString("Data").equalsIgnoreCase("null")
                || combo.getString("Data").length() <= 0) {
            Toast.makeText(context, combo.getString("Message"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject data = combo.getJSONObject("Data");
        fillFields(data);
    }

    /**
     * 图片链接处理
     */
    void handleSliderImages(Object result) throws JSONException {
        JSONObject combo = new JSONObject(result.toString());
        // Same check as for the profile, except that Data text shorter than five characters is
        // rejected. So an empty array "[]" shows the Message toast and the slider keeps its
        // current slides.
        if (!combo.getString("ResultCode").equals("1000") || combo.getString("Data").equalsIgnoreCase("null")
                || combo.getString("Data").length() < 5) {
            Toast.makeText(context, combo.getString("Message"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray array = combo.getJSONArray("Data");
        List<String> datas = new ArrayList<String>();
        for (int i = 0, N = array.length(); i < N; i++)
            datas.add(array.getJSONObject(i).getString("pic_url"));
        showSliders(datas);
    }

    private void fillFields(JSONObject profile) {
        setField(profile, "nickname", nicknameEdit);
        setField(profile, "birthday", birthEdit);
        setField(profile, "weixin", weixinEdit);
        setField(profile, "note", signatureEdit);
        setField(profile, "marry", emotionEdit);
        setField(profile, "occupation", jobEdit);
        setField(profile, "company", companyEdit);
        setField(profile, "school", schoolEdit);
        setField(profile, "hb_movie", movieEdit);
        setField(profile, "hb_music", musicEdit);
        setField(profile, "hb_area", areaEdit);
        setField(profile, "personaldesc", introduceEdit);
    }

    /**
     * An empty value leaves the field's current text. A missing key throws, the exception is
     * printed, and the field is left as it was.
     */
    private void setField(JSONObject profile, String key, EditText edit) {
        try {
            String value = profile.getString(key);
            if (!TextUtils.isEmpty(value))
                edit.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void cancelShopTask() {
        // The reference is cleared after cancelling, so calling this again does nothing.
        if (shopTask != null) {
            shopTask.cancel(true);
            shopTask = null;
        }
    }

}
