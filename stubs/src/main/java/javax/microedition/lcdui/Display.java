/* Stand-in for the J2ME-on-Android layer (not the real one): hands touch and key focus to a view. */
package javax.microedition.lcdui;

import android.view.View;

import javax.microedition.midlet.MIDlet;

public class Display {

	public static Display getDisplay(MIDlet m) {
		return new Display();
	}

	public void setTouchView(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}
}
