/* Stand-in for the J2ME-on-Android layer (not the real one): a View that paints offscreen and feeds MIDP input. */
package javax.microedition.lcdui.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Graphics;

/**
 * A View where repaint() renders paint(Graphics) into an offscreen bitmap, flushGraphics() shows
 * it, and scaled touches and D-pad keys become MIDP callbacks.
 */
public class GameCanvas extends View {

	Activity act;
	Bitmap buffer;
	float scaleX = 1, scaleY = 1;

	protected GameCanvas(Activity act) {
		super(act);
		this.act = act;
	}

	/**
	 * This stub ignores the flag, unlike MIDP, where it switches the canvas to full-screen mode.
	 */
	public void setFullScreenMode(boolean full) {
	}

	public void setMyscale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	//paints a frame offscreen through paint(Graphics)
	public void repaint() {
		if (getWidth() == 0 || act.isDestroyed())
			return;
		if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())
			buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		paint(new Graphics(new Canvas(buffer)));
	}

	public void flushGraphics() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		if (buffer != null)
			c.drawBitmap(buffer, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) (e.getX() / scaleX), y = (int) (e.getY() / scaleY);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		int k = 0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			k = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			k = -2;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			k = -3;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			k = -4;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			k = -5;
			break;
		default:
			return false;
		}
		keyPressed(k);
		return true;
	}

	protected void keyPressed(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	public void paint(Graphics g) {
	}
}
