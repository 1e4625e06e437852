package com.torvevex.pinme.util;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Picasso transformation that crops the image to a circle (the centre square, then a circle in it).
 */
public class CircleTransform extends CropCircleTransformation {
}
