/*
 * Base for the Robolectric tests. Before each test a StubServer with one account starts and the
 * activity is launched; after each test the server stops. The helpers run the main looper, pick
 * menu items by title through their index in sTracksActivity.MENU, and reach the latest alert
 * dialog's message, child views and buttons.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.*;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	StubServer stub;
	sTracksActivity app;

	@Before
	public void start() throws Exception {
		stub = new StubServer("anna:secret:anna@example.org");
		launch();
	}

	@After
	public void stop() {
		stub.stop();
	}

	void launch() {
		app = Robolectric.setupActivity(sTracksActivity.class);
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void menu(String item) {
		shadowOf(app).clickMenuItem(Arrays.asList(sTracksActivity.MENU).indexOf(item));
		idle();
	}

	/** Runs the UI thread until the condition holds, ten seconds at most. */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each pass sleeps so server threads can progress, then idles so posted UI work runs; the
		// final assert reports a timeout as a failure.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String message() {
		// Concatenating with "" turns a null message into "null", so callers' equals checks never
		// throw.
		return "" + shadowOf(dialog()).getMessage();
	}

	View view(int child) {
		return ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(child);
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
