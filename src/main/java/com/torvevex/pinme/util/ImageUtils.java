/*
 * Loads images into AppCompatImageViews with Picasso from drawable resources, web URLs or local
 * file paths. Some loads are cropped to a circle with CircleTransform. Each load shows the person
 * icon on error. Null or empty URLs return before any request, so the view keeps whatever it
 * already shows.
 */
package com.torvevex.pinme.util;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.torvevex.pinme.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageUtils {

    public static void setImageUrl(AppCompatImageView imageView, @DrawableRes int drawableId){
        Picasso.get()
                .load(drawableId)
                .error(R.drawable.ic_person_white_48dp)
                .into(imageView);
    }

    public static void setImageUrl(AppCompatImageView imageView, String url){
        Picasso picasso = Picasso.get();
        if(TextUtils.isEmpty(url)) return;
        // Any string not starting with "http", which also covers "https", is treated as a file
        // path, e.g. "/sdcard/a.jpg" loads as a File.
        RequestCreator requestCreator = !url.startsWith("http") ? picasso.load(new File(url)) : picasso.load(url);
        requestCreator.error(R.drawable.ic_person_white_48dp)
                .into(imageView);
    }

    public static void setCircularImageUrl(AppCompatImageView imageView, String url){
        setCircularImageUrl(imageView, url, true);
    }


    public static void setCircularImageUrl(AppCompatImageView imageView, String url, boolean isPlaceholder){
        Picasso picasso = Picasso.get();
        if(TextUtils.isEmpty(url)) return;
        RequestCreator requestCreator = !url.startsWith("http") ? picasso.load(new File(url)) : picasso.load(url);
        // The round placeholder shows while loading only when isPlaceholder is true.
        if(isPlaceholder) requestCreator.placeholder(R.drawable.ic_user_round_disable);
        requestCreator.transform(new CircleTransform())
                .error(R.drawable.ic_person_white_48dp)
                .into(imageView);
    }

    public static void setCircularDrawable(AppCompatImageView imageView, @DrawableRes int drawableId){
        Picasso.get()
                .load(drawableId)
                .transform(new CircleTransform())
                .error(R.drawable.ic_person_white_48dp)
                .into(imageView);
    }
}
