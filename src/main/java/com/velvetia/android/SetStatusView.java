/*
 * Lets the user pick an online status from a list and edit a headline, then saves both to the
 * server in a background task. initViews builds the list and fills the headline from values kept
 * on the VelvetiaApp instance, and list clicks only change statusIndex. A save starts from the
 * save button when the network is available, or from Enter in the headline field. SaveStatusTask
 * sends the status first and then the headline, and each request is retried once on a specific
 * error key. Error texts from both calls collect into one message: an empty message closes the
 * screen with the chosen status as result, otherwise an alert shows the collected text.
 */
package com.velvetia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import app.forum3.ResetCallback;

import app.adapters.StatusAdapter;

import app.api2.ApiClient;
import app.api2.AppHelper;
import app.api2.SmileyImageGetter;

import app.util.CallerLogger;

/**
 * Class to set status and headline.
 * 
 */
public class SetStatusView extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, ResetCallback, View.OnKeyListener {

    private Button saveButton;

    /**
     * Position chosen in the status list; it is sent to the server as its decimal string and
     * returned as the "status" result extra.
     */
    private int statusIndex;

    private String originalHeadline;

    /**
     * Index stored on the app when the views were built; statusIndex starts from this value.
     */
    private int originalStatus;

    private ListView statusList;

    private EditText headlineEditText;

    private StatusAdapter statusAdapter;
    private VelvetiaApp app;
    private View backButton;

    /**
     * List order defines the index sent to the server. Positions 0 to 3 are always present, and
     * position 4 exists only when app.isTutorialShown() returns true, so the list has four or five
     * entries.
     */
    private ArrayList<String> buildStatusList() {
        final ArrayList<String> result = new ArrayList<String>();
        result.add(getResources().getString(R.string.ONLINE));
        result.add(getResources().getString(R.string.BE_RIGHT_BACK));
        result.add(getResources().getString(R.string.BUSY));
        result.add(getResources().getString(R.string.AWAY));
        if (app.isTutorialShown()) {
        	result.add(getResources().getString(R.string.INVISIBLE));
        }
        return result;
    }

