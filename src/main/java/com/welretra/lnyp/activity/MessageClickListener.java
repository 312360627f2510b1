/*
 * Click handler that opens MessageActivity from MyInfoFragment with a slide transition.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;

class MessageClickListener
        implements View.OnClickListener
{
    MessageClickListener(MyInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        // The fragment's context is set from getActivity() in onCreateView, so the cast to
        // Activity holds once the view exists.
        this.fragment.startActivity(new Intent(this.fragment.context, MessageActivity.class));
        ((Activity)this.fragment.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    final MyInfoFragment fragment;
}
