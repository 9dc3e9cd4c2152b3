/*
 * Runs the same rename-then-delete steps on the category and pay mode screens, which share row
 * ids. Each test stores "books" and "toys", renames "books" to "Novels " through the row's edit
 * dialog, then deletes "toys" after confirming. Only "novels" remains, which shows the rename
 * trims and lowercases the typed name.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Edit_Category and Edit_Paymode: rename a stored name, delete another. */
@RunWith(RobolectricTestRunner.class)
public class EditListsTest {

	@Test
	public void renamesAndDeletesCategories() {
		// Stored in insertion order, which is the order the list shows.
		Screens.db().addCategory("books");
		Screens.db().addCategory("toys");
		Edit_Category screen = Screens.open(Edit_Category.class);

		renameAndDelete(screen, R.id.listCategory, R.id.txtCategory);

		assertEquals(Arrays.asList("novels"), Screens.rows("select category from CATEGORY"));
	}

	@Test
	public void renamesAndDeletesPayModes() {
		// The same names serve as pay modes, so one helper checks both screens.
		Screens.db().addPaymode("books");
		Screens.db().addPaymode("toys");
		Edit_Paymode screen = Screens.open(Edit_Paymode.class);

		renameAndDelete(screen, R.id.listPaymodes, R.id.txtPaymode);

		assertEquals(Arrays.asList("novels"), Screens.rows("select pay_mode from PAYMODE"));
	}

	/** Renames "books" to "Novels " through its row's edit button, then deletes "toys". */
	private static void renameAndDelete(Activity screen, int listId, int field) {
		ListView list = (ListView) screen.findViewById(listId);
		assertEquals(Arrays.asList("books", "toys"), Screens.shown(list, R.id.txtCat));

		// Each row has its own edit and delete buttons; child 0 is "books".
		Screens.click(list.getChildAt(0).findViewById(R.id.btnEdit));
		Dialog rename = Screens.dialog();
		EditText name = (EditText) rename.findViewById(field);
		// The dialog opens with the current name so it can be edited.
		assertEquals("books", name.getText().toString());
		name.setText("Novels ");
		Screens.click(rename.findViewById(R.id.btnAdd));
		// The list refreshes in place, and the rename lands as "novels".
		assertEquals(Arrays.asList("novels", "toys"), Screens.shown(list, R.id.txtCat));

		Screens.click(list.getChildAt(1).findViewById(R.id.btnDel));
		// Deletion waits for the confirm alert's positive button.
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("novels"), Screens.shown(list, R.id.txtCat));
	}
}
