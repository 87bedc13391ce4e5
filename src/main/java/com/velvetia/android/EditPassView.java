/*
 * Lets the user change their password and reports the server's answer. Pressing submit checks that
 * the new and confirmation fields match and that the new one has at least six characters, then
 * starts a PasswordUpdateTask. The task reads the fields on the UI thread, sends the session id
 * with the current and new password through ApiClient off the main thread, and then shows a
 * success dialog, a specific error dialog or a generic error toast. The active flag, set in
 * onCreate and cleared in onDestroy, keeps late results away from a destroyed screen, and
 * alertDialog holds the last dialog so onDestroy can dismiss it.
 */
package com.velvetia.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;

/**
 * Editing password Activity
 */
public class EditPassView extends BaseActivity implements OnClickListener {

	EditText currentPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;

	Button submitButton;
	Button closeButton;

	AlertDialog alertDialog;

	@Override
	public void onClick(View v) {
		if (v == closeButton)
			this.finish();
		if (v == submitButton) {
			// The match check runs before the length check, so a mismatch is reported first; for
			// example "abcde" typed twice passes the match but fails the length test, since 5 <=
			// 5, so at least six characters are needed.
			if (!TextUtils.equals(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString()))
				Toast.makeText(this, R.string.MSG_NEWPASS_MATCH, Toast.LENGTH_SHORT).show();
			else if (newPasswordEdit.getText().length() <= 5)
				Toast.makeText(this, R.string.MSG_NEWPASS_LENGTH, Toast.LENGTH_SHORT).show();
			else {
				// Each submit builds a new task because an AsyncTask instance can only be executed
				// once; the empty Integer array is never read.
				PasswordUpdateTask passwordUpdateTask = new PasswordUpdateTask();
				passwordUpdateTask.execute(new Integer[] {});
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, or Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.pass_edit_layout);
		} catch (InflateException e) {
			finish();
			Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		closeButton = (Button) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btnUpdateEmail);
		submitButton.setOnClickListener(this);

		newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_new_pass_edit);
		currentPasswordEdit = (EditText) findViewById(R.id.password_edit);

		// From here on, task results may update the UI; onDestroy sets this back to false.
		active = true;

		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditPassView.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		// The last alert or success dialog is dismissed so it is not left attached to a destroyed
		// window.
		if (alertDialog != null)
			alertDialog.dismiss();
	}

	private class PasswordUpdateTask extends AsyncTask<Integer, Integer, JSONObject> {

		/**
		 * Created in the constructor, so it exists before onPreExecute shows it and onPostExecute
		 * dismisses it.
		 */
		private final ProgressDialog progressDialog;
		private String newPassword;
		private String currentPassword;

		public PasswordUpdateTask() {
			progressDialog = new ProgressDialog(EditPassView.this);
			registerDialog(progressDialog);
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			VelvetiaApp app = (VelvetiaApp) getApplication();

			try {
				ApiClient backendApi = new ApiClient(app);
				JSONObject updatePasswordResponse = backendApi.setPassword(app.getSessionId(), currentPassword,
						newPassword);
				return updatePasswordResponse;
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(JSONObject status) {
			// dismiss can throw IllegalArgumentException if the dialog's window is no longer
			// attached, for example after the activity went away.
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// do nothing
			}

			if (!active)
				return;

			// Stays true unless the server reports success or the one recognised error code; a
			// false status without that code, or a JSONException such as a missing "errorhandler"
			// object, ends in the generic toast.
			boolean errorOccurred = true;

			if (status != null && status.has("status") && !status.isNull("status")) {
				try {
					if (status.getBoolean("status")) {
						showSuccessDialogOn(EditPassView.this);
						errorOccurred = false;
					} else if (status.getJSONObject("errorhandler").has("10091002")
							&& !status.getJSONObject("errorhandler").isNull("10091002")) {
						showErrorDialogOn(EditPassView.this,
								EditPassView.this.getResources().getString(R.string.MSG_10091002));
						errorOccurred = false;
					}
				} catch (JSONException e) {
				}
			}

			if (errorOccurred)
				Toast.makeText(EditPassView.this, R.string.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {
			// Both fields are copied here on the UI thread, before doInBackground runs, so the
			// background thread never touches the views.
			newPassword = newPasswordEdit.getText().toString();
			currentPassword = currentPasswordEdit.getText().toString();
			progressDialog.setMessage(EditPassView.this.getResources().getString(R.string.ANDROID_PLEASE_WAIT));
			progressDialog.show();
		}
	}

	/**
	 * Package-level static helpers that pass the call on to the private dialog builders of the
	 * given activity.
	 */
	static void showErrorDialogOn(EditPassView view, String errorMessage) {
		view.showErrorDialog(errorMessage);
	}

	static void showSuccessDialogOn(EditPassView view) {
		view.showSuccessDialog();
	}

	private void showErrorDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.ANDROID_APP_NAME);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(msg);

		// The OK button only closes the dialog and leaves the user on the form to try again.
		builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog = builder.create();
		registerDialog(alertDialog);
		alertDialog.show();
	}

	private void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.EDIT_PASS);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(R.string.EDIT_PASS_SUCCESS);
		// Made non-cancelable so OK, which finishes the activity, is the only way out after a
		// successful change.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		alertDialog = builder.create();
		registerDialog(alertDialog);
		alertDialog.show();
	}

	@Override
	protected void onPause() {
		VelvetiaApp app = (VelvetiaApp) getApplication();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VelvetiaApp app = (VelvetiaApp) getApplication();
	}

	/**
	 * Read by PasswordUpdateTask.onPostExecute to skip all UI work once the activity is destroyed.
	 */
	private boolean active;

	private View backButton;
}
