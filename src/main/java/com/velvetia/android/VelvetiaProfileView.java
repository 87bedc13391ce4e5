/*
 * Shows the user's profile page in a WebView with JavaScript on and zoom off, plus a button that
 * opens the messages screen. The page address is a string resource with the session id and the
 * device language added as query parameters. ProfileWebViewClient shows a progress dialog when a
 * page starts loading and dismisses it when loading finishes, using the started and progressShown
 * flags so a dialog appears only while the activity is visible and never twice at once. Store
 * links are handed to another app, and every other link loads inside the same WebView.
 */
package com.velvetia.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.util.Locale;

import app.api2.AppHelper;
import app.util.CallerLogger;

/**
 * Shows the profile page in a WebView, with a button to write a message.
 */
public class VelvetiaProfileView extends BaseActivity implements OnClickListener {

	private VelvetiaApp app;
	/**
	 * True between onStart and onStop; read by onPageStarted so no dialog opens while the activity
	 * is not visible.
	 */
	private boolean started;
	private ProgressDialog progressDialog;
	/**
	 * Guards against stacking dialogs when a redirect starts a new page before the previous one
	 * finished.
	 */
	private boolean progressShown;
	private Button writeMessageButton;

	@Override
	public void onClick(View arg0) {
		// Always opens the messages screen with these fixed arguments, whichever view was clicked.
		AppHelper.openMessages(this, 21634, "Brightmoor", -1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.velvetia_user_profile);
		} catch (InflateException e) {
			finish();
			Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
			return;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		writeMessageButton = (Button) findViewById(R.id.btnVelvetiaProfileWriteMessage);
		writeMessageButton.setOnClickListener(this);

		app = ((VelvetiaApp) getApplication());

		WebView web = (WebView) findViewById(R.id.velvetiaProfileWebView);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setSupportZoom(false);
		web.getSettings().setBuiltInZoomControls(false);
		web.setWebViewClient(new ProfileWebViewClient());

		String requestUrl = getResources().getString(R.string.VELVETIA_PROFILE_LINK);
		Locale locale = Locale.getDefault();
		
		// For a German device the query becomes "?sessionID=<session id>&language=de", since
		// getLanguage returns the ISO language code.
		web.loadUrl(requestUrl + "?sessionID=" + app.getSessionId() + "&language=" + locale.getLanguage());
	}

	@Override
	public void onStart() {
		super.onStart();
		this.started = true;
	}

	@Override
	public void onStop() {
		this.started = false;
		// Closes a dialog left open by an unfinished load, so it does not outlive the visible
		// activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onStop();
	}

	private class ProfileWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					// A failing dismiss is logged instead of crashing, and progressShown is reset
					// either way.
					progressDialog.dismiss();
				} catch (Exception e) {
					new CallerLogger().logCallerError(Thread.currentThread(), "dialog dismiss", e);
				}
				progressShown = false;
			}

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A dialog is shown only if none is up, the activity is not finishing and it is
			// currently started.
			if (!progressShown && !VelvetiaProfileView.this.isFinishing() && started) {
				progressDialog = new ProgressDialog(VelvetiaProfileView.this);
				registerDialog(progressDialog);
				progressDialog.setMessage("Loading...");
				progressDialog.show();
				progressShown = true;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs starting with "market" go to any app that handles ACTION_VIEW for them; if
			// startActivity throws, for example because no such app exists, the store's web page
			// is loaded in the WebView instead.
			if (url.startsWith("market")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					view.loadUrl("https://market.android.com/details?id=com.velvetia.android");
				}
			} else
				view.loadUrl(url);
			// Returning true tells the WebView the URL was handled here, since every branch loads
			// or launches it itself.
			return true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
