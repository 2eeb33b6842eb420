package com.tortadex.effects;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Helpers shared by the launcher and the store: the purchase signature check, storage and
 * notification-access permissions, the folder of the user's own images, and the coroutine
 * scopes of the store screens.
 */
public class ImageUtils {

    /**
     * Checks a purchase against the app's Play licence key: signedData is the purchase JSON and
     * signature its Base64 SHA1withRSA signature. A key that cannot be read (not Base64, not an
     * X.509 RSA key) throws IOException; a signature that does not match returns false.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) throws IOException {
        // Null or empty input returns false before the key is read, so an empty key never throws.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            // Bad Base64 throws IllegalArgumentException, which the catch turns into an
            // IOException like a bad key spec.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (IllegalArgumentException | InvalidKeySpecException e) {
            throw new IOException("Invalid key specification: " + e);
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA provider is a platform failure, not bad input, so it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        byte[] signatureBytes;
        try {
            // A signature that is not Base64 counts as a mismatch, not a key error.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform charset, UTF-8 on Android; these bytes must be the ones
            // that were signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            return false;
        }
    }

    public static boolean isNotificationListenerServiceEnabled(Context context) {
        // True only when this package is among the enabled notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Same check as hasStoragePermission.
     */
    public static boolean hasExternalStoragePermission1(Context context) {
        return hasStoragePermission(context);
    }

    public static void requestExternalStoragePermission1(Activity activity, int requestCode) {
        requestStoragePermission(activity, requestCode);
    }

    /** The folder of the user's own images, such as the cropped folder background. */
    public static String getWallpaperFile() {
        // No trailing slash; callers append "/" and the file name.
        return Environment.getExternalStorageDirectory().getPath() + "/.launcher/wallpaper";
    }

    /** The folder earlier versions kept those images in; it is still read and written. */
    public static String getOldWallpaperFile() {
        return Environment.getExternalStorageDirectory().getPath() + "/launcher/wallpaper";
    }

    /** The image at path scaled to width x height, or null when it is missing or unreadable. */
    public static Bitmap getBitmap1(String path, int width, int height) {
        // A missing file returns null without decoding.
        if (!new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile gives null for data it cannot read, and that null is returned.
        if (bitmap == null) {
            return bitmap;
        }
        // Scaled to exactly width x height, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The largest centred circle of the bitmap, on a transparent square. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // For a 300 x 200 bitmap size is 200 and left is 50: the middle 200 x 200 square is used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle goes down first; SRC_IN then keeps the bitmap only where the circle is
        // opaque, leaving the corners clear.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** Writes the bitmap as PNG, creating the folder when needed. */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs is not checked here; FileOutputStream then throws
            // FileNotFoundException, an IOException.
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closes the file even when compress or flush throws.
            out.close();
        }
    }

    /** The saved custom folder background (temp.png), or null when none was saved. */
    public static BitmapDrawable getSaveCustomDrawable(Resources resources) {
        // The new folder is tried first, the old one only when nothing decodes there.
        Bitmap bitmap = BitmapFactory.decodeFile(getWallpaperFile() + "/temp.png");
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(getOldWallpaperFile() + "/temp.png");
        }
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }

    /** Rethrows the exception of a coroutine resumed with a failure. */
    public static void throwOnFailure(Object result) {
        // Kotlin hands Result values over as Object; a success returns normally.
        ResultKt.throwOnFailure(result);
    }

    /** A main-thread scope for a screen; the screen cancels it when it closes. */
    public static CoroutineScope createCoroutineScope() {
        // MainScope runs on Dispatchers.Main with a SupervisorJob, so one failing child does not
        // cancel the others.
        return CoroutineScopeKt.MainScope();
    }

    public static CoroutineScope createScope() {
        return createCoroutineScope();
    }
}
