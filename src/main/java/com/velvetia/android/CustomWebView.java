/*
 * Activity that shows a web page whose URL and heading come from the intent extras "link" and
 * "title", with a back button that finishes it. A ProgressDialog is shown when a page starts
 * loading and dismissed when it finishes or the activity stops. The started flag is true from
 * onCreate or onStart until onStop or onDestroy, and the dialog is shown only while it is true.
 * The dialog is also handed to the inherited DialogTracker.
 */
package com.velvetia.android;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

public class CustomWebView extends BaseActivity 
{
    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            try
            {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; the exception is ignored so page handling continues.
                if( progressDialog != null && progressDialog.isShowing() )
                	progressDialog.dismiss();
            }
            catch( IllegalArgumentException e )
            {

            }
            super.onPageFinished( view, url );
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {            
        	// progressDialog is created in onCreate before this client is attached, so it is
        	// non-null whenever this runs.
        	if (started)
        	{
        		progressDialog.setMessage("Loading...");                
            	progressDialog.show();
        	}
            super.onPageStarted( view, url, favicon );
        }
    };

    private WebView webView;
    private ProgressDialog progressDialog;
    private VelvetiaApp app;
    private boolean started;
    private View backButton;
    private TextView titleView; 
    
    private String getLinkExtra()
    {
    	// With no extras this returns the empty string; with extras but no "link" key,
    	// Bundle.getString returns null.
    	String extras = "";
    	Bundle bundle = getIntent().getExtras();
        if (bundle != null) 
            extras = bundle.getString("link");
        return extras;
    }
    
    private String getTitleExtra()
    {
    	String extras = "";
    	Bundle bundle = getIntent().getExtras();
        if (bundle != null) 
        	extras = bundle.getString("title");
        return extras;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // No Title Bar
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate( savedInstanceState );
        try
        {
            setContentView(R.layout.web_view);
        }
        catch (InflateException e)
        {
            finish();
            Toast.makeText(this,R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keep screen on while Activity is visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set global data
        app = ( VelvetiaApp ) getApplication();
        started = true;
        progressDialog = new ProgressDialog(this);

        // BaseActivity's override adds the dialog to its tracker, so onDestroy dismisses it if it
        // is still open.
        onDialogDismissed(progressDialog);

        webView = ( WebView ) findViewById(R.id.browserView);
        // JavaScript and DOM storage are on for the loaded page; zoom and the built-in zoom
        // controls are off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(getLinkExtra());
        // set the title of the page
        titleView = (TextView)findViewById(R.id.txtWebViewLayout);
        titleView.setText(getTitleExtra());
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Cleared so any onPageStarted after destruction skips showing the dialog.
        started = false;
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop()
    {
        // Dismissed here so the dialog does not stay open over a stopped activity. started is then
        // cleared so later page starts do not reopen it until onStart runs.
        try
        {
            if( progressDialog != null && progressDialog.isShowing() )
                progressDialog.dismiss();
        }
        catch( IllegalArgumentException e )
        {

        }
        started = false;
        super.onStop();
    }

    /**
     * Static accessors that return a given instance's started flag and progress dialog.
     */
    static boolean isStarted(CustomWebView customWebView) 
    {
        return customWebView.started;
    }

    static ProgressDialog getProgressDialog(CustomWebView customWebView) 
    {
        return customWebView.progressDialog;
    }
    /*
     * onConfigurationChanged()
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /*
     * onPause()
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    /*
     * onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }
}
