/*
 * Shows terms text passed in the starting intent and reports the user's choice as the activity
 * result. Accept encrypts the intent's "date" extra with AesCrypto, stores it as "agb" in the
 * private "login" preferences and returns RESULT_OK. Cancel, or any exception while encrypting or
 * storing, returns RESULT_CANCELED.
 */
package com.velvetia.android;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.AesCrypto;

public class TermsView extends BaseActivity implements View.OnClickListener {

    Button acceptButton;

    Button cancelButton;
    
    /**
     * Returns "" only when the intent has no extras at all; with extras but no "date" key,
     * Bundle.getString yields null.
     */
    private String getDateExtra() {
        final Bundle extras = getIntent().getExtras();
        String result="";
        if (extras!=null) {
            result= extras.getString("date");
        }
        return result;
    }
    /**
     * Same lookup as getDateExtra, reading the HTML terms text stored under "description".
     */
    private String getDescriptionExtra() {
        final Bundle extras = getIntent().getExtras();
        String result="";
        if (extras!=null) {
            result= extras.getString("description");
        }
        return result;
    }

    @Override
    public void onClick(final View view) {

        // Clicks from any view other than the two buttons fall through without effect.
        if (view==acceptButton) {
            try {
                final AesCrypto crypto = new AesCrypto();
                final String encrypted = crypto.encryptString(getDateExtra());
                final SharedPreferences preferences = getSharedPreferences(
                        "login", MODE_PRIVATE);
                // apply writes to disk asynchronously, so the result is set without waiting for
                // the write.
                preferences.edit().putString("agb", encrypted).apply();
                setResult(RESULT_OK);
                finish();
            } catch (final Exception e) {

                setResult(RESULT_CANCELED);
                finish();
            }
        }
        else {
            if (view == cancelButton) {
                setResult(RESULT_CANCELED);
                finish();

            }
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.terms);
        } catch (final InflateException e) {
            finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final TextView labelTerms = (TextView) findViewById(R.id.txtTerms);
        // The description is rendered as HTML rather than shown as plain text.
        labelTerms.setText(Html.fromHtml(getDescriptionExtra()));

        acceptButton = (Button) findViewById(R.id.btnTermsAccept);
        acceptButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btnTermsCancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        final VelvetiaApp appLocal = (VelvetiaApp) getApplication();
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        final VelvetiaApp appLocal = (VelvetiaApp) getApplication();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the superclass handles the change, and the layout is not inflated again.
        super.onConfigurationChanged(newConfig);
    }

}
