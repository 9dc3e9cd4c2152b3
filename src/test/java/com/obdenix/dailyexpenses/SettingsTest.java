/*
 * Tests the two add dialogs of Settings, for categories and payment modes. add() opens the dialog,
 * types a name and presses Add, then reads and dismisses any alert that follows. The tests check
 * that names are stored trimmed and lowercased. A name matching a built-in item or a stored one is
 * refused whatever its case. Each edit button starts its editor activity.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void addsACategoryAndRefusesBuiltInAndStoredDuplicates() {
		Settings settings = Screens.open(Settings.class);

		// " Books " is stored as "books" (checked below), so trimming and lowercasing happen
		// before the save.
		assertNull(add(settings, R.id.addCat, R.id.txtCategory, " Books "));
		// "food" is refused while the table is still empty, so the check also covers names that
		// are not stored.
		assertEquals("Duplicate category item not allowed.", add(settings, R.id.addCat, R.id.txtCategory, "food"));
		assertEquals("Duplicate category item not allowed.", add(settings, R.id.addCat, R.id.txtCategory, "BOOKS"));
		assertEquals(Arrays.asList("books"), Screens.rows("select category from CATEGORY"));

		Screens.click(settings.findViewById(R.id.editCat));
		assertEquals(Edit_Category.class.getName(), Screens.started(settings).getComponent().getClassName());
	}

	@Test
	public void addsAPayModeAndRefusesBuiltInAndStoredDuplicates() {
		Settings settings = Screens.open(Settings.class);

		assertNull(add(settings, R.id.addPM, R.id.txtPaymode, "Wallet"));
		// The trailing space in "cash " shows the duplicate check compares the trimmed name.
		assertEquals("Duplicate payment mode item not allowed.", add(settings, R.id.addPM, R.id.txtPaymode, "cash "));
		assertEquals("Duplicate payment mode item not allowed.", add(settings, R.id.addPM, R.id.txtPaymode, "wallet"));
		assertEquals(Arrays.asList("wallet"), Screens.rows("select pay_mode from PAYMODE"));

		Screens.click(settings.findViewById(R.id.editPM));
		assertEquals(Edit_Paymode.class.getName(), Screens.started(settings).getComponent().getClassName());
	}

	/** Types a name into the add dialog and presses Add; returns the refusal, or null. */
	private static String add(Settings settings, int button, int field, String name) {
		Screens.click(settings.findViewById(button));
		Dialog dialog = Screens.dialog();
		((EditText) dialog.findViewById(field)).setText(name);
		Screens.click(dialog.findViewById(R.id.btnAdd));
		// If the add dialog is still the latest one, Add showed no alert, which counts as
		// accepted.
		if (Screens.dialog() == dialog) {
			return null;
		}
		String refusal = Screens.texts(Screens.dialog(), android.R.id.message);
		// The alert is dismissed so that the next add() starts from the Settings screen.
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		return refusal;
	}
}
