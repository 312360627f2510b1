/*
 * Handles the share button: dismisses the dialog, starts ShareProductTask with the store id, goods
 * id, the literal 1 and the typed price, reporting to the dialog's handler, and shows the loading
 * indicator unless it already shows.
 */
package com.welretra.lnyp.dialog;

import android.view.View;

import com.welretra.lnyp.task.ShareProductTask;

class ConfirmClickListener
    implements android.view.View.OnClickListener
{
	final ChangePriceDialog owner;

    ConfirmClickListener(ChangePriceDialog changePriceDialog)
    {
        owner = changePriceDialog;
    }

    public void onClick(View arg0)
    {
        owner.dialog.dismiss();
        (new ShareProductTask(owner.context, owner.handler)).execute(new String[] {
			owner.storeId, owner.goodsId,"1",owner.priceInput.getText().toString()
		});
        if(!LoadingManager.isShowing())
            LoadingManager.start(owner.context, owner.handler);
    }
}
