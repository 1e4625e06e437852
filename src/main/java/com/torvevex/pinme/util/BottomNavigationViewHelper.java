/*
 * Puts a count badge on a bottom navigation item by inflating a badge layout into that item's
 * view, and takes it off again. The badge is recognised only by position: an item with three
 * children is treated as badged, and the third child is removed. showBadge always removes first,
 * so repeated calls leave at most one badge.
 */
package com.torvevex.pinme.util;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvevex.pinme.R;

public class BottomNavigationViewHelper {

    /**
     * Empty body; calling it changes nothing.
     */
    public static void disableShiftMode(BottomNavigationView view) {
    }

    public static void showBadge(Context context, BottomNavigationView bottomNavigationView, @IdRes int itemId, int value) {
        removeBadge(bottomNavigationView, itemId);
        // A zero or negative count leaves the item with no badge, since the old one was already
        // removed.
        if (value <= 0) {
            return;
        }
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        // attachToRoot is false so the badge is added to the item view below, not to the
        // navigation view.
        View badge = LayoutInflater.from(context).inflate(R.layout.menu_request_badge, bottomNavigationView, false);
        TextView textView = badge.findViewById(R.id.badge_text_view);
        // Counts above 99 are capped in the text, e.g. 150 shows "99+" while 42 shows "42".
        if (value > 99) {
            textView.setText("99+");
        } else {
            textView.setText(String.valueOf(value));
        }
        itemView.addView(badge);
    }

    public static void removeBadge(BottomNavigationView bottomNavigationView, @IdRes int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        // Index 2 is where showBadge's addView left the badge; an item with any other child count
        // is left alone.
        if (itemView != null && itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }

}
