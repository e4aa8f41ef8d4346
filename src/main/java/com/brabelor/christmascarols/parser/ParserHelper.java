/*
 * Loads the app's audio catalogue JSON and keeps an encrypted copy of it on the device.
 * Parse_OffLineJSON is the entry point. When no local copy exists, it seeds one from the bundled
 * asset, on external storage if that is mounted and otherwise in the app's files directory, then
 * reads that copy back and hands it to Gson. If seeding fails, it falls back to parseArticles,
 * which fetches from the configured URL when the device is online. Writes encrypt the JSON with
 * encryptionHelper before storing it, and parseArticlesOffline and parseAOffline_Internalmemory
 * decrypt what they read. parseVersion and downloadMainJSONFile fetch fresh data and cache it in
 * the same encrypted form.
 */
package com.brabelor.christmascarols.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.christmascarols.R;
import com.brabelor.christmascarols.helper.DownloadHelper;
import com.brabelor.christmascarols.utilities.MyLog;
import com.brabelor.christmascarols.utilities.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ParserHelper {

    Context context;
    /**
     * Supplies the default folder that the external-storage paths in this class are built from.
     */
    private DownloadHelper downloadHelper;
    EncryptionHelper encryptionHelper;
    Utilities mUtilities;
    String JsonUrl;
    /**
     * Name of the bundled asset; the same name is reused for the local copy on external and
     * internal storage.
     */
    String JSON_NAME_IN_ASSETS;

    /**
     * Reads the asset name and the feed URL from string resources. If EncryptionHelper.getInstance
     * throws, the error is printed and encryptionHelper stays null.
     */
    public ParserHelper(Context mContext, String mRhymesFolderName) {
        this.context = mContext;
        downloadHelper = new DownloadHelper(context);
        mUtilities = new Utilities(mContext);
        JSON_NAME_IN_ASSETS = mContext.getString(R.string.Json_name_in_assets);
        JsonUrl = mContext.getString(R.string.str_json_url);
        try {

            encryptionHelper = EncryptionHelper.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams in to out in 1024-byte chunks, writing only the count each read returned, so a
     * 2500-byte input is written as 1024, 1024 and 452 bytes. Neither stream is closed here;
     * callers close both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Writes is into the default folder under fileName, creating the folder if needed and deleting
     * any older file first, so the result holds only the new bytes. It closes is on success; any
     * exception is printed and reported as false.
     */
    public boolean CopyXmlFileFromServer(String fileName, InputStream is) {
        MyLog.w("writing file", fileName + ":" + fileName);

        try {
            File dir = new File(new DownloadHelper(context).getStrDefaultFolder());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File to = new File(new DownloadHelper(context).getStrDefaultFolder() + "/" + fileName);
            MyLog.d("DOWNOAD HELPER", "to " + to.getPath());

            if (to.exists()) {
                to.delete();
            }
            OutputStream outputStream = new FileOutputStream(to);
            copyFile(is, outputStream);
            is.close();
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when an exception escapes one of the branches; the parse methods themselves
     * return an empty AudioContainer when their file is missing.
     */
    public AudioContainer Parse_OffLineJSON() {
        AudioContainer articleContainer = null;

        try {
            // if no local copy exists, copy the bundled asset first (external or internal storage)
            if (!new File(downloadHelper.getStrDefaultFolder() + JSON_NAME_IN_ASSETS).exists()) {
                // Seeds external storage when it is mounted; otherwise the asset goes to the app's
                // private files directory and is read from there.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (copyFileFromAssets(JSON_NAME_IN_ASSETS)) {
                        articleContainer = parseArticlesOffline(JsonUrl, JSON_NAME_IN_ASSETS);
                    } else {
                        // Seeding failed, so try the network, or a file on external storage when
                        // offline.
                        articleContainer = parseArticles(JsonUrl, JSON_NAME_IN_ASSETS);

                    }
                } else {
                    if (copyFileFromAssetsToInternalStorage(JSON_NAME_IN_ASSETS)) {
                        articleContainer = parseAOffline_Internalmemory(JsonUrl, JSON_NAME_IN_ASSETS);
                    } else {
                        articleContainer = parseArticles(JsonUrl, JSON_NAME_IN_ASSETS);

                    }
                }

            } else {
                // A local copy already exists, so the asset is not copied again and the stored
                // file is decrypted and parsed.
                articleContainer = parseArticlesOffline(JsonUrl, JSON_NAME_IN_ASSETS);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleContainer;
    }

    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separators, so the three lines {, "a":1 and } come back as {"a":1}. Closing the reader also
     * closes is, and an IOException mid-read returns whatever was read so far.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads the bundled asset named by JSON_NAME_IN_ASSETS, encrypts it and writes the result into
     * the default folder under the same name, creating the folder first. Returns true once the
     * file is written and false on an IOException.
     */
    public boolean copyFileFromAssets(String s) {
        String s1 = JSON_NAME_IN_ASSETS;
        MyLog.d("ParserCls", "started copying file from assets");
        AssetManager assetManager = context.getAssets();

        String to = downloadHelper.getStrDefaultFolder() + s1;
        File outFile = null;

        File mediaStorageDir = new File(downloadHelper.getStrDefaultFolder() + "/");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        try {
            to = s1;
            outFile = new File(downloadHelper.getStrDefaultFolder() + to);
            InputStream inputStream = assetManager.open(s1);
            String jsonData = convertStreamToString(inputStream);

            try {
                // convertStreamToString consumed and closed the asset stream, so inputStream is
                // replaced with a stream over the encrypted text.
                inputStream = getStreamFromString(encryptionHelper.encryptString(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }

            OutputStream outputStream = new FileOutputStream(outFile);
            copyFile(inputStream, outputStream);
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            MyLog.d("ParserCls", "success copying file from assets");
            return true;
        } catch (IOException e) {
            MyLog.d("ParserCls", "failure copying file from assets");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the encrypted asset text to the app's private files directory, the location
     * parseAOffline_Internalmemory reads from.
     */
    public boolean copyFileFromAssetsToInternalStorage(String s) {
        String JSONFileName = JSON_NAME_IN_ASSETS;
        MyLog.d("TAG", "copyFileFromAssetsToInternalStorage started copying file from assets");

        try {
            FileWriter fileWriter = new FileWriter(new File(context.getFilesDir() + File.separator + JSONFileName));
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            InputStream inputStream = context.getAssets().open(JSONFileName);
            String jsonData = convertStreamToString(inputStream);

            try {
                jsonData = encryptionHelper.encryptString(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bufferedWriter.write(jsonData);
            bufferedWriter.close();

            // openFileOutput in MODE_PRIVATE targets the same file in the files directory and
            // truncates it before writing jsonData again.
            FileOutputStream fileOutputStream = context.openFileOutput(JSONFileName, Context.MODE_PRIVATE);
            fileOutputStream.write(jsonData.getBytes());
            fileOutputStream.close();

            MyLog.d("TAG", "copyFileFromAssetsToInternalStorage finished copying file from assets");

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLog.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
        return false;
    }

    /**
     * Fetches the feed from JsonUrl, encrypts it and hands it to
     * DownloadHelper.CopyXmlFileFromServer under the asset name, returning that call's result; a
     * network IOException returns false.
     */
    public boolean downloadMainJSONFile() {

        URL url = null;
        URLConnection urlConnection = null;

        try {
            url = new URL(JsonUrl);
            urlConnection = url.openConnection();
            // Sets a process-wide system property that turns off HTTP keep-alive for URL
            // connections; here it is set after openConnection and before connect.
            System.setProperty("http.keepAlive", "false");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            String jsonData = convertStreamToString(inputStream);
            try {
                jsonData = encryptionHelper.encryptString(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            InputStream inputStream2 = getStreamFromString(jsonData);

            if (downloadHelper.CopyXmlFileFromServer(JSON_NAME_IN_ASSETS, inputStream2)) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the string's UTF-8 bytes in an in-memory stream; returns null only if that encoding is
     * reported unsupported.
     */
    public InputStream getStreamFromString(String JSONString) {
        InputStream inputStream2 = null;
        try {
            inputStream2 = new ByteArrayInputStream(JSONString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return inputStream2;
    }

    /**
     * Reads the copy in the app's files directory, decrypts it and maps it with Gson; when the
     * file is missing it logs and returns an empty AudioContainer.
     */
    public AudioContainer parseAOffline_Internalmemory(String jsonUrl, String jsonName) throws FileNotFoundException {
        AudioContainer articleContainer = new AudioContainer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in the JSON are parsed with this month/day/two-digit-year, 12-hour clock
        // pattern with an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        FileInputStream inputStream = null;
        String jsonData;


        File file = new File(context.getFilesDir() + File.separator + JSON_NAME_IN_ASSETS);
        if (file.exists()) {
            // This stream is closed by convertStreamToString once it has been read.
            inputStream = new FileInputStream(file);
            jsonData = convertStreamToString(inputStream);
            try {
                jsonData = encryptionHelper.decryptString(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            articleContainer = gson.fromJson(jsonData, AudioContainer.class);

        } else {
            MyLog.e("parseArticlesOffline : ", "File Not Found");
        }
        return articleContainer;
    }

    /**
     * Online, downloads the feed from jsonUrl, caches an encrypted copy under jsonName and parses
     * the downloaded plaintext; any exception along the way leaves the empty container. Offline,
     * it reads a file under the external storage directory and copies only its audio list into a
     * fresh container.
     */
    public AudioContainer parseArticles(String jsonUrl, String jsonName) throws FileNotFoundException {

        AudioContainer articleContainer = new AudioContainer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();

        URL url = null;
        URLConnection urlConnection = null;
        InputStream inputStream;
        if (mUtilities.isOnline()) {
            try {
                url = new URL(jsonUrl);
                urlConnection = url.openConnection();
                System.setProperty("http.keepAlive", "false");
                urlConnection.connect();

                inputStream = urlConnection.getInputStream();
                String jsonData = convertStreamToString(inputStream);
                // convertStreamToString closed the network stream, so a new stream over the
                // encrypted text is used for the cache write.
                inputStream = getStreamFromString(encryptionHelper.encryptString(jsonData));
                // The boolean result is ignored; parsing continues from jsonData either way.
                CopyXmlFileFromServer(jsonName, inputStream);
                articleContainer = gson.fromJson(jsonData, AudioContainer.class);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDefaultFolder() + JSON_NAME_IN_ASSETS);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                String jsonData = convertStreamToString(fileInputStream);
                articleContainer.setAudio_List(gson.fromJson(jsonData, AudioContainer.class).getAudio_List());
            } else {
                MyLog.e("parseArticles : ", "File Not Found");
            }

        }
        return articleContainer;
    }

    /**
     * Reads the local copy in the default folder, decrypts it and parses it, returning an empty
     * container when the file is missing. Decryption errors are declared rather than caught, so
     * they reach the caller; Parse_OffLineJSON catches them and returns null.
     */
    public AudioContainer parseArticlesOffline(String JsonUrl, String JsonFile) throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        AudioContainer articleContainer = new AudioContainer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        String jsonName = context.getResources().getString(R.string.Json_name_in_assets);
        FileInputStream inputStream = null;
        File file = new File(downloadHelper.getStrDefaultFolder() + jsonName);
        if (file.exists()) {
            inputStream = new FileInputStream(file);
            String jsonData = convertStreamToString(inputStream);

            articleContainer = gson.fromJson(encryptionHelper.decryptString(jsonData), AudioContainer.class);
        } else {
            MyLog.e("parseArticlesOffline : ", "File Not Found");
        }
        return articleContainer;
    }

    /**
     * Works only online and returns null when offline or when the download or parse throws. The
     * JSON is parsed into an AudioContainer before the encrypted copy is stored as Version.json,
     * so an encryption failure still returns the parsed result.
     */
    public AudioContainer parseVersion(String versionUrl, String versionTxt) {

        AudioContainer versionContainer = null;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();


        URL url = null;
        URLConnection urlConnection = null;
        InputStream inputStream = null;
        if (mUtilities.isOnline()) {

            try {
                url = new URL(versionUrl);
                urlConnection = url.openConnection();
                System.setProperty("http.keepAlive", "false");
                urlConnection.connect();

                inputStream = urlConnection.getInputStream();

                String jsonData = convertStreamToString(inputStream);
                versionContainer = gson.fromJson(jsonData, AudioContainer.class);
                CopyXmlFileFromServer("Version.json", getStreamFromString(EncryptionHelper.getInstance(context).encryptString(jsonData)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return versionContainer;
    }

}
