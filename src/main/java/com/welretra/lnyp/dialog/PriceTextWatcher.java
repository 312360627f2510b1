/*
 * Keeps the dialog's real price and rebate texts in step with the typed price, using
 * goodsInfo.imageUrl as the full price and goodsInfo.link as the cap. goodsInfo.originalValue is
 * updated on each edit, and shareGoods later subtracts it from the full price.
 */
package com.welretra.lnyp.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welretra.lnyp.R;

class PriceTextWatcher
    implements TextWatcher
{
	final ChangePriceDialog owner;

    PriceTextWatcher(ChangePriceDialog changePriceDialog)
    {
        owner = changePriceDialog;
    }

    public void afterTextChanged(Editable arg0)
    {
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        try
        {
            if(!TextUtils.isEmpty(s))
            {
                // Input above the cap is clamped: with imageUrl 100 and link 20, typing 25 shows a
                // toast, writes 20.00 back and shows 80.00 real price and 0.00 rebate.
                if(Double.parseDouble(s.toString()) > Double.parseDouble(owner.goodsInfo.link))
                {
                    Toast.makeText(owner.context, R.string.change_price_tip, Toast.LENGTH_SHORT).show();
                    owner.goodsInfo.originalValue = owner.goodsInfo.link;
                    // setText fires this watcher again; 20.00 is not above 20, so the nested call
                    // takes the else branch and leaves originalValue at 80.00.
                    owner.priceInput.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.link)));
                    owner.realPriceText.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.imageUrl) - Double.parseDouble(owner.goodsInfo.link)) + owner.context.getString(R.string.shop_money_yuan));
                    owner.rebateText.setText("0.00" + owner.context.getString(R.string.shop_money_yuan));
                } else
                {
                    // Example: full price 100, cap 20 and input 5 store 95.00 in originalValue and
                    // show a rebate of 15.00.
                    owner.goodsInfo.originalValue = owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.imageUrl) - Double.parseDouble(s.toString()));
                    owner.realPriceText.setText(owner.goodsInfo.originalValue + owner.context.getString(R.string.shop_money_yuan));
                    owner.rebateText.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.link) - Double.parseDouble(s.toString())) + owner.context.getString(R.string.shop_money_yuan));
                }
            } else
            {
                // Empty input restores the full price as real price and the whole cap as rebate.
                owner.goodsInfo.originalValue = owner.goodsInfo.imageUrl;
                owner.priceInput.setHint("0.00");
                owner.realPriceText.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.imageUrl)) + owner.context.getString(R.string.shop_money_yuan));
                owner.rebateText.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.link)) + owner.context.getString(R.string.shop_money_yuan));
            }
        }
        catch(Exception e)
        {
            // Input that fails to parse, such as a lone dot, is treated like empty input.
            owner.goodsInfo.originalValue = owner.goodsInfo.imageUrl;
            owner.priceInput.setHint("0.00");
            owner.realPriceText.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.imageUrl)) + owner.context.getString(R.string.shop_money_yuan));
            owner.rebateText.setText(owner.priceFormat.format(Double.parseDouble(owner.goodsInfo.link)) + owner.context.getString(R.string.shop_money_yuan));
        }
    }
}
