/* Stand-in for PRDownloader's request (see PRDownloader): one download on a background thread. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadRequest {
    private final String url;
    private final File file;
    private final PRDownloaderConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName, PRDownloaderConfig config) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.config = config;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Downloads here are never paused, so this listener is not called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, which PRDownloader.cancel takes. */
    public int start(final OnDownloadListener listener) {
        // Ids come from a counter, so starting the same download twice gives two ids, unlike
        // PRDownloader, which derives the id from the URL, folder and file name.
        final int id = PRDownloader.lastId.incrementAndGet();
        PRDownloader.running.put(id, this);
        new Thread(() -> {
            try {
                download(listener);
            } finally {
                PRDownloader.running.remove(id);
            }
        }, "PRDownloader-" + id).start();
        return id;
    }

    private void download(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            mainHandler.post(onStartOrResumeListener::onStartOrResume);
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                if (http.getResponseCode() >= 400) {
                    String message = http.getResponseCode() + " " + http.getResponseMessage();
                    mainHandler.post(() -> listener.onError(new Error(message)));
                    return;
                }
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            // Bytes go straight into the target file, unlike PRDownloader, which writes a
            // temporary file beside it, renames it when done and can resume it.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int count; !cancelled && (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    current += count;
                    if (onProgressListener != null && total > 0) {
                        final Progress progress = new Progress(current, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            if (cancelled) {
                file.delete();
                if (onCancelListener != null) {
                    mainHandler.post(onCancelListener::onCancel);
                }
            } else {
                mainHandler.post(listener::onDownloadComplete);
            }
        } catch (IOException e) {
            file.delete();
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            mainHandler.post(() -> listener.onError(new Error(message)));
        }
    }
}
