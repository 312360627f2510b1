/*
 * Dispatches clicks from the sliding menu built by AppConfig, reading that controller's context,
 * menu and toggle at click time. Items open the help, tasks, password and about screens, clear the
 * image cache, dial the service number, confirm logout, or save and broadcast the hide-profit
 * choice.
 */
package com.welretra.lnyp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.AboutUsActivity;
import com.welretra.lnyp.activity.HelpActivity;
import com.welretra.lnyp.activity.ModifyPwdActivity;
import com.welretra.lnyp.activity.MyTasksActivity;

class MenuClickListener implements View.OnClickListener {
	final AppConfig controller;

	MenuClickListener(final AppConfig controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.menu_sliding_help:
			// The Activity cast below holds because AppConfig is built from an Activity. The slide
			// animation replaces the default transition, and showMenu(false) leaves the menu shown
			// without animating.
			Intent intent_other = new Intent(controller.context, HelpActivity.class);
			controller.context.startActivity(intent_other);
			((Activity)(controller.context)).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
			controller.slidingMenu.showMenu(false);		
			break;
			
		case R.id.menu_sliding_mytask:
			// Unlike the other screens, this uses no custom transition and leaves the menu state
			// alone.
			controller.context.startActivity(new Intent(controller.context, MyTasksActivity.class));
			break;
			
		case R.id.menu_sliding_changepassword:
			Intent intent_other0 = new Intent(controller.context, ModifyPwdActivity.class);
			controller.context.startActivity(intent_other0);
			((Activity)(controller.context)).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
			controller.slidingMenu.showMenu(false);		
			break;
		case R.id.menu_sliding_update:
			Intent intent_other1 = new Intent(controller.context, AboutUsActivity.class);
			controller.context.startActivity(intent_other1);
			((Activity)(controller.context)).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
			controller.slidingMenu.showMenu(false);	
			break;
		case R.id.menu_sliding_clear:
			// The success toast is shown unconditionally after clearing.
			controller.clearCache();	
			Toast.makeText(controller.context, 
					controller.context.getString(R.string.set_menu_clear_cache_success),
					Toast.LENGTH_SHORT).show();
			
			break;
			
		case R.id.menu_sliding_contact:
			Intent intent = new Intent(Intent.ACTION_DIAL,
			Uri.parse("tel:"+ controller.context.getString(R.string.lnyp_service_phone)));  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			controller.context.startActivity(intent);
			break;
		case R.id.menu_sliding_logoutuser:
			LoginHelper.showConfirmDialog(controller.context);
			break;
		case R.id.tb_hide_profit:
			// A ToggleButton flips its checked state before onClick runs, so this reads the new
			// value.
			boolean isHide = controller.hideProfitToggle.isChecked();
			PrefsHelper.getInstance(controller.context).putBoolean("hide_profit", isHide);
			Intent send_broad = new Intent();
			send_broad.setAction("com.zte.weidian.HIDE_PROFIT");
			send_broad.putExtra("hide_profit", isHide);
			// Receivers get, in the "hide_profit" extra, the same flag that was just stored.
			controller.context.sendBroadcast(send_broad);
			break;
		default:
			break;
		}
	}
}
