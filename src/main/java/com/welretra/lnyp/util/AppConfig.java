/*
 * Builds a left sliding menu on an activity and routes its item clicks to one shared
 * MenuClickListener, which reads this object's fields at click time. The constructor stores itself
 * in the static instance, so the most recently built menu wins. It restores the hide-profit toggle
 * from preferences, and it provides cache clearing and menu opening for the listener and for
 * callers.
 */
package com.welretra.lnyp.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welretra.lnyp.R;

import java.io.File;

import org.json.JSONObject;

public class AppConfig {
	public static AppConfig instance;
	SlidingMenu slidingMenu = null;
	int menuState = 0;
	View menuView = null;//左菜单的view
	Context context;
	JSONObject jsonData = null;
	JSONObject jsonExtra = null;		
	/**
	 * This field initializer runs before the constructor body, so the listener exists when the
	 * items are wired below. It reads fields such as hideProfitToggle only later, on click.
	 */
	View.OnClickListener menuClickListener = new MenuClickListener(this);
	ToggleButton hideProfitToggle;
	
	public AppConfig(Activity context, int state) {
		instance = this;
		this.context = context;
		slidingMenu = new SlidingMenu(context);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(context, SlidingMenu.SLIDING_CONTENT);
		menuView = LayoutInflater.from(context).inflate(R.layout.view_slide_menu, null);
		
		menuView.findViewById(R.id.menu_sliding_clear).setOnClickListener(menuClickListener);
		menuView.findViewById(R.id.menu_sliding_update).setOnClickListener(menuClickListener);
		menuView.findViewById(R.id.menu_sliding_changepassword).setOnClickListener(menuClickListener);
		menuView.findViewById(R.id.menu_sliding_help).setOnClickListener(menuClickListener);
		menuView.findViewById(R.id.menu_sliding_logoutuser).setOnClickListener(menuClickListener);
		menuView.findViewById(R.id.menu_sliding_mytask).setOnClickListener(menuClickListener);
		menuView.findViewById(R.id.menu_sliding_contact).setOnClickListener(menuClickListener);
		hideProfitToggle = (ToggleButton) menuView.findViewById(R.id.tb_hide_profit);
		// The toggle mirrors the stored "hide_profit" flag before its click listener is attached.
		boolean isHide=PrefsHelper.getInstance(context).getBoolean("hide_profit");
	    if(isHide){
	    	hideProfitToggle.setChecked(true);
	    }else{
	    	hideProfitToggle.setChecked(false);
	    }
	    menuView.findViewById(R.id.tb_hide_profit).setOnClickListener(menuClickListener);

		
		slidingMenu.setMenu(menuView);
	}
	
	final void clearCache() {		
		deleteRecursive(new File(AppConstants.imageDir));
	}
	
	/**
	 * Only files are deleted; directories, including the root, are left in place. A missing path
	 * does nothing.
	 */
	public void deleteRecursive(File fileOrDir) {
		if (fileOrDir.exists()) {
			if (fileOrDir.isFile()) {	
				fileOrDir.delete();
			} else if (fileOrDir.isDirectory()) {	
				File[] files = fileOrDir.listFiles();	
				for (File child : files) {	
					deleteRecursive(child);	
				}	
			}	
		}
	}	
	
	public void showMenu() {
		slidingMenu.showMenu(true);
	}
}
