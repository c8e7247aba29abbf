/*
 * Runs one game session on top of an Alchemist board: a numbered level uses alchemist, the
 * challenge (level 0) uses alchemist2, and board() returns the one in use. Each frame,
 * logicInterface advances gameState and reacts to the board's flags, and a won level records its
 * total and opens the next level through the shared BarrierMenu. Whenever buttons() returns a
 * pair, an end or pause panel is drawn over the board, and keys other than -6, and all touches, go
 * to its buttons instead of the board. Menu.gameMenuStatus 7 is the pause flag, and this class
 * sets it and reads it back.
 */
package iec.zodiac;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameInterface {

	MainCanvas mc;
	//0 = the challenge
	int level;

	//1 ready, 0 level play, 3 paused, 5 level won, 6 level lost, 7 challenge
	int gameState = 1;
	int recordState;
	long gamestopTime;

	MusicPlayer musicPlayer;
	Alchemist alchemist;
	Alchemist alchemist2;

	//score and 10 a second left, when won
	int total;

	GameInterface(MainCanvas mc, int level) {
		this.mc = mc;
		this.level = level;
		if (level == 0) {
			alchemist2 = new Alchemist(0);
		} else {
			alchemist = new Alchemist(level);
		}
		musicPlayer = new MusicPlayer();
		// gameMenuStatus belongs to the shared Menu and outlives a session, so each new game
		// resets it.
		MainCanvas.menu.setGameMenuStatus(0);
	}

	Alchemist board() {
		return level == 0 ? alchemist2 : alchemist;
	}

	void loadRes(int n) {
		alchemist.loadRes(n);
	}

	void logicInterface() {
		if (gameState == 1) {
			// State 1 lasts one frame and chooses level play or challenge play.
			gameState = level == 0 ? 7 : 0;
		} else if (MainCanvas.menu.gameMenuStatus == 7) {
			//the pause panel shows, the board stands still
		} else if (gameState == 0) {
			alchemist.logic();
			// Time-out is tested first: when time runs out in a level both flags are set together,
			// so that case is a loss, while reaching the goal sets only isGameEnd.
			if (alchemist.isTimeOut) {
				gameState = 6;
			} else if (alchemist.isGameEnd) {
				win();
			}
		} else if (gameState == 7 && !alchemist2.isStop) {
			alchemist2.logic();
		}
	}

	//opens the next level and keeps the best total
	void win() {
		BarrierMenu bm = MainCanvas.menu.bm;
		// Each whole second left adds 10: a score of 300 with 507 frames left gives 300 + 25 * 10
		// = 550.
		total = alchemist.score + alchemist.time / 20 * 10;
		bm.best[level] = Math.max(bm.best[level], total);
		// This opens only the next level, never one past LEVELS, and a replay of an earlier level
		// never lowers openLevel.
		if (level < BarrierMenu.LEVELS && bm.openLevel <= level) {
			bm.openLevel = level + 1;
		}
		bm.save();
		gameState = 5;
	}

	//the buttons of the panel that shows, left and right, or null
	String[] buttons() {
		// The pause panel takes precedence; the last level's win has no Next button, and the
		// challenge end has only Menu.
		if (MainCanvas.menu.gameMenuStatus == 7) {
			return new String[] { "Menu", "Continue" };
		} else if (gameState == 5) {
			return new String[] { "Menu", level < BarrierMenu.LEVELS ? "Next" : null };
		} else if (gameState == 6) {
			return new String[] { "Menu", "Retry" };
		} else if (gameState == 7 && alchemist2.isGameEnd) {
			return new String[] { "Menu", null };
		}
		return null;
	}

	int panelW() {
		return 2 * SetValues.winRigthX - SetValues.winLeftX;
	}

	int panelH() {
		return SetValues.winRigthY + SetValues.stopMenuH + SetValues.winLeftX;
	}

	int panelX() {
		return (Set.width - panelW()) / 2;
	}

	int panelY() {
		return (Set.height - panelH()) / 2;
	}

	int buttonX(int i) {
		return panelX() + (i == 0 ? SetValues.winLeftX : SetValues.winRigthX);
	}

	int buttonW() {
		return SetValues.winRigthX - 2 * SetValues.winLeftX;
	}

	void drawInterface(Graphics g) {
		board().draw(g);
		String[] b = buttons();
		if (b == null) {
			return;
		}
		int x = panelX(), y = panelY(), f = Menu.fontSizeHA * 2 / 3;
		g.setColor(40, 30, 70);
		g.fillRect(x, y, panelW(), panelH());
		g.setColor(255, 230, 90);
		g.drawRect(x, y, panelW(), panelH());
		g.setFont(Font.getFont(0, 0, f));
		g.setColor(255, 255, 255);
		// line is the gap between text rows, so the level title sits one row above the element
		// count.
		int line = SetValues.winTimeY - SetValues.winElementY;
		if (MainCanvas.menu.gameMenuStatus == 7) {
			g.drawString("Paused", x + SetValues.winLevelX, y + SetValues.winElementY, 0);
		} else if (gameState == 5) {
			g.drawString("Level " + level, x + SetValues.winLevelX, y + SetValues.winElementY - line, 0);
			g.drawString("Elements " + alchemist.cleared, x + SetValues.winElementX, y + SetValues.winElementY, 0);
			g.drawString("Time left " + alchemist.time / 20, x + SetValues.winTimeX, y + SetValues.winTimeY, 0);
			g.drawString("Total " + total, x + SetValues.winTotalX, y + SetValues.winTotalY, 0);
			g.drawString("Best " + MainCanvas.menu.bm.best[level], x + SetValues.winHeightX, y + SetValues.winHeightY, 0);
		} else if (gameState == 6) {
			g.drawString("Time out", x + SetValues.winLevelX, y + SetValues.winElementY, 0);
		} else {
			g.drawString("Score " + alchemist2.score, x + SetValues.winLevelX, y + SetValues.winElementY, 0);
		}
		for (int i = 0; i < 2; i++) {
			if (b[i] != null) {
				g.setColor(192, 57, 43);
				g.fillRect(buttonX(i), y + SetValues.winRigthY, buttonW(), SetValues.stopMenuH);
				g.setColor(255, 255, 255);
				g.drawString(b[i], buttonX(i) + buttonW() / 2, y + SetValues.winRigthY + SetValues.stopMenuH / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	//runs button i of the panel; with no right button, the left one
	void press(int i) {
		String[] b = buttons();
		// Because a missing right button falls back to the left one, keys -4 and -5 still act on
		// those panels.
		String s = b[i] != null ? b[i] : b[0];
		if (s.equals("Continue")) {
			back();
		} else if (s.equals("Menu")) {
			// The player is released before leaving, and setLevel does nothing on it after that.
			musicPlayer.stop();
			mc.toFromto = mc.StageMode;
			mc.status = mc.Loading;
		} else {
			musicPlayer.stop();
			// Next builds the following level and Retry rebuilds the same one, each as a new
			// session through Loading.
			mc.gameface = new GameInterface(mc, s.equals("Next") ? level + 1 : level);
			mc.toFromto = 3;
			mc.status = mc.Loading;
		}
	}

	void keyInterface(int keyCode) {
		// -6 pauses a running level or an unfinished challenge; in any other state it does
		// nothing.
		if (keyCode == -6) {
			if (gameState == 0) {
				gameState = 3;
				recordState = 0;
				MainCanvas.menu.setGameMenuStatus(7);
			} else if (gameState == 7 && !alchemist2.isTimeOut && !alchemist2.isGameEnd) {
				alchemist2.isStop = true;
				MainCanvas.menu.setGameMenuStatus(7);
			}
		} else if (buttons() != null) {
			if (keyCode == -3) {
				press(0);
			} else if (keyCode == -4 || keyCode == -5) {
				press(1);
			}
		} else if (gameState == 0 || gameState == 7) {
			board().keyPressed(keyCode);
		}
	}

	//ends the pause
	void back() {
		// Only a paused level returns to play, while the challenge just clears isStop. Music comes
		// back at 25 per menu step, so step 2 plays at half volume, and step 0 leaves the player
		// as it is.
		if (gameState == 3) {
			gameState = 0;
		}
		if (alchemist2 != null) {
			alchemist2.isStop = false;
		}
		MainCanvas.menu.setGameMenuStatus(0);
		if (MainCanvas.menu.musicSet != 0) {
			musicPlayer.setLevel(MainCanvas.menu.musicSet * 25);
		}
	}

	void pointerPressed(int x, int y) {
		String[] b = buttons();
		if (b != null) {
			for (int i = 0; i < 2; i++) {
				// A tap counts only inside a drawn button, and a tap elsewhere on an open panel is
				// ignored.
				if (b[i] != null && x >= buttonX(i) && x < buttonX(i) + buttonW() && y >= panelY() + SetValues.winRigthY
						&& y < panelY() + SetValues.winRigthY + SetValues.stopMenuH) {
					press(i);
				}
			}
		} else if (gameState == 0 || gameState == 7) {
			board().pointerPressed(x, y);
		}
	}

	void pointerDragged(int x, int y) {
		// Drags reach the board only when no panel is shown.
		if (buttons() == null && (gameState == 0 || gameState == 7)) {
			board().pointerDragged(x, y);
		}
	}

	void pointerReleased(int x, int y) {
	}
}
