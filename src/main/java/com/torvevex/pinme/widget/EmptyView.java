/*
 * Builds a placeholder made of a message and an icon, reading their first values from the
 * EmptyViewMsg XML attributes and letting code replace them later.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevex.pinme.R;

public class EmptyView extends LinearLayout {
    private TextView emptyViewMsg;
    private AppCompatImageView imgEmptyIcon;

    private String message;
    private int emptyIcon;

    public EmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent and then added as a child, so this LinearLayout
        // wraps the inflated layout's root.
        View view = inflate(getContext(), R.layout.empty_view, null);
        emptyViewMsg = view.findViewById(R.id.empty_view_msg);
        imgEmptyIcon = view.findViewById(R.id.imgEmptyIcon);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyViewMsg);
        message = a.getString(R.styleable.EmptyViewMsg_emptyMessage);
        // Without an emptyIcon attribute the app logo drawable is used; a missing emptyMessage
        // yields null, which the TextView shows as empty text.
        emptyIcon = a.getResourceId(R.styleable.EmptyViewMsg_emptyIcon, R.drawable.img_app_logo);
        emptyViewMsg.setText(message);
        imgEmptyIcon.setImageResource(emptyIcon);
        a.recycle();

        addView(view);
    }

    /**
     * Only the shown text changes; the message field keeps the value read from XML.
     */
    public void setMessage(String message) {
        emptyViewMsg.setText(message);
    }

    public void setIcon(int iconId) {
        imgEmptyIcon.setImageResource(iconId);
    }
}
