/*
 * Lets the user choose a profile picture from the gallery or take one with the camera, previews
 * it, and uploads it. Button clicks in onClick start the gallery picker (request 333) or the
 * camera (request 444). onActivityResult decodes and resizes the result, shows it, and stores it
 * in selectedBitmap. The save button runs PhotoUploadTask, which reads that bitmap, compresses it
 * to JPEG, sends it through ApiClient, and then shows a success or error dialog. The fromLogin
 * flag, read from the launching intent, decides where the user goes on leaving. On API 27 and
 * below, onCreate also asks for storage read permission.
 */
package com.velvetia.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.velvetia.android.Utils.VelvetiaUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.util.CallerLogger;

public class UploadPhotoView extends BaseActivity implements View.OnClickListener {

    private Button btnTakePhoto;
    private Button btnChoosePhoto;
    private Button btnSavePhoto;
    private ProgressDialog progressDialog;
    private VelvetiaApp app;
    /**
     * Set from the "is_from_login" extra in onCreate. When true, onBackPressed, the back button
     * and the success OK button start ProfileTabView, and declining the storage permission does
     * not close the screen.
     */
    private boolean fromLogin = false;
    /**
     * One field is shared by the "select a photo" dialog and both upload result dialogs.
     * onPostExecute dismisses a showing one before replacing the reference, and onStop dismisses
     * it.
     */
    private AlertDialog errorDialog;
    /**
     * Kept so onStop can cancel an upload that has not finished.
     */
    private PhotoUploadTask uploadTask;
    private AlertDialog permissionDialog;
    /**
     * Null until a gallery or camera result is decoded. The save button refuses to upload while it
     * is null, and compressImage reads it on the background thread.
     */
    private Bitmap selectedBitmap = null;
    /**
     * Assigned just before the camera is launched. If it is null when the camera result arrives,
     * onActivityResult rebuilds it with the same arguments.
     */
    File photoFile;
    public final String tag = "VELVETIA";
    public String photoFileName = "photo.jpg";

