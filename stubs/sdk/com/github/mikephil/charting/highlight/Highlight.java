// Stand-in for the chart library: where on the chart the entry picked by a tap is drawn.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float drawX, drawY;

    public Highlight(float x, float y, float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
