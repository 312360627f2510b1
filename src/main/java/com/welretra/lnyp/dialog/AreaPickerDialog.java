/*
 * Builds a three-level province, city and county picker from a bundled JSON resource. The
 * constructor fills each spinner with a one-entry prompt list, binds the views and their selection
 * listeners, then loads the resource. parseAreas turns the JSON into province items plus two
 * lookup maps: cityMap is keyed by province code and countyMap by city code. Choosing a province
 * makes ProvinceSelectListener call onProvinceChosen, which rebuilds the city spinner from
 * cityMap. Choosing a city rebuilds the county spinner in the same way through onCityChosen.
 * Position 0 of every spinner is a prompt, so the getters return "" there and map display names
 * back to codes with findCodeByName.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.task.GetAreaListTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区选择器
 */
public class AreaPickerDialog extends Dialog {

	private View view;

	/**
	 * Used for resources and strings here; ResponseHandler2 also reads it to show toasts.
	 */
	Context context = null;

	private TextView provinceLabel = null;
	private TextView cityLabel = null;
	/**
	 * The spinners are package-visible because the select listeners read and reset them directly.
	 */
	Spinner provinceSpinner = null;
	private TextView countyLabel = null;
	Spinner citySpinner = null;
	private TextView townLabel = null;
	Spinner countySpinner = null;

	private Button cancelButton = null;
	private Button okButton = null;

	private LinearLayout containerLayout = null;

	/**
	 * Element 0 of each names array is the prompt string, and element i+1 is the name of item i in
	 * the matching items list.
	 */
	private String[] provinceNames = null;
	private String[] cityNames = null;
	private String[] countyNames = null;
	private List<AreaItem> provinceItems = null;
	private List<AreaItem> cityItems = null;
	/**
	 * Starts as an empty list, while provinceItems and cityItems stay null until parseAreas and
	 * onProvinceChosen assign them.
	 */
	private List<AreaItem> countyItems = new ArrayList<AreaItem>();

	private ArrayAdapter provinceAdapter = null;
	private ArrayAdapter cityAdapter = null;
	private ArrayAdapter countyAdapter = null;

	/**
	 * ResponseHandler2 clears this after a result arrives, and cancelTask cancels and clears it.
	 */
	GetAreaListTask requestTask = null;
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private JSONObject areaJson = null;
	private JSONArray areaArray = new JSONArray();
	/**
	 * Both maps are filled by parseAreas and never cleared, so a later parse overwrites entries
	 * whose codes repeat.
	 */
	private HashMap<String, List<AreaItem>> cityMap = new HashMap<String, List<AreaItem>>();
	private HashMap<String, List<AreaItem>> countyMap = new HashMap<String, List<AreaItem>>();

	/**
	 * The names to preselect when each spinner is first filled. An empty string means no
	 * preselection, and null is not allowed because lengths are read unconditionally.
	 */
	private String initialProvince = null;
	private String initialCity = null;
	private String initialCounty = null;

	/** 消息处理 */
	Handler handler = new ResponseHandler2(this);

	/**
	 * The listeners are created during field initialisation, before the constructor body runs, and
	 * bindViews attaches them to the spinners.
	 */
	private OnItemSelectedListener provinceListener = new ProvinceSelectListener(
			this);

	private OnItemSelectedListener cityListener = new CitySelectListener(this);

	private OnItemSelectedListener countyListener = new CountySelectListener(
			this);

	public AreaPickerDialog(Context context, String province, String city,
			String county, boolean isCountyShow) {
		super(context, R.style.Dialog_common);

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_choise_area, null);

		setContentView(view);

		this.context = context;

		// The order of the steps below matters. initEmptyLists must run first because the spinner
		// fill in loadAreas also installs the city and county arrays. bindViews must run before
		// loadAreas because filling the spinners calls setAdapter on them.
		this.initialProvince = province;
		this.initialCity = city;
		this.initialCounty = county;

		// 构造“省、市、县”地区列表
		this.initEmptyLists();

		// 获取views
		this.bindViews();

		// 获取地区信息
		this.loadAreas();

		// 设置初始省
		if (province.length() > 0) {
			// selectItem changes the spinner only on an exact name match. ProvinceSelectListener
			// then calls onProvinceChosen, which applies initialCity, and that city selection in
			// turn leads to onCityChosen and initialCounty.
			selectItem(province, provinceNames, provinceSpinner);
		}

