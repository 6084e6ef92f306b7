/*
 * Fixed palette of named colors built from hue, saturation and brightness, each returned by
 * getColor.
 */
package com.privenor.pdf;

import java.awt.Color;

public enum Colors {
    DOLLAR_GREEN(Color.getHSBColor(0.271f, 0.460f, 0.733f)),
    QUAIL_BLUE(Color.getHSBColor(0.565f, 0.899f, 0.541f)),
    QUAIL_ORANGE(Color.getHSBColor(0.054f, 1.0f, 1.0f));

    private Color color;

    Colors(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