    /**
     * initialize status view
     */
    private void initViews() {
        // If the layout cannot be inflated, the activity finishes with a toast and returns before
        // any view or field is set.
        try {
            setContentView(R.layout.status_layout);
        } catch (final InflateException e) {
            finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        statusList = (ListView) findViewById(R.id.statusList);
        statusAdapter = new StatusAdapter(this, R.layout.status_row_layout,
                R.id.lblStatus, buildStatusList());
        statusList.setAdapter(statusAdapter);
        statusList.setOnItemClickListener(this);
        saveButton = (Button) findViewById(R.id.btnSaveHeadline);
        saveButton.setOnClickListener(this);
        headlineEditText = (EditText) findViewById(R.id.txtStatus);
        headlineEditText.setOnKeyListener(this);

        // The saved index and the working selection both start from the app's stored index, so a
        // rebuild on configuration change drops an unsaved list choice.
        originalStatus = app.getSelectedIndex();
        statusIndex = originalStatus;

        // Smiley codes in the stored text are replaced, then the text is rendered as HTML with
        // images from SmileyImageGetter. The text is trimmed here but not in onReset.
        final String token = AppHelper.replaceSmileys(app.getSessionToken())
                .trim();
        final Spanned value = Html.fromHtml(token, new SmileyImageGetter(this),
                null);
        headlineEditText.setText(value);
        originalHeadline = app.getLastPath();
    }

    /**
     * Sends the current field text. If the response's status is false and it has the key
     * "11011001", the call repeats once with retry false, so at most two requests are made and the
     * last response is returned. Exceptions from the API, or from getBoolean when "status" is
     * missing, propagate to the caller.
     */
    private JSONObject sendHeadline(final VelvetiaApp appLocal,
            final ApiClient api, final boolean retry) throws Exception {
        final String headline = headlineEditText.getText().toString();
        JSONObject result = api.setHeadline(appLocal.getSessionId(), headline);
        if (result.getBoolean("status") == false) {
            if (result.has("11011001") && retry) {
                result = sendHeadline(appLocal, api, false);
            }
        }
        return result;
    }

    /**
     * Follows the same single-retry rule as sendHeadline and sends statusIndex as text, so
     * position 2 goes out as "2".
     */
    private JSONObject sendStatus(final VelvetiaApp appLocal,
            final ApiClient api, final boolean retry) throws Exception {

        JSONObject result = api.setOnlineStatus(appLocal.getSessionId(),
                Integer.toString(statusIndex));
        if (result.getBoolean("status") == false) {
            if (result.has("11011001") && retry) {
                result = sendStatus(appLocal, api, false);
            }
        }
        return result;
    }

    /**
     * Reloads the headline from the app's session token without trimming and redraws the list; the
     * null check covers an adapter that initViews never created.
     */
    @Override
    public void onReset() {
        final String token = AppHelper.replaceSmileys(app.getSessionToken());
        final Spanned value = Html.fromHtml(token, new SmileyImageGetter(this),
                null);
        headlineEditText.setText(value);
        if (statusAdapter != null) {
            statusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the app reference set in onCreate before finishing. The back_button handler only
        // calls finish, so it skips both this step and the exit animation.
        app.setActivityHolder(null);
        finish();
        this.overridePendingTransition(R.anim.hold, R.anim.shrink_to_top);
    }

    @Override
    public void onClick(final View v) {

        // Without network nothing happens and no message is shown.
        if (NetworkUtil.INSTANCE.isNetworkAvailable(SetStatusView.this)) {
            final SaveStatusTask task = new SaveStatusTask();
            task.execute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates the layout and rebinds every view, which also reloads the status and
        // headline from the app.
        initViews();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Must run before any content is set, and initViews sets it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        app = (VelvetiaApp) getApplication();
        initViews();
        app.setActivityHolder(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Every Enter key is consumed by returning true, so the field does not handle it itself.
        // Only on the headline field does Enter hide the keyboard and start a save.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (v == headlineEditText) {
                imm.hideSoftInputFromWindow(
                        headlineEditText.getApplicationWindowToken(), 0);
                final SaveStatusTask task = new SaveStatusTask();
                task.execute();
            }
            result = true;
        }
        return result;
    }

    public void setStatusIndex(final int statusIndex) {
        this.statusIndex = statusIndex;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // Only records the position; nothing is sent until a save runs.
        statusIndex = position;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    /**
     * Runs both uploads off the UI thread. The progress dialog is created in the constructor,
     * shown in onPreExecute and dismissed in onPostExecute.
     */
    private class SaveStatusTask extends AsyncTask<Integer, String, Boolean> {
        /**
         * Collected error text; an empty string at the end means success.
         */
        private String errorMessage = "";

        private final ProgressDialog progressDialog;

        public SaveStatusTask() {
            progressDialog = new ProgressDialog(SetStatusView.this);
            trackDialog(progressDialog);
        }

        @Override
        protected Boolean doInBackground(final Integer... params) {

            final StringBuilder result = new StringBuilder("");

            final VelvetiaApp appLocal = (VelvetiaApp) getApplication();
            try {

                final ApiClient api = new ApiClient(appLocal);
                // The status is sent first. Its errors are recorded but do not stop the headline
                // upload.
                JSONObject response = sendStatus(appLocal, api, true);

                // Only this error key adds text. Other error keys leave the builder unchanged and
                // do not mark the save as failed; an exception adds the general error line.
                if (response.has("errorhandler")) {
                    final JSONObject errorHandler = response
                            .getJSONObject("errorhandler");
                    if (errorHandler.has("10021002")) {
                        result.append(String
                                .format("%s\n",
                                        getResources()
                                                .getString(
                                                        R.string.PREMIUM_ACCOUNT_STATUS_INVISIBLE)));
                    }
                }

            } catch (final Exception e) {
                new CallerLogger().logCallerError(Thread.currentThread(),
                        "setStatus", e);
                e.printStackTrace();
                // This general error line alone is enough to mark the whole save as failed.
                result.append(String.format("%s\n",
                        getResources().getString(R.string.LBL_ERROR)));
            }
            /*
             * Now send the headline
             */
            try {
                final ApiClient api = new ApiClient(appLocal);
                final String token = headlineEditText.getText().toString()
                        .trim();

                // token holds the trimmed text, while sendHeadline sends the untrimmed field text.
                final JSONObject response = sendHeadline(appLocal, api, true);

                if (response.has("errorhandler")) {
                    final JSONObject errorHandler = response
                            .getJSONObject("errorhandler");
                    if (errorHandler.has("10031002")) {
                        final JSONObject num = errorHandler
                                .getJSONObject("10031002");
                        // The resource text plus a newline is itself used as a format pattern,
                        // filled with the integer errorvariable from the error entry.
                        result.append(String.format(
                                String.format("%s\n", getResources()
                                        .getString(R.string.HEADLINE_TOO_SHORT)),
                                num.getInt("errorvariable")));
                    }
                } else {
                    // Only when no errorhandler is present does the trimmed headline become the
                    // app's session token, which initViews and onReset display later.
                    appLocal.setSessionToken(token);
                }
            } catch (final Exception e) {
                new CallerLogger().logCallerError(Thread.currentThread(),
                        "setStatus", e);
                // An earlier line already marks the save failed, so the general line is added once.
                if (result.length() == 0) {
                    result.append(String.format("%s\n",
                            getResources().getString(R.string.LBL_ERROR)));
                }
            }

            errorMessage = result.toString();
            // Any appended text means failure. For example, a premium-invisible error alone fails
            // the save even though the headline call succeeded.
            final boolean success = errorMessage.length() > 0 ? false : true;
            return Boolean.valueOf(success);
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // An IllegalArgumentException from dismiss is logged and ignored.
            if ((progressDialog != null) && (progressDialog.isShowing() == true)) {
                try {
                    progressDialog.dismiss();
                } catch (final IllegalArgumentException exception) {
                    new CallerLogger().logCallerError(Thread.currentThread(),
                            "dialog dismiss", exception);
                }
            }

            final VelvetiaApp appLocal = (VelvetiaApp) getApplication();
            // The chosen index is stored on the app whether or not the save succeeded.
            appLocal.setSelectedIndex(statusIndex);

            statusAdapter.notifyDataSetChanged();

            if (result) {
                finishActivityWithResult();
            } else {
                // Shows the collected lines. The OK listener is empty, so the button only closes
                // the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        SetStatusView.this)
                        .setTitle(
                                getResources().getString(
                                        R.string.GENERAL_ERROR))
                        .setMessage(errorMessage)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                final Dialog dialog = builder.show();
                trackDialog(dialog);
            }
        }

        private void finishActivityWithResult() {
            // Reuses the intent that started this activity as result data and adds the chosen
            // index as "status".
            final Intent resultData = getIntent();
            resultData.putExtra("status", statusIndex);
            setResult(Activity.RESULT_OK, resultData);
            finish();
            SetStatusView.this.overridePendingTransition(R.anim.hold,
                    R.anim.shrink_to_top);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getResources().getString(
                    R.string.ANDROID_SAVING));
            progressDialog.show();
        }
    }

}
