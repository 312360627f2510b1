/*
 * Dialog fragment for choosing a province, city and county from three spinners filled from
 * string-array resources. The province spinner is filled once the activity exists, and its
 * selection listener refills the city spinner. OK passes provinceName, cityName and countyName,
 * with whatever values the listeners have set, to the host activity through TextOutput.show2.
 * Cancel and any other click only dismiss the dialog. The dialog cannot be cancelled by back or
 * outside taps, and when it starts it is widened to the screen width minus 24dp.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;

@SuppressLint("NewApi")
public class RegionalDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private Button okButton, cancelButton;

	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner countySpinner;

	private ArrayAdapter<CharSequence> provinceAdapter;
	ArrayAdapter<CharSequence> cityAdapter;
	ArrayAdapter<CharSequence> countyAdapter;

	String provinceName;
	String cityName;
	String countyName;

	/**
	 * provinceIndex is a boxed Integer and stays null until a province is selected.
	 */
	Integer provinceIndex;
	Integer cityIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// With setCancelable(false), back presses and outside taps do not close the dialog, so
		// only the buttons dismiss it.
		setCancelable(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getDialog() is null when the fragment is embedded instead of shown as a dialog, and the
		// window changes are then skipped.
		if (null != getDialog()) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}

		View view = inflater.inflate(R.layout.regional_fragment, container,
				false);

		SkinManager.getInstance().applySkin(container, SkinManager.currentSkin);		
		
		
		provinceSpinner = (Spinner) view.findViewById(R.id.sp_province);
		provinceSpinner.setPrompt(getString(R.string.sel_province));

		citySpinner = (Spinner) view.findViewById(R.id.sp_city);

		countySpinner = (Spinner) view.findViewById(R.id.sp_county);
		cancelButton = (Button) view.findViewById(R.id.regional_cancel);
		okButton = (Button) view.findViewById(R.id.regional_ok);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The province spinner is filled here because getActivity(), which the adapter needs, is
		// available at this point.
		setupProvinceSpinner();

	}

	private void setupProvinceSpinner() {

		provinceAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.province_item, android.R.layout.simple_spinner_item);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner
				.setOnItemSelectedListener(new RegionalProvinceSelectedListener(
						this));
	}

	/**
	 * Builds a new adapter from the array resource arraId and sets it on spinner. The new adapter
	 * is reachable through the spinner.
	 */
	final void loadSpinnerItems(Spinner spinner,
			ArrayAdapter<CharSequence> adapter, int arraId) {
		adapter = ArrayAdapter.createFromResource(getActivity(), arraId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != getDialog()) {
			int width = getDialog().getWindow().getAttributes().width;

			int deviceWidth;
			// Display.getSize exists from API 13. Older versions read the width through getWidth.
			if (Build.VERSION.SDK_INT >= 13) {
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				Point outSize = new Point();

				display.getSize(outSize);

				deviceWidth = outSize.x;
			} else {
				deviceWidth = getActivity().getWindowManager()
						.getDefaultDisplay().getWidth();
			}

			// Example: on a screen 1080 px wide at density 3, 24dp is 72 px, so the dialog is 1008
			// px wide.
			width = deviceWidth
					- (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
									.getDisplayMetrics());
			// The height keeps the window's current value; only the width is changed.
			int height = getDialog().getWindow().getAttributes().height;

			getDialog().getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regional_cancel:
			dismiss();
			break;
		case R.id.regional_ok:
			((TextOutput) getActivity()).show2(provinceName, cityName,
					countyName);

			dismiss();

			break;
		// Clicks on any other id also just close the dialog.
		default:
			dismiss();
			break;
		}

	}

}
