/*
 * Drives Form_Login through its real layout against the local server that Backend.start sets up
 * before each test. logIn types both fields and clicks the button. The good login waits for the
 * screen to finish, then checks the saved id and the next screen. The wrong password waits for the
 * alert. The empty field needs no waiting, because its toast is shown inside the click handler.
 */
package com.analisissentimen;

import static com.analisissentimen.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.prilelia.advancesearch.SearchingPropertyMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class Form_LoginTest {
	private Activity login;

	@Before
	public void open() throws Exception {
		// The server is started once per JVM, so calling this before every test reuses it.
		Backend.start();
		login = Robolectric.buildActivity(Form_Login.class).setup().get();
	}

	private void logIn(String username, String password) {
		((EditText) login.findViewById(R.id.login_edittext_username)).setText(username);
		((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void aGoodLoginSavesTheUserIdAndOpensTheMemberSearch() throws Exception {
		logIn("budi", "rahasia");
		// finish runs in onPostExecute after the commit, so the id is already stored once the
		// screen is finishing.
		until(() -> login.isFinishing());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(login).getString("userId", null));
		// The shadow records the started intent, which is read here instead of launching the
		// member search.
		assertEquals(SearchingPropertyMember.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordShowsTheAlert() throws Exception {
		logIn("budi", "salah");
		// Backend.alert skips the progress dialog, which is also an AlertDialog, and waits for the
		// error alert.
		AlertDialog alert = Backend.alert();
		assertEquals("Login Error.", shadowOf(alert).getTitle());
		assertEquals("User not Found.", shadowOf(alert).getMessage());
		// A failed login stores nothing, so the default null comes back.
		assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString("userId", null));
	}

	@Test
	public void anEmptyFieldShowsTheToast() {
		logIn("budi", "");
		// No task runs for an empty field, so nothing is started afterwards.
		assertEquals("Silahkan isi username dan password", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(login).getNextStartedActivity() == null);
	}
}
