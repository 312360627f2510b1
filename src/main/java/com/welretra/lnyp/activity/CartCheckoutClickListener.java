/*
 * Checkout button handler: it looks at the cart's checkoutItems and productItems to decide whether
 * to show a prompt or to open ConfirmOrderActivity with the selected items.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class CartCheckoutClickListener implements View.OnClickListener {
    CartCheckoutClickListener(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;

    @Override
    public void onClick(View view) {
        Log.d("aaa", "result" + cart.checkoutItems.toString());
        // When nothing is selected, an empty cart gets one toast and a cart that has rows but none
        // chosen gets the other.
        if (cart.checkoutItems.length() <= 0) {
            if (cart.productItems.length() <= 0)
                Toast.makeText(cart.context, cart.getString(R.string.please_add_cart), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(cart.context, cart.getString(R.string.check_pay_goods), Toast.LENGTH_SHORT).show();
        } else {
            Intent actIntent = new Intent(cart.context, ConfirmOrderActivity.class);
            // The selected items go to the next screen as a JSON string under "data", with "isBuy"
            // set to false.
            actIntent.putExtra("data", cart.checkoutItems.toString());
            actIntent.putExtra("isBuy", false);
            cart.context.startActivity(actIntent);
        }
    }
}
