/*
 * Moves a ScrollerNumberPicker through up to five unit heights in 10-pixel steps, one step every 5
 * ms, using the sign of direction. It then commits the move with finishMove and calls
 * onMoveFinished.
 */
package com.welretra.lnyp.ui.widget;

class SnapScrollRunnable implements Runnable
{
    private final int direction;
    
    final ScrollerNumberPicker picker;
    
    SnapScrollRunnable(final ScrollerNumberPicker numberPicker, final int direction) {
        this.picker = numberPicker;
        this.direction = direction;
    }
    
    @Override
    public void run() {
        int i;
        for (i = 0; i < this.picker.unitHeight * 5; i += 10) {
            try {
                Thread.sleep(5L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            picker.moveItems(this.direction > 0 ? i : (i * -1));
        }
        // i has gone one step past the loop's end, so 10 is taken back; for example, unitHeight 40
        // leaves i at 200 and the move finishes at 190, or −190 for a negative direction.
        picker.finishMove(this.direction > 0 ? (i - 10) : (i * -1 + 10));
        picker.onMoveFinished();
    }
}
