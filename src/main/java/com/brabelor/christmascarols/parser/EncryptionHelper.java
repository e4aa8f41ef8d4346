/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text. The key is
 * built from the app's package name, cut or repeated to 16 characters. One shared instance is
 * kept, and each getInstance call swaps in the context it is given.
 */
package com.brabelor.christmascarols.parser;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
  Context context;
  static EncryptionHelper encryptionHelper;
  private int limit = 1024 * 1024 * 5;
  
  private EncryptionHelper(Context context) {
    this.context = context;
  }
  
  /**
   * Creates the instance on first use. Later calls reuse it and replace its context with the new
   * one.
   */
  public static EncryptionHelper getInstance(Context context) {
    if (encryptionHelper != null) {
      encryptionHelper.context = context;
    } else {
      encryptionHelper = new EncryptionHelper(context);
    }
    return encryptionHelper;
  }
  
  private byte[] getKey128() {
    String packageName = context.getApplicationContext().getPackageName();
    if (packageName.length() > 16) {
      packageName = packageName.substring(0, 16);
    } else if (packageName.length() < 16) {
      // Doubling repeats until the name reaches 16 characters. For a 10-character name, iCounter
      // is 1, one doubling gives 20, and the cut leaves 16. For 5 characters, two doublings give
      // 20, which is then cut to 16.
      int iCounter = 16 / packageName.length();
      for (int i = 0; i < iCounter; i++) {
        if (packageName.length() >= 16) {
          break;
        } else {
          packageName += packageName;
        }
      }
      if (packageName.length() > 16) {
        packageName = packageName.substring(0, 16);
      }
    }
    return packageName.getBytes();
  }
  
  public String decryptString(String inputString) throws InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    // Base64.DEFAULT decoding accepts the line breaks that encryptString's DEFAULT encoding
    // inserts.
    byte[] encrypted = Base64.decode(inputString, Base64.DEFAULT);
    Cipher cipher = Cipher.getInstance("AES");
    // Uses the same 256-bit key as encryptString, so each method reverses the other.
    cipher.init(Cipher.DECRYPT_MODE, getSecretKey256());
    byte[] original = cipher.doFinal(encrypted);
    return new String(original);
  }
  
  public String encryptString(String inputString) throws InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    byte[] goal = inputString.getBytes();
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, getSecretKey256());
    byte[] encrypted = cipher.doFinal(goal);
    // The result contains line breaks, because Base64.DEFAULT wraps long output.
    return Base64.encodeToString(encrypted, Base64.DEFAULT);
  }
  
  public byte[] getKey256() {
    String packageName = context.getApplicationContext().getPackageName();
    if (packageName.length() > 16) {
      packageName = packageName.substring(0, 16);
    } else if (packageName.length() < 16) {
      int iCounter = 16 / packageName.length();
      for (int i = 0; i < iCounter; i++) {
        if (packageName.length() >= 16) {
          break;
        } else {
          packageName += packageName;
        }
      }
      if (packageName.length() > 16) {
        packageName = packageName.substring(0, 16);
      }
    }
    // Doubling the 16-character name gives 32 characters. With ASCII characters under the platform
    // charset that makes 32 bytes, which is an AES-256 key.
    packageName += packageName;
    return packageName.getBytes();
  }
  
  public Key getSecretKey128() {
    return new SecretKeySpec(getKey128(), "AES");
  }
  
  public Key getSecretKey256() {
    return new SecretKeySpec(getKey256(), "AES");
  }
}
