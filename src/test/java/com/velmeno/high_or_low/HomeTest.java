/*
 * Checks Home, the activity the launcher intent opens, whose content view holds a menu of four
 * buttons addressed by index. Buttons 0 and 1 start MainActivity with the GAME extra true or
 * false, 2 shows the rules and 3 the saved best. GameTest reuses the static helpers here to reach
 * that menu and read dialog text.
 */
package com.velmeno.high_or_low;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	Home home = Robolectric.buildActivity(Home.class).setup().get();

	static ViewGroup menu(Home home) {
		// The menu is the first child of the content view, and click picks buttons by position, so
		// reordering them changes which button each index presses.
		return (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Clicks the i-th button of Home's menu and returns the latest dialog. */
	static AlertDialog click(Home home, int i) {
		menu(home).getChildAt(i).performClick();
		// Callers that press a mode button ignore the returned dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(AlertDialog dialog) {
		// Reads the dialog's custom view, which must be a TextView.
		return ((TextView) shadowOf(dialog).getView()).getText().toString();
	}

	@Test
	public void launcherOpensHomeMenu() {
		Intent launch = Start.launch();
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());
		ViewGroup menu = menu(Robolectric.buildActivity(Home.class, launch).setup().get());
		assertEquals(4, menu.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertFalse(((Button) menu.getChildAt(i)).getText().toString().isEmpty());
		}
	}

	@Test
	public void modeButtonsStartMainActivity() {
		click(home, 0);
		Intent single = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), single.getComponent().getClassName());
		// The default passed is the opposite of the expected value, so each assertion fails if the
		// extra is missing.
		assertEquals(true, single.getBooleanExtra(Home.GAME, false));
		click(home, 1);
		assertEquals(false, shadowOf(home).getNextStartedActivity().getBooleanExtra(Home.GAME, true));
	}

	@Test
	public void rulesDialog() {
		AlertDialog dialog = click(home, 2);
		assertEquals("Rules", shadowOf(dialog).getTitle());
		assertEquals(home.getString(R.string.info), text(dialog));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The main looper is idled so the button's dismissal completes before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void highscoreDialogShowsZeroBeforeAnyGame() {
		AlertDialog dialog = click(home, 3);
		assertEquals("HIGHSCORE", shadowOf(dialog).getTitle());
		// No game has saved a best in this test's fresh preferences, so "0" is shown.
		assertEquals("0", text(dialog));
	}
}
