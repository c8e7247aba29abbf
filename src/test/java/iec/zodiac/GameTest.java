/*
 * Drives the whole app through GameRunner and checks the main menu, the region check, the screen
 * tiers, the volume and back keys, the stage select, and the game rules. level1 and challenge
 * reach a running game with real taps and keys and wait until the game thread has loaded it.
 * board() builds a fixed Alchemist without the app, so swaps, clears and input can be tested
 * directly. The controller is kept in c so that stop can destroy the activity after the test.
 */
package iec.zodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

//on the default 320x470 screen (the 320x480 tier): Start 160,308, Challenge 160,368, Music 160,428, level 1 53,157,
//level 2 159,157, the Back soft key 290,455, the panel's left button 110,300 and right button 209,300
@RunWith(GameRunner.class)
public class GameTest {

	ActivityController<GameMID> c;

	@After
	public void stop() {
		if (c != null) {
			c.destroy();
		}
	}

	MainCanvas sc() {
		return GameMID.sc;
	}

	GameInterface level1() throws Exception {
		c = GameRunner.start("us");
		// Start on the main list, then the level 1 cell; the tap switches to Loading at once.
		GameRunner.tap(160, 308);
		GameRunner.tap(53, 157);
		assertEquals(sc().Loading, sc().status);
		GameRunner.waitFor(() -> sc().status == sc().Newgame && sc().gameface.gameState == 0);
		return sc().gameface;
	}

