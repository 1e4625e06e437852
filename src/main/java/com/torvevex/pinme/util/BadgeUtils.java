package com.torvevex.pinme.util;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Sets or clears the count shown on the launcher icon, where the launcher supports one.
 */
public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }

    public static void clearBadge(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
