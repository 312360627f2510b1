/*
 * One row of a ScrollerNumberPicker: it holds its text, data index and vertical offset, and draws
 * itself centred horizontally. Its drawn position is offsetY plus pendingScroll. setPendingScroll
 * previews a move, and scrollBy commits it by adding the amount to offsetY and clearing the
 * pending part. A row in the centre band is drawn in the selected colour, at a size that grows
 * from the normal to the selected font size as it nears the exact centre.
 */
package com.welretra.lnyp.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class PickerItem {
    public int index;
    public String text;
    public int offsetX;
    public int offsetY;
    private Paint textPaint;
    private Rect textBounds;
    public int pendingScroll;
    
    final ScrollerNumberPicker picker;
    
    public PickerItem(final ScrollerNumberPicker picker2) {
        this.picker = picker2;
        this.index = 0;
        this.text = "";
        this.offsetX = 0;
        this.offsetY = 0;
        this.pendingScroll = 0;
    }
    
    public void draw(final Canvas canvas) {
        // Paint and bounds are created on the first draw; isVisible reads textBounds, so it needs
        // draw to have run at least once.
        if (this.textPaint == null) {
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
        }
        if (this.textBounds == null) {
            this.textBounds = new Rect();
        }
        if (this.isInCenter()) {
            this.textPaint.setColor(picker.selectedColor);
        }
        else {
            this.textPaint.setColor(picker.normalColor);
        }
        float textSize;
        if (this.isInCenter()) {
            final float centerOffset = this.getCenterOffset();
            final float n = (centerOffset > 0.0f) ? centerOffset : (-1.0f * centerOffset);
            // Example: unitHeight 50, selected size 30, normal size 20 and offset 10 give (1 −
            // 10/50) × 10 + 20 = 28.
            textSize = (1.0f - n / picker.unitHeight) * (picker.selectedFontSize - picker.normalFontSize) + picker.normalFontSize;
        }
        else {
            textSize = picker.normalFontSize;
        }
        this.textPaint.setTextSize(textSize);
        // Bounds are measured at the final text size, so the centring below uses the real glyph
        // width and height.
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        if (this.isVisible()) {
            // x centres the text in the control width; y puts the baseline at the middle of the
            // row plus half the text height.
            canvas.drawText(this.text, this.offsetX + picker.controlWidth / 2.0f - this.textBounds.width() / 2, this.offsetY + this.pendingScroll + picker.unitHeight / 2 + this.textBounds.height() / 2, this.textPaint);
        }
    }
    
    public boolean isVisible() {
        // Visible while the row's top is not below the control and its text baseline is not above
        // the top edge.
        return this.offsetY + this.pendingScroll <= picker.controlHeight && this.offsetY + this.pendingScroll + picker.unitHeight / 2 + this.textBounds.height() / 2 >= 0;
    }
    
    public void setPendingScroll(final int pendingScroll) {
        this.pendingScroll = pendingScroll;
    }
    
    public void scrollBy(final int n) {
        this.pendingScroll = 0;
        this.offsetY += n;
    }
    
    public boolean isInCenter() {
        // True when the row's top or bottom edge lies inside a centre band one unit tall, shrunk
        // by 2 px on each side, or when the row covers the whole band.
        return (this.offsetY + this.pendingScroll >= picker.controlHeight / 2.0f - picker.unitHeight / 2 + 2.0f && this.offsetY + this.pendingScroll <= picker.controlHeight / 2.0f + picker.unitHeight / 2 - 2.0f) || (this.offsetY + this.pendingScroll + picker.unitHeight >= picker.controlHeight / 2.0f - picker.unitHeight / 2 + 2.0f && this.offsetY + this.pendingScroll + picker.unitHeight <= picker.controlHeight / 2.0f + picker.unitHeight / 2 - 2.0f) || (this.offsetY + this.pendingScroll <= picker.controlHeight / 2.0f - picker.unitHeight / 2 + 2.0f && this.offsetY + this.pendingScroll + picker.unitHeight >= picker.controlHeight / 2.0f + picker.unitHeight / 2 - 2.0f);
    }
    
    public float getCenterOffset() {
        // Positive when the row sits above the centred slot; for example, controlHeight 250,
        // unitHeight 50 and top 90 give 125 − 25 − 90 = 10.
        return picker.controlHeight / 2.0f - picker.unitHeight / 2 - (this.offsetY + this.pendingScroll);
    }
}
