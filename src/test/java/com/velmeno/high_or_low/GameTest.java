/*
 * Drives MainActivity through Robolectric: it starts the activity the way Home does and feeds it a
 * fixed cycle of cards by swapping in its own random generator before the activity is created.
 * Each test clicks the two guess buttons and reads back the card, score, best, lives, background
 * fade, sounds, vibration and dialogs. The best score sits in the "HIGHSCORE" preferences under
 * "key", which tests seed and read directly. Ads are counted as shown dialogs whose message is
 * "Ad".
 */
package com.velmeno.high_or_low;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Robolectric gives each test fresh preferences, so "key" reads 0 unless a test writes it
	 * first.
	 */
	SharedPreferences best = RuntimeEnvironment.getApplication().getSharedPreferences("HIGHSCORE", Context.MODE_PRIVATE);
	MainActivity game;

	/**
	 * Each raw sound is registered with the player shadow as 400 ms long with no preparation
	 * delay, so the activity's players can load these resource URIs.
	 */
	@Before
	public void knowSounds() {
		for (int sound : new int[] {R.raw.beer, R.raw.cheer}) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://com.velmeno.high_or_low/" + sound),
					new ShadowMediaPlayer.MediaInfo(400, 0));
		}
	}

	/** Starts the game from Home's menu button; the cards drawn are these ranks (1 is "2", 13 is "A"), over and over. */
	void start(int button, int... ranks) {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		HomeTest.click(home, button);
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity());
		// Set before setup(), because the first card is drawn while the activity is created. The
		// bound is ignored, so ranks 5 and 9 make nextInt return 4 and 8, shown as "6" and "10",
		// and then the ranks repeat.
		controller.get().randGen = new Random() {
			int drawn;

			@Override
			public int nextInt(int bound) {
				return ranks[drawn++ % ranks.length] - 1;
			}
		};
		game = controller.setup().get();
	}

	void click(int id) {
		game.findViewById(id).performClick();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	int visibility(int id) {
		return game.findViewById(id).getVisibility();
	}

	/**
	 * The background is a transition whose second layer is the color it fades to: green after a
	 * right guess, red after a wrong one.
	 */
	int fadesTo() {
		TransitionDrawable fade = (TransitionDrawable) game.findViewById(R.id.back).getBackground();
		return ((ColorDrawable) fade.getDrawable(1)).getColor();
	}

	String dialogText() {
		return HomeTest.text(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Plays cards 6, 10, 3, 2, A: one right guess, then three wrong ones, which end the game. */
	void round() {
		// With ranks 5, 9, 2, 1, 13 a round uses all five draws, so the cycle comes back to 5 and
		// the next round sees the same cards again.
		click(R.id.imageButton1);
		click(R.id.imageButton1);
		click(R.id.imageButton1);
		click(R.id.imageButton2);
	}

	/**
	 * Dialogs opened by InterstitialAd.show carry the message "Ad". Shown dialogs add up over a
	 * whole test, so the count is cumulative.
	 */
	long adsShown() {
		return ShadowDialog.getShownDialogs().stream()
				.filter(d -> "Ad".equals(shadowOf((AlertDialog) d).getMessage())).count();
	}

	@Test
	public void singlePlayerStarts() {
		best.edit().putInt("key", 4).commit();
		start(0, 5);
		assertEquals("6", text(R.id.quest));
		assertEquals("0", text(R.id.textView));
		assertEquals("4", text(R.id.textView3));
		for (int life : new int[] {R.id.imageView3, R.id.imageView4, R.id.imageView5}) {
			assertEquals(View.VISIBLE, visibility(life));
		}
		assertEquals("Ad", text(R.id.adView));
	}

	@Test
	public void guessesDrawADifferentCardAndScoreOrCostALife() {
		// The second 5 repeats the card already shown, so the guess is drawn again from 9, giving
		// "10". The previous card moves to imageButton3.
		start(0, 5, 5, 9, 12);
		click(R.id.imageButton1);
		assertEquals("6", text(R.id.imageButton3));
		assertEquals("10", text(R.id.quest));
		assertEquals("1", text(R.id.textView));
		assertEquals(game.getColor(R.color.green), fadesTo());

		// Guessing lower from "10" draws 12, shown as "K". This costs the first life, vibrates for
		// 500 ms and fades to red, while the score stays at 1.
		click(R.id.imageButton2);
		assertEquals("K", text(R.id.quest));
		assertEquals("1", text(R.id.textView));
		assertEquals(View.INVISIBLE, visibility(R.id.imageView3));
		assertEquals(View.VISIBLE, visibility(R.id.imageView4));
		assertEquals(500, shadowOf(game.vibe).getMilliseconds());
		assertEquals(game.getColor(R.color.red), fadesTo());
	}

	@Test
	public void gameOverSavesTheBestAndStartsANewRound() {
		start(0, 5, 9, 2, 1, 13);
		round();
		assertEquals("YOU LOSE \n SCORE : 1", dialogText());
		assertEquals(1, best.getInt("key", 0));
		// A new round starts at once: score 0, all lives back, the middle card reset, and the next
		// draw, rank 5, shown as "6".
		assertEquals("1", text(R.id.textView3));
		assertEquals("0", text(R.id.textView));
		assertEquals(View.VISIBLE, visibility(R.id.imageView5));
		assertEquals(game.getString(R.string.Middle), text(R.id.imageButton3));
		assertEquals("6", text(R.id.quest));
		// Home's fourth button reads the same saved best.
		assertEquals("1", HomeTest.text(HomeTest.click(Robolectric.buildActivity(Home.class).setup().get(), 3)));

		// The first game over shows no ad, and each later one shows one.
		round();
		assertEquals(1, adsShown());
		round();
		assertEquals(2, adsShown());
	}

	@Test
	public void firstGameOverKeepsAHigherBestAndShowsNoAd() {
		// A saved best of 5 is above the round's score of 1, so it stays.
		best.edit().putInt("key", 5).commit();
		start(0, 5, 9, 2, 1, 13);
		round();
		assertEquals(5, best.getInt("key", 0));
		assertEquals("5", text(R.id.textView3));
		assertEquals(0, adsShown());
	}

	@Test
	public void shotModeCheersOrSendsToDrink() {
		start(1, 5, 9, 12);
		assertEquals(View.INVISIBLE, visibility(R.id.layout));
		assertEquals(View.INVISIBLE, visibility(R.id.layouter));
		assertEquals("6", text(R.id.quest));

		click(R.id.imageButton1);
		assertEquals("6", text(R.id.imageButton3));
		assertTrue(game.cheers.isPlaying());
		assertFalse(game.beer.isPlaying());

		click(R.id.imageButton2);
		assertEquals("K", text(R.id.quest));
		assertTrue(game.beer.isPlaying());
		assertEquals(500, shadowOf(game.vibe).getMilliseconds());
		assertEquals("YOU NEED TO DRINK 1 SHOT", dialogText());
		assertEquals("NEXT", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText());
	}

	@Test
	public void aSoundStillPlayingRewinds() {
		start(1, 5, 9, 2);
		click(R.id.imageButton1);
		// 100 ms is less than the 400 ms sound length, so the cheer is still playing when the
		// second right guess, "10" to "3", comes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int[] rewinds = {0};
		// Set after the first play, so it counts only the seek made by the second guess. idle()
		// lets that seek's callback run before the count is checked.
		game.cheers.setOnSeekCompleteListener(player -> rewinds[0]++);
		click(R.id.imageButton2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rewinds[0]);
		assertTrue(game.cheers.isPlaying());
		assertEquals(0, game.cheers.getCurrentPosition());
	}
}
