/*
 * Declares no members of its own. It only holds the goods detail activity it was created with, as
 * a ShareMarker.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

class GoodsDetailCallback2 implements ShareMarker
{
    final VisitGoodsDetailActivity activity;

    GoodsDetailCallback2(VisitGoodsDetailActivity activity)
    {
        this.activity = activity;
    }
}