    @Override
    public void onBackPressed() {
        // ProfileTabView is started first, and the normal back handling then finishes this
        // activity.
        if (fromLogin) {
            Intent intent = new Intent(UploadPhotoView.this, ProfileTabView.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == btnChoosePhoto) {
            pickImageFromGallery();
        } else if (v == btnTakePhoto) {
            captureImageWithCamera();
        } else if (v == btnSavePhoto) {
            if (selectedBitmap != null) {
                // With no network, the click does nothing further in this method and no task is
                // created.
                if (NetworkUtil.INSTANCE.isNetworkAvailable(this)) {
                    uploadTask = new PhotoUploadTask();
                    uploadTask.execute();
                }
            } else {
                // Shown when save is pressed before any photo has been decoded.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.GENERAL_ERROR));
                builder.setMessage(R.string.SELECT_PHOTO);
                builder.setPositiveButton(R.string.OK, null);
                errorDialog = builder.create();
                trackDialog(errorDialog);
                errorDialog.show();
            }
        }
    }

    private void pickImageFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        new CallerLogger().logCallerInfo(Thread.currentThread(), "-> selectImage:" + photoPickerIntent.toString());
        new CallerLogger().logCallerInfo(Thread.currentThread(), "-> selectImage start:" + photoPickerIntent.toString());
        // Request code 333 selects the gallery branch in onActivityResult.
        startActivityForResult(photoPickerIntent, 333);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.upload_photo_layout);
        } catch (InflateException ex) {
            finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
            return;
        }

        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent i = getIntent();

        if (i != null) {
            fromLogin = i.getBooleanExtra("is_from_login", false);
        }

        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);
        btnChoosePhoto = (Button) findViewById(R.id.btnChoosePhoto);
        btnChoosePhoto.setOnClickListener(this);
        btnSavePhoto = (Button) findViewById(R.id.btnSaveProfilePicture);
        btnSavePhoto.setOnClickListener(this);

        app = (VelvetiaApp) getApplication();

        // One ProgressDialog is reused by every upload; onPreExecute only sets its message and
        // shows it.
        progressDialog = new ProgressDialog(this);
        trackDialog(progressDialog);

        findViewById(R.id.back_button).setOnClickListener(this::onBackButtonClicked);
		
		// O_MR1 is API 27, so the permission prompt appears only on API 27 and below, and only
		// while the permission is not yet granted.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("VELVETIA", "showPremission0");
                showStoragePermissionDialog();
            }
        }
    }

    /**
     * Does the same as onBackPressed, but calls finish directly.
     */
    private void onBackButtonClicked(View view) {
        if (fromLogin) {
            Intent intent = new Intent(UploadPhotoView.this, ProfileTabView.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Cancelling with interrupt makes the task call onCancelled instead of onPostExecute, so
        // no result dialog appears after the screen has stopped.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.cancel(true);
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onStop();
    }

    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.SDCARD_PERMISSION_QUESTION);
        // Because the dialog cannot be cancelled, the user must pick OK or DONT_ALLOW.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.OK, (dialog, which) -> {
            // The system permission result comes back under request code 100.
            ActivityCompat.requestPermissions(UploadPhotoView.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        });
        builder.setNegativeButton(R.string.DONT_ALLOW, this::onPermissionDismissed);

        permissionDialog = builder.create();
        permissionDialog.show();
    }

    /**
     * Declining the permission closes the screen only when it was not opened from login.
     */
    private void onPermissionDismissed(DialogInterface dialog, int which) {
        if (!fromLogin) {
            finish();
        }
    }

    /**
     * On API 28 and above the image is decoded with ImageDecoder, and below that with
     * MediaStore.getBitmap. Both paths pass the bitmap through getResizedBitmap with 1500. On
     * IOException the method returns null. onActivityResult then stores that null in
     * selectedBitmap, so a later save shows the select-photo error.
     */
    public Bitmap loadBitmap(Uri imageUri) {
        Bitmap image2 = null;
        try {
            if (Build.VERSION.SDK_INT > 27) {
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), imageUri);
                image2 = ImageDecoder.decodeBitmap(source);
                image2 = VelvetiaUtils.getResizedBitmap(image2, 1500);
            } else {
                image2 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                image2 = VelvetiaUtils.getResizedBitmap(image2, 1500);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image2;
    }

    @SuppressWarnings("deprecation")
    public void captureImageWithCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // photoFile is recomputed on every launch. From API 24 its FileProvider URI is passed as
        // EXTRA_OUTPUT, so the camera writes into that file. Below API 24 no output is given, and
        // the image comes back in the result intent.
        photoFile = VelvetiaUtils.getPhotoFileUri(this, photoFileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileProvider = FileProvider.getUriForFile(this, "com.velvetia.android.provider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        }

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Launches only if some activity can handle the capture intent; otherwise the click
            // has no effect.
            startActivityForResult(intent, 444);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap image2 = null;
        // In the gallery branch, a cancelled result or a null intent leaves the previous selection
        // and preview unchanged.
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    image2 = loadBitmap(selectedImage);
                    ImageView imageViewAvatar = (ImageView) findViewById(R.id.imgProfilePicture);
                    imageViewAvatar.setBackground(null);
                    imageViewAvatar.setImageBitmap(image2);
                    selectedBitmap = image2;
                }
            }
        } else if (requestCode == 444) {
            if (resultCode == Activity.RESULT_OK) {
                // From API 24 the photo is in photoFile, and cameras mostly return no Intent then.
                if (data != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Bitmap image = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (photoFile == null) {
                            photoFile = VelvetiaUtils.getPhotoFileUri(this, photoFileName);
                        }
                        // The full-size file is decoded, then rotated using the EXIF data read
                        // from the same path. If reading the EXIF data throws IOException, the
                        // unrotated bitmap is kept.
                        image = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                        try {
                            image = VelvetiaUtils.rotateImage(image, new ExifInterface(photoFile.getAbsolutePath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Below API 24 the bitmap is taken from the "data" extra, and the EXIF
                        // data is read from the string form of the result URI.
                        image = (Bitmap) data.getExtras().get("data");
                        try {
                            image = VelvetiaUtils.rotateImage(image, new ExifInterface(String.valueOf(data.getData())));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both camera paths end with the same resize call used by loadBitmap before
                    // the bitmap is shown and stored.
                    image2 = VelvetiaUtils.getResizedBitmap(image, 1500);
                    ImageView imageViewAvatar = (ImageView) findViewById(R.id.imgProfilePicture);
                    imageViewAvatar.setBackground(null);
                    imageViewAvatar.setImageBitmap(image2);
                    selectedBitmap = image2;
                }
            }
        }
    }

    /**
     * onPreExecute and onPostExecute or onCancelled run on the UI thread, and doInBackground runs
     * off it. errorMessage, picId and errorJson are written in doInBackground and read in
     * onPostExecute, and the task also uses the activity's selectedBitmap, app and dialogs.
     */
    private class PhotoUploadTask extends AsyncTask<Integer, Integer, Boolean> {
        public final String tag = "VELVETIA";
        private String errorMessage;
        private String picId;
        private JSONObject errorJson = null;

        /**
         * Deletes only the direct children of dir and does not recurse. A subdirectory that is not
         * empty fails to delete, so it is logged as "delete nok" and then as a directory.
         */
        private void clearDirectory(File dir) {
            if (dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    try {
                        boolean deleted = file.delete();
                        if (!deleted) {
                            Log.d(tag, "delete nok:" + file);
                        } else {
                            Log.d(tag, "delete ok:" + file);
                        }
                        if (file.isDirectory()) {
                            Log.d(tag, "delete error: is directory:" + file);
                        }
                    } catch (Exception ee) {
                        Log.d(tag, "delete error" + ee.getMessage());
                    }
                }
            }
        }

        /**
         * Checks a fixed list of keys in order. Each match overwrites message, so when several
         * keys are present the last one in this order wins. If no key matches, the result is null.
         * Some messages append the nested object's "value" field. The method throws JSONException
         * if a nested entry is not an object.
         */
        private String buildErrorMessage(JSONObject errorObject) throws JSONException {
            String message = null;

            if (errorObject.has("11011001")) {
                errorObject.getJSONObject("11011001");
                message = getString(R.string.NO_NETWORK);
            }

            if (errorObject.has("10051001")) {
                JSONObject fileTooLarge = errorObject.getJSONObject("10051001");
                message = String.format(getString(R.string.THE_FILE_IS_TOO_LARGE_FOR_PROCESSING) + " " + fileTooLarge.get("value"));
            }
            if (errorObject.has("10051002")) {
                JSONObject fileTooLarge = errorObject.getJSONObject("10051002");
                message = String.format(getString(R.string.THE_FILE_IS_TOO_LARGE_FOR_PROCESSING) + " " + fileTooLarge.get("value"));
            }
            if (errorObject.has("10051003")) {
                message = getString(R.string.THE_FILE_WAS_NOT_RECEIVED_COMPLETELY);
            }
            if (errorObject.has("10051004")) {
                message = getString(R.string.NO_FILE_ATTACHED_TO_THE_REQUEST);
            }
            if (errorObject.has("10051005")) {
                message = getString(R.string.CHOOSE_PROPER_FILE_FOR_UPLOADING);
            }
            if (errorObject.has("10051006")) {
                JSONObject fileTooLarge = errorObject.getJSONObject("10051006");
                message = String.format(getString(R.string.IMAGE_FORMAT_MESSAGE) + " " + fileTooLarge.get("value"));
            }
            if (errorObject.has("10051007")) {
                message = getString(R.string.INCORRECT_FILE_SIZE);
            }

            if (errorObject.has("10051108")) {
                message = getString(R.string.IMAGE_TOO_SMALL);
            }

            // This key and the one above map to the same IMAGE_TOO_SMALL text.
            if (errorObject.has("10051008")) {
                message = getString(R.string.IMAGE_TOO_SMALL);
            }
            if (errorObject.has("10051101")) {
                // This key also switches onPostExecute to a YES/NO dialog that offers
                // PurchaseRestoreActivity.
                message = getString(R.string.MAX_PROFILE_PICTURES_LIMIT) + " " + getString(R.string.UNLOCK_PICTURE_STORAGE_LIMIT);
            }

            if (errorObject.has("10051102")) {
                message = getString(R.string.MSG_10051102);
            }

            if (errorObject.has("10051103")) {
                message = getString(R.string.MAX_PROFILE_PICTURES_LIMIT);
            }

            return message;
        }

        // Lowers the JPEG quality in steps of 5 until the data fits the upload size or quality reaches 15
        private byte[] compressImage() {
            byte[] picData = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality steps down 100, 95, ..., 15, so there are at most 18 attempts. The limit of
            // 512000 bytes is 500 KiB. For example, if quality 100 gives 700000 bytes and quality
            // 95 gives 480000, the quality-95 bytes are returned. At quality 15 the bytes are kept
            // whatever their size, so the loop never reaches quality 0.
            int quality = 100;
            while (quality >= 0) {
                try {
                    // A garbage collection is requested before each attempt, since a failure to
                    // allocate ends compression with TRY_AGAIN and a null result.
                    System.gc();
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                } catch (java.lang.OutOfMemoryError o) {
                    errorMessage = getString(R.string.TRY_AGAIN);
                    return null;
                }
                Log.d(PhotoUploadTask.class.getName(), "loadImageData() :: " + baos.size() + " bytes for quality " + quality + "/100");
                if (baos.size() < 512000 || quality <= 15) {
                    picData = baos.toByteArray();
                    break;
                } else {
                    // Clears the stream so the next attempt does not append to the bytes of the
                    // previous one.
                    baos.reset();
                    quality -= 5;
                }
            }

            return picData;
        }

        @Override
        public Boolean doInBackground(Integer... arg0) {
            try {
                // A null result means compression ran out of memory. The upload is skipped and
                // false is returned with the TRY_AGAIN message already set.
                byte[] picData = compressImage();
                if (picData != null) {
                    // The response must carry a boolean "status". When it is true, "picid" is kept
                    // for the link opened after success.
                    JSONObject root = new ApiClient(app).uploadProfileImage(app.getSessionId(), picData);
                    boolean status = root.getBoolean("status");
                    if (status) {
                        picId = root.getString("picid");
                        return status;
                    } else if (root.has("errorhandler")) {
                        // The "errorhandler" object supplies the dialog text, and it is kept in
                        // errorJson so onPostExecute can check for the purchase key.
                        JSONObject mainRoot = root.getJSONObject("errorhandler");
                        errorMessage = buildErrorMessage(mainRoot);
                        errorJson = mainRoot;
                        return false;
                    } else {
                        // With no "errorhandler", errorJson is cleared and errorMessage is left
                        // unset, so the error dialog has a title but no message text.
                        errorJson = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onCancelled(Boolean result) {
            // Only the progress dialog is closed here; a cancelled upload shows no result dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            Log.d(tag, "post execute2");
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    // dismiss can throw IllegalArgumentException when the dialog's window is no
                    // longer attached, so the exception is caught and logged.
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                }
            }

            if (result) {
                // On success, "has_profile_photo" is saved as true in private preferences, and the
                // files in the app's Pictures/CAMERA directory are deleted.
                SharedPreferences settings = getSharedPreferences(
                        "velvetia", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("has_profile_photo", true);
                editor.apply();
                File cameraDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CAMERA");
                clearDirectory(cameraDir);
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadPhotoView.this);
                builder.setMessage(R.string.PHOTO_UPLOAD_SUCCESS);
                builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If fromLogin, ProfileTabView opens. Otherwise CustomWebView opens, but
                        // only while the network is available. This activity finishes in every
                        // case.
                        if (fromLogin) {
                            Intent intent = new Intent(UploadPhotoView.this, ProfileTabView.class);
                            startActivity(intent);
                        } else {
                            Intent profileCompleteIntent = new Intent(UploadPhotoView.this, CustomWebView.class);
                            Bundle b = new Bundle();
                            if (NetworkUtil.INSTANCE.isNetworkAvailable(UploadPhotoView.this)) {
                                // The nested formats build base?sessionID=S&language=L&picid=P.
                                // For example, base "B", session "S1", language "en" and picid "7"
                                // give "B?sessionID=S1&language=en&picid=7".
                                b.putString("link", String.format("%s&picid=%s", String.format("%s&language=%s", String.format("%s?sessionID=%s", getResources().getString(R.string.UPLOAD_INSTAGRAM_LINK), app.getSessionId()), getResources().getString(R.string.LANGUAGE)), picId));
                                b.putString("title", getResources().getString(R.string.UPLOAD_PROFILE_PHOTO));
                                profileCompleteIntent.putExtras(b);
                                startActivity(profileCompleteIntent);
                            }
                        }
                        finish();
                    }
                });

                // Any dialog still showing is dismissed before errorDialog is pointed at the new
                // one, so it is not left open without a reference.
                if (errorDialog != null && errorDialog.isShowing()) {
                    try {
                        errorDialog.dismiss();
                    } catch (IllegalArgumentException ie) {
                        ie.printStackTrace();
                    }
                }

                errorDialog = builder.create();
                trackDialog(errorDialog);
                errorDialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadPhotoView.this);
                builder.setTitle(getString(R.string.GENERAL_ERROR));
                builder.setMessage(errorMessage);
                // When that key is present, YES opens PurchaseRestoreActivity and NO just closes.
                // Any other failure gets a single OK button.
                if (errorJson != null && errorJson.has("10051101")) {
                    builder.setNegativeButton(R.string.NO, null);
                    builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent purchaseIntent = new Intent(UploadPhotoView.this, PurchaseRestoreActivity.class);
                            startActivity(purchaseIntent);
                        }
                    });
                } else {
                    builder.setPositiveButton(R.string.OK, null);
                }

                if (errorDialog != null && errorDialog.isShowing()) {
                    try {
                        errorDialog.dismiss();
                    } catch (IllegalArgumentException ie) {
                        ie.printStackTrace();
                    }
                }

                errorDialog = builder.create();
                trackDialog(errorDialog);
                errorDialog.show();
            }
        }

        @Override
        public void onPreExecute() {
            // Runs before doInBackground and does not show the dialog a second time if it is
            // already visible.
            progressDialog.setMessage(getResources().getString(R.string.ANDROID_SENDING));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * This override and the onPause and onResume overrides below only call the superclass.
     */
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
