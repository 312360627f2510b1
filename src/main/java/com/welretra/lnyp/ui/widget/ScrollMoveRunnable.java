/*
 * Moves every item of a ScrollerNumberPicker by a signed pixel distance in one-pixel steps. After
 * each step it sends message 1 to the picker's handler and sleeps 2 ms. When the move ends, it
 * reports the first item in the centre band to the select listener, if one is set.
 */
package com.welretra.lnyp.ui.widget;

import android.os.Message;

class ScrollMoveRunnable implements Runnable {
    private final int direction;
    
    final ScrollerNumberPicker picker;
    ScrollMoveRunnable(final ScrollerNumberPicker numberPicker, final int direction) {
        this.picker = numberPicker;
        this.direction = direction;
    }
    
    @Override
    public void run() {
        // The magnitude becomes the loop counter and the sign becomes n.
        int direction = this.direction > 0 ? this.direction : (this.direction * -1);
        int n = 1;
        // Zero counts as the negative direction.
        if (this.direction <= 0) {
            n = -1;
        }
        // Example: a distance of 5 runs the loop with counter values 4 down to 1, making four
        // one-pixel steps, and leaves the counter at 0 for the final scrollBy.
        while (--direction > 0) {
            for (final PickerItem pickerItem : this.picker.itemList) {
                pickerItem.scrollBy(1 * n);
            }
            final Message message = new Message();
            message.what = 1;
            picker.handler.sendMessage(message);
            try {
                Thread.sleep(2L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        for (final PickerItem pickerItem2 : this.picker.itemList) {
            // scrollBy also clears each item's pendingScroll.
            pickerItem2.scrollBy(direction * n);
        }
        final Message message2 = new Message();
        message2.what = 1;
        picker.handler.sendMessage(message2);
        try {
            Thread.sleep(2L);
        }
        catch (InterruptedException ex2) {
            ex2.printStackTrace();
        }
        // Only the first centred item in list order is reported.
        for (final PickerItem pickerItem3 : this.picker.itemList) {
            if (pickerItem3.isInCenter()) {
                if (this.picker.onSelectListener != null) {//当scroll停止时作出响应
                    this.picker.onSelectListener.onValueSelected(pickerItem3.index, pickerItem3.text);
                }
                break;
            }
        }
    }
}
