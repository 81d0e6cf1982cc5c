package images;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/** Picasso transformation that crops the picture to a circle. */
public class CircleTransform extends CropCircleTransformation {
}
