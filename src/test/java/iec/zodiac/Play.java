/*
 * Runs the app under GameRunner and plays a scripted session read from system properties:
 * qualifiers sets the screen, sim the SIM country, and input the steps. Each step is one word, a
 * command optionally followed by a colon and comma-separated values. After each step the game runs
 * briefly, the screen is saved to target/play-N.png, and the state is printed with any shown
 * dialog text and whether the activity is finishing.
 */
package iec.zodiac;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

//The start: plays the game as a user would. mvn -q test -Dtest=Play -Dinput="tap:160,300 wait:2 key:back"
@RunWith(GameRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		String q = System.getProperty("qualifiers", "");
		if (!q.isEmpty()) {
			RuntimeEnvironment.setQualifiers(q);
		}
		ActivityController<GameMID> c = GameRunner.start(System.getProperty("sim", "us"));
		// A one-second wait always comes first, so image 0 shows the screen after startup.
		String[] steps = ("wait:1 " + System.getProperty("input", "")).trim().split("\\s+");
		for (int n = 0; n < steps.length; n++) {
			String[] s = steps[n].split("[:,]");
			int[] a = new int[s.length];
			for (int i = 1; i < s.length; i++) {
				// A key step carries a name, not numbers, so parsing is skipped for it, and a[0]
				// stays 0 for every step.
				a[i] = s[0].equals("key") ? 0 : Integer.parseInt(s[i]);
			}
			switch (s[0]) {
			case "tap":
				GameRunner.tap(a[1], a[2]);
				break;
			case "drag":
				GameRunner.touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
				for (int i = 1; i <= 4; i++) {
					// The drag moves in four equal steps: from 100,100 to 200,100 it passes 125,
					// 150, 175 and 200.
					GameRunner.touch(MotionEvent.ACTION_MOVE, a[1] + (a[3] - a[1]) * i / 4, a[2] + (a[4] - a[2]) * i / 4);
				}
				GameRunner.touch(MotionEvent.ACTION_UP, a[3], a[4]);
				break;
			case "key":
				// A name such as back or dpad_down becomes the matching KeyEvent code.
				GameRunner.key(KeyEvent.keyCodeFromString("KEYCODE_" + s[1].toUpperCase()));
				break;
			case "wait":
				Thread.sleep(a[1] * 1000L);
				break;
			case "pause":
				c.pause().stop();
				break;
			case "resume":
				c.restart().resume();
				break;
			// Any other word answers the latest dialog: no presses its negative button, and
			// anything else presses the positive one.
			default:
				((AlertDialog) ShadowDialog.getLatestDialog())
						.getButton(s[0].equals("no") ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_POSITIVE).performClick();
			}
			// The looper is flushed, the game thread gets 300 ms, and the looper is flushed again
			// before the screenshot.
			GameRunner.waitFor(() -> true);
			Thread.sleep(300);
			GameRunner.waitFor(() -> true);
			Bitmap b = Bitmap.createBitmap(GameMID.sc.getWidth(), GameMID.sc.getHeight(), Bitmap.Config.ARGB_8888);
			GameMID.sc.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream("target/play-" + n + ".png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Dialog d = ShadowDialog.getLatestDialog();
			System.out.println(steps[n] + ": status " + GameMID.sc.status + ", menu " + MainCanvas.menu.status
					+ (GameMID.sc.gameface != null ? ", gameState " + GameMID.sc.gameface.gameState : "")
					+ (d != null && d.isShowing() ? ", dialog: " + shadowOf((AlertDialog) d).getMessage() : "")
					+ (c.get().isFinishing() ? ", finished" : ""));
		}
	}
}
