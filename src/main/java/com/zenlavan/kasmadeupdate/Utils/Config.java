/*
 * Holds shared app settings and helpers: the permission list, a version string and server base
 * addresses, plus a routine that writes a bitmap to external storage and opens a share chooser for
 * it with text attached. checkPerm walks the PERMISSIONS array and hands off to
 * requestPermissions, which asks for the whole array at once. All members are static, so callers
 * use the class without an instance.
 */
package com.zenlavan.kasmadeupdate.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenlavan.kasmadeupdate.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Config {

    /**
     * Read by both permission methods; every request sends this whole array, so an entry added
     * here joins every prompt.
     */
    public static String PERMISSIONS[] = { Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE
    };

    public static String app_version = "1.4";

    /**
     * Ends in "?" so query parameters can be appended directly for GET requests; post_url is the
     * same address without it.
     */
    public static final String url = "https://newsapp.example/system/android/command.php?";

    public static final String post_url = "https://newsapp.example/system/android/command.php";

    public static final String image_url = "http://newsapp.example/images/";


    /**
     * Writes the bitmap as a JPEG into a fixed share.jpg, which each call overwrites, then
     * launches a chooser that sends that image together with the text.
     */
    public static void shareBitmap(Context context, Bitmap bitmap, String text){
        try {
            Log.e("sharing","start");
            // The folder is created only when storage is mounted; otherwise the path is still
            // built and opening the stream fails, which is caught and logged below.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File folder = new File(Environment.getExternalStorageDirectory(), "newsapp");
                if (!folder.isDirectory())
                    folder.mkdirs();
            }

            String path = Environment.getExternalStorageDirectory() + File.separator + "newsapp/share.jpg";
            File imageFile = new File(path);

            try {
                // Appends the app's share text and a store link, e.g. package
                // com.zenlavan.kasmadeupdate gives details?id=com.zenlavan.kasmadeupdate.
                text += "\n"+context.getString(R.string.share_text);
                text += "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();

                FileOutputStream fout = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting Bitmap.compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/jpeg");
                // The authority must equal a FileProvider authority declared for this package, or
                // getUriForFile throws IllegalArgumentException, which falls through to the outer
                // catch.
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile));
                // Lets the receiving app read the content URI without holding a storage permission
                // of its own.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(Intent.createChooser(i, "Share using"));
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                Log.e("error1",e.toString());
            } catch (IOException e) {
                Log.e("error2",e.toString());
            }
        }catch (Exception e){
            // Any other failure is only logged, so callers get no signal that sharing did not
            // happen.
            Log.e("error",e.toString());
        }
    }

    // Requests all permissions whenever any one of them is missing; always returns true.
    public static boolean checkPerm(Context context) {
        for (int i=0;i<Config.PERMISSIONS.length;i++) {
            if (ContextCompat.checkSelfPermission(context, Config.PERMISSIONS[i])
                    != PackageManager.PERMISSION_GRANTED) {
                // The cast requires context to be an Activity, else ClassCastException;
                // requestPermissions runs once for each permission found missing.
                Config.requestPermissions((Activity) context);
            }
        }
        return true;
    }

    /**
     * Both branches make the same call, so the full array is requested once per entry with request
     * code 1; results reach the activity's onRequestPermissionsResult under that code.
     */
    public static void requestPermissions(Activity context){
        for (int i = 0; i< Config.PERMISSIONS.length; i++) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Config.PERMISSIONS[i])) {

                ActivityCompat.requestPermissions(context, Config.PERMISSIONS,
                        1);

            } else {

                ActivityCompat.requestPermissions(context, Config.PERMISSIONS,
                        1);
            }
        }
    }

}
