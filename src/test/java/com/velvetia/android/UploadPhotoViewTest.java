/*
 * Tests the profile-picture upload screen for anna against the stub server. A photo reaches the
 * screen either as a gallery content Uri whose stream the shadow resolver serves, or as a file
 * written to the screen's photoFile, and pressing save uploads it. uploadAndWait waits for the
 * result alert, and annasPictures reads her public pictures from the store to check the outcome.
 */
package com.velvetia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoViewTest {
    private StubServer server;
    private UploadPhotoView view;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("anna", "anna123");
        view = TestServer.open(UploadPhotoView.class, null).get();
    }

    @After
    public void tearDown() {
        TestServer.end();
    }

    private static void writeJpeg(File file, int color) throws IOException {
        // The cache folder may not exist yet in a fresh test, so parent folders are made first.
        file.getParentFile().mkdirs();
        // A 400 by 300 bitmap filled with one colour and compressed at quality 90 gives a small
        // valid image; color only varies its content.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A picture as a gallery app hands it on: a content Uri. */
    private Uri galleryPhoto(int color) throws IOException {
        File photo = new File(view.getCacheDir(), "picked.jpg");
        writeJpeg(photo, color);
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        // The shadow resolver serves this one opened stream when the app opens the Uri.
        shadowOf(view.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        return uri;
    }

    private List<Store.Pic> annasPictures() {
        List<Store.Pic> pics = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Pic pic : server.store.pics.values()) {
                // Only anna's (owner 1) public pictures count; the seeded store holds one, so a
                // successful upload makes two.
                if (pic.owner == 1 && !pic.priv) pics.add(pic);
            }
        }
        return pics;
    }

    private AlertDialog uploadAndWait() {
        view.findViewById(R.id.btnSaveProfilePicture).performClick();
        // The progress dialog shows during the upload and is skipped, so the wait ends only on the
        // result alert.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private boolean hasPhotoFlag() {
        return view.getSharedPreferences("velvetia", Context.MODE_PRIVATE).getBoolean("has_profile_photo", false);
    }

    @Test
    public void pickedPhotoBecomesTheUsersPictureOnTheServer() throws IOException {
        view.findViewById(R.id.btnChoosePhoto).performClick();
        Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(Color.RED)));
        // Picking alone sets no flag; it is set only after the upload succeeds.
        assertFalse(hasPhotoFlag());

        AlertDialog dialog = uploadAndWait();
        assertEquals(view.getString(R.string.PHOTO_UPLOAD_SUCCESS), shadowOf(dialog).getMessage().toString());
        List<Store.Pic> pics = annasPictures();
        assertEquals(2, pics.size());
        byte[] uploaded = pics.get(1).bytes;
        assertNotNull(uploaded);
        // Only the first two bytes are compared, so the check shows that image bytes were stored
        // without depending on how the app re-encodes them.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {uploaded[0], uploaded[1]});
        assertTrue(hasPhotoFlag());
    }

    @Test
    public void cameraPhotoWithoutResultIntentIsUploaded() throws IOException {
        view.findViewById(R.id.btnTakePhoto).performClick();
        // The photo is written after the camera intent starts, to the file the camera would write.
        writeJpeg(view.photoFile, Color.BLUE);
        // cameras given EXTRA_OUTPUT mostly answer without an Intent
        view.onActivityResult(444, Activity.RESULT_OK, null);
        uploadAndWait();
        assertEquals(2, annasPictures().size());
    }

    @Test
    public void saveWithoutPhotoAsksForOne() {
        view.findViewById(R.id.btnSaveProfilePicture).performClick();
        assertEquals(view.getString(R.string.SELECT_PHOTO),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, annasPictures().size());
    }

    @Test
    public void pictureLimitOffersThePurchaseScreen() throws IOException {
        // The gallery result is delivered directly, without clicking the pick button first.
        view.onActivityResult(333, Activity.RESULT_OK, new Intent().setData(galleryPhoto(Color.GREEN)));
        for (int i = 0; i < 2; i++) {
            uploadAndWait();
            // Clearing the latest dialog keeps the next uploadAndWait from returning at once on
            // the success alert still recorded.
            ShadowAlertDialog.reset();
        }
        AlertDialog refusal = uploadAndWait();
        // The two accepted uploads plus the seeded picture make three, and the refused third
        // upload added none.
        assertEquals(3, annasPictures().size());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PurchaseRestoreActivity.class.getName(),
            shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }
}
