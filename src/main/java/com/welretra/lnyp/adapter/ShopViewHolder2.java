/*
 * Holds the shop header views (level text, logo, copper, silver and diamond icons, and gold text)
 * and four sort tabs, each a RadioButton paired with its LinearLayout.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class ShopViewHolder2 {
    TextView levelText;
    ImageView logo;
    ImageView copperIcon;
    ImageView silverIcon;
    ImageView diamondIcon;
    TextView goldText;
    
    RadioButton latestRadio;
    LinearLayout latestTab;
    RadioButton saleRadio;
    LinearLayout saleTab;
    RadioButton priceRadio;
    LinearLayout priceTab;
    RadioButton rebateRadio;
    LinearLayout rebateTab;
}
