/*
 * Downloads the PDF named by the OnlineBookInfo passed in the "book_info" extra into a "pdfTabs"
 * folder on external storage and then shows it in a PDFView. onCreate reads the extra and wires
 * the two buttons, then starts downloadOnlineBook, either at once or from
 * onRequestPermissionsResult once permission is granted. PRDownloader does the transfer while its
 * callbacks drive a horizontal progress dialog, and the finished file goes to displayFromFile. The
 * shared pDialog field is set to null whenever the dialog is dismissed, so later callbacks skip
 * it. An inner AsyncTask holds a second download routine with its own dialog, cancel flag and
 * URL-derived file name.
 */
package com.melvetro.pdfReader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.melvetro.pdfReader.data.OnlineBookInfo;
import com.melvetro.pdfReader.util.GoogleCertProvider;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * Implements the three PDFView listener interfaces so that displayFromFile can register this
 * activity for load, page-change and page-error callbacks.
 */
public class OnlineBookActivety extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    public Button btnExit, btnDownload;
    /**
     * Absolute path of the file handed to displayFromFile.
     */
    String pdfFileName;

    PDFView pdfView;
    /**
     * First page opened by displayFromFile; nothing here changes it from 0.
     */
    Integer pageNumber = 0;
    OnlineBookInfo bookInfo;

    /**
     * Dialog of the running PRDownloader download; null once dismissed, and each listener checks
     * for null before touching it.
     */
    ProgressDialog pDialog;
    /**
     * Id returned by PRDownloader.download, kept so the dialog's cancel button can stop that
     * download.
     */
    int downloadID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_book);
        getSupportActionBar().hide();

        // Without book info there is no URL to fetch, so the activity closes, and the return keeps
        // the rest of onCreate from running.
        bookInfo = getIntent().getParcelableExtra("book_info");
        if (bookInfo == null) {
            finish();
            return;
        }

        btnExit = findViewById(R.id.btnExit);
        btnDownload = findViewById(R.id.btnDownload);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent as the result and puts the same book info back under
                // "book_info", so the caller gets it with RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("book_info", bookInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        pdfView = findViewById(R.id.pdfView);

        // When checkPermissions does not report the permissions as held, the download waits for
        // onRequestPermissionsResult, which matches it by the same request code 5150.
        if (checkPermissions(mContext, PERMISSIONS_FILEDOWNLOAD, false, 5150)) {
            downloadOnlineBook();
        }
    }

    private void downloadOnlineBook() {
        // mkdirs also creates any missing parent folders.
        File pdfFolder = new File(Environment.getExternalStorageDirectory(), "pdfTabs");
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }

        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage(getString(R.string.title_download_progress));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed by back or by touching outside, so its negative button is
        // the only way to stop the download from the UI.
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PRDownloader.cancel(downloadID);
                // Clearing the field makes onCancel and any late progress callback skip the dialog
                // already dismissed here.
                pDialog = null;
            }
        });
        // show progress bar before downloading
        // Progress bar is visible in horizontal style
        pDialog.show();

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();
        // The downloader is configured with 30-second read and connect timeouts and initialized on
        // each call with the application context.
        PRDownloader.initialize(getApplicationContext(), config);

        // A millisecond-count name such as 123456789.pdf gives each download a separate file in
        // the folder.
        String fileName = System.currentTimeMillis() + ".pdf";
        downloadID = PRDownloader.download(bookInfo.getUrl(), pdfFolder.getAbsolutePath(), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        pDialog.setProgress(0);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (pDialog != null) {
                            pDialog.dismiss();
                            pDialog = null;
                        }
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress progress) {
                        if (pDialog != null) {
                            // Multiplying before dividing keeps integer precision: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25 percent.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            pDialog.setProgress((int) progressPercent);
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (pDialog != null) {
                            pDialog.dismiss();
                            pDialog = null;
                        }
                        // Rebuilds the path from the same folder and name that were passed to
                        // download.
                        displayFromFile(new File(pdfFolder, fileName).getAbsolutePath());
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (pDialog != null) {
                            pDialog.dismiss();
                            pDialog = null;
                        }

                        // A connection error has no server message; the general one is shown then.
                        String message = error.getServerErrorMessage();
                        showAlert(TextUtils.isEmpty(message) ? getString(R.string.error_download) : message);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any single denied permission clears the flag; an empty grantResults array leaves it
        // true.
        boolean bAllGranted = true;
        for (int dResult : grantResults) {
            if (dResult != PackageManager.PERMISSION_GRANTED) {
                bAllGranted = false;
                break;
            }
        }

        // Only request code 5150 is handled here; other codes go no further than the super call.
        if (requestCode == 5150) {
            if (bAllGranted) {
                downloadOnlineBook();
            } else {
                showAlert(R.string.error_download_permission);
            }
        }
    }

    /**
     * Stores the path, then loads it with vertical scrolling, page snapping, width fitting and 5
     * units of spacing, with this activity as listener.
     */
    private void displayFromFile(String fileName) {
        pdfFileName = fileName;

        pdfView.fromFile(new File(pdfFileName))
                .defaultPage(pageNumber)
                .onPageChange(this)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .pageSnap(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(5)
                .nightMode(false)
                .onPageError(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();
    }

    /**
     * The three viewer callbacks take no action; page count, page changes and page errors are not
     * used.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Returns the saved file path on success, "canceled" when the user stopped it, and null on any
     * exception; onPostExecute picks its action from that value.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's pDialog, so this task's dialog is separate from the PRDownloader
         * one.
         */
        ProgressDialog pDialog;
        /**
         * Set false by the cancel button on the UI thread and read by the copy loop in
         * doInBackground.
         */
        boolean bContinueDownload = true;
        Context context;
        OnlineBookInfo onlineBookInfo;
        String outputFile;
        File folder;

        public DownloadFileFromURL(Context context, File folder, OnlineBookInfo onlineBookInfo) {
            this.context = context;
            this.folder = folder;
            this.onlineBookInfo = onlineBookInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.title_download_progress));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_download), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    bContinueDownload = false;
                    dialog.dismiss();
                }
            });
            pDialog.show();

            // Reset after the dialog is built so a fresh run always starts allowed to continue.
            bContinueDownload = true;
        }

        @Override
        protected String doInBackground(String... f_urls) {
            try {
                publishProgress("0");
                String strURL = onlineBookInfo.getUrl();
                // The URL is decoded once, its last segment decoded again, then cut at the first
                // dot, e.g. ".../My%2520Book.v2.pdf" becomes "My%20Book.v2.pdf", then "My
                // Book.v2.pdf", then "My Book".
                String decodedURL = URLDecoder.decode(strURL, "UTF-8");
                String strEncodedFileName = decodedURL.substring(decodedURL.lastIndexOf('/') + 1);
                String strFileName = URLDecoder.decode(strEncodedFileName, "UTF-8");
                String delims = ".";
                int firstDotPos = strFileName.indexOf(delims);
                // A name with no dot, or one starting with a dot, falls back to "Book".
                if (firstDotPos <= 0)
                    strFileName = "Book";
                else
                    strFileName = strFileName.substring(0, firstDotPos);
                File outputfile = new File(folder, String.format("%s.pdf", strFileName));
                // pick the first free numbered name if the file already exists
                if (outputfile.exists()) {
                    // If "My Book.pdf" exists, tries "My Book1.pdf", "My Book2.pdf" and so on
                    // until a name is free.
                    for (int x = 1; ; x++) {
                        outputfile = new File(folder, String.format("%s%d.pdf", strFileName, x));
                        if (!outputfile.exists())
                            break;
                    }
                }

                GoogleCertProvider.install(context);

                // The connection uses the original, undecoded URL string.
                URL url = new URL(strURL);
                URLConnection connection = url.openConnection();

                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();

                // getContentLength returns -1 when the server sends no length, which the progress
                // check below relies on.
                int lengthOfFile = connection.getContentLength();
                InputStream in = connection.getInputStream();
                DataInputStream myInput = new DataInputStream(in);
                outputFile = outputfile.getAbsolutePath();
                FileOutputStream fileOutput = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                long total = 0;

                try {
                    // The cancel flag is checked before each 1024-byte read, so cancelling stops
                    // at the next chunk, not mid-write. Without a known length no progress is shown.
                    while ((bContinueDownload) && ((bufferLength = myInput.read(buffer)) != -1)) {
                        total += bufferLength;
                        if (lengthOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        fileOutput.write(buffer, 0, bufferLength);
                    }

                    fileOutput.flush();
                } finally {
                    // Runs even if a read or write throws, so both streams are closed before the
                    // exception reaches the outer catch.
                    fileOutput.close();
                    myInput.close();
                }

                // A cleared flag means the loop ended through cancel, so the partial file is
                // deleted and the "canceled" marker is returned.
                if (bContinueDownload)
                    return outputFile;
                else {
                    new File(outputFile).delete();
                    return "canceled";
                }
            } catch (Exception e) {
                // Any failure in naming, connecting or copying is logged and ends in the null
                // return below.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress travels as strings from publishProgress and is parsed back to int for the
            // dialog.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String fileName) {
            pDialog.dismiss();

            // null shows an error toast, "canceled" does nothing, and any other value opens the
            // file stored in outputFile, which holds the same path.
            if (TextUtils.isEmpty(fileName))
                showToastMessage(R.string.error_download);
            else if (!"canceled".equalsIgnoreCase(fileName))
                displayFromFile(outputFile);
        }
    }
}
