/*
 * Encrypts and decrypts strings with one per-install AES key. The constructor loads or creates
 * that key through the application object, and encryptString and decryptString then share it.
 * encryptString's output is the only format decryptString accepts.
 */
package app.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velvetia.android.VelvetiaApp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the values the app stores (credentials, accepted terms). The key is made once per
 * install from SecureRandom and kept in the app's private preferences; each value carries its own
 * random IV in front of the cipher text, all Base64 encoded.
 */
public class AesCrypto
{
  /**
   * Both methods slice by this 12-byte IV size. The GCM tag is 128 bits, adding 16 bytes to every
   * cipher text.
   */
  private static final int IV_LENGTH = 12;
  private final SecretKeySpec key;

  public AesCrypto()
  {
    key = new SecretKeySpec(loadKey(VelvetiaApp.Companion.getInstance()), "AES");
  }

  /**
   * Synchronized on the class, so two instances built at once cannot each generate and store a
   * different key. commit writes synchronously, so the key is persisted before any value is
   * encrypted with it.
   */
  private static synchronized byte[] loadKey(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("crypto", Context.MODE_PRIVATE);
    String stored = prefs.getString("key", null);
    if (stored != null)
      return Base64.decode(stored, Base64.NO_WRAP);
    // 32 random bytes make an AES-256 key.
    byte[] bytes = new byte[32];
    new SecureRandom().nextBytes(bytes);
    prefs.edit().putString("key", Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
    return bytes;
  }

  public String encryptString(String plain) throws GeneralSecurityException
  {
    byte[] iv = new byte[IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
    byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    // The layout is IV first, then cipher text with tag. For the three-byte text abc, doFinal
    // returns 19 bytes, out holds 31, and the Base64 string is 44 characters.
    byte[] out = new byte[IV_LENGTH + encrypted.length];
    System.arraycopy(iv, 0, out, 0, IV_LENGTH);
    System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
    return Base64.encodeToString(out, Base64.NO_WRAP);
  }

  /**
   * Throws for null, empty, foreign or altered input.
   */
  public String decryptString(String encoded) throws GeneralSecurityException
  {
    byte[] data = encoded == null ? new byte[0] : Base64.decode(encoded, Base64.NO_WRAP);
    // Data of 12 bytes or less cannot hold an IV plus cipher text, and null lands here too through
    // the empty array. Longer input not made with this key fails the tag check in doFinal.
    if (data.length <= IV_LENGTH)
      throw new GeneralSecurityException("no cipher text");
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
    return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
  }

  /**
   * Values of the older password-based format can't be read: this build holds no such password,
   * so the migration drops them and the user logs in once more.
   */
  public String decryptWithPassword(String encoded) throws GeneralSecurityException
  {
    throw new GeneralSecurityException("legacy format not supported");
  }
}
