/*
 * Shows the stage grid of LEVELS cells page by page and starts an open level. The constructor
 * reads the open count and each level's best total from shared preferences, and save writes them
 * back; GameInterface.win calls save. Keys move a cursor that also sets the page, a horizontal
 * drag turns the page, and a tap on an open cell starts that level. drawBarrier and the hit test
 * in pointerReleased share the cellX/cellY layout, and both need loadRes(1) first for the cell
 * image.
 */
package iec.zodiac;

import android.content.SharedPreferences;

import iec.jewelcave.noncn.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//the stage select
public class BarrierMenu {

	static final int LEVELS = 12;

	MainCanvas mc;
	Image barrierImg;

	//levels 1..openLevel are open
	int openLevel;
	//best total of each level
	int[] best = new int[LEVELS + 1];

	int page;
	int cursor;
	/**
	 * -1 means no press is pending, and a release without one is ignored.
	 */
	int pressX = -1;

	/**
	 * Missing keys default to level 1 open and a best of 0. Cell i is level i+1 and is open while
	 * i < openLevel; best is indexed by level number 1..LEVELS, so slot 0 stays unused.
	 */
	BarrierMenu(MainCanvas mc) {
		this.mc = mc;
		SharedPreferences sp = GameMID.gm.getSharedPreferences(SetValues.Rms_name, 0);
		openLevel = sp.getInt("open", 1);
		for (int i = 1; i <= LEVELS; i++) {
			best[i] = sp.getInt("best" + i, 0);
		}
	}

	void save() {
		SharedPreferences.Editor e = GameMID.gm.getSharedPreferences(SetValues.Rms_name, 0).edit();
		e.putInt("open", openLevel);
		for (int i = 1; i <= LEVELS; i++) {
			e.putInt("best" + i, best[i]);
		}
		e.commit();
	}

	int perPage() {
		return SetValues.barrierLevel_horizontal_no * SetValues.barrierLevel_vertical_no;
	}

	//the width and height of a cell
	int cellW() {
		// Cells are square, so this width is also the row step in cellY.
		return Set.width / SetValues.barrierLevel_horizontal_no;
	}

	int cellX(int i) {
		// i % perPage() is the cell's place on its page, so every page uses the same positions;
		// the image is centred in the cell horizontally only.
		return i % perPage() % SetValues.barrierLevel_horizontal_no * cellW() + (cellW() - barrierImg.getHeight()) / 2;
	}

	int cellY(int i) {
		return SetValues.barrierY + i % perPage() / SetValues.barrierLevel_horizontal_no * cellW();
	}

	void drawBarrier(Graphics g) {
		int n = perPage(), s = barrierImg.getHeight();
		g.setFont(Font.getFont(0, 0, Menu.fontSizeHA));
		// Only the current page is drawn, and the last page may be partly filled.
		for (int i = page * n; i < LEVELS && i < page * n + n; i++) {
			int x = cellX(i), y = cellY(i);
			//frame 0 open, frame 1 locked
			g.setClip(x, y, s, s);
			// Shifting the strip left by s brings the second frame into the clip.
			g.drawImage(barrierImg, i < openLevel ? x : x - s, y, 0);
			MainCanvas.setClipFullScreen(g);
			if (i < openLevel) {
				g.setColor(255, 255, 255);
				g.drawString("" + (i + 1), x + s / 2, y + s / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (i == cursor) {
				g.setColor(255, 230, 90);
				g.drawRect(x - 3, y - 3, s + 6, s + 6);
			}
		}
		//arrows above the cells where another page exists
		g.setColor(255, 230, 90);
		int y = SetValues.barrierY - SetValues.arrow2H - SetValues.arrowOffest;
		if (page > 0) {
			g.fillRect(SetValues.arrowOffest, y, SetValues.arrow2W, SetValues.arrow2H);
		}
		// The right arrow shows while a later page holds at least one level.
		if ((page + 1) * n < LEVELS) {
			g.fillRect(Set.width - SetValues.arrowOffest - SetValues.arrow2W, y, SetValues.arrow2W, SetValues.arrow2H);
		}
	}

	void start(int i) {
		// A locked cell is ignored; an open one gets a new game for level i+1 and switches the
		// canvas to Loading.
		if (i < openLevel) {
			mc.gameface = new GameInterface(mc, i + 1);
			mc.toFromto = 1;
			mc.status = mc.Loading;
		}
	}

	void turn(int p) {
		// A page before the first or starting past the last level is ignored; a turn puts the
		// cursor on the new page's first cell.
		if (p >= 0 && p * perPage() < LEVELS) {
			page = p;
			cursor = p * perPage();
		}
	}

	void keyBarrier(int keyCode) {
		int c = cursor;
		switch (keyCode) {
		// -6 goes back to the main list and -5 starts the cursor's level; the arrow codes move the
		// cursor by a row or by one cell.
		case -6:
			MainCanvas.menu.status = 21;
			return;
		case -5:
			start(cursor);
			return;
		case -1:
			c -= SetValues.barrierLevel_horizontal_no;
			break;
		case -2:
			c += SetValues.barrierLevel_horizontal_no;
			break;
		case -3:
			c--;
			break;
		case -4:
			c++;
			break;
		}
		// A move outside 0..LEVELS-1 is dropped; the page follows the cursor, so moving right off
		// a page's last cell turns the page.
		if (c >= 0 && c < LEVELS) {
			cursor = c;
			page = c / perPage();
		}
	}

	void pointerPressed(int x, int y) {
		pressX = x;
	}

	//a horizontal drag turns the page, a tap starts an open level
	void pointerReleased(int x, int y) {
		if (pressX < 0) {
			return;
		}
		int dx = x - pressX;
		pressX = -1;
		// A release more than half a cell width from its press turns the page, and dragging left
		// shows the next page; turn ignores a page that does not exist.
		if (Math.abs(dx) > cellW() / 2) {
			turn(dx < 0 ? page + 1 : page - 1);
			return;
		}
		int s = barrierImg.getHeight();
		// The tap is tested against the cell images of the current page only.
		for (int i = page * perPage(); i < LEVELS && i < page * perPage() + perPage(); i++) {
			if (x >= cellX(i) && x < cellX(i) + s && y >= cellY(i) && y < cellY(i) + s) {
				cursor = i;
				start(i);
			}
		}
	}

	//1 = the cells
	void loadRes(int n) {
		if (n == 1) {
			barrierImg = Func.crtImg(R.drawable.barrier);
		}
	}

	void setNullRes() {
		barrierImg = null;
	}
}
