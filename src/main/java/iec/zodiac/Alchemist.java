/*
 * Holds a match-three board of element kinds and runs its rules one frame at a time. loadRes fills
 * the board so that no line exists at the start, and each frame logic either drops columns through
 * fall or clears lines through lines, then counts the time down. pick and swap turn a touch or key
 * move into a swap. The settled flag links logic and swap: a swap is tried only once nothing falls
 * or clears. A level ends when cleared reaches goal() or time runs out, while the challenge (level
 * 0) ends only once time is out and the board has settled; draw paints the cells from one strip
 * image, the cursor and selection frames, and the score lines.
 */
package iec.zodiac;

import java.util.Random;

import iec.jewelcave.noncn.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//the board: level mode, or the timed challenge when level is 0
public class Alchemist {

	/**
	 * 0 is the challenge: there is no goal, and after time runs out the board keeps moving until
	 * it settles.
	 */
	int level;
	//kind 0..5 of each cell, -1 = empty
	int[][] board = new int[SetValues.horizontal_n][SetValues.vertical_n];
	Image elementImg;
	Random random = new Random();

	int score;
	int cleared;
	//frames left, 20 a second
	int time = 60 * 20;
	//true when nothing falls or clears
	boolean settled = true;

	boolean isStop;
	boolean isTimeOut;
	boolean isGameEnd;

	/**
	 * selX -1 means nothing is selected, and selY counts only while selX >= 0; curX, curY is the
	 * key cursor and also the last picked cell.
	 */
	int selX = -1, selY;
	int curX, curY;

	Alchemist(int level) {
		this.level = level;
	}

	/**
	 * Elements to clear: level 1 needs 25, level 12 needs 80.
	 */
	int goal() {
		return 20 + 5 * level;
	}

	/**
	 * n 1 loads the element strip that draw reads, and n 2 fills the board.
	 */
	void loadRes(int n) {
		if (n == 1) {
			elementImg = Func.crtImg(R.drawable.element);
		} else if (n == 2) {
			//no line of three at the start
			for (int x = 0; x < board.length; x++) {
				for (int y = 0; y < board[0].length; y++) {
					// A kind is drawn again until it no longer makes three with the two cells to
					// its left or the two above it; only those are checked because the cells to
					// the right and below are not filled yet.
					do {
						board[x][y] = random.nextInt(6);
					} while (x > 1 && board[x - 1][y] == board[x][y] && board[x - 2][y] == board[x][y]
							|| y > 1 && board[x][y - 1] == board[x][y] && board[x][y - 2] == board[x][y]);
				}
			}
		}
	}

	//one step a frame: a fall, or a clear
	void logic() {
		if (isGameEnd) {
			return;
		}
		// The && short-circuits, so lines runs only on a frame where nothing fell: a cleared gap
		// refills one row per frame before the next clear is counted, and settled is true only
		// when neither a fall nor a clear happened.
		settled = !fall() && lines(true) == 0;
		if (level > 0 && cleared >= goal()) {
			isGameEnd = true;
			return;
		}
		// time stops at 0 and isTimeOut stays set; in the challenge every later frame sets
		// isGameEnd to settled, so the end comes on the first frame that finds the board still.
		if (time > 0) {
			time--;
		}
		if (time == 0) {
			isTimeOut = true;
			isGameEnd = level > 0 || settled;
		}
	}

	//the column above the lowest empty cell falls one row, a new element comes in at the top
	boolean fall() {
		boolean fell = false;
		for (int x = 0; x < board.length; x++) {
			// Scanning from the bottom moves only the lowest gap of each column per frame.
			// Example: with gaps at rows 5 and 6, row 6 is filled from row 5, which carries the
			// other gap down to row 6, and the next frame fills it again.
			for (int y = board[0].length - 1; y >= 0; y--) {
				if (board[x][y] < 0) {
					for (int k = y; k > 0; k--) {
						board[x][k] = board[x][k - 1];
					}
					board[x][0] = random.nextInt(6);
					fell = true;
					break;
				}
			}
		}
		return fell;
	}

