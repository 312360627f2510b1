package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;

import java.util.concurrent.Callable;

/** Opens the shop owner's profile form (with the photos) as the owner does: from the shop logo in "my shop". */
public abstract class ProfileScreens extends AppTestBase {
	/** Logs in as the shop owner, shows "my shop" and taps the shop logo: the profile form once it has loaded. */
	FillShopperInfoActivity openProfile() throws Exception {
		main = launch(MainActivity.class, logIn("13800138000", "123456"));
		click(main, R.id.ll_my_shop);
		return tapLogo();
	}

	/**
	 * Kept so tapLogo() can reopen the form from the same main screen after a save.
	 */
	MainActivity main;

	FillShopperInfoActivity tapLogo() throws Exception {
		// Waits until the logo exists and has a click listener; a tap before that starts nothing,
		// so there would be no form to launch.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View logo = main.myShopFragment.getView().findViewById(R.id.iv_logo);
				return logo != null && logo.hasOnClickListeners();
			}
		});
		click(main.myShopFragment.getView(), R.id.iv_logo);
		return loaded(launch(FillShopperInfoActivity.class, nextStarted()));
	}

	/** The form once its profile and photo list have been read. */
	FillShopperInfoActivity loaded(final FillShopperInfoActivity form) throws Exception {
		// Both task fields must be null before the fields are read; reading earlier could see the
		// form before its profile and photos are in.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.modifyInfoTask == null && form.loadImageListTask == null;
			}
		});
		return form;
	}

	static String text(FillShopperInfoActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}
}
