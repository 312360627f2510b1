package com.welretra.lnyp.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.Region;
import com.welretra.lnyp.util.AreaDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker: three wheels over the region tree of assets/AreaData.txt;
 * turning a wheel refills the wheels below it. OK hands the chosen regions (null for a level that
 * has none) to the callback together with the target view.
 */
public class OptionPickerDialog extends Dialog {
	NumberPicker provincePicker;
	NumberPicker cityPicker;
	NumberPicker districtPicker;
	private List<Region> provinces;
	private List<Region> cities;
	private List<Region> districts;
	private final TextUpdater callback;
	private final TextView target;
	private final String fieldName;

	public OptionPickerDialog(Activity activity, String title, String fieldName,
			TextUpdater callback, TextView target) {
		super(activity, R.style.WeidianAlertDialogTheme);
		setContentView(R.layout.dialog_option_picker);
		this.callback = callback;
		this.target = target;
		this.fieldName = fieldName;
		((TextView) findViewById(R.id.tv_picker_title)).setText(title);
		provincePicker = (NumberPicker) findViewById(R.id.np_province);
		cityPicker = (NumberPicker) findViewById(R.id.np_city);
		districtPicker = (NumberPicker) findViewById(R.id.np_district);
		NumberPicker.OnValueChangeListener wheelListener = new RegionWheelListener(this);
		provincePicker.setOnValueChangedListener(wheelListener);
		// The district wheel gets no listener because its change refills nothing.
		cityPicker.setOnValueChangedListener(wheelListener);
		// A missing or unreadable asset gives an empty list, and every wheel shows one blank row.
		provinces = fill(provincePicker, Region.parseList(AreaDataLoader.loadAreaData(activity.getAssets())));
		// Fills the city and district wheels for the first province before the dialog shows.
		onWheelChanged(provincePicker);
		View.OnClickListener clickListener = new OptionPickerClickListener(this);
		findViewById(R.id.btn_picker_ok).setOnClickListener(clickListener);
		findViewById(R.id.btn_picker_cancel).setOnClickListener(clickListener);
	}

	void onWheelChanged(NumberPicker picker) {
		if (picker == provincePicker) {
			// Only a province change refills the cities. A city change keeps them and refills the
			// districts alone.
			cities = fill(cityPicker, childrenOf(selected(provincePicker, provinces)));
		}
		districts = fill(districtPicker, childrenOf(selected(cityPicker, cities)));
	}

	void confirm() {
		// A level with no entries is passed as null.
		callback.update(target, selected(provincePicker, provinces),
				selected(cityPicker, cities), selected(districtPicker, districts), fieldName);
		dismiss();
	}

	private static Region selected(NumberPicker picker, List<Region> regions) {
		// An empty list reads as null even though its wheel shows one blank row. Otherwise fill
		// kept the max at size - 1, so the value always indexes the list.
		return regions.isEmpty() ? null : regions.get(picker.getValue());
	}

	private static List<Region> childrenOf(Region region) {
		// A leaf region yields an empty list rather than null, so fill and selected need no null
		// checks.
		return region == null || region.children == null ? new ArrayList<Region>() : region.children;
	}

	private static List<Region> fill(NumberPicker picker, List<Region> regions) {
		// Example: 0 regions give one "" name and max 0; 3 regions give 3 names and max 2.
		String[] names = new String[Math.max(1, regions.size())];
		names[0] = "";
		for (int i = 0; i < regions.size(); i++) {
			names[i] = regions.get(i).name;
		}
		// The old names go first, so a shorter list never sits beside a larger max value.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		// Every refill goes back to the first row.
		picker.setValue(0);
		return regions;
	}
}
