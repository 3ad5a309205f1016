/*
 * Robolectric tests of the account features, run against the StubServer that AppTest starts. They
 * cover login and logout, a refused password, password reset by email, settings kept across a
 * relaunch, a login-at-start option, and a token connect and disconnect through a web view.
 * Dialogs are driven by child index and button constant. Requests finish on other threads, so
 * results are checked with waitFor on the server's recorded state or the dialog message.
 */
package com.cyratia.stracks;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;
import com.cyratia.activity.StravaWebView;
import java.net.*;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import stubs.StubServer;

public class AccountTest extends AppTest {
	void login(String password) throws Exception {
		menu("Account");
		view(2).performClick();
		// Runs the main looper so the dialog opened by the click is the latest one before its
		// fields are read.
		idle();
		((EditText) view(0)).setText("anna");
		((EditText) view(1)).setText(password);
		click(BUTTON_POSITIVE);
	}

	@Test
	public void loginAndLogout() throws Exception {
		login("secret");
		waitFor(() -> message().equals("'anna'  logged in."));
		assertTrue(app.getTitle().toString().endsWith("anna"));
		// The server records the app's key against the user who logged in.
		assertEquals("anna", stub.loggedIn.get(app.serverKey));
		menu("Account");
		view(2).performClick();
		assertEquals(app.loggedOutText, ((TextView) view(0)).getText());
		assertEquals("", app.userName);
		// Logout clears the local name at once, but the server entry goes only when the request
		// arrives, hence the wait.
		waitFor(stub.loggedIn::isEmpty);
	}

	@Test
	public void loginWithAWrongPasswordIsRefused() throws Exception {
		login("wrong");
		waitFor(() -> message().startsWith("Login refused"));
		assertEquals("", app.userName);
		assertTrue(stub.loggedIn.isEmpty());
	}

	@Test
	public void requestsWaitForTheServerAndForEachOther() throws Exception {
		// The server is down while both commands are queued. The same port is reopened after 1.5
		// s, and both commands must then arrive in the order sent. The empty value shows up as
		// "logout " because the server joins cmd, a space and value.
		stub.stop();
		app.sendCommand("ant_reset_hrv", "7", null);
		app.sendCommand("logout", "", null);
		Thread.sleep(1500);
		stub = new StubServer();
		waitFor(() -> stub.commands.equals(List.of("ant_reset_hrv 7", "logout ")));
	}

	void resetPassword() throws Exception {
		menu("Password");
		((EditText) view(0)).setText("Anna@example.org ");
		click(BUTTON_POSITIVE);
		waitFor(() -> message().contains("\nanna@example.org\n"));
	}

	@Test
	public void passwordResetNeedsAnEmailAndOk() throws Exception {
		menu("Password");
		click(BUTTON_POSITIVE);
		waitFor(() -> message().equals(app.emptyEmailText));
		resetPassword();
		// Cancelling the confirmation must leave the password unchanged; the pause gives any
		// request time to arrive before the check.
		dialog().cancel();
		Thread.sleep(500);
		assertEquals("secret", stub.accounts.get("anna")[1]);
		resetPassword();
		// OK confirms the reset, so the server replaces the password with the pending new one.
		click(BUTTON_POSITIVE);
		waitFor(() -> message().equals(app.resetDoneText));
		assertNotEquals("secret", stub.accounts.get("anna")[1]);
		// Advances three seconds of main-looper time, after which the result dialog must be
		// closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void settingsAreSentAndKeptAfterARestart() throws Exception {
		menu("Settings");
		view(0).performClick();
		((SeekBar) view(6)).setProgress(20);
		// The label follows the seek bar, here showing 20 minutes.
		assertEquals(" Interaction Timeout: 20 min ", ((TextView) view(5)).getText());
		click(BUTTON_POSITIVE);
		menu("Settings");
		click(BUTTON_POSITIVE);
		// One ant_reset_hrv command is expected per Settings OK, in this order.
		waitFor(() -> stub.commands.equals(List.of("ant_reset_hrv 0", "ant_reset_hrv 1")));
		menu("Interval");
		click(BUTTON_NEGATIVE);
		// The negative Interval button leaves a GPS request with a 5000 ms interval.
		assertEquals(5000, shadowOf(app.locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
		// A fresh activity must read back the flag, timeout and interval saved before.
		launch();
		assertTrue(app.resetHrv);
		assertEquals(20, app.interactionTimeout);
		assertEquals(5000, app.selectedValue);
	}

	@Test
	public void loginOptionLogsInNowAndAtStart() throws Exception {
		login("secret");
		waitFor(() -> message().endsWith("logged in."));
		menu("Account");
		view(3).performClick();
		launch();
		// Four commands are expected in this order, including one more login from the relaunch.
		waitFor(() -> stub.commands.equals(List.of("logout ", "login anna", "login anna", "login anna")));
	}

	@Test
	public void stravaConnectsThroughTheWebViewAndDisconnects() throws Exception {
		menu("Account");
		view(4).performClick();
		Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
		StravaWebView strava = Robolectric.buildActivity(StravaWebView.class, intent).setup().get();
		WebView web = (WebView) shadowOf(strava).getContentView();
		ShadowWebView page = shadowOf(web);
		// Fetches the authorize URL without following the redirect, so its Location header with
		// the tokens can be handed to the web view client.
		HttpURLConnection authorize = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
		authorize.setInstanceFollowRedirects(false);
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, authorize.getHeaderField("Location")));
		// Passes the web view activity's result back to the app, which then shows the disconnect
		// label and holds a token the server knows.
		shadowOf(app).receiveResult(intent, shadowOf(strava).getResultCode(), shadowOf(strava).getResultIntent());
		assertEquals("Strava Disconnect", app.stravaButton.getText());
		assertTrue(stub.tokens.contains(app.stravaToken));
		app.stravaButton.performClick();
		// Disconnecting must make the server drop the token.
		waitFor(stub.tokens::isEmpty);
	}
}
