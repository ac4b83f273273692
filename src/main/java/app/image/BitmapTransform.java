/*
 * Declares a contract that maps an input Bitmap to an output Bitmap, paired with a string key.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapTransform {

    Bitmap transform(Bitmap input);

    String getKey();

}
