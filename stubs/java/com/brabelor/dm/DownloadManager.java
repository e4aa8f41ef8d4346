/*
 * Stand-in for the maker's download library (com.brabelor.dm), which no registry serves: downloads
 * one URL at a time over HTTP into a folder, on a background thread, and reports progress and the
 * end on the main thread. A file's status comes from what is on disk or in flight.
 */
package com.brabelor.dm;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each URL maps to a file named after its last path segment in the folder. The shared inFlight map
 * marks a URL queued, then in progress, and clears it on success or failure, so getStatus falls
 * back to whether that file exists. A second download call while the URL is still in the map is
 * ignored. Bytes go to a ".part" file that is renamed into place only after the whole body is
 * read.
 */
public class DownloadManager {

    public enum Status {COMPLETE, INCOMPLETE, IN_QUEUE, IN_PROGRESS}

    public interface Listener {
        void onProgress(String url, int percent);

        void onComplete(String url, File file);

        void onError(String url, Exception e);
    }

    private final File folder;
    private final Map<String, Status> inFlight = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(File folder) {
        this.folder = folder;
    }

    public File getFile(String url) {
        return new File(folder, url.substring(url.lastIndexOf('/') + 1));
    }

    public Status getStatus(String url) {
        Status status = inFlight.get(url);
        if (status != null) {
            return status;
        }
        return getFile(url).exists() ? Status.COMPLETE : Status.INCOMPLETE;
    }

    public void download(final String url, final Listener listener) {
        if (inFlight.putIfAbsent(url, Status.IN_QUEUE) != null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                inFlight.put(url, Status.IN_PROGRESS);
                final File file = getFile(url);
                File part = new File(file.getPath() + ".part");
                try {
                    folder.mkdirs();
                    URLConnection connection = new URL(url).openConnection();
                    long length = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(url, percent);
                                }
                            });
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("Could not move " + part + " to " + file);
                    }
                    inFlight.remove(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(url, file);
                        }
                    });
                } catch (final IOException e) {
                    part.delete();
                    inFlight.remove(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(url, e);
                        }
                    });
                }
            }
        });
    }
}
