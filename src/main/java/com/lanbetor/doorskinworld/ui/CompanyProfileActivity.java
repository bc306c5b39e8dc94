/*
 * Shows the company profile screen: HTML "powered by" text with tappable links, a screen-view
 * report on each start, and a dialog with two actions, opening the app's Play Store page or
 * sharing a text. Each action sends a button_press analytics event before it acts. The tracker is
 * created in onCreate, so these handlers assume onCreate has run.
 */
package com.lanbetor.doorskinworld.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.Key;

import java.util.HashMap;
import java.util.Map;

public class CompanyProfileActivity extends Activity{

	TextView tv;
	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coprofile);
    	tv =(TextView)findViewById(R.id.tvpoweredby);
    	// LinkMovementMethod makes the link spans from Html.fromHtml respond to taps; without it
    	// they render but do nothing.
    	tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(Html.fromHtml(Constants.POWERED_BY));
		tv.setAutoLinkMask(Linkify.WEB_URLS);
		tv.setLinksClickable(true);
		setupAnalytics();
	}

	private void setupAnalytics() {
		mTracker = GoogleAnalytics.getInstance(this).getTracker(Constants.ANALYTICS);
	}
	@Override
	protected void onStart() {
		super.onStart();

		Map<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "appview");
		// The "&t" and "&cd" keys are the Google Analytics hit type and screen name, sent here as
		// an appview for CompanyProfileScreen.
		hitParameters.put("&cd", "CompanyProfileScreen");

		if(mTracker != null) {
			mTracker.send(hitParameters);
			mTracker.send(MapBuilder.createAppView().build());
		}
		GAServiceManager.getInstance().dispatchLocalHits();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);

	}

	/**
	 * Takes a View so Android can call it from a layout onClick attribute. It calls onCreateDialog
	 * directly, so each tap builds a new dialog instead of reusing one managed by showDialog.
	 */
	public void onClickMoreOption(View v) {
		_sendEvent("MoreOption");

		Dialog dialog = onCreateDialog(0);
		dialog.show();
	}

	public void _sendEvent (String value) {
		mTracker.send(MapBuilder.createEvent("ui_action", "button_press", value, null).build());
		GAServiceManager.getInstance().dispatchLocalHits();
	}

	/**
	 * Logged as "CheckUpdates", not "Rateus"; opens the store page for this app's own package
	 * name.
	 */
	public void onClickRateus() {
		_sendEvent("CheckUpdates");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
				+ getPackageName())));
	}

	public void onClickShare() {
		_sendEvent("Share");

		String txt = getString(R.string.share_text);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The share text and Key.PLAYSTORE_URL are joined with a newline.
		shareIntent.putExtra(Intent.EXTRA_TEXT, txt+ "\n" + Key.PLAYSTORE_URL);
		startActivity(shareIntent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(CompanyProfileActivity.this);
		builder.setTitle(R.string.app_name).setMessage(getString(R.string.app_version)).setCancelable(true)
				.setPositiveButton(R.string.check_for_update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						onClickRateus();
					}
				}).setNegativeButton(R.string.share, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						onClickShare();
					}
				});
		AlertDialog alert = builder.create();
		return alert;
	}
}