		// 若取消三级地区，则隐藏视图
		if (!isCountyShow) {
			// This hides only the county row; countySpinner is still filled and can still be read
			// through the getters.
			findViewById(R.id.ll_county).setVisibility(View.GONE);
		}
	}

	// 读取资源文件：地区信息
	private String loadAreaJson() {
		// Reads the raw arealist resource into one string.
		Resources res = context.getResources();
		InputStream inputStream = res.openRawResource(R.raw.arealist);
		String jsonString = readStream(inputStream);

		return jsonString;
	}

	/**
	 * Decodes the stream as UTF-8 line by line and appends "\n" after every line. For example,
	 * "a\r\nb" becomes "a\nb\n". If an IOException occurs, the text read so far is returned.
	 */
	public static String readStream(InputStream is) {
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		BufferedReader reader = new BufferedReader(isr);
		StringBuffer sbf = new StringBuffer("");
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sbf.append(line);
				sbf.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sbf.toString();
	}

	// 载入地区列表
	private void loadAreas() {
		// Parses the resource text and passes the resulting object to parseAreas.
		String jsonString = "";
		jsonString = this.loadAreaJson();

		try {
			this.areaJson = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.parseAreas(this.areaJson);
	}

	/**
	 * Called from loadAreas with the bundled data and from ResponseHandler2 with a response
	 * object. It expects a "Data" array whose entries carry areacode, areaname, parentareacode and
	 * a nested "countryCode" array of cities.
	 */
	void parseAreas(JSONObject jsonObj) {
		this.areaJson = jsonObj;
		this.provinceItems = new ArrayList<AreaItem>();

		try {
			this.areaArray = jsonObj.getJSONArray("Data");
			// One extra slot holds the prompt. With 3 entries the array is [prompt, n0, n1, n2],
			// and spinner position 2 shows n1, which belongs to provinceItems.get(1).
			this.provinceNames = new String[areaArray.length() + 1];
			this.provinceNames[0] = this.context
					.getString(R.string.choise_province);

			for (int i = 0; i < areaArray.length(); i++) {
				JSONObject jo = areaArray.getJSONObject(i);

				AreaItem provinceItem = new AreaItem(this);
				provinceItem.code = jo.getString("areacode");
				provinceItem.name = jo.getString("areaname");
				provinceItem.parentCode = jo.getString("parentareacode");
				this.provinceNames[i + 1] = provinceItem.name;

				// 内层：市
				JSONArray countryCodes = jo.getJSONArray("countryCode");
				// Each province's cities, and their counties, are registered in the maps before
				// the province item is added.
				this.buildCities(provinceItem.code, countryCodes);

				this.provinceItems.add(provinceItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.fillProvinceSpinners();
	}

	private void fillProvinceSpinners() {
		// Before any province is chosen, cityNames and countyNames still hold the one-prompt
		// arrays from initEmptyLists.
		fillSpinner(1, this.provinceNames);

		fillSpinner(2, this.cityNames);

		fillSpinner(3, this.countyNames);
	}

	/**
	 * Keeps only the children whose parentareacode equals the province code and skips the rest. A
	 * bad child entry is skipped on its own. An empty array adds no map key, and onProvinceChosen
	 * handles a missing key the same way as an empty list.
	 */
	private void buildCities(String province, JSONArray countryCodes) {
		List<AreaItem> cities = new ArrayList<AreaItem>();

		if (countryCodes.length() > 0) {
			for (int i = 0; i < countryCodes.length(); i++) {
				try {
					JSONObject cj = countryCodes.getJSONObject(i);
					AreaItem cItem = new AreaItem(this);
					if (province.equals(cj.getString("parentareacode"))) {
						cItem.code = cj.getString("areacode");
						cItem.name = cj.getString("areaname");
						cItem.parentCode = cj.getString("parentareacode");

						// 最内层：县（区）
						JSONArray districtCodes = cj.getJSONArray("countryCode");
						this.buildCounties(cItem.code, districtCodes);
						cities.add(cItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			this.cityMap.put(province, cities);
		}
	}

	/**
	 * Works like buildCities one level down, keyed by city code. A child whose parentareacode
	 * differs from the city code is dropped.
	 */
	private void buildCounties(String city, JSONArray districtCodes) {
		List<AreaItem> counties = new ArrayList<AreaItem>();

		if (districtCodes.length() > 0) {
			for (int i = 0; i < districtCodes.length(); i++) {
				try {
					JSONObject dj = districtCodes.getJSONObject(i);
					AreaItem dItem = new AreaItem(this);
					if (city.equals(dj.getString("parentareacode"))) {
						dItem.code = dj.getString("areacode");
						dItem.name = dj.getString("areaname");
						dItem.parentCode = dj.getString("parentareacode");
						counties.add(dItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			this.countyMap.put(city, counties);
		}
	}

	/**
	 * The view ids are bound under the field names as declared. Attaching the listeners here is
	 * what connects spinner choices to onProvinceChosen and onCityChosen.
	 */
	private void bindViews() {
		this.provinceLabel = (TextView) this.findViewById(R.id.tv_choise_area);
		this.cityLabel = (TextView) this.findViewById(R.id.tv_province);
		this.provinceSpinner = (Spinner) this.findViewById(R.id.sp_province);

		this.countyLabel = (TextView) this.findViewById(R.id.tv_city);
		this.citySpinner = (Spinner) this.findViewById(R.id.sp_city);

		this.townLabel = (TextView) this.findViewById(R.id.tv_county);
		this.countySpinner = (Spinner) this.findViewById(R.id.sp_county);

		this.cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		this.okButton = (Button) this.findViewById(R.id.btn_ok);

		this.provinceSpinner.setOnItemSelectedListener(provinceListener);
		this.citySpinner.setOnItemSelectedListener(cityListener);
		this.countySpinner.setOnItemSelectedListener(countyListener);
	}

	/**
	 * Looks up the province code by display name, takes its city list from cityMap, and rebuilds
	 * the city names with the prompt at 0. If the name, the key or the cities are missing, only
	 * the prompt remains.
	 */
	void onProvinceChosen(String province) {
		// 选择省后
		this.cityItems = new ArrayList<AreaItem>();
		String province_code = this.findCodeByName(province, this.provinceItems);
		if (province_code.length() > 0) {
			if (this.cityMap.containsKey(province_code)) {
				List<AreaItem> cityList = this.cityMap.get(province_code);
				// cityItems refers to the same list object that is stored in cityMap.
				this.cityItems = cityList;
				if (cityList.size() <= 0) {
					this.cityNames = new String[] { this.context
							.getString(R.string.choise_city) };
				} else {
					// For example, 2 cities give the array [prompt, c0, c1].
					this.cityNames = new String[cityList.size() + 1];
					this.cityNames[0] = this.context
							.getString(R.string.choise_city);

					for (int i = 0; i < cityList.size(); i++) {
						AreaItem item = (AreaItem) cityList.get(i);
						this.cityNames[i + 1] = item.name;
					}
				}
			} else {// 没有该省的市级地点
				this.cityNames = new String[] { this.context
						.getString(R.string.choise_city) };
			}
		} else {// 没有选择省份
			this.cityNames = new String[] { this.context
					.getString(R.string.choise_city) };
		}

		this.cityAdapter = new ArrayAdapter(this.context,
				android.R.layout.simple_spinner_item, this.cityNames);
		this.cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Installing a new adapter replaces the whole city list, so any earlier city choice is
		// lost.
		this.citySpinner.setAdapter(cityAdapter);

		// 设置初始城市
		if (this.initialCity.length() > 0) {
			// initialCity is reapplied on every province choice, not just the first, whenever the
			// new list contains that name.
			this.selectItem(this.initialCity, this.cityNames, this.citySpinner);
		}
	}

	/**
	 * Mirrors onProvinceChosen for counties, using countyMap and initialCounty.
	 */
	void onCityChosen(String selCity) {
		// 选择市后
		this.countyItems = new ArrayList<AreaItem>(); // 清空
		// The city code is looked up in cityItems, which depends on onProvinceChosen having run
		// for the current province.
		String city_code = this.findCodeByName(selCity, this.cityItems);
		if (city_code.length() > 0) {
			if (this.countyMap.containsKey(city_code)) {
				List<AreaItem> countyList = this.countyMap.get(city_code);
				this.countyItems = countyList;

				// 填充区、县列表
				if (countyList.size() <= 0) {// 没有县级地点
					this.countyNames = new String[] { this.context
							.getString(R.string.choise_county) };
				} else {
					this.countyNames = new String[countyList.size() + 1];// 多填1个
					this.countyNames[0] = this.context
							.getString(R.string.choise_county);
					for (int i = 0; i < countyList.size(); i++) {
						AreaItem item = (AreaItem) countyList.get(i);
						this.countyNames[i + 1] = item.name;
					}
				}
			} else {// 没有县级地点
				this.countyNames = new String[] { this.context
						.getString(R.string.choise_county) };
			}
		} else {// 没有选择市
			this.countyNames = new String[] { this.context
					.getString(R.string.choise_county) };
		}
		this.countyAdapter = new ArrayAdapter(this.context,
				android.R.layout.simple_spinner_item, this.countyNames);
		this.countyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		this.countySpinner.setAdapter(this.countyAdapter);
		// 设置初始区、县
		if (this.initialCounty.length() > 0) {
			this.selectItem(this.initialCounty, this.countyNames,
					this.countySpinner);
		}
	}

	// 根据名称查找区域地点的代码
	private String findCodeByName(String selectedName, List<AreaItem> areaList) {
		// Linear scan that returns the code of the first item whose name matches. With duplicate
		// names the first one wins, and "" is returned when nothing matches.
		for (int i = 0; i < areaList.size(); i++) {
			AreaItem item = (AreaItem) areaList.get(i);
			if (selectedName.equals(item.name)) {
				return areaList.get(i).code;
			}
		}

		return "";
	}

	// 构造“省、市、县”地区列表
	private void initEmptyLists() {
		// Gives every spinner a one-entry prompt list, so the first fill has no null array.
		this.provinceNames = new String[] { this.context
				.getString(R.string.choise_province) };
		this.cityNames = new String[] { this.context
				.getString(R.string.choise_city) };
		this.countyNames = new String[] { this.context
				.getString(R.string.choise_county) };
	}

	/**
	 * 填充一组下拉列表框
	 * 
	 * @param level
	 *            1：省，2：市，3：区县
	 * @param data
	 */
	private void fillSpinner(int level, String[] data) {
		// Level 1 is the province, 2 is the city, and any other value fills the county spinner.
		if (level == 1) {
			this.provinceAdapter = new ArrayAdapter(this.context,
					android.R.layout.simple_spinner_item, data);
			this.provinceAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.provinceSpinner.setAdapter(this.provinceAdapter);
		} else if (level == 2) {
			this.cityAdapter = new ArrayAdapter(this.context,
					android.R.layout.simple_spinner_item, data);
			this.cityAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.citySpinner.setAdapter(this.cityAdapter);
		} else {
			this.countyAdapter = new ArrayAdapter(this.context,
					android.R.layout.simple_spinner_item, data);
			this.countyAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.countySpinner.setAdapter(this.countyAdapter);
		}

	}

	/**
	 * 在下拉列表中选择符合条件的项
	 * 
	 * @param gotoPos
	 * @param data
	 * @param spinner
	 */
	private void selectItem(String gotoPos, String[] data, Spinner spinner) {
		// Scans the whole array, so with duplicate names the last match is selected. If nothing
		// matches, the selection stays unchanged.
		for (int i = 0; i < data.length; i++) {
			if (data[i].toString().equals(gotoPos)) {
				spinner.setSelection(i, true);
			}
		}
	}

	/**
	 * The dialog does not dismiss itself on either button; the listeners passed in decide what
	 * happens.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	public void setOkListener(View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}

	/**
	 * 获得省名称
	 * 
	 * @return
	 */
	public String getProvince() {
		// Position 0 is the prompt, so "" means no province has been chosen.
		if (this.provinceSpinner.getSelectedItemPosition() == 0)
			return "";

		return this.provinceSpinner.getSelectedItem().toString();
	}

	/**
	 * 获得省代码
	 * 
	 * @return
	 */
	public String getProvinceCode() {
		// The code is resolved from the selected display name, so duplicate names resolve to the
		// first item.
		if (this.provinceSpinner.getSelectedItemPosition() == 0)
			return "";

		return this.findCodeByName(this.provinceSpinner.getSelectedItem()
				.toString(), this.provinceItems);
	}

	/**
	 * 获得市（区）名称
	 * 
	 * @return
	 */
	public String getCity() {
		if (this.citySpinner.getSelectedItemPosition() == 0)
			return "";

		return this.citySpinner.getSelectedItem().toString();
	}

	/**
	 * 获得市（区）代码
	 * 
	 * @return
	 */
	public String getCityCode() {
		// Resolved against cityItems, which holds the cities of the most recently chosen province.
		if (this.citySpinner.getSelectedItemPosition() == 0)
			return "";

		return this.findCodeByName(this.citySpinner.getSelectedItem()
				.toString(), this.cityItems);
	}

	/**
	 * 获得县（镇）名称
	 * 
	 * @return
	 */
	public String getCounty() {
		if (this.countySpinner.getSelectedItemPosition() == 0)
			return "";

		return this.countySpinner.getSelectedItem().toString();
	}

	/**
	 * 获得县（镇）代码
	 * 
	 * @return
	 */
	public String getCountyCode() {
		if (this.countySpinner.getSelectedItemPosition() == 0)
			return "";

		return this.findCodeByName(this.countySpinner.getSelectedItem()
				.toString(), this.countyItems);
	}

	/**
	 * 当前选择的区域是否符合选择的规定
	 * 
	 * @return
	 */
	public boolean isSelectionValid() {
		// Returns true when a province is chosen and either that province has no cities or a city
		// is also chosen. The county is not checked.
		boolean flag = false;
		if (this.getProvince() != "") {
			if (this.cityItems.size() == 0) {
				flag = true;
			} else if (this.cityItems.size() > 0 && this.getCity() == "") {
				flag = false;
			} else if (this.cityItems.size() > 0 && this.getCity() != "") {
				// 省、市都有了
				flag = true;
			}
		}

		return flag;
	}

	/*
	 * 取消通信任务
	 */
	final void cancelTask() {
		// After the field is cleared, a repeated call finds null and does nothing.
		if (this.requestTask != null) {
			this.requestTask.cancel(true);
			this.requestTask = null;
		}
	}

}
