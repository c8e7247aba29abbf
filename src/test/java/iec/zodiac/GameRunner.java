/*
 * Extends the Robolectric runner so that the J2ME classes load inside its sandbox, and gives tests
 * helpers to drive the app. start sets up the media info and the SIM country, launches GameMID,
 * and waits until the menu has loaded its button image. touch, tap and key send input to the
 * running activity, and waitFor runs the main looper while polling a condition. Tests call start
 * first, then the input helpers, and then waitFor so the game thread can catch up.
 */
package iec.zodiac;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;

//Robolectric with the J2ME layer loaded in its sandbox, and the host's part: SIM, media and input
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// Every setting of the default configuration is copied, and only shouldAcquire changes, so
		// classes under javax.microedition. are also acquired by the sandbox loader.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}

	//starts GameMID on a device with that SIM country, which decodes the music as a device would
	static ActivityController<GameMID> start(String sim) throws InterruptedException {
		// Every data source gets a length of 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimCountryIso(sim);
		ActivityController<GameMID> c = Robolectric.buildActivity(GameMID.class).setup();
		// Menu loads the button image on its first main-list draw, so this waits until the menu
		// has been drawn.
		waitFor(() -> MainCanvas.menu.buttonImg != null);
		return c;
	}

	static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		GameMID.gm.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static void key(int code) {
		// A full press sends both the down and the up event.
		GameMID.gm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		GameMID.gm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	//lets the game thread and the main looper run until done, 10 s at most
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit; the condition is checked after each idle, so an
		// always-true condition returns after a single pass, which callers use to flush pending
		// work.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
