/* Stand-in for the J2ME-on-Android layer (not the real one): MIDP drawing calls over an android Canvas. */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws MIDP shapes, text and images on an android Canvas through one shared Paint.
 */
public class Graphics {

	public static final int HCENTER = 1, VCENTER = 2;

	Canvas canvas;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean clipped;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int r, int g, int b) {
		paint.setARGB(255, r, g, b);
	}

	public void setFont(Font f) {
		paint.setTextSize(f.size);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		if ((anchor & HCENTER) != 0)
			x -= (int) paint.measureText(s) / 2;
		// MIDP's drawString throws IllegalArgumentException for VCENTER, but this stub centers the
		// text vertically on y.
		float base = (anchor & VCENTER) != 0 ? y - (paint.ascent() + paint.descent()) / 2 : y - paint.ascent();
		canvas.drawText(s, x, base, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0)
			x -= img.getWidth() / 2;
		if ((anchor & VCENTER) != 0)
			y -= img.getHeight() / 2;
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	//replaces the clip, as in MIDP
	public void setClip(int x, int y, int w, int h) {
		if (clipped)
			canvas.restore();
		canvas.save();
		clipped = true;
		canvas.clipRect(x, y, x + w, y + h);
	}
}
