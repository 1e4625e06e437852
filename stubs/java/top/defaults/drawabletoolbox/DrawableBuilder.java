// Stand-in for drawabletoolbox's DrawableBuilder (not served): builds a GradientDrawable.
package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Sizes are in pixels; build() may be called again after further changes. */
public class DrawableBuilder {
    /**
     * Collects shape, stroke, fill and corner radii; each build() copies them into a new
     * GradientDrawable, cloning the radii so later corner calls leave earlier drawables unchanged.
     */
    private int shape = GradientDrawable.RECTANGLE;
    private int strokeWidth;
    private int strokeColor;
    private int solidColor;
    private final float[] radii = new float[8];

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder topLeftRadius(int radius) {
        return corner(0, radius);
    }

    public DrawableBuilder topRightRadius(int radius) {
        return corner(1, radius);
    }

    public DrawableBuilder bottomRightRadius(int radius) {
        return corner(2, radius);
    }

    public DrawableBuilder bottomLeftRadius(int radius) {
        return corner(3, radius);
    }

    /** GradientDrawable takes (x, y) radius pairs clockwise from the top left corner. */
    private DrawableBuilder corner(int index, int radius) {
        radii[2 * index] = radius;
        radii[2 * index + 1] = radius;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadii(radii.clone());
        return drawable;
    }
}
