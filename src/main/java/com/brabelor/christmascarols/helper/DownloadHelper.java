/*
 * Writes files into a folder named after the app under external storage, taking them from the
 * bundled asset header.xml, from a URL download or from a stream the caller supplies. Each write
 * creates the folder if it is missing, streams the bytes through copyFile and returns true on
 * success or false on a caught exception. Downloaded files are saved under the link's last path
 * segment with its extension removed. getFileNameWithoutExtension and isFileExists use the same
 * derivation, so callers can find a saved file again.
 */
package com.brabelor.christmascarols.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.christmascarols.utilities.AppConstants;
import com.brabelor.christmascarols.utilities.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {

    final String TAG = "DownloadHelper";
    String strDefaultFolder = "";
    Context context;

    /**
     * The context is kept for reading assets and for showing toasts.
     */
    public DownloadHelper(Context context) {
        this.context = context;

            // e.g. package com.brabelor.christmascarols gives
            // "<external>/Android/data/com.brabelor.christmascarols/". Callers append file names to
            // it.
            strDefaultFolder = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/";

    }

    /**
     * Copies 1 KB at a time until read returns -1; it closes neither stream, so the caller has to.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private boolean copyXmlFromAssets() {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open("header.xml");
            File outFile = null;
            File f = new File(strDefaultFolder);
            if (!f.exists())
                f.mkdirs();

            // Building the path from the File drops the folder's trailing slash, so the path has a
            // single separator before "header.xml".
            outFile = new File(f + "/header.xml");
            if (outFile.exists())
                outFile.delete();


            out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();

            return true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // Any FileNotFoundException, from opening the asset or from creating the output file,
            // is reported with the storage toast.
            Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to copy asset file: " + "header.xml", e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean CopyXmlFileFromServer(String link) {
        InputStream in = null;
        OutputStream out = null;

        String fileName = link.substring(link.lastIndexOf("/") + 1, link.lastIndexOf("."));
        MyLog.w(TAG, "writing file " + link + ":" + fileName);

        try {
            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            // This sets a process-wide system property, so it affects later HTTP connections too;
            // it is set before connect on this one.
            System.setProperty("http.keepAlive", "false");
            conn.connect();

            in = conn.getInputStream();
            File f = new File(strDefaultFolder);
            if (!f.exists())
                f.mkdirs();

            File outFile = new File(f + "/" + fileName);
            MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());
            // Any earlier copy is deleted, so the file is replaced rather than appended to.
            if (outFile.exists())
                outFile.delete();

            out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On HTTP, a 404 from getInputStream also arrives as a FileNotFoundException and shows
            // the same storage toast.
            Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The caller supplies an already-open stream, which is closed here on success; the existing
     * file is not deleted first, but FileOutputStream truncates it.
     */
    public boolean CopyXmlFileFromServer(String link, InputStream in) {
        OutputStream out = null;

        String fileName = link.substring(link.lastIndexOf("/") + 1, link.lastIndexOf("."));
        MyLog.w("writing file", link + ":" + fileName);
        try {

            File f = new File(strDefaultFolder);
            if (!f.exists())
                f.mkdirs();

            File outFile = new File(f + "/" + fileName);
            MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());

            out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same rule as the copy methods, so "…/files/carol.xml" maps to the saved file
     * "carol".
     */
    public String getFileNameWithoutExtension(String link) {
        return link.substring(link.lastIndexOf("/") + 1, link.lastIndexOf("."));
    }

    public String getStrDefaultFolder() {

        return strDefaultFolder;
    }

    /**
     * Creates the folder as a side effect, and returns false on any exception, including a link
     * with no dot after its last slash.
     */
    public boolean isFileExists(String link) {
        try {
            String fileName = link.substring(link.lastIndexOf("/") + 1, link.lastIndexOf("."));

            File f = new File(strDefaultFolder);
            if (!f.exists())
                f.mkdirs();

            File outFile = new File(f + "/" + fileName);
            if (outFile.exists())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
