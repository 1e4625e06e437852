/*
 * Builds one menu-style row from the RowMoreAttr XML attributes: a title, a leading icon, an
 * optional trailing arrow and an optional divider. All settings are read once in init; after that
 * only the icon can be changed, through setIcon.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvevex.pinme.R;

public class MoreRowView extends LinearLayout {
    private AppCompatTextView txtMoreTitle;
    private AppCompatImageView imgMoreImage, imgRightArrow;
    private View viewDivider;
    private String moreTitle;
    private int moreIcon;
    private boolean isShowBack, showDivider;

    public MoreRowView(Context context) {
        super(context);
        init(context, null);
    }

    public MoreRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MoreRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.more_row_view, null);
        txtMoreTitle = view.findViewById(R.id.txtMoreTitle);
        imgMoreImage = view.findViewById(R.id.imgMoreImage);
        imgRightArrow = view.findViewById(R.id.imgRightArrow);
        viewDivider = view.findViewById(R.id.view_divider);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowMoreAttr);
        moreTitle = a.getString(R.styleable.RowMoreAttr_rowTitle);
        // When attributes are absent, the icon is the profile drawable, the arrow is hidden and
        // the divider is shown; a missing title leaves the text empty.
        moreIcon = a.getResourceId(R.styleable.RowMoreAttr_rowIcon, R.drawable.ic_profile);
        isShowBack = a.getBoolean(R.styleable.RowMoreAttr_rowArrowVisible, false);
        showDivider = a.getBoolean(R.styleable.RowMoreAttr_rowShowDivider, true);

        txtMoreTitle.setText(moreTitle);
        imgMoreImage.setImageResource(moreIcon);

        if (isShowBack) {
            imgRightArrow.setVisibility(VISIBLE);
        } else {
            imgRightArrow.setVisibility(GONE);
        }

        viewDivider.setVisibility(showDivider ? VISIBLE : GONE);

        // The TypedArray is recycled only after every attribute has been read, since its values
        // must not be used afterwards.
        a.recycle();

        addView(view);

    }

    /**
     * Changes only the displayed image; the moreIcon field keeps the XML value.
     */
    public void setIcon(int iconId) {
        imgMoreImage.setImageResource(iconId);
    }
}
