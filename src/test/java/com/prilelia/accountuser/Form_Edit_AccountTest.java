/*
 * Drives the account edit screen under Robolectric. load types a name, clicks the edit button and
 * waits until the username field fills. save clicks the edit_cancel_account button and waits for
 * the progress dialog that click opens to close. texts joins the six fields in FIELDS order, so a
 * whole form compares as one string. A change counts as kept only when a fresh form, loaded again
 * by the same name, shows it. Refused input either raises a toast or leaves the stored values
 * unchanged and starts no screen.
 */
package com.prilelia.accountuser;

import static com.analisissentimen.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.analisissentimen.Backend;
import com.analisissentimen.Form_Login;
import com.analisissentimen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit the account. */
@RunWith(RobolectricTestRunner.class)
public class Form_Edit_AccountTest {
	/**
	 * texts joins the fields in this order, so each expected string lists name, username,
	 * password, its repeat, email and its repeat, each followed by "|".
	 */
	private static final int[] FIELDS = { R.id.edit_edittext_name, R.id.edit_edittext_username,
			R.id.edit_edittext_password, R.id.edit_edittext_confpass, R.id.edit_edittext_emailaddress,
			R.id.edit_edittext_reemaildd };

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	private static EditText field(Activity form, int id) {
		return (EditText) form.findViewById(id);
	}

	/** Opens the form and loads the user by name. */
	private static Activity load(String name) throws Exception {
		Activity form = Robolectric.buildActivity(Form_Edit_Account.class).setup().get();
		field(form, R.id.edit_edittext_name).setText(name);
		form.findViewById(R.id.edit_edit_account).performClick();
		// The username field is empty until the loaded record is written into the form. until
		// polls this condition, so a non-empty username marks the end of the load.
		until(() -> field(form, R.id.edit_edittext_username).length() > 0);
		return form;
	}

	private static String texts(Activity form) {
		StringBuilder texts = new StringBuilder();
		for (int id : FIELDS) {
			texts.append(field(form, id).getText()).append('|');
		}
		return texts.toString();
	}

	private static void save(Activity form) throws Exception {
		form.findViewById(R.id.edit_cancel_account).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing()); // the save's own dialog, not the closed one of the load
		// Waiting for the dialog to close lets the assertions after save see the finished result.
		until(() -> !progress.isShowing());
	}

	@Test
	public void editLoadsTheUserAndCancelSavesTheChange() throws Exception {
		Activity form = load("Sari Dewi");
		assertEquals("Sari Dewi|sari|sari123|sari123|sari@example.com|sari@example.com|", texts(form));

		field(form, R.id.edit_edittext_emailaddress).setText("sari@mail.example");
		field(form, R.id.edit_edittext_reemaildd).setText("sari@mail.example");
		save(form);
		// A save that passes starts the login screen.
		assertEquals(Form_Login.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// A second form loaded from scratch shows that the new address was stored, not just left
		// in the fields of the first form.
		assertEquals("Sari Dewi|sari|sari123|sari123|sari@mail.example|sari@mail.example|",
				texts(load("Sari Dewi")));
	}

	@Test
	public void anEmptyFieldOrAPasswordUnlikeItsRepeatIsRefused() throws Exception {
		Activity form = load("Budi Santoso");
		field(form, R.id.edit_edittext_password).setText("");
		field(form, R.id.edit_edittext_confpass).setText("");
		// The click is made without save, so the refusal is checked through the latest toast
		// alone.
		form.findViewById(R.id.edit_cancel_account).performClick();
		assertEquals("Silahkan lengkapi semua field", ShadowToast.getTextOfLatestToast());

		field(form, R.id.edit_edittext_password).setText("baru");
		field(form, R.id.edit_edittext_confpass).setText("rahasia");
		// A repeat that differs from the password still goes through save's progress dialog. It
		// starts no screen, and the reload shows the old password still in place.
		save(form);
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("Budi Santoso|budi|rahasia|rahasia|budi@example.com|budi@example.com|",
				texts(load("Budi Santoso")));
	}
}
