/*
 * A two-segment toggle: it inflates a layout holding two buttons, reads their texts, a primary
 * color and an optional asset typeface from XML attributes, then paints them as one rounded pill.
 * mSelectedIndex holds the choice (-1 none, 0 left, 1 right). Each click sets it and calls
 * setBackground, which rebuilds both backgrounds through getShape. The chosen segment is filled
 * with the primary color and has white text. Any other segment is only outlined in the primary
 * color.
 */
package com.github.dhaval2404.customswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class CustomSwitch extends LinearLayout {

    /**
     * Left segment, index 0; mSwitch2 is the right segment, index 1. Both are found in the
     * inflated layout and are always repainted together by setBackground.
     */
    private AppCompatButton mSwitch1;
    private AppCompatButton mSwitch2;
    /**
     * -1 means neither segment is chosen. In this class only the two click listeners change it,
     * and only to 0 or 1, so once set it never returns to -1.
     */
    private int mSelectedIndex = -1;
    @ColorInt
    private int mPrimaryColor = getColor(R.color.black);

    public CustomSwitch(Context context) {
        super(context);
        init(null);
    }

    public CustomSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // attachToRoot is true, so the two buttons become children of this layout and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_custom_switch, this, true);
        setOrientation(VERTICAL);
        mSwitch1 = view.findViewById(R.id.switch1);
        mSwitch2 = view.findViewById(R.id.switch2);

        // Custom Attributes
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomSwitch, 0, 0);
        // With the one-argument constructor attrs is null, so every attribute falls back to its
        // default: getString gives null for the texts and typeface, and the color is black.
        try {
            mSwitch1.setText(a.getString(R.styleable.CustomSwitch_text1));
            mSwitch2.setText(a.getString(R.styleable.CustomSwitch_text2));
            mPrimaryColor = a.getColor(R.styleable.CustomSwitch_primaryColor, getColor(R.color.black));

            String typeFace = a.getString(R.styleable.CustomSwitch_typeface);
            if (typeFace != null) {
                setTypeface(typeFace);
            }

        } finally {
            // Recycled in finally, so the array is released even if loading the typeface throws.
            a.recycle();
        }

        // Paints the starting state with no selection: both segments outlined, text in the primary
        // color.
        setBackground();

        mSwitch1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a segment that is already chosen keeps it chosen and only repaints.
                mSelectedIndex = 0;
                setBackground();
            }
        });

        mSwitch2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedIndex = 1;
                setBackground();
            }
        });
    }

    public void setPrimaryColor(@ColorInt int primaryColor) {
        mPrimaryColor = primaryColor;
        setBackground();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Returns null while mSelectedIndex is still -1, that is, before any click.
     */
    public String getSelectedText() {
        switch (mSelectedIndex) {
            case 0:
                return mSwitch1.getText().toString();
            case 1:
                return mSwitch2.getText().toString();
            default:
                return null;
        }
    }

    /**
     * Does not repaint, since backgrounds do not depend on the text.
     */
    public void setText(String texts1, String texts2) {
        mSwitch1.setText(texts1);
        mSwitch2.setText(texts2);
    }

    /**
     * path is an asset path; Typeface.createFromAsset throws if the asset cannot be loaded.
     */
    public void setTypeface(String path) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
        mSwitch1.setTypeface(typeface);
        mSwitch2.setTypeface(typeface);
    }

    private void setBackground() {
        // Both texts are reset first, so a segment that was chosen before loses its white text.
        mSwitch1.setTextColor(mPrimaryColor);
        mSwitch2.setTextColor(mPrimaryColor);

        // For index 1, mSwitch2 gets white text and a filled right-rounded shape, and mSwitch1
        // gets an outlined left-rounded shape.
        switch (mSelectedIndex) {
            case 0:
                mSwitch1.setTextColor(getColor(R.color.white));
                mSwitch1.setBackgroundDrawable(getShape(true, true));
                mSwitch2.setBackgroundDrawable(getShape(false, false));
                break;
            case 1:
                mSwitch2.setTextColor(getColor(R.color.white));
                mSwitch1.setBackgroundDrawable(getShape(false, true));
                mSwitch2.setBackgroundDrawable(getShape(true, false));
                break;
            default:
                mSwitch1.setBackgroundDrawable(getShape(false, true));
                mSwitch2.setBackgroundDrawable(getShape(false, false));
        }
    }

    /**
     * Builds a rectangle with a stroke width of 3 in the primary color. Selected shapes are filled
     * with that color and others are transparent. leftShape rounds the two left corners by 60 and
     * otherwise the two right corners, so the pair forms one pill split in the middle.
     */
    private Drawable getShape(Boolean isSelected, Boolean leftShape) {
        DrawableBuilder builder = new DrawableBuilder().rectangle();
        builder.strokeWidth(3);
        if (isSelected) {
            builder.solidColor(mPrimaryColor);
            builder.strokeColor(mPrimaryColor);
        } else {
            builder.solidColor(getColor(R.color.transparent));
            builder.strokeColor(mPrimaryColor);
        }
        if (leftShape) {
            builder.topLeftRadius(60);
            builder.bottomLeftRadius(60);
        } else {
            builder.topRightRadius(60);
            builder.bottomRightRadius(60);
        }
        return builder.build();
    }

    private int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

}
