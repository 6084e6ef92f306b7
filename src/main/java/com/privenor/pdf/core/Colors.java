/*
 * Defines three named colours, each tied to an AWT Color built from hue, saturation and brightness
 * when the enum loads.
 */
package com.privenor.pdf.core;

import java.awt.Color;

public enum Colors {
    DOLLAR_GREEN(Color.getHSBColor(0.271f, 0.460f, 0.733f)),
    QUAIL_BLUE(Color.getHSBColor(0.565f, .899f, 0.541f)),
    QUAIL_ORANGE(Color.getHSBColor(0.054f, 1f, 1f));

    private Color color;

    Colors(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
