/* Stand-in for the J2ME-on-Android layer (not the real one): a MIDlet is an Activity whose life cycle runs the MIDP calls. */
package javax.microedition.midlet;

import android.app.Activity;
import android.os.Bundle;

public abstract class MIDlet extends Activity {

	//the running MIDlet, for Func
	public static MIDlet running;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	protected abstract void sizeEvent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = this;
		sizeEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyApp(true);
	}

	public int getWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
