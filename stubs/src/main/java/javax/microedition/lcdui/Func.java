/* Stand-in for the J2ME-on-Android layer (not the real one): loads images from the running MIDlet's resources. */
package javax.microedition.lcdui;

import android.graphics.BitmapFactory;

import javax.microedition.midlet.MIDlet;

public class Func {

	public static Image crtImg(int resId) {
		return new Image(BitmapFactory.decodeResource(MIDlet.running.getResources(), resId));
	}
}
