/* Stand-in for the J2ME-on-Android layer (not the real one): an image over an android Bitmap. */
package javax.microedition.lcdui;

import android.graphics.Bitmap;

public class Image {

	Bitmap bitmap;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