	GameInterface challenge() throws Exception {
		c = GameRunner.start("us");
		// Down moves from Start to Challenge and center runs it; 2 is the toFromto that Menu.run
		// sets for the challenge.
		GameRunner.key(KeyEvent.KEYCODE_DPAD_DOWN);
		GameRunner.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, sc().toFromto);
		GameRunner.waitFor(() -> sc().status == sc().Newgame && sc().gameface.gameState == 7);
		return sc().gameface;
	}

	void click(int button) throws Exception {
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// An always-true condition just flushes the main looper once.
		GameRunner.waitFor(() -> true);
	}

	// ---- start, host and screen tiers

	@Test
	public void startsToTheMainMenu() throws Exception {
		c = GameRunner.start("us");
		assertEquals(0, sc().status);
		assertEquals(21, MainCanvas.menu.status);
		Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		// The test keeps drawing into the bitmap until that pixel has the colour, so it waits for
		// painting instead of failing on an early frame.
		GameRunner.waitFor(() -> {
			sc().draw(new Canvas(b));
			return b.getPixel(160, 50) == Color.rgb(20, 40, 90);
		});
	}

	@Test
	public void regionCheckBlocksCnAndNoSim() throws Exception {
		// An empty SIM country is handled like cn: a dialog shows, and its positive button
		// finishes the activity.
		for (String sim : new String[] { "cn", "" }) {
			c = GameRunner.start(sim);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			click(Dialog.BUTTON_POSITIVE);
			assertTrue(c.get().isFinishing());
		}
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp")
	public void smallScreenGetsItsTier() throws Exception {
		c = GameRunner.start("us");
		// These are the layout values expected for a 240x400 screen.
		assertEquals(400, Set.height);
		assertEquals(340, SetValues.menuStrY);
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp")
	public void largeScreenGetsItsTier() throws Exception {
		c = GameRunner.start("us");
		assertEquals(540, Set.width);
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() throws Exception {
		c = GameRunner.start("us");
		AudioManager am = (AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		GameRunner.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// Each volume key press moves the music stream by exactly one step.
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		GameRunner.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backInTheMainMenuAsksToExit() throws Exception {
		c = GameRunner.start("us");
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		// The negative button keeps the game, and the positive one ends it.
		click(Dialog.BUTTON_NEGATIVE);
		assertFalse(c.get().isFinishing());
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		click(Dialog.BUTTON_POSITIVE);
		assertTrue(c.get().isFinishing());
	}

	// ---- main menu and stage select

	@Test
	public void startThenLevelOneRunsALevel() throws Exception {
		assertEquals(1, level1().alchemist.level);
	}

	@Test
	public void lockedLevelDoesNothing() throws Exception {
		c = GameRunner.start("us");
		GameRunner.tap(160, 308);
		// With default preferences, level 2 is locked, so no game is created and the status stays
		// 0.
		GameRunner.tap(159, 157);
		assertEquals(0, sc().status);
		assertNull(sc().gameface);
	}

	@Test
	public void backLeavesTheStageSelect() throws Exception {
		c = GameRunner.start("us");
		GameRunner.tap(160, 308);
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		assertEquals(21, MainCanvas.menu.status);
		GameRunner.tap(160, 308);
		// The Back soft key in the corner leaves the stage select just as the back key does.
		GameRunner.tap(290, 455);
		assertEquals(21, MainCanvas.menu.status);
	}

	@Test
	public void musicLevelIsKept() throws Exception {
		c = GameRunner.start("us");
		GameRunner.tap(160, 428);
		// A new Menu reads the saved value: the default step 2 plus one tap makes 3.
		assertEquals(3, new Menu(sc()).musicSet);
	}

	@Test
	public void pagesTurn() throws Exception {
		c = GameRunner.start("us");
		BarrierMenu bm = MainCanvas.menu.bm;
		GameRunner.tap(160, 308);
		// A 200-pixel drag to the left shows the next page and the reverse drag goes back; then
		// nine right moves from cell 0 carry the cursor to cell 9, on page 1.
		GameRunner.touch(MotionEvent.ACTION_DOWN, 250, 250);
		GameRunner.touch(MotionEvent.ACTION_UP, 50, 250);
		assertEquals(1, bm.page);
		GameRunner.touch(MotionEvent.ACTION_DOWN, 50, 250);
		GameRunner.touch(MotionEvent.ACTION_UP, 250, 250);
		assertEquals(0, bm.page);
		for (int i = 0; i < 9; i++) {
			GameRunner.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(1, bm.page);
	}

	// ---- the game

	Alchemist board() {
		Alchemist a = new Alchemist(1);
		for (int x = 0; x < 7; x++) {
			for (int y = 0; y < 9; y++) {
				// (x + 2y) % 6 gives no three equal kinds in a line, because neighbours differ by
				// 1 along a row and by 2 along a column, modulo 6.
				a.board[x][y] = (x + 2 * y) % 6;
			}
		}
		//3 3 2 3 in row 3, a 3 below the 2; 4 above and two below the first 3
		a.board[0][3] = a.board[1][3] = a.board[2][4] = 3;
		a.board[0][4] = 4;
		return a;
	}

	@Test
	public void swapWithoutALineIsUndone() throws Exception {
		Alchemist a = board();
		// The kinds 0 and 1 in row 0 make no line, so the swap is undone.
		a.pick(0, 0);
		a.pick(1, 0);
		assertEquals(0, a.board[0][0]);
		assertEquals(1, a.board[1][0]);
	}

	@Test
	public void lineClearsScoresAndCascades() throws Exception {
		Alchemist a = board();
		// Swapping the 2 at 2,3 with the 3 below it makes 3 3 3 3 in row 3; the first frame has
		// nothing to drop, so it clears those four, for 4 elements and 40 points.
		a.pick(2, 3);
		a.pick(2, 4);
		a.logic();
		assertEquals(4, a.cleared);
		assertEquals(40, a.score);
		assertEquals(-1, a.board[3][3]);
		// Later frames refill and may clear again, with up to 20 frames to settle, and every clear
		// still scores 10 per element.
		for (int i = 0; i < 20 && !a.settled; i++) {
			a.logic();
		}
		assertTrue(a.settled && a.cleared >= 7 && a.score == a.cleared * 10);
	}

	@Test
	public void dragAndKeysSwap() throws Exception {
		Alchemist a = board();
		// The press lands one pixel inside cell 2,3, and the drag ends one cell lower, on 2,4.
		int x = SetValues.startX + 2 * SetValues.elementW + 1, y = SetValues.startY + 3 * SetValues.elementH + 1;
		a.pointerPressed(x, y);
		a.pointerDragged(x, y + SetValues.elementH);
		assertEquals(3, a.board[2][3]);
		a = board();
		// Two right and three down moves take the cursor from 0,0 to 2,3, and -5 selects it; one
		// more down and -5 swaps it with 2,4.
		for (int k : new int[] { -4, -4, -2, -2, -2, -5, -2, -5 }) {
			a.keyPressed(k);
		}
		assertEquals(3, a.board[2][3]);
	}

	@Test
	public void winOpensTheNextLevel() throws Exception {
		// 25 is level 1's goal, so the next frame ends the level as a win without any play.
		level1().alchemist.cleared = 25;
		GameRunner.waitFor(() -> sc().gameface.gameState == 5);
		assertEquals(2, MainCanvas.menu.bm.openLevel);
		// A new BarrierMenu reads the preferences, so this checks that the win was saved.
		assertEquals(2, new BarrierMenu(sc()).openLevel);
		// The right button of the win panel is Next.
		GameRunner.tap(209, 300);
		GameRunner.waitFor(() -> sc().status == sc().Newgame && sc().gameface.level == 2);
	}

	@Test
	public void timeOutLosesAndRetries() throws Exception {
		// With one frame left, the next frame sets both time-out and end, which GameInterface
		// treats as a loss; the right button is then Retry.
		level1().alchemist.time = 1;
		GameRunner.waitFor(() -> sc().gameface.gameState == 6);
		GameRunner.tap(209, 300);
		assertEquals(3, sc().toFromto);
		GameRunner.waitFor(() -> sc().status == sc().Newgame && sc().gameface.gameState == 0);
	}

	@Test
	public void challengeEndsWhenTimeIsOut() throws Exception {
		Alchemist a = challenge().alchemist2;
		a.time = 1;
		// The challenge ends only once time is out and the board has settled; Back then pauses
		// nothing, because the end panel is shown.
		GameRunner.waitFor(() -> a.isGameEnd);
		assertTrue(a.isTimeOut);
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		assertFalse(a.isStop);
	}

	@Test
	public void backPausesAndResumesAndMenuLeaves() throws Exception {
		GameInterface g = level1();
		MusicPlayer m = g.musicPlayer;
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		assertEquals(3, g.gameState);
		assertEquals(7, MainCanvas.menu.gameMenuStatus);
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, g.gameState);
		assertEquals(0, MainCanvas.menu.gameMenuStatus);
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		// The left button is Menu, which returns to the stage select and releases the music
		// player.
		GameRunner.tap(110, 300);
		GameRunner.waitFor(() -> sc().status == 0 && MainCanvas.menu.status == 7);
		assertNull(m.player);
	}

	@Test
	public void challengePausesAndResumes() throws Exception {
		GameInterface g = challenge();
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		assertTrue(g.alchemist2.isStop);
		GameRunner.key(KeyEvent.KEYCODE_BACK);
		assertFalse(g.alchemist2.isStop);
	}

	@Test
	public void backgroundMutesAndRestoresTheMusic() throws Exception {
		GameInterface g = challenge();
		assertTrue(g.musicPlayer.player.isPlaying());
		// The test expects pausing the activity to stop the music and the challenge, and resuming
		// to play again at half volume, which is music step 2 times 25.
		c.pause();
		assertFalse(g.musicPlayer.player.isPlaying());
		assertTrue(g.alchemist2.isStop);
		c.resume();
		assertTrue(g.musicPlayer.player.isPlaying());
		assertEquals(0.5f, shadowOf(g.musicPlayer.player).getLeftVolume(), 0);
	}
}
