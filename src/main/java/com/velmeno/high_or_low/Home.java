/*
 * Serves as the start screen: its handlers open MainActivity in one of two modes, or show the
 * rules and the stored best score in dialogs. The mode travels as a boolean extra under GAME,
 * which MainActivity reads in onCreate. The best score comes from the same preferences file that
 * MainActivity writes when a round is lost.
 */
package com.velmeno.high_or_low;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Home extends Activity {
	
	/**
	 * Extra key shared with MainActivity; true selects the lives-and-score game, false selects the
	 * shot game.
	 */
	public final static String GAME = "com.velmeno.high_or_low.GAMEMODE";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
				
	}
	public void singlePlayer(View v){
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(GAME,true);
		startActivity(intent);
	}
	public void shot (View v){
		Intent intent = new Intent(this, MainActivity.class);
		// False is also what MainActivity falls back to when the extra is absent.
		intent.putExtra(GAME,false);
		startActivity(intent);
	}
	public void rules(View v){
		final TextView msg= new TextView(this);
		Builder dum = new Builder(this);
		dum.setTitle("Rules");
		dum.setView(msg);
		msg.setText(R.string.info);
		msg.setTextSize(18);
		// The listener does nothing; an AlertDialog button closes the dialog by itself.
		dum.setNeutralButton("OK", new DialogInterface
				.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog start = dum.create();
		start.show();
		
	}
	public void score(View v){
		// The file "HIGHSCORE", key "key" and private mode must match what MainActivity
		// writes. With nothing saved yet, the dialog shows 0.
		SharedPreferences getPrefs = getSharedPreferences("HIGHSCORE",MODE_PRIVATE);
		int highscore = getPrefs.getInt("key",0);
		final TextView msg= new TextView(this);
		Builder dum = new Builder(this);
		dum.setTitle("HIGHSCORE");
		dum.setView(msg);
		msg.setText(Integer.toString(highscore));
		msg.setTextSize(80);
		msg.setGravity(Gravity.CENTER);
		dum.setNeutralButton("OK", null);

		AlertDialog start = dum.create();
		start.show();
		
	}

}
