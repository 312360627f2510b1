/*
 * Click handler that submits a comment through AddCommentTask. It sends the goods id, text, three
 * scores and file list taken from ActAppraise2, then closes the TipDialog.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

import com.welretra.lnyp.task.AddCommentTask;
import com.welretra.lnyp.util.TipDialog;

class UploadClickListener
        implements View.OnClickListener
{
    UploadClickListener(ActAppraise2 activity, String fileList, String content, TipDialog dialog)
    {
        this.activity = activity;
        this.fileList = fileList;
        this.content = content;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        // A task already in progress is left running and no second one starts; the dialog still
        // closes.
        if (this.activity.uploadTask == null)
        {
            this.activity.uploadTask = new AddCommentTask(this.activity, this.activity.handler);
            Log.i("uploadImages","fileList==================："+fileList);
            String[] arrayString = { this.activity.goodsId, this.content, String.valueOf(this.activity.speedScore), String.valueOf(this.activity.qualityScore), String.valueOf(this.activity.attitudeScore), this.fileList };
            this.activity.uploadTask.execute(arrayString);
        }

        this.dialog.dismiss();
    }

    final ActAppraise2 activity;
    private final String fileList;
    private final String content;
    private final TipDialog dialog;
}
