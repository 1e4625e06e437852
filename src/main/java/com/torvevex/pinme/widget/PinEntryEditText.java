/*
 * Draws an EditText as a row of fixed cells, one per allowed character, each a white rectangle
 * with its character centred over it; onDraw never calls the framework's own drawing, so the usual
 * text and cursor are not painted. init reads android:maxLength from the layout to size the row,
 * resolves theme colours, blocks the copy/paste action mode and wraps click handling so a tap
 * always puts the cursor at the end. onDraw recomputes the cell width from the current view width
 * on every pass, pads the text with spaces to maxLength and paints the cells left to right. It
 * creates its two Paint objects lazily and then reuses them.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvevex.pinme.R;

import mehdi.sakout.fancybuttons.Utils;

public class PinEntryEditText extends AppCompatEditText {

    /**
     * Namespace used to read android:maxLength straight from the attribute set in init.
     */
    public static final String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Turned from dp into pixels in init by multiplying by screen density, e.g. 1 dp becomes 3 px
     * at density 3.
     */
    private float mSpace = 1; //1 dp by default, space between the character cells
    private float mCharSize;                //width of each character cell

    /**
     * Cell count used by onDraw; init sets it equal to mMaxLength so there is one cell per allowed
     * character.
     */
    private float mNumChars = 4;
    private int mMaxLength = 4;

    private View.OnClickListener mClickListener;
    private Paint mTextBackgroundPaint;
    private Paint mTextPaint;

    // ColorStateList
    int[][] mStates = new int[][] {
            new int[] {android.R.attr.state_selected}, // selected
            new int[] {android.R.attr.state_focused}, // focused
            new int[] {-android.R.attr.state_focused}, // unfocused
    };

    /**
     * Colours matched by index to mStates; outside the layout preview, init replaces these
     * defaults with theme colours.
     */
    int[] mColors = new int[] {
            Color.GREEN,
            Color.BLACK,
            Color.GRAY,
    };

    /**
     * Built during field initialization, before the constructor body and init run;
     * getColorForState looks colours up here, with gray as the fallback.
     */
    ColorStateList mColorStates = new ColorStateList(mStates, mColors);

    /**
     * Only this constructor skips init, so the defaults of 4 cells and 1 unscaled pixel of spacing
     * stay, with no click wrapper and no copy/paste block.
     */
    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Display density, used to turn mSpace from dp into pixels.
        float multi = context.getResources().getDisplayMetrics().density;

        // isInEditMode is true in the layout preview, where the theme lookup is skipped and the
        // default colours stay.
        if (!isInEditMode()) {
            TypedValue mTypedValue = new TypedValue();
            // One TypedValue serves all three lookups, so each data value is read right after its
            // own resolveAttribute call, before the next call overwrites it.
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, mTypedValue, true);
            mColors[0] = mTypedValue.data;

            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, mTypedValue, true);
            mColors[1] = mTypedValue.data;

            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, mTypedValue, true);
            mColors[2] = mTypedValue.data;
        }

        // Removes the EditText underline background so only the cells drawn in onDraw show.
        this.setBackgroundResource(0);
        mSpace = mSpace * multi; //convert to pixels for own margin

        //Disable copy paste
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            // Returning false here stops the selection action mode from starting, so no
            // cut/copy/paste menu appears; init installs this through super because the override
            // below throws.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        //When tapped, move cursor to end of text.
        super.setOnClickListener(v -> {
            // Runs before the caller's listener, so the caller already sees the cursor at the end.
            setSelection(getText().length());
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });

        // Falls back to 6 when the layout gives no android:maxLength; attrs must be non-null here.
        mMaxLength = attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, "maxLength", 6);
        mNumChars = mMaxLength;
    }

    /**
     * @param l click listener
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stored; the wrapper installed in init calls it after moving the cursor, so the
        // wrapper itself is never replaced.
        mClickListener = l;
    }

    /**
     * @param actionModeCallback not supposed to be changed.
     */
    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Always throws, so the copy/paste block set in init can't be swapped out later.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mLineStart = 0;

        //Update the character width
        float availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // Splits the width inside the padding into mNumChars equal cells with mSpace gaps between
        // them, e.g. 400 px wide, no padding, 6 cells and 2 px spacing gives (400 - 2 * 5) / 6 =
        // 65 px per cell.
        mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;

        //Get bottom y position
        int bottom = getHeight() - getPaddingBottom();

        //Text Position
        float mTextX = 0;
        float mTextY = bottom;
        String text = getText().toString();
        int textLength = text.length();
        // Pads with spaces up to mMaxLength so the width array and the loop cover every cell even
        // when fewer characters are typed, e.g. "12" with maxLength 6 gets four trailing spaces.
        while (textLength < mMaxLength) {
            text = text + " ";
            textLength = text.length();
        }
        float[] mCharacterWidth = new float[textLength];
        // Measures each character with the text paint so it can be centred horizontally in its
        // cell.
        getTextPaint().getTextWidths(text, 0, textLength, mCharacterWidth);

        // Half-extents of the background rectangle: it spans 48 sp by 64 sp, centred on the cell
        // midpoint and on the bottom edge.
        int textBackgroundWidth = Utils.spToPx(getContext(), 24);
        int textBackgroundHeight = Utils.spToPx(getContext(), 32);

        // Text Y
        mTextY = bottom - 16;

        //Draw each character over its background
        for (int i = 0; i < mNumChars; i++) {
            // Once init has set mNumChars to mMaxLength, padding makes this hold for every cell,
            // so each cell gets a background and a character, a space in unfilled ones.
            if (textLength > i) {
                // Cell midpoint, measured from x = 0 rather than from the left padding.
                float posX = mLineStart + (mCharSize/2);

                canvas.drawRect(
                        posX - textBackgroundWidth,
                        bottom - textBackgroundHeight,
                        posX + textBackgroundWidth,
                        bottom + textBackgroundHeight,
                        getTextBackgroundPaint());

                // Shifts left by half the glyph width so the character is centred on the cell
                // midpoint.
                mTextX = posX - mCharacterWidth[i] / 2;
                // Draws only character i of the padded string.
                canvas.drawText(text, i, i+1, mTextX, mTextY, getTextPaint());
            }

            //Advance to the next character cell
            mLineStart += mCharSize + mSpace;
        }
    }

    /**
     * Created on first use and reused: a solid white fill.
     */
    private Paint getTextBackgroundPaint() {
        if (mTextBackgroundPaint == null) {
            mTextBackgroundPaint = new Paint();
            mTextBackgroundPaint.setColor(Color.WHITE);
            mTextBackgroundPaint.setStyle(Paint.Style.FILL);
        }

        return mTextBackgroundPaint;
    }

    /**
     * Created once and reused, so the typeface is loaded from assets, at the path held in the Bold
     * string resource, only on the first call.
     */
    private Paint getTextPaint() {
        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            mTextPaint.setTextSize(Utils.spToPx(getContext(),18));
            mTextPaint.setAntiAlias(true);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.Bold));
            mTextPaint.setTypeface(myTypeface);
        }
        return mTextPaint;
    }

    /**
     * Returns the colour of the first mStates entry that matches the given states, or gray when
     * none match.
     */
    private int getColorForState(int... states) {
        return mColorStates.getColorForState(states, Color.GRAY);
    }

}
