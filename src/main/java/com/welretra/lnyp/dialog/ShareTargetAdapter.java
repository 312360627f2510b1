/*
 * ShareMarker passed to ShareContent by shareGoods; it holds only a reference to its dialog.
 */
package com.welretra.lnyp.dialog;

import com.welretra.lnyp.callback.ShareMarker;

class ShareTargetAdapter
    implements ShareMarker
{
	final ChangePriceDialog owner;

    ShareTargetAdapter(ChangePriceDialog changePriceDialog)
    {
        owner = changePriceDialog;
    }

}
