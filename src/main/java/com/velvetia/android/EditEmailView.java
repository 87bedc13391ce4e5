package com.velvetia.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;

/**
 * The "Edit Email" view, used to change email address.
 */

public class EditEmailView extends BaseActivity implements View.OnClickListener
{
    /*
     * Button UI controls.
     */
    Button closeButton;
    /**
     * Button UI controls.
     */
    Button updateButton;
    /**
     * Email EditText controls.
     */
    EditText emailEdit;
    /**
     * Repeat Email EditText controls.
     */
    EditText emailRepeatEdit;
    /*
     * Password EditText controls.
     */
    EditText passwordEdit;
    /*
     * Is this view the foreground activity?
     */
    boolean active;
    /*
     * A dialog box, shown on top of the View.
     */
    AlertDialog dialog;

    private View backButton;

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
        dialog = alertbox.create();
        onDialogDismissed(dialog);
        dialog.show();
    }

    /**
     * Shows the success Dialog View.
     */
    private void showSuccessDialog()
    {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(R.string.EDIT_EMAIL);
        alertbox.setIcon(android.R.drawable.ic_dialog_info);
        alertbox.setMessage(R.string.EDIT_EMAIL_SUCCESS);
        alertbox.setCancelable(false);
        alertbox.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // Only this button closes the dialog, since it cannot be cancelled, and it also
                // finishes the activity.
                finish();
            }
        });

        dialog = alertbox.create();
        onDialogDismissed(dialog);
        dialog.show();
    }

    /*
     * onClick()
     */
    @Override
    public void onClick(View v)
    {
        if( v == closeButton )
        {
            finish();
        }
        if( v == updateButton )
        {
            // The comparison is exact, so case and whitespace count. Two empty fields pass and
            // still send a request.
            if (! TextUtils.equals(emailEdit.getText().toString(), emailRepeatEdit.getText().toString()))
            {
                Toast.makeText(EditEmailView.this, R.string.EDIT_EMAIL_EMAILS_DONT_MATCH, Toast.LENGTH_SHORT).show();
            }
            else
                new EmailUpdateTask().execute();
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
            setContentView(R.layout.email_edit_layout);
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
        updateButton = ( Button )findViewById(R.id.btnUpdateEmail);
        updateButton.setOnClickListener(this);
        emailEdit = ( EditText )findViewById(R.id.email_edit);
        emailRepeatEdit = ( EditText )findViewById(R.id.email_repeat_edit);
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
    }

    /*
     * onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        active = false;
        // Only the last dialog created is referenced here. Earlier ones are left to the tracker.
        if( dialog != null )
            dialog.dismiss();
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
    static void showErrorMessage(EditEmailView p_View, String p_Message)
    {
        p_View.showErrorDialog(p_Message);
    }
    /**
     * Calls the success Message method.
     * @param p_View - The view instance.
     */
    static void showSuccessMessage(EditEmailView p_View)
    {
        p_View.showSuccessDialog();
    }
    /**
     * Asynchronous Task used to change the user email address.
     * This operation can't be performed on the UI thread.
     */
    private class EmailUpdateTask extends AsyncTask<Integer, Integer, JSONObject>
    {
        /**
         * Uses the standard progress dialog to show a "Please wait..." message to the user.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(EditEmailView.this);
        /**
         * New email address fetched from the UI control.
         */
        private String email;
        /**
         * Password, needed as additional user confirmation.
         */
        private String password;

        /**
         * Constructor.
         */
        public EmailUpdateTask()
        {
            // Registers the progress dialog so it is dismissed if the activity is destroyed.
            onDialogDismissed(progressDialog);
        }

        /**
         * Sends the email change request.
         */
        @Override
        protected JSONObject doInBackground(Integer... p_Params)
        {
            VelvetiaApp myApp = ((VelvetiaApp)getApplication());
            JSONObject result = null;
            try
            {
                ApiClient velvetiaApi = new ApiClient(myApp);
                result = velvetiaApi.setMail(myApp.getSessionId(), email, password);
            }
            catch( Exception e )
            {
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

            if (!active)
                return;

            boolean generalError = true;
            if ((p_Result != null) && (p_Result.has("status")) && !p_Result.isNull("status"))
            {
                try
                {
                    boolean status =p_Result.getBoolean("status");
                    if (status)
                    {
                        // Success - show the confirmation
                        EditEmailView.showSuccessMessage(EditEmailView.this);
                        generalError = false;
                    }
                    else
                    {
                        // A missing errorhandler throws JSONException, which leaves generalError
                        // true.
                        JSONObject errorObject = p_Result.getJSONObject("errorhandler");
                        // Codes are checked in this order and the first match wins. Unknown codes
                        // fall through to the general toast.
                        if (!errorObject.isNull("10081004") && errorObject.has("10081004"))
                        {
                            generalError = false;
                            EditEmailView.showErrorMessage(EditEmailView.this, getResources().getString(R.string.MSG_10081004));
                        }
                        else
                        if (!errorObject.isNull("10081003") && errorObject.has("10081003"))
                        {
                            generalError = false;
                            EditEmailView.showErrorMessage(EditEmailView.this, getResources().getString(R.string.MSG_10081003));
                        }
                        else
                        if (!errorObject.isNull("10081002") && errorObject.has("10081002"))
                        {
                            generalError = false;
                            EditEmailView.showErrorMessage(EditEmailView.this, getResources().getString(R.string.MSG_10081002));
                        }
                    }
                }
                catch( JSONException e )
                {

                }
            }
            if (generalError)
            {
                Toast.makeText(EditEmailView.this, R.string.GENERAL_ERROR, Toast.LENGTH_SHORT).show();            }
        }

        /**
         * Shows the "Please wait..." progress dialog to the user.
         */
        @Override
        protected void onPreExecute()
        {
            // The fields are read on the UI thread before the background work starts.
            email = emailEdit.getText().toString();
            password = passwordEdit.getText().toString();
            progressDialog.setMessage(getResources().getString(R.string.ANDROID_PLEASE_WAIT));
            progressDialog.show();
        }
    }
}
