/*
 * Holds the five text views of one investment row so MyInvestAdapter looks them up only once per
 * inflated view.
 */
package com.welretra.lnyp.adapter;

import android.widget.TextView;

class InvestViewHolder {

    final MyInvestAdapter adapter;
    TextView investTotal;
    TextView fundIncome;
    TextView fundName;
    TextView investTime;
    TextView returnTime;

    InvestViewHolder(MyInvestAdapter adapter) {
        this.adapter = adapter;
    }
}
