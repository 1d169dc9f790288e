// Stand-in for the chart library: the entry picked by a tap and where on the chart it is drawn.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x, y, drawX, drawY;

    public Highlight(float x, float y, float drawX, float drawY) {
        this.x = x;
        this.y = y;
        this.drawX = drawX;
        this.drawY = drawY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
