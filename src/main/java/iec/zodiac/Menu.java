/*
 * Draws and runs the main list of three items (Start, Challenge, Music); while status is 7 it
 * hands drawing and input to its BarrierMenu instead. Keys and touches share one index: a press or
 * drag highlights an item, and a release on that same item, or key -5, runs it. Images load on
 * first draw and setNullRes drops them. musicSet is read from shared preferences on construction
 * and saved each time the Music item steps it, and gameMenuStatus carries the game's pause flag.
 */
package iec.zodiac;

import iec.jewelcave.noncn.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {

	//text size
	static int fontSizeHA = 36;

	MainCanvas mc;
	BarrierMenu bm;

	//21 = the main list, 7 = the stage select
	int status;
	//music level 0..4
	int musicSet;
	//7 = the in-game pause panel is shown
	int gameMenuStatus;

	int index;
	/**
	 * Counts Logic calls and drives the blink of the selected item.
	 */
	int frame;

	Image backImg;
	Image buttonImg;

	Menu(MainCanvas mc) {
		this.mc = mc;
		bm = new BarrierMenu(mc);
		// Without a saved value, the music starts at step 2.
		musicSet = GameMID.gm.getSharedPreferences(SetValues.Rms_MusicName, 0).getInt("music", 2);
	}

	void drawBack(Graphics g) {
		if (backImg == null) {
			backImg = Func.crtImg(R.drawable.a_540_mainback);
		}
		g.drawImage(backImg, 0, 0, 0);
	}

	void drawOther(Graphics g) {
		if (status == 7) {
			bm.drawBarrier(g);
			return;
		}
		if (buttonImg == null) {
			buttonImg = Func.crtImg(R.drawable.button);
		}
		// The button image holds two rows, with the selected look below the normal one, and h is
		// one row.
		int w = buttonImg.getWidth(), h = buttonImg.getHeight() / 2;
		int x = (Set.width - w) / 2;
		g.setFont(Font.getFont(0, 0, fontSizeHA));
		for (int i = 0; i < 3; i++) {
			int y = itemY(i);
			int f = i == index ? 1 : 0;
			g.setClip(x, y, w, h);
			// Shifting the image up by f*h shows the selected row in the clip for the current
			// item.
			g.drawImage(buttonImg, x, y - f * h, 0);
			MainCanvas.setClipFullScreen(g);
			//the selection blinks
			if (f == 1 && frame / 5 % 2 == 1) {
				g.setColor(255, 230, 90);
			} else {
				g.setColor(255, 255, 255);
			}
			g.drawString(i == 0 ? "Start" : i == 1 ? "Challenge" : "Music " + musicSet, Set.width / 2, y + h / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	//the last item stands at menuStrY, the others above it
	int itemY(int i) {
		// Rows are one button row plus 4 pixels apart: with menuStrY 400 and 50-pixel rows, the
		// items sit at 292, 346 and 400.
		return SetValues.menuStrY + (i - 2) * (buttonImg.getHeight() / 2 + 4);
	}

	int itemAt(int x, int y) {
		// No item can be hit before the button image has loaded, and x must fall within the
		// centred button width.
		if (buttonImg == null || Math.abs(x - Set.width / 2) > buttonImg.getWidth() / 2) {
			return -1;
		}
		for (int i = 0; i < 3; i++) {
			if (y >= itemY(i) && y < itemY(i) + buttonImg.getHeight() / 2) {
				return i;
			}
		}
		return -1;
	}

	int softkeyH() {
		return fontSizeHA * 3 / 2;
	}

	void drawSoftkey(Graphics g) {
		if (status == 7) {
			g.setFont(Font.getFont(0, 0, fontSizeHA));
			g.setColor(255, 255, 255);
			g.drawString("Back", Set.width - fontSizeHA * 2, Set.height - softkeyH() * 2 / 3,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	void Logic(int keyState) {
		frame++;
	}

	void run(int i) {
		if (i == 0) {
			bm.loadRes(1);
			status = 7;
		} else if (i == 1) {
			mc.gameface = new GameInterface(mc, 0);
			mc.toFromto = 2;
			mc.status = mc.Loading;
		} else {
			// The step cycles through 0..4, wrapping back to 0, and is saved at once.
			musicSet = (musicSet + 1) % 5;
			GameMID.gm.getSharedPreferences(SetValues.Rms_MusicName, 0).edit().putInt("music", musicSet).commit();
		}
	}

	void menuKey(int keyCode) {
		if (status == 7) {
			bm.keyBarrier(keyCode);
		} else if (keyCode == -1) {
			// Adding 2 modulo 3 moves up with wrap-around, so from item 0 it goes to item 2.
			index = (index + 2) % 3;
		} else if (keyCode == -2) {
			index = (index + 1) % 3;
		} else if (keyCode == -5) {
			run(index);
		}
	}

	void pointerPressed(int x, int y) {
		if (status == 7) {
			// A tap in the lower right corner hits the Back soft key and is handled as key -6.
			if (x > Set.width - fontSizeHA * 4 && y > Set.height - softkeyH()) {
				bm.keyBarrier(-6);
			} else {
				bm.pointerPressed(x, y);
			}
		} else if (itemAt(x, y) >= 0) {
			index = itemAt(x, y);
		}
	}

	void pointerDragged(int x, int y) {
		if (status == 21 && itemAt(x, y) >= 0) {
			index = itemAt(x, y);
		}
	}

	void pointerReleased(int x, int y) {
		if (status == 7) {
			bm.pointerReleased(x, y);
		} else if (itemAt(x, y) == index) {
			run(index);
		}
	}

	//4 = background, 9 = button
	void setNullRes(int i) {
		if (i == 4) {
			backImg = null;
		} else if (i == 9) {
			buttonImg = null;
		}
	}

	void setGameMenuStatus(int s) {
		gameMenuStatus = s;
	}
}
