/*
 * Runs when a shipping option's button changes state. If shippingEnabled is set, it stores the
 * option Id as both the submitted and the selected shipping option, moves the adapter's
 * checkedPosition to this option and refreshes the list. It does this for checks and unchecks
 * alike, because isChecked is not read.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

class GoodsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final int goodsId;
    private final int position;
    final ConfirmOrderAdapter adapter;

    GoodsCheckedListener(ConfirmOrderAdapter adapter, final int goodsId,
                         final int position) {
        this.adapter = adapter;
        this.goodsId = goodsId;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        //允许切换配送方式时
        if (adapter.activity.shippingEnabled) {
            //记录配送方式id
            adapter.activity.commitMessage.shippingOptionId = goodsId;
            //重置选中位置
            adapter.checkedPosition = position;
            //记录当前选中的配送方式id
            adapter.activity.selectedShippingId = goodsId;
            //刷新列表(动态变换隐藏/显示配送发票项目)
            adapter.activity.listAdapter.notifyDataSetChanged();
        }
    }
}