	//counts the elements in lines of 3 or more, and clears them when remove
	int lines(boolean remove) {
		// Cells are marked first and cleared afterwards, so a cell in both a row and a column
		// line, or in a line of four, is counted once.
		int w = board.length, h = board[0].length;
		boolean[][] in = new boolean[w][h];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int k = board[x][y];
				// Each start cell marks itself and the two cells to its right, or the two below;
				// overlapping triples join into longer lines, and empty cells (-1) never match.
				if (k >= 0 && x + 2 < w && board[x + 1][y] == k && board[x + 2][y] == k) {
					in[x][y] = in[x + 1][y] = in[x + 2][y] = true;
				}
				if (k >= 0 && y + 2 < h && board[x][y + 1] == k && board[x][y + 2] == k) {
					in[x][y] = in[x][y + 1] = in[x][y + 2] = true;
				}
			}
		}
		int n = 0;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				if (in[x][y]) {
					n++;
					if (remove) {
						board[x][y] = -1;
					}
				}
			}
		}
		// Each cleared element adds 10 points, so a line of three adds 30 to score and 3 to
		// cleared; with remove false the call only counts and changes nothing.
		if (remove) {
			score += n * 10;
			cleared += n;
		}
		return n;
	}

	//kept only if it makes a line
	void swap(int x, int y) {
		// The move is refused while cells fall or clear, or after time is out; pick still drops
		// the selection.
		if (!settled || isTimeOut) {
			return;
		}
		int k = board[x][y];
		board[x][y] = board[selX][selY];
		board[selX][selY] = k;
		// settled came from a frame that found no line, so any line now comes from this swap; with
		// none, the two cells are swapped back.
		if (lines(false) == 0) {
			board[selX][selY] = board[x][y];
			board[x][y] = k;
		} else {
			// This blocks further swaps until logic has cleared the new line and refilled the
			// board.
			settled = false;
		}
	}

	//selects a cell, or swaps it with the selected neighbour
	void pick(int x, int y) {
		curX = x;
		curY = y;
		// A pick next to the selection (distance 1, no diagonals) tries the swap and ends the
		// selection; any other pick, including the selected cell itself, selects the picked cell.
		if (selX >= 0 && Math.abs(selX - x) + Math.abs(selY - y) == 1) {
			swap(x, y);
			selX = -1;
		} else {
			selX = x;
			selY = y;
		}
	}

	/**
	 * Adding elementW before the division keeps points left of startX negative, because Java
	 * division rounds toward zero. Example with startX 10 and elementW 40: x 5 gives
	 * (5-10+40)/40-1 = -1, and x 30 gives 60/40-1 = 0.
	 */
	int cellX(int x) {
		return (x - SetValues.startX + SetValues.elementW) / SetValues.elementW - 1;
	}

	/**
	 * Rows use the same mapping, with startY and elementH.
	 */
	int cellY(int y) {
		return (y - SetValues.startY + SetValues.elementH) / SetValues.elementH - 1;
	}

	boolean onBoard(int cx, int cy) {
		return cx >= 0 && cx < board.length && cy >= 0 && cy < board[0].length;
	}

	void pointerPressed(int x, int y) {
		if (onBoard(cellX(x), cellY(y))) {
			pick(cellX(x), cellY(y));
		}
	}

	//a drag from the selected element onto a neighbour swaps them
	void pointerDragged(int x, int y) {
		int cx = cellX(x), cy = cellY(y);
		// Only a drag onto a neighbour of the selection acts; pick then swaps and clears selX, so
		// the rest of the same drag does nothing.
		if (selX >= 0 && onBoard(cx, cy) && Math.abs(selX - cx) + Math.abs(selY - cy) == 1) {
			pick(cx, cy);
		}
	}

	/**
	 * -3 and -4 move the cursor one column left or right, -1 and -2 one row up or down, and a move
	 * off the board is ignored; -5 picks the cursor cell.
	 */
	void keyPressed(int keyCode) {
		int cx = curX + (keyCode == -3 ? -1 : keyCode == -4 ? 1 : 0);
		int cy = curY + (keyCode == -1 ? -1 : keyCode == -2 ? 1 : 0);
		if (keyCode == -5) {
			pick(curX, curY);
		} else if (onBoard(cx, cy)) {
			curX = cx;
			curY = cy;
		}
	}

	void draw(Graphics g) {
		// Each kind is a square frame of side s in one horizontal strip; the clip shows one cell,
		// and the strip is shifted left by kind*s to bring that frame into it, while empty cells
		// show the background.
		int w = SetValues.elementW, h = SetValues.elementH, s = elementImg.getHeight();
		g.setColor(20, 40, 90);
		g.fillRect(0, 0, Set.width, Set.height);
		for (int x = 0; x < board.length; x++) {
			for (int y = 0; y < board[0].length; y++) {
				if (board[x][y] >= 0) {
					int px = SetValues.startX + x * w, py = SetValues.startY + y * h;
					g.setClip(px, py, w, h);
					g.drawImage(elementImg, px - board[x][y] * s, py, 0);
				}
			}
		}
		// The clip is reset so that the frames, which reach past their cell by the kuang offsets,
		// and the text are not cut off.
		MainCanvas.setClipFullScreen(g);
		g.setColor(255, 255, 255);
		drawFrame(g, curX, curY);
		if (selX >= 0) {
			g.setColor(255, 230, 90);
			drawFrame(g, selX, selY);
		}
		int y = SetValues.startY + board[0].length * h + 4, f = Menu.fontSizeHA * 2 / 3;
		g.setFont(Font.getFont(0, 0, f));
		g.setColor(255, 255, 255);
		// (time + 19) / 20 rounds up to whole seconds: 1 frame left shows 1, 0 shows 0, and 1200
		// shows 60.
		g.drawString("Score " + score + "   Time " + (time + 19) / 20, SetValues.startX, y, 0);
		g.drawString(level > 0 ? "Level " + level + "   Goal " + cleared + "/" + goal() : "Challenge", SetValues.startX,
				y + f + 4, 0);
	}

	void drawFrame(Graphics g, int x, int y) {
		g.drawRect(SetValues.startX + x * SetValues.elementW - SetValues.kuang_offestx,
				SetValues.startY + y * SetValues.elementH - SetValues.kuang_offesty,
				SetValues.elementW + 2 * SetValues.kuang_offestx, SetValues.elementH + 2 * SetValues.kuang_offesty);
	}
}
