/*
 * Main-thread handler for MyBuyFragment's background tasks: order lists, payment lists, payment
 * requests and order closing. Each case parses the reply with fastjson. It then shows the reply's
 * Message, removes an item at the fragment's position from the unpaid or delivering adapter, or
 * passes the parsed object to handleOrderList, handlePaymentList or startPayment. After any
 * message, including a failed parse, the finally block hides the loading indicator, ends the
 * pull-to-refresh animation and cancels the fragment's tasks.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.ToastUtil;

class OrderMessageHandler extends Handler
{
    @SuppressLint("NewApi")
    public void handleMessage(Message msg)
    {
        try
        {
            switch (msg.what)
            {
                case 0:
                    // A failed later page (orderListTask still set) steps pageNo back, so the next
                    // pull asks for it again.
                    if (this.owner.orderListTask != null && this.owner.pageNo > 1)
                    {
                        this.owner.pageNo--;
                    }
                    Toast.makeText(this.owner.context, this.owner.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 209:
                    Toast.makeText(this.owner.context, JSONObject.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    this.owner.cancelTasks();
                    break;
                case 259:
                    ToastUtil.show(this.owner.context, this.owner.getString(R.string.get_sell));
                    break;
                case 279:
                    Toast.makeText(this.owner.context, JSONObject.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    // The row removed is the one at owner.position, which must be set to the
                    // acted-on row before the request starts.
                    this.owner.deliveringAdapter.removeItem(this.owner.position);
                    break;
                // Both codes share one path: a toast, removal of the row from the unpaid list, and
                // a mybuy_close_order broadcast to any registered receiver.
                case 44:
                case 276:
                    ToastUtil.show(this.owner.getActivity(), "关闭订单成功");
                    this.owner.unpaidAdapter.removeItem(this.owner.position);
                    Intent intent = new Intent();
                    intent.setAction("mybuy_close_order");
                    this.owner.context.sendBroadcast(intent);
                    break;
                case 155:
                    this.owner.cancelTasks();
                    break;
                case 208:
                    this.owner.cancelTasks();
                    // The tasks end before startPayment runs, and the parsed reply stays on the
                    // fragment in paymentResult.
                    this.owner.paymentResult = JSONObject.parseObject(msg.obj.toString());
                    this.owner.startPayment();
                    break;
                case 258:
                    this.owner.handleOrderList(JSONObject.parseObject(msg.obj.toString()));
                    break;
                case 304:
                    Toast.makeText(this.owner.context, JSONObject.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    break;
                case 305:
                    LoadingManager.dismiss();
                    this.owner.paymentListTask = null;
                    this.owner.handlePaymentList(JSONObject.parseObject(msg.obj.toString()));
                    break;
                case 306:
                    LoadingManager.dismiss();
                    Toast.makeText(this.owner.context, JSONObject.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    this.owner.paymentListTask = null;
                    break;
                default:
                    break;
            }
        }
        catch (Exception localException)
        {
            // isAdded guards getString, which throws when the fragment is not attached to an
            // Activity; a detached fragment drops the error silently.
            if (this.owner.isAdded())
            {
                ToastUtil.show(this.owner.context, this.owner.getString(R.string.common_network_timeout));
            }
        }
        finally
        {
            LoadingManager.dismiss();
            // This runs even for messages no case matches, so refreshListView must exist before
            // any task can post here.
            this.owner.refreshListView.onRefreshComplete();
            this.owner.cancelTasks();
        }

    }

    OrderMessageHandler(MyBuyFragment owner)
    {
        this.owner = owner;
    }

    final MyBuyFragment owner;
}
