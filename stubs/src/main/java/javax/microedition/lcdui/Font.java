/* Stand-in for the J2ME-on-Android layer (not the real one): a font is a text size in pixels. */
package javax.microedition.lcdui;

public class Font {

	int size;

	public static Font getFont(int face, int style, int size) {
		Font f = new Font();
		f.size = size;
		return f;
	}
}
