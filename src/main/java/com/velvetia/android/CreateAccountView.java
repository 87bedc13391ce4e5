/*
 * Activity that loads the account sign-up page in a WebView and finishes itself once the WebView
 * finishes loading the login link from resources. The sign-up URL is built from three string
 * resources. JavaScript, zoom and script-opened windows are enabled, and every link loads inside
 * the WebView.
 */
package com.velvetia.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.InflateException;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * The "Create an account" view, used to create an account.
 */
public class CreateAccountView extends BaseActivity
{
	/**
	 * Webview control.
	 */
	private WebView webView;

	/**
	 * The link to the login page, used to determine when the view should be closed.
	 */
	private String loginLink;

	/**
	 * onCreate()
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// No Title Bar
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.create_account_view);
		}
		catch (InflateException e)
		{
			finish();
			Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
			return;
		}
		// Read before the client is attached so onPageFinished can compare each finished URL
		// against it. The match uses exact string equality, so a URL that differs only in its
		// query or a trailing slash does not close the view.
		loginLink = getResources().getString(R.string.GO_TO_LOGIN_LINK);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				if (getLoginLink(CreateAccountView.this).equals(url))
				{
					// When we go back to the login view, we close this view.
					finish();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Returning false keeps every navigation inside this WebView instead of handing it
				// to another app.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// With a profile link L, language en and OS android, this gives L?language=en&os=android.
		String urlRegister = String.format("%s?language=%s&os=%s", getResources().getString(R.string.CREATE_PROFILE_LINK), getResources().getString(R.string.LANGUAGE), getResources().getString(R.string.OS));
		webView.loadUrl(urlRegister);
	}

	static String getLoginLink(CreateAccountView createAccountView) 
	{
		return createAccountView.loginLink;
	}


	@Override
	protected void onPause() 
	{
		VelvetiaApp appObject = ((VelvetiaApp)getApplication());
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		VelvetiaApp appObject = ((VelvetiaApp)getApplication());
	}

}
