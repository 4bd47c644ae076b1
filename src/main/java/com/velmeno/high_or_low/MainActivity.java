/*
 * Runs the high-or-low card game in one of two modes, chosen by the boolean extra from Home.
 * onCreate fills views and sounds through varSet, then installs click listeners on the high and
 * low buttons. In single-player, each tap draws a card, judges the guess and hands the result to
 * background, which changes colour, removes lives and counts score; the third miss ends the round
 * through score and restart. In the shot mode, a miss instead brings sound, vibration and a shot
 * dialog, with no score kept. Both modes share last_card, rand and the card table.
 */
package com.velmeno.high_or_low;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity {
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	TextView quest;
	TextView scoreView;
	TextView highscoreView;
	Button high;
	Button low;
	MediaPlayer beer;
	ImageView basecard;
	/**
	 * Correct guesses in the current round; restart sets it back to 0.
	 */
	int score;
	int highscore;
	/**
	 * Index into card of the base card for the next guess; every listener replaces it with its own
	 * draw as its last step.
	 */
	int last_card;
	int current_card;
	int rand;
	LinearLayout scoreRow;
	LinearLayout lifeRow;
	LinearLayout backgr;
	Vibrator vibe;
	MediaPlayer cheers;
	/**
	 * Misses left in single-player, starting at 3; each call to life() removes one and hides one
	 * icon.
	 */
	int life;
	boolean lose;
	ImageView lifeOver3;
	ImageView lifeOver2;
	ImageView lifeOver1;
	/**
	 * These flags let a colour transition run only when the outcome flips: after a miss turns the
	 * screen red, later misses skip the transition until a hit sets colorchangered again, and the
	 * same holds for green.
	 */
	boolean colorchangegreen = true;
	boolean colorchangered = true;
	TextView last;
	String card [];
	Random randGen = new Random();
	private InterstitialAd iAd;
	/**
	 * Counts lost rounds for the interstitial. It is 0 at the first loss, so no ad shows then;
	 * after that it is 1 at every loss, so each later loss shows an ad if one has loaded.
	 */
	int showAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// With no extra present this yields false, so the shot game is the default.
		final Boolean gameMode = getIntent().getBooleanExtra(Home.GAME, false);
		iAd = new InterstitialAd(this);
	    iAd.setAdUnitId(AD_UNIT_ID);
		// Look up the AdView as a resource and load a request
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("YOUR_TEST_DEVICE_ID")
		.build();
		mAdView.loadAd(adRequest);
		// varSet has to run before either mode, because both read the views, sounds and card table
		// it fills.
		varSet();
		loadInterstitial();
		
		if (gameMode){
			// nextInt(13)+1 gives 1 to 13, so the first card is one of the ranks 2 through A.
			rand = randGen.nextInt(13)+1;
			quest.setText( card[rand]);
			last_card = rand;
			life = 3;
			singlePlayer();
			loadHighscore();
		}else {
			multiPlayer();
			scoreRow.setVisibility(View.INVISIBLE);
			lifeRow.setVisibility(View.INVISIBLE);
		}

	}
	@Override
	protected void onDestroy() {
		// Releases the two MediaPlayer instances created in varSet.
		beer.release();
		cheers.release();
		super.onDestroy();
	}
	public void loadInterstitial() 
	{
	    // Load the interstitial ad.
	    
	    AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("YOUR_TEST_DEVICE_ID")
		.build();

	    iAd.loadAd(adRequest);
	}
	public void showInterstitial() 
	{
	    // If the request is still loading, the ad is simply skipped for this loss.
	    if (iAd.isLoaded()) 
	    {
	        iAd.show();
	    }
	}
	
	private void varSet(){
		beer = MediaPlayer.create(this, R.raw.beer);
		cheers = MediaPlayer.create (this, R.raw.cheer);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Ranks are listed in ascending order, so comparing indices compares card values: 2 is
		// index 1 and A is index 13.
		card = new String [] {"" ,"2","3","4","5","6","7","8","9","10","J","Q","K","A"};
		high = (Button)findViewById(R.id.imageButton1);
		low = (Button)findViewById(R.id.imageButton2);
		quest = (TextView) findViewById(R.id.quest);
		scoreView = (TextView)findViewById(R.id.textView);
		highscoreView = (TextView)findViewById(R.id.textView3);
		basecard = (ImageView)findViewById(R.id.imageView2);
		lifeOver3 = (ImageView) findViewById(R.id.imageView3);
		lifeOver2 = (ImageView) findViewById(R.id.imageView4);
		lifeOver1 = (ImageView) findViewById(R.id.imageView5);
		scoreRow = (LinearLayout) findViewById(R.id.layouter);
		lifeRow = (LinearLayout) findViewById(R.id.layout);
		backgr = (LinearLayout) findViewById(R.id.back);
		last = (TextView) findViewById(R.id.imageButton3);
	}
	private void dialog(int i){

		final TextView msg= new TextView(this);
		Builder dum = new Builder(this);
		dum.setView(msg);
		// i is the shot count that the caller chose.
		msg.setText("YOU NEED TO DRINK "+i+" SHOT");
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(20);
		dum.setNeutralButton("NEXT", null);

		AlertDialog start = dum.create();
		start.show();
	}

	private void score(int scor){
		// This compares the field score, not the parameter; inputHighscore stores the field, and
		// only then is highscore brought up to it.
		if (score > highscore){
			inputHighscore();
			highscore = score;
		}
		final TextView msg= new TextView(this);
		Builder dum = new Builder(this);
		dum.setView(msg);
		msg.setText("YOU LOSE \n SCORE : "+scor);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(25);
		dum.setNeutralButton("AGAIN", null);

		AlertDialog start = dum.create();
		start.show();
		// The dialog does not block, so restart runs at once: the message already holds the old
		// score through scor, while scoreView behind it is reset to 0.
		restart();
	}


	public void multiPlayer() {
		rand = randGen.nextInt(13)+1;
		quest.setText( card[rand]);
		last_card = rand;
		high.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = 0;
				boolean turn;
				// Drawing again until the rank differs from last_card rules out ties, so every
				// guess is either right or wrong.
				do{
					rand = randGen.nextInt(13)+1;
				}while (rand == last_card);
				quest.setText( card[rand]);
				last.setText( card[last_card]);
				current_card = rand;
				// Guessing high is right when the new index is larger; for example, last 5 (index
				// 4) and new Q (index 11) is a hit.
				if (current_card> last_card){
					turn = false;
					// If the sound is still playing from an earlier tap, it is rewound instead of
					// started, so quick taps replay the same player.
					if (cheers.isPlaying()){
						cheers.seekTo(0);
					}else{
						cheers.start();
					}
				}else{
					if (current_card == last_card){
						i = 2;
					}else{
						i=1;
					}

					if (beer.isPlaying()){
						beer.seekTo(0);
					}else{
						beer.start();
					}
					// A miss vibrates for 500 ms and then asks for a shot through dialog.
					vibe.vibrate(500);
					turn = true;
				}
				if (turn){
					dialog(i);
				}
				// The drawn card becomes the base for the next tap.
				last_card = rand;
			}
		});
		low.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = 0;
				boolean turn;
				do{
					rand = randGen.nextInt(13)+1;
				}while (rand == last_card);
				quest.setText( card[rand]);
				last.setText( card[last_card]);
				current_card = rand;
				// Low mirrors high: the guess is right when the new index is smaller.
				if (current_card< last_card){
					turn = false;
					if (cheers.isPlaying()){
						cheers.seekTo(0);
					}else{
						cheers.start();
					}
				}else{
					if (current_card == last_card){
						i = 2;
					}else{
						i=1;
					}

					if (beer.isPlaying()){
						beer.seekTo(0);
					}else{
						beer.start();
					}
					vibe.vibrate(500);
					turn = true;
				}
				if (turn){
					dialog(i);
				}
				last_card = rand;
			}
		});
	}
	public void singlePlayer(){
		high.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				do{
					rand = randGen.nextInt(13)+1;
				}while (rand == last_card);
				quest.setText( card[rand]);
				last.setText( card[last_card]);
				current_card = rand;
				// lose is passed to background, which handles colour, lives and score for both
				// buttons.
				if (current_card> last_card){
					lose = false;
				}else{
					lose = true;
				}
				background(lose);
				last_card = rand;
			}
		});
		low.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				do{
					rand = randGen.nextInt(13)+1;
				}while (rand == last_card);
				quest.setText( card[rand]);
				last.setText( card[last_card]);
				current_card = rand;
				if (current_card< last_card){
					lose = false;
				}else{
					lose = true;
				}
				background(lose);
				last_card = rand;
			}
		});
	}
	private void restart(){
		score = 0 ;
		life = 3;
		lifeOver3.setVisibility(View.VISIBLE);
		lifeOver2.setVisibility(View.VISIBLE);
		lifeOver1.setVisibility(View.VISIBLE);
		// A fresh random card becomes the base, so the new round does not go on from the losing
		// card.
		last.setText(R.string.Middle);
		scoreView.setText(Integer.toString(score));
		highscoreView.setText(Integer.toString(highscore));
		rand = randGen.nextInt(13)+1;
		quest.setText( card[rand]);
		last_card = rand;
	}
	private void loadHighscore(){
		SharedPreferences getPrefs = getSharedPreferences("HIGHSCORE",MODE_PRIVATE);
		// Defaults to 0 when nothing has been stored yet.
		highscore = getPrefs.getInt("key",0);
		highscoreView.setText(Integer.toString(highscore));
	}
	private void inputHighscore(){
		SharedPreferences getPrefs = getSharedPreferences("HIGHSCORE",MODE_PRIVATE);
		SharedPreferences.Editor edit = getPrefs.edit();
		edit.putInt("key", score);
		// commit writes synchronously, so the value is stored before the loss dialog appears.
		edit.commit();
	}
	private void life(){
		// Counting down from 3: the first miss hides lifeOver3, the second lifeOver2 and the third
		// lifeOver1, leaving life at 0 for the check in background.
		life--;
		if (life == 2){
			lifeOver3.setVisibility(View.INVISIBLE);
		}else if(life == 1){
			lifeOver2.setVisibility(View.INVISIBLE);

		}else{
			lifeOver1.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * back is true for a miss and false for a correct guess.
	 */
	private void background(boolean back){
	if (back){
			if (colorchangered){
				final ColorDrawable[] color = { new ColorDrawable(getResources()
						.getColor(R.color.green)),
						new ColorDrawable(getResources().getColor(R.color.red)) };

				TransitionDrawable trans = new TransitionDrawable(color);
				backgr.setBackground(trans);
				trans.startTransition(500);
				colorchangered = false;
			}
			vibe.vibrate(500);
			life();
			// The interstitial is shown before the loss dialog, and a new one is requested right
			// away for the next loss.
			if (life == 0){
				if (showAd == 1){
					showInterstitial();
					showAd = 0;
					loadInterstitial();
				}
				score(score);
				showAd++;
			}
			colorchangegreen = true;
		}else{
			if (colorchangegreen){
				final ColorDrawable[] color = { new ColorDrawable(getResources()
						.getColor(R.color.red)),
						new ColorDrawable(getResources().getColor(R.color.green)) };

				TransitionDrawable trans = new TransitionDrawable(color);
				backgr.setBackground(trans);
				trans.startTransition(500);
				colorchangegreen = false;
			}
			// A hit adds one point and shows it; only misses change lives.
			score++;
			scoreView.setText(Integer.toString(score));
			colorchangered = true;
		}
	}
}
