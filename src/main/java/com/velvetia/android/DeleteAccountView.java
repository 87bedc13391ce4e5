package com.velvetia.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.forum2.AccountTab;
import app.util.CallerLogger;

/**
 * The "Delete Account" view, used to delete the user account.
 */

public class DeleteAccountView extends BaseActivity implements View.OnClickListener
{
    /*
     * Button UI controls.
     */
    Button closeButton;
    /**
     * Button UI controls.
     */
    Button deleteButton;
    /**
     * EditText controls.
     */
    EditText passwordEdit;
    /**
     * TextView controls.
     */
    TextView premiumText;
    /*
     * Is this view the foreground activity?
     */
    boolean active;
    /*
     * Dialog box, shown on top of the View.
     */
    AlertDialog errorDialog;
    /*
     * Dialog box, shown on top of the View.
     */
    AlertDialog confirmDialog;

    private View backButton;
    /**
     * Shows the delete confirm Dialog View.
     */
    private void showConfirmDialog()
    {
        String message = getString(R.string.DELETE_ACCOUNT_QUESTION);
        VelvetiaApp myApp = (VelvetiaApp)getApplicationContext();
        // The premium warning is added only when the foreground flag is set and a server date is
        // known.
        if( myApp.isAppInForegroundFlag() )
        {
            // Day, short month name and four-digit year, in the default locale.
            final DateFormat sdf = new SimpleDateFormat("d MMM yyyy");
            // If a date is known, add the premium warning with that date.
            if( myApp.getLastServerDate() != null )
                message += "\n\n" + getString(R.string.DELETE_ACCOUNT_PREMIUM).replace("%@", sdf.format(myApp.getLastServerDate()));
        }
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(R.string.ANDROID_APP_NAME);
        alertbox.setIcon(android.R.drawable.ic_dialog_info);
        alertbox.setMessage(message);
        // The dialog cannot be cancelled, so the user has to pick Yes or No.
        alertbox.setCancelable(false);
        alertbox.setPositiveButton(getString(R.string.DELETE_YES), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // A new task is created for each confirmation, because an AsyncTask instance can
                // run only once.
                new DeleteAccountTask().execute();
            }
        });
        alertbox.setNegativeButton(getString(R.string.DELETE_NO), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1){}
        });

        confirmDialog = alertbox.create();
        onDialogDismissed(errorDialog);
        confirmDialog.show();
    }

    /**
     * Shows the Error Dialog View.
     * @param p_Message - The message to display to the user.
     */
    private void showErrorDialog(String p_Message)
    {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(R.string.ANDROID_APP_NAME);
        alertbox.setIcon(android.R.drawable.ic_dialog_alert);
        alertbox.setMessage(p_Message);
        alertbox.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1){}
        });
        errorDialog = alertbox.create();
        onDialogDismissed(errorDialog);
        errorDialog.show();
    }

    /*
     * onClick()
     */
    @Override
    public void onClick(View v)
    {
        // These are two separate checks, and a view can match at most one of them.
        if( v == closeButton )
        {
            finish();
        }
        if( v == deleteButton )
        {
            showConfirmDialog();
        }

    }

    /*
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
            setContentView(R.layout.delete_account_layout);
        }
        catch (InflateException e)
        {
            finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keep screen on while Activity is visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        closeButton = ( Button )findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        deleteButton = ( Button )findViewById(R.id.btnDeleteAccount);
        deleteButton.setOnClickListener(this);
        passwordEdit = ( EditText )findViewById(R.id.password_edit);
        active = true;
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        // Hide the premium message
        premiumText = (TextView)findViewById(R.id.txtPremium);
        premiumText.setVisibility(View.GONE);
    }

    /*
     * onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        active = false;
        if( errorDialog != null )
            errorDialog.dismiss();
        if( confirmDialog != null )
            confirmDialog.dismiss();
    }

    /*
     * onPause()
     */
    @Override
    protected void onPause()
    {
        VelvetiaApp appObject = ((VelvetiaApp)getApplication());
        super.onPause();
    }

    /*
     * onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        VelvetiaApp appObject = ((VelvetiaApp)getApplication());
    }
    /**
     * Calls the Error Message method.
     * @param p_View - The view instance.
     * @param p_Message - The message to display to the user.
     */
    static void showErrorMessage(DeleteAccountView p_View, String p_Message)
    {
        p_View.showErrorDialog(p_Message);
    }
    /**
     * Asynchronous Task used to delete the user account.
     * This operation can't be performed on the UI thread.
     */
    private class DeleteAccountTask extends AsyncTask<Integer, Integer, JSONObject>
    {
        /**
         * Uses the standard progress dialog to show a "Please wait..." message to the user.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(DeleteAccountView.this);
        /**
         * Used to delete the account.
         */
        private ApiClient velvetiaApi;
        /**
         * User password, used to delete the user account.
         */
        private String password;

        /**
         * Constructor.
         */
        public DeleteAccountTask()
        {
            // Registers the progress dialog so it is dismissed if the activity is destroyed.
            onDialogDismissed(progressDialog);
        }

        private void requestToken(VelvetiaApp myApp, Task<Void> task)
        {
            // Runs after the old token is deleted. It fetches a fresh token and saves it on the
            // server.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(firebaseTask -> storeToken(myApp, firebaseTask));
        }

        private void storeToken(VelvetiaApp myApp, Task<String> task)
        {
            // A failed fetch saves nothing; getResult would throw here, outside the try in
            // doInBackground.
            if (!task.isSuccessful())
                return;
            final String token = task.getResult();
            new CallerLogger().logCallerInfo(Thread.currentThread(),"-> set new Token: " + token);
            velvetiaApi.saveFcmToken(myApp, token);
        }

        /**
         * Sends the delete account request.
         */
        @Override
        protected JSONObject doInBackground(Integer... p_Params)
        {
            VelvetiaApp myApp = ((VelvetiaApp)getApplication());
            JSONObject result = null;
            try
            {
                velvetiaApi = new ApiClient(myApp);
                result = velvetiaApi.deleteAccount(myApp.getSessionId(), password);

                // A null response throws here and ends in the catch below, which yields a null
                // result.
                new CallerLogger().logCallerInfo(Thread.currentThread(),"delete response: " + result.toString());

                // Token cleanup runs only when the status is true.
                if (result.optBoolean("status", false))
                {
                    new AccountTab();
                    AccountTab.deleteDeviceToken(myApp, velvetiaApi);

                    if (myApp.isPendingSync())
                    {
                        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(firebaseTask -> requestToken(myApp, firebaseTask));
                        // The pending flag is cleared as soon as renewal starts, not when it
                        // completes.
                        myApp.setPendingSync(false);
                    }
                }
             }
            catch( Exception e )
            {
                // Any failure becomes null, which onPostExecute reports with the general error
                // toast.
                result = null;
            }

            return result;
        }

        /**
         * Displays results to the user.
         *  - @param p_Result - Result from the server.
         */
        @Override
        protected void onPostExecute(JSONObject p_Result)
        {
            try
            {
                // Dismiss can throw IllegalArgumentException if the window is already gone, and
                // that is ignored.
                progressDialog.dismiss();
            }
            catch( IllegalArgumentException e )
            {

            }
            // This stays true unless the delete succeeds or a known error code is matched.
            boolean generalError = true;
            if ((p_Result != null) && (p_Result.has("status")) && !p_Result.isNull("status"))
            {
                try
                {
                    boolean status =p_Result.getBoolean("status");
                    if (status)
                    {
                        VelvetiaApp myApp = ((VelvetiaApp)getApplication());
                        // Successfully deleted account
                        Login.setAccountDeletedFlag(DeleteAccountView.this);
                        new AccountTab().logout(myApp, velvetiaApi, true);
                        generalError = false;
                    }
                    else
                    {
                        JSONObject errorObject = p_Result.getJSONObject("errorhandler");
                        // Known codes show specific messages, and any other code falls through to
                        // the general toast. A missing errorhandler throws JSONException, which
                        // also ends in the general toast.
                        if (!errorObject.isNull("10101002") && errorObject.has("10101002"))
                        {
                            generalError = false;
                            DeleteAccountView.showErrorMessage(DeleteAccountView.this, getResources().getString(R.string.MSG_10101002));
                        }
                        else
                        if (!errorObject.isNull("11011001") && errorObject.has("11011001"))
                        {
                            // Session has expired
                            generalError = false;
                            DeleteAccountView.showErrorMessage(DeleteAccountView.this, getResources().getString(R.string.YOUR_SESSION_HAS_EXPIRED));
                        }
                    }
                }
                catch( JSONException e )
                {

                }
            }
            if (generalError)
            {
                Toast.makeText(DeleteAccountView.this, R.string.GENERAL_ERROR, Toast.LENGTH_SHORT).show();            }
        }

        /**
         * Shows the "Please wait..." progress dialog to the user.
         */
        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the UI thread, so the EditText is read here and not in
            // doInBackground.
            password = passwordEdit.getText().toString();
            progressDialog.setMessage(getResources().getString(R.string.ANDROID_PLEASE_WAIT));
            progressDialog.show();
        }
    }
}
