/*
 * Provides the fragments' shared plumbing: it forwards dialogs and toasts to the hosting
 * MainActivity, checks runtime permissions, and turns an online book entry into a saved local PDF.
 * A download starts from the book menu or from the online reader's result. It passes the storage
 * permission check, which resumes through onRequestPermissionsResult using the downloadFileInfo
 * field when permission had to be asked. It then picks a free name in the "pdfTabs" folder and
 * fetches the file with PRDownloader behind a progress dialog. When the entry has no cover, page
 * one is rendered to a PNG, uploaded to Firebase Storage under "Thumbnails", and its URL becomes
 * the cover before the book is saved. The static IsInOnlineBookFragment flag decides whether the
 * book is added straight to the library or a name is asked for first.
 */
package com.melvetro.pdfReader.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetro.pdfReader.MainActivity;
import com.melvetro.pdfReader.MyApplication;
import com.melvetro.pdfReader.OnlineBookActivety;
import com.melvetro.pdfReader.PreviewBookActivity;
import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.data.BookInfo;
import com.melvetro.pdfReader.data.OnlineBookInfo;
import com.melvetro.pdfReader.data.ReportedBooks;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Map;

public class BaseFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the title and init reads it back.
     */
    final protected static String TEXT_FRAGMENT = "BaseFrg";
    final protected static String DATA_FRAGMENT = "DataFrg";

    /**
     * These four fields are filled by init from the hosting activity, so they are null until
     * onCreateView has run; the helper methods below use parentActivity and mContext without null
     * checks.
     */
    protected MyApplication mMyApp;
    protected SharedPreferences mSettings;
    protected MainActivity parentActivity;
    protected Context mContext;

    /**
     * Id returned by PRDownloader.download for the most recent download, used by the progress
     * dialog's cancel button; each new download overwrites it, so the dialog can only cancel the
     * latest one.
     */
    int downloadID=0;
    protected String title;

    /**
     * Request code passed to checkPermissions for the storage permissions;
     * onRequestPermissionsResult matches it to resume the pending download.
     */
    protected static final int REQUEST_FILEDOWNLOAD = 5150;
    protected static final int PERMISSION_REQUEST_CODE_LOCATION = 101;

    protected static final String[] PERMISSION_REQUEST_LOCATION_STRING = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Puts the title into the arguments bundle; init later reads it with getArguments() and no
     * null check, so a fragment created without arguments fails there.
     */
    public static BaseFragment newInstance(String title) {
        BaseFragment fragmentFirst = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * The parameter is not read; arguments are taken from getArguments() directly, and the hosting
     * activity must be a MainActivity or the cast throws ClassCastException.
     */
    protected void init(Bundle savedInstanceState) {
        title = getArguments().getString(TEXT_FRAGMENT);

        mContext = getActivity();
        parentActivity = ((MainActivity) getActivity());
        mMyApp = (MyApplication) parentActivity.getApplication();
        mSettings = MainActivity.getPreferences(parentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view inflates the splash layout, and init runs here so the fields it sets are
        // ready once the view exists.
        View fragmentView = inflater.inflate(R.layout.activity_splash, container, false);
        init(getArguments());
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets this fragment receive the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * These helpers only forward to the hosting MainActivity, so they need init to have set
     * parentActivity first.
     */
    protected void showProgressDialog() {
        parentActivity.showProgressDialog();
    }

    protected void hideProgressDialog() {
        parentActivity.hideProgressDialog();
    }

    protected void showToastMessage(String message) {
        parentActivity.showToastMessage(message);
    }

    protected void showToastMessage(int messageResID) {
        parentActivity.showToastMessage(messageResID);
    }

    protected void showAlert(String message) {
        parentActivity.showAlert(message);
    }

    protected void showAlert(String message, View.OnClickListener listener) {
        parentActivity.showAlert(message, listener);
    }

    protected void showAlert(int messageResID) {
        parentActivity.showAlert(messageResID);
    }

    /**
     * Does nothing for a null field; otherwise it hides the soft keyboard attached to that field's
     * window.
     */
    protected void hideKeyboard(EditText edtText) {
        if (edtText != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext.
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(edtText.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * Multiplies by the screen density and truncates toward zero, e.g. 10 dp at density 2.625
     * gives 26.25, returned as 26.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Static, so its value is shared by every instance; saveDownloadBookInfo reads it to choose
     * between adding the book at once (true) and asking the user for a name (false).
     */
    public static boolean IsInOnlineBookFragment = true;

    /**
     * Returns true at once when the array is null or empty or every permission is already granted;
     * otherwise it starts the system request and returns false, and the answer arrives later
     * through onRequestPermissionsResult with RequestCode. The context must be an Activity
     * whenever a permission is missing, because it is cast.
     */
    public static boolean checkPermissions(Context context, String[] permissions, boolean bDisplayHint, int RequestCode) {
        boolean bRet = false;

        if (permissions == null || permissions.length == 0) {
            bRet = true;
        } else {
            boolean bAllPermissionsOK = true;

            // Stops at the first permission that is not granted, since one missing permission is
            // enough to need a request.
            for (String aPermission : permissions) {
                int result = ContextCompat.checkSelfPermission(context, aPermission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    bAllPermissionsOK = false;
                    break;
                }
            }

            if (bAllPermissionsOK) {
                bRet = true;
            } else {
                boolean bShall = false;

                // shouldShowRequestPermissionRationale is true when the user has denied before
                // without choosing not to be asked again; it only decides whether the hint toast
                // appears.
                for (String aPermission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, aPermission)) {
                        bShall = true;
                        break;
                    }
                }

                if (bShall) {
                    if (bDisplayHint) {
                        Toast.makeText(context, context.getString(R.string.request_permission_hint), Toast.LENGTH_SHORT).show();
                    }
                }

                // The request is made whether or not the hint was shown.
                ActivityCompat.requestPermissions((Activity) context, permissions, RequestCode);

                bRet = false;
            }
        }

        return bRet;
    }

    /**
     * Reacts only to the storage request: when every result is granted, it resumes the download
     * saved in downloadFileInfo, otherwise it shows the permission error.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array leaves the flag true, because the loop never runs.
        boolean bAllPermissionsOK = true;
        for (int nResultCode : grantResults) {
            if (nResultCode != PackageManager.PERMISSION_GRANTED) {
                bAllPermissionsOK = false;
                break;
            }
        }
        if (requestCode == REQUEST_FILEDOWNLOAD) {
            if (bAllPermissionsOK) {
                // downloadFileInfo was stored by tryToDownloadFile before the permission request,
                // which is how the download resumes here.
                checkFolderAndDownloadFile(downloadFileInfo);
            } else {
                showAlert(R.string.error_download_permission);
            }
        }
    }
    /**
     * Shows a cancelable dialog for one online book with four actions: download, read online,
     * report and cancel.
     */
    public void showBookMenu(final OnlineBookInfo onlineBookInfo){

        View menuPopupView = getLayoutInflater().inflate(R.layout.dialog_options_onlinebooks, null);
        final AlertDialog inputDlg = new AlertDialog.Builder(getContext(),R.style.AlertDialogTheme).setView(menuPopupView).setCancelable(true).create();

        TextView text_title=menuPopupView.findViewById(R.id.TV_Title);
        text_title.setText(onlineBookInfo.getText());
        menuPopupView.findViewById(R.id.dialog_DownloadThisBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the shared flag makes the finished download go straight into the library
                // instead of through the rename dialog.
                IsInOnlineBookFragment=true;
                DownloadBookDirectly (onlineBookInfo);

                inputDlg.dismiss();
            }
        });
        menuPopupView.findViewById(R.id.dialog_ReadThisBookOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result comes back in onActivityResult under REQUEST_READ_ONLINE; on
                // RESULT_OK, the book returned in "book_info" is downloaded.
                Intent intent = new Intent(getContext(), OnlineBookActivety.class);
                intent.putExtra("book_info", onlineBookInfo);
                startActivityForResult(intent, REQUEST_READ_ONLINE);
                inputDlg.dismiss();

            }
        });
        menuPopupView.findViewById(R.id.dialog_ReportThisBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a report from the book's key and pushes it under the "ReportedBooks"
                // child of a fixed node; push creates a new unique child each time, so reporting
                // twice stores two entries.
                String ID= onlineBookInfo.getKey();
                ReportedBooks theBook=new ReportedBooks( ID);

                // Shows the book title right away; a second toast reports the result once the
                // database write completes.
                Toast.makeText(getContext(), onlineBookInfo.getText(), Toast.LENGTH_LONG).show();
                String bookID="-LSBVZDYUbg0G8zVZY-j";

                FirebaseDatabase.getInstance().getReference().child(bookID).child("ReportedBooks").push().setValue(theBook).addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        System.out.println("completed");
                        if (task.isSuccessful()) {

                            Toast.makeText(getContext(), "This book reported successfuly", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), "Faild to report this book", Toast.LENGTH_LONG).show();

                        }
                    }

                });
                // The dialog closes at once without waiting for the write; the completion toasts
                // use getContext() afterwards.
                inputDlg.dismiss();
            }
        });

        menuPopupView.findViewById(R.id.dialog_btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputDlg.dismiss();

            }
        });
        inputDlg.show();
        // Clears the default window background; getWindow is used after show() here.
        Window window = inputDlg.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * The book waiting to be downloaded, kept in a field so the download can resume after the
     * permission callback.
     */
    OnlineBookInfo downloadFileInfo;
    /**
     * A null entry is ignored. When the library already holds a book with the same URL, the
     * duplicate dialog is shown and nothing is downloaded; otherwise the download starts and the
     * book's download counter is updated.
     */
    public void DownloadBookDirectly (OnlineBookInfo onlineBookInfo) {
        if (onlineBookInfo == null)
            return;

        BookInfo sameBookInfo = parentActivity.getSameBookInfo(onlineBookInfo.getUrl());
        if (sameBookInfo != null) {
            showDuplicateFileMessage(sameBookInfo);
        } else {
            StartDownloadingWithoutConfirmDlg(onlineBookInfo);
            Log.d("bookname", "inc num of downloads");
            DatabaseReference mFireDatabaseRef = FirebaseDatabase.getInstance().getReference();

            String BookID = onlineBookInfo.getKey();
            Log.d("bookname",BookID);

            // The counter is read once and then written back, at the moment the download starts,
            // regardless of how the download ends.
            mFireDatabaseRef.child(BookID).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    int num=0;
                    Log.d("bookname","done");

                    // Check if num_of_downloads exists
                    if ((dataSnapshot.child("downloads").exists())) {
                        // A missing "downloads" child leaves num at 0.
                        num=Integer.parseInt(dataSnapshot.child("downloads").getValue().toString());
                        Log.d("bookname","num of downloads "+num);
                    }

                    // Only count downloads of entries that are books
                    if ((dataSnapshot.child("text").exists())) {

                        // The increment happens only when the node has a "text" child. For
                        // example, a stored value of 7 becomes 8, and a book with no counter yet
                        // gets 1.
                        num++;
                        mFireDatabaseRef.child(BookID).child("downloads").setValue(num);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                    Log.d("bookname","error");
                }
            });
        }
    }

    /**
     * The dialog can only be closed with its buttons. Opening the earlier copy passes its path,
     * name and timestamp to the preview screen, but only when the file still exists on disk;
     * otherwise the dialog simply closes.
     */
    public void showDuplicateFileMessage(final BookInfo prevBookInfo) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder;

        alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
        alertDialogBuilder.setTitle(R.string.title_dup_book);

        alertDialogBuilder.setMessage(String.format(getString(R.string.format_dup_book), prevBookInfo.getBookName()))
                .setCancelable(false)
                .setPositiveButton(R.string.title_open_book, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        File file = new File(prevBookInfo.getFilePath());
                        if (file.exists()) {
                            Intent myIntent = new Intent(mContext, PreviewBookActivity.class);
                            myIntent.putExtra("book_file", prevBookInfo.getFilePath());
                            myIntent.putExtra("book_name", prevBookInfo.getBookName());
                            myIntent.putExtra("book_id", prevBookInfo.getTimeStamp());
                            startActivity(myIntent);
                        }
                    }
                })
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.create().show();
    }

    //check if file is pdf

    public boolean checkMimeTypeIsPDF(String fileUrl) {
        // The network check relaxes StrictMode on the calling thread, so the header request is not
        // blocked there, and the saved policy is restored in finally whatever happens. Each
        // timeout is 150 ms, and getHeaderField opens the connection itself. Any failure leaves
        // mimeType null.
        String mimeType = null;

        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        try {
            URL u = new URL(fileUrl);
            URLConnection uc = u.openConnection();
            uc.setConnectTimeout(150);
            uc.setReadTimeout(150);
            mimeType = uc.getHeaderField("Content-Type");
            Map<String , java.util.List<String>> headers = uc.getHeaderFields();

        } catch (Exception e) {
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
        // With no header value, the type is guessed from the URL's file name instead.
        if(mimeType == null){
            try {
                mimeType = URLConnection.guessContentTypeFromName(fileUrl);
            }catch (Exception e){

            }
            Log.i("mime", "mimeType guessed from url " + mimeType);
        }
        Log.i("mime", "mimeType2 guessed from url " + mimeType);
        Log.i("mime", " url " + fileUrl);

        // A null or empty type counts as not a PDF.
        if(TextUtils.isEmpty(mimeType))
            return false;

        // Matches types ending in "pdf", such as "application/pdf"; a type carrying parameters
        // after it, such as "; charset=...", does not end in "pdf" and gives false.
        return mimeType.endsWith("pdf");
    }


    public void showDownloadConfirmDlg(final String fileUrl, final String suggestedName) {
        String downloadfileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder;

        alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
        alertDialogBuilder.setTitle(R.string.title_download_book);

        alertDialogBuilder.setMessage(downloadfileName)
                .setCancelable(false)
                .setPositiveButton(R.string.title_download_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        tryToDownloadFile(fileUrl, suggestedName);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.create().show();
    }
    /**
     * Skips the confirmation dialog and goes straight to the permission check and download.
     */
    public void StartDownloadingWithoutConfirmDlg(final OnlineBookInfo onlineBookInfo) {

        //For new Download
        tryToDownloadFile(onlineBookInfo);
    }
    public void tryToDownloadFile( String url,  String title) {

        //For new Download
        downloadFileInfo = new OnlineBookInfo();
        // A fresh entry holds only the URL and title, with no key, so any thumbnail upload later
        // names itself with a newly generated key.
        downloadFileInfo.setUrl(url);
        downloadFileInfo.setText(title);
        // The entry is stored in downloadFileInfo before the check, so onRequestPermissionsResult
        // can resume it if a request is needed; the hint toast is turned off here.
        if (checkPermissions(mContext, PERMISSIONS_FILEDOWNLOAD, false, REQUEST_FILEDOWNLOAD)) {
            checkFolderAndDownloadFile(downloadFileInfo);
        }
    }

    public void tryToDownloadFile(OnlineBookInfo _downloadFileInfo) {

        //For new Download
        downloadFileInfo = _downloadFileInfo;
        // Same flow as the URL version, but keeps the caller's entry along with its key and cover.
        if (checkPermissions(mContext, PERMISSIONS_FILEDOWNLOAD, false, REQUEST_FILEDOWNLOAD)) {
            checkFolderAndDownloadFile(downloadFileInfo);
        }
    }

    /**
     * Both storage permissions must be granted before a download starts.
     */
    protected static final String[] PERMISSIONS_FILEDOWNLOAD = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code for the online reader activity; onActivityResult matches it.
     */
    protected static final int REQUEST_READ_ONLINE = 5;
    /**
     * The target folder is "pdfTabs" at the root of external storage; it is created with any
     * missing parents when absent, and the download then writes into it.
     */
    public void checkFolderAndDownloadFile(OnlineBookInfo bookInfo) {

        File folder = new File(Environment.getExternalStorageDirectory(),
                "pdfTabs");

        if(!folder.exists())
        {
            folder.mkdirs();
        }

        downloadOnlineBook(folder, bookInfo);
    }

    public void updateSubscribeStatus() {
    }

    /**
     * Dialog for the running download. Each path that dismisses it (cancel button, onCancel,
     * completion, error) sets it to null, and later callbacks check for null before touching it.
     */
    ProgressDialog pFileDownProgDialog;
    private void downloadOnlineBook(final File folder, final OnlineBookInfo onlineBookInfo) {
        try {
            String pdfUrl = onlineBookInfo.getUrl();
            // The URL is decoded, its last segment taken, and that segment decoded again, so a
            // double-encoded name is also restored: "%2520" becomes "%20" and then a space. The
            // undecoded URL is still what gets downloaded.
            String decodedUrl = URLDecoder.decode(pdfUrl, "UTF-8");
            String downloadfileName = decodedUrl.substring(decodedUrl.lastIndexOf('/') + 1);
            downloadfileName = URLDecoder.decode(downloadfileName, "UTF-8");

            // Everything from the first dot on is dropped. For example, "My Book.v2.pdf" becomes
            // "My Book" and then "My Book.pdf". A name that starts with a dot or has none becomes
            // "Book.pdf".
            int nIndex = downloadfileName.indexOf(".");
            String tempFileName = "Book";
            if (nIndex > 0)
                tempFileName = downloadfileName.substring(0, nIndex);

            downloadfileName = String.format("%s.pdf", tempFileName);
            File outputFile = new File(folder, downloadfileName);
            int num = 1;
            // Keeps the downloaded file from replacing an existing one: if "My Book.pdf" exists,
            // it tries "My Book1.pdf", then "My Book2.pdf", and so on until a name is free.
            while (outputFile.exists()) {
                String numberedFileName = String.format("%s%d.pdf", tempFileName, num++);
                outputFile = new File(folder, numberedFileName);
            }

            // The bar runs from 0 to 100 and can only be closed with its cancel button, which
            // cancels by downloadID and clears the field, so the library's later onCancel finds
            // nothing to dismiss.
            pFileDownProgDialog = new ProgressDialog(mContext);
            pFileDownProgDialog.setMessage(getString(R.string.title_download_progress));
            pFileDownProgDialog.setIndeterminate(false);
            pFileDownProgDialog.setMax(100);
            pFileDownProgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pFileDownProgDialog.setCancelable(false);
            pFileDownProgDialog.setCanceledOnTouchOutside(false);
            pFileDownProgDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel_download), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    PRDownloader.cancel(downloadID);
                    pFileDownProgDialog = null;
                }
            });

            pFileDownProgDialog.show();

            // The downloader is set up again before each download, with 30 second connect and read
            // timeouts.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();

            PRDownloader.initialize(mContext, config);

            final File finalOutputFile = outputFile;

            // Downloads into the chosen folder under the free name; the returned id is kept for
            // the cancel button.
            downloadID = PRDownloader.download(pdfUrl, folder.getAbsolutePath(), outputFile.getName())
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // Resets the bar whenever the download starts or resumes.
                            pFileDownProgDialog.setProgress(0);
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
                            if(pFileDownProgDialog != null) {
                                pFileDownProgDialog.dismiss();
                                pFileDownProgDialog = null;
                            }
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            if(pFileDownProgDialog != null) {
                                // Computed in long arithmetic, so large files do not overflow,
                                // e.g. 2,500,000 of 10,000,000 bytes gives 25.
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                pFileDownProgDialog.setProgress((int) progressPercent);
                            }
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Stays null when the entry already has a cover or when rendering or
                            // saving fails; checkDownloadedFile then skips the upload and saves
                            // the book directly.
                            File thumbFile = null;
                            if(TextUtils.isEmpty(onlineBookInfo.getCoverImage())) {
                                PdfiumCore pdfiumCore = new PdfiumCore(mContext);
                                ParcelFileDescriptor fileDescriptor = null;
                                PdfDocument pdfDocument = null;
                                try {
                                    // Opens the downloaded file read-only and loads page 0 with
                                    // Pdfium.
                                    fileDescriptor = ParcelFileDescriptor.open(finalOutputFile, ParcelFileDescriptor.MODE_READ_ONLY);
                                    pdfDocument = pdfiumCore.newDocument(fileDescriptor);
                                    pdfiumCore.openPage(pdfDocument, 0);
                                    int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
                                    int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);
                                    // The thumbnail is always 400x600; page 0 is drawn to fill
                                    // that whole bitmap, whatever its own width and height.
                                    Bitmap bmp = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
                                    pdfiumCore.renderPageBitmap(pdfDocument, bmp, 0, 0, 0, 400, 600);
                                    FileOutputStream fileOutputStream = null;
                                    try {
                                        if(!folder.exists()){
                                            folder.mkdirs();
                                        }
                                        // The current time in milliseconds makes the thumbnail
                                        // name differ from earlier ones in the same folder.
                                        thumbFile = new File(folder, String.format("thumb%d.png", System.currentTimeMillis())) ;
                                        fileOutputStream = new FileOutputStream(thumbFile);
                                        // PNG is lossless, so Android ignores the quality value 70
                                        // here.
                                        bmp.compress(Bitmap.CompressFormat.PNG, 70, fileOutputStream);
                                        Log.e("thumbsave", "Success : " + thumbFile.getAbsolutePath());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("thumbsave", e.getMessage());
                                    } finally {
                                        try {
                                            // If the stream never opened, fileOutputStream is null
                                            // and the resulting exception is swallowed by this
                                            // catch.
                                            fileOutputStream.close();
                                        } catch (Exception ex) {

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("thumbmake", e.getMessage());
                                } finally {
                                    // Runs on success and failure alike, so the document or file
                                    // descriptor is closed either way.
                                    closePdf(pdfiumCore, pdfDocument, fileDescriptor);
                                }
                            }

                            // The progress dialog stays up through thumbnail rendering and closes
                            // only now.
                            if(pFileDownProgDialog != null) {
                                pFileDownProgDialog.dismiss();
                                pFileDownProgDialog = null;
                            }

                            // Completion hands off to the cover upload or straight to saving.
                            checkDownloadedFile(onlineBookInfo, finalOutputFile, thumbFile);

                        }

                        @Override
                        public void onError(Error error) {
                            if(pFileDownProgDialog != null) {
                                pFileDownProgDialog.dismiss();
                                pFileDownProgDialog = null;
                            }
                            // A connection error has no server message; the general one is shown then.
                            String message = error.getServerErrorMessage();
                            showAlert(TextUtils.isEmpty(message) ? getString(R.string.error_download) : message);
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes a thumbnail's PDF. Closing the document closes its file too; a file that did not
     * open as a PDF is closed on its own.
     */
    private static void closePdf(PdfiumCore pdfiumCore, PdfDocument pdfDocument, ParcelFileDescriptor fileDescriptor) {
        // Closing the document through Pdfium also releases its descriptor, so the descriptor is
        // closed separately only when no document was created.
        if (pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument); // important!
        } else if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (Exception ex) {

            }
        }
    }

    private void checkDownloadedFile(OnlineBookInfo onlineBookInfo, final File finalOutputFile,  File thumbFile) {
        // The upload runs only when the entry has no cover and a thumbnail was written; every
        // branch below ends in saveDownloadBookInfo.
        if((TextUtils.isEmpty(onlineBookInfo.getCoverImage())) && thumbFile != null) {
            final File finalThumbFile = thumbFile;
            showProgressDialog();
            FirebaseStorage storageRef = FirebaseStorage.getInstance();

            StorageReference thumbRef = storageRef.getReference();
            String fileName = onlineBookInfo.getKey();
            // Without a book key, push().getKey() generates a fresh unique key locally without
            // writing anything, and it is kept as the new cover image name; showInputFilenameDlg
            // later passes it to the saved book as its candidate key.
            if (TextUtils.isEmpty(fileName)) {
                FirebaseDatabase mRefDatabase = FirebaseDatabase.getInstance();
                DatabaseReference mBooksDatabaseReference = mRefDatabase.getReference();
                fileName = mBooksDatabaseReference.push().getKey();

                onlineBookInfo.setNewCoverImageName(fileName);
            }
            // The thumbnail is stored at Thumbnails/<name> in Firebase Storage.
            final StorageReference ref = thumbRef.child("Thumbnails").child(fileName);

            // After the upload succeeds, the chain goes on to fetch the file's download URL, which
            // is what the completion listener receives.
            ref.putFile(Uri.fromFile(finalThumbFile)).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        hideProgressDialog();
                        Log.e("thumbimage", "failed to upload thumb");
                        // The failed continuation reaches the completion listener, which saves the book
                        return null;
                    }

                    // Continue with the task to get the download URL
                    return ref.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    hideProgressDialog();
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        Log.e("thumbimage", downloadUri.toString());
                        // The download URL becomes the entry's cover, so it is stored with the
                        // saved book.
                        onlineBookInfo.setCoverImage(downloadUri.toString());

                        // Books with a key also get the URL written to their CoverImage child in
                        // the database; that write is not awaited, and its result is only logged.
                        if( onlineBookInfo.hasKey()) {

                            final FirebaseDatabase firebaseDB = FirebaseDatabase.getInstance();
                            firebaseDB.getReference().child(onlineBookInfo.getKey()).child("CoverImage").setValue(downloadUri.toString()).addOnCompleteListener(new OnCompleteListener<Void>() {

                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    System.out.println("completed");


                                    if (task.isSuccessful()) {
                                        Log.e("thumbimage", "success to save as cover image");
                                    } else {
                                        Log.e("thumbimage", "failed to save as cover image");
                                    }
                                }
                            });
                        }
                        // The book is saved right after the cover URL is set, without waiting for
                        // the database write.
                        saveDownloadBookInfo(onlineBookInfo, finalOutputFile);

                    } else {
                        Log.e("thumbimage", "failed to upload thumb");
                        // When the upload or URL fetch fails, the book is still saved, only
                        // without a cover.
                        saveDownloadBookInfo(onlineBookInfo, finalOutputFile);
                    }
                }
            });

        }
        else {
            // No upload is needed, either because the entry has a cover or because no thumbnail
            // exists.
            saveDownloadBookInfo(onlineBookInfo, finalOutputFile);
        }

    }

    private void saveDownloadBookInfo(OnlineBookInfo onlineBookInfo, File finalOutputFile) {
        // The timestamp serves as the new book's first field, followed by title, absolute path,
        // source URL, cover, key and 0.
        if (IsInOnlineBookFragment) {
            BookInfo bookInfo = new BookInfo(System.currentTimeMillis(),
                    onlineBookInfo.getText(),
                    finalOutputFile.getAbsolutePath(),
                    onlineBookInfo.getUrl(),
                    onlineBookInfo.getCoverImage(),
                    onlineBookInfo.getKey(),
                    0);

            // Adds the book, runs the subclass hook, clears MainActivity.currentFragmentID_Search
            // and switches the host to My Books, in that order.
            parentActivity.addNewBook(bookInfo);
            doActionAfterDownload(bookInfo);
            MainActivity.currentFragmentID_Search = false;
            parentActivity.gotoMyBooks();

        } else {
            // Otherwise the user picks the name first, through showInputFilenameDlg.
            showInputFilenameDlg(onlineBookInfo, finalOutputFile.getAbsolutePath());
        }
    }


    /**
     * Runs the same download, thumbnail and save steps as downloadOnlineBook, but with a plain
     * URLConnection inside an AsyncTask. The URL comes from onlineBookInfo, not from execute's
     * arguments, and the output and thumbnail paths are kept in fields between doInBackground and
     * onPostExecute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        Context context;
        /**
         * Set to false by the dialog's cancel button on the UI thread; the background read loop
         * checks it before each chunk.
         */
        boolean bContinueDownload = true;
        ProgressDialog pDialog;
        /**
         * Absolute paths; thumbFile stays null unless a thumbnail was saved, which is what
         * onPostExecute tests before uploading.
         */
        String outputFile;
        String thumbFile;
        File folder;
        OnlineBookInfo onlineBookInfo;
        public DownloadFileFromURL(Context _context, File _folder,  OnlineBookInfo _onlineBookInfo) {
            context = _context;
            folder =  _folder;
            onlineBookInfo = _onlineBookInfo;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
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
            pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel_download), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    bContinueDownload = false;

                    dialog.dismiss();

                }});
            pDialog.show();
            // Resets the flag right before the download begins, so the transfer starts enabled.
            bContinueDownload = true;
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            boolean bFileCreated = true;
            try {
                // Publishes 0 first, so the bar shows empty before the connection is made.
                publishProgress("0");
                String fileUrl =  onlineBookInfo.getUrl();
                String decodedUrl = URLDecoder.decode(fileUrl, "UTF-8");
                String downloadfileName = decodedUrl.substring(decodedUrl.lastIndexOf('/') + 1);
                downloadfileName = URLDecoder.decode(downloadfileName, "UTF-8");

                // Same naming rule as downloadOnlineBook: the name is cut at its first dot, falls
                // back to "Book", and gets a number suffix until it is free.
                int nIndex = downloadfileName.indexOf(".");
                String tempFileName = "Book";
                if(nIndex > 0)
                    tempFileName = downloadfileName.substring(0, nIndex);

                int num = 1;
                downloadfileName = String.format("%s.pdf", tempFileName);
                File outputFile = new File(folder, downloadfileName);

                while (outputFile.exists()) {
                    String numberedFileName = String.format("%s%d.pdf", tempFileName, num++);
                    outputFile = new File(folder, numberedFileName);
                }

                URL url = new URL(fileUrl);
                URLConnection connection = url.openConnection();
                // getContentLength returns -1 when the server does not say; no progress is
                // published then, and the bar stays at 0.
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = connection.getInputStream();
                // Reads through an 8 KB buffer in 1 KB chunks.
                input = new BufferedInputStream(input, 8192);

                // Output stream
                this.outputFile = outputFile.getAbsolutePath();
                OutputStream output = new FileOutputStream(this.outputFile);

                byte data[] = new byte[1024];

                long total = 0;

                try {
                    // Stops at end of stream or as soon as cancel clears the flag, e.g. 512,000 of
                    // 2,048,000 bytes publishes 25.
                    while ((bContinueDownload) && ((count = input.read(data)) != -1)) {
                        total += count;
                        // publishing the progress, when the length is known....
                        // After this onProgressUpdate will be called
                        if (lengthOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                } finally {
                    // closing streams
                    output.close();
                    // Both streams are closed in finally, even when a read or write throws.
                    input.close();
                }



                // A thumbnail is made only for a completed download whose entry has no cover; a
                // cancelled one is deleted and reported as "canceled".
                if(bContinueDownload) {
                    if((TextUtils.isEmpty(onlineBookInfo.getCoverImage()))) {
                        PdfiumCore pdfiumCore = new PdfiumCore(mContext);
                        ParcelFileDescriptor fileDescriptor = null;
                        PdfDocument pdfDocument = null;
                        try {
                            fileDescriptor = ParcelFileDescriptor.open(new File(this.outputFile), ParcelFileDescriptor.MODE_READ_ONLY);
                            pdfDocument = pdfiumCore.newDocument(fileDescriptor);
                            pdfiumCore.openPage(pdfDocument, 0);
                            int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
                            int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);
                            Bitmap bmp = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
                            pdfiumCore.renderPageBitmap(pdfDocument, bmp, 0, 0, 0, 400, 600);
                            FileOutputStream fileOutputStream = null;
                            try {
                                if(!folder.exists()){
                                    folder.mkdirs();
                                }
                                File thumbFile = new File(folder, String.format("thumb%d.png", System.currentTimeMillis())) ;
                                fileOutputStream = new FileOutputStream(thumbFile);
                                bmp.compress(Bitmap.CompressFormat.PNG, 70, fileOutputStream);
                                // The path is recorded only after compress returns, so a failed
                                // save leaves thumbFile null and no upload is attempted.
                                this.thumbFile = thumbFile.getAbsolutePath();
                                Log.e("thumbsave", "Success : " + this.thumbFile);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("thumbsave", e.getMessage());
                            } finally {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception ex) {

                                }
                            }
                        } catch (Exception exe) {
                            exe.printStackTrace();
                            Log.e("thumbmake", exe.getMessage());
                        } finally {
                            // Same cleanup helper as the PRDownloader path, run whether or not
                            // rendering succeeded.
                            closePdf(pdfiumCore, pdfDocument, fileDescriptor);
                        }
                    }
                }

                else{
                    // Delete the incomplete file
                    File delFileObj = new File(this.outputFile);
                    delFileObj.delete();
                    return "canceled";
                }

            } catch (Exception e) {
                // Any failure, including a bad URL or an I/O error, makes the result null.
                Log.e("Error: ", e.getMessage());

                bFileCreated = false;
            }

            // Returns the saved file's absolute path, or null on failure.
            return bFileCreated ? this.outputFile : null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String bFileCreated) {
            // dismiss the dialog after the file was downloaded
            pDialog.dismiss();

            // Three outcomes: null or empty shows the error toast, "canceled" does nothing, and a
            // path moves on to the thumbnail upload or the save.
            if(TextUtils.isEmpty(bFileCreated))
                showToastMessage(R.string.error_download);
            else if("canceled".equalsIgnoreCase(bFileCreated)) {
                // download canceled
            }
            else {
                if((TextUtils.isEmpty(onlineBookInfo.getCoverImage())) && (thumbFile != null)) {
                    uploadThumbBook();
                }
                else {
                    saveDownloadBookInfo();
                }

            }
        }

        /**
         * Same upload sequence as checkDownloadedFile, but it uses this task's thumbFile and
         * outputFile fields.
         */
        private void uploadThumbBook() {
            showProgressDialog();
            FirebaseStorage storageRef = FirebaseStorage.getInstance();

            StorageReference thumbRef = storageRef.getReference();
            String fileName = onlineBookInfo.getKey();
            if (TextUtils.isEmpty(fileName)) {
                FirebaseDatabase mRefDatabase = FirebaseDatabase.getInstance();
                DatabaseReference mBooksDatabaseReference = mRefDatabase.getReference();
                fileName = mBooksDatabaseReference.push().getKey();

                onlineBookInfo.setNewCoverImageName(fileName);
            }
            final StorageReference ref = thumbRef.child("Thumbnails").child(fileName);

            ref.putFile(Uri.fromFile(new File(thumbFile))).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        hideProgressDialog();
                        Log.e("thumbimage", "failed to upload thumb");
                        // The failed continuation reaches the completion listener, which saves the book
                        return null;
                    }

                    // Continue with the task to get the download URL
                    return ref.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    hideProgressDialog();
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        Log.e("thumbimage", downloadUri.toString());
                        onlineBookInfo.setCoverImage(downloadUri.toString());

                        if( onlineBookInfo.hasKey()) {

                            final FirebaseDatabase firebaseDB = FirebaseDatabase.getInstance();
                            firebaseDB.getReference().child(onlineBookInfo.getKey()).child("CoverImage").setValue(downloadUri.toString()).addOnCompleteListener(new OnCompleteListener<Void>() {

                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    System.out.println("completed");


                                    if (task.isSuccessful()) {
                                        Log.e("thumbimage", "success to save as cover image");
                                    } else {
                                        Log.e("thumbimage", "failed to save as cover image");
                                    }
                                }
                            });
                        }
                        // As in the outer flow, the book is saved once the cover URL is set,
                        // without waiting for the database write.
                        saveDownloadBookInfo();

                    } else {
                        Log.e("thumbimage", "failed to upload thumb");
                        saveDownloadBookInfo();
                    }
                }
            });
        }

        /**
         * Same two branches as the outer saveDownloadBookInfo; the path used is the outputFile
         * field set during doInBackground.
         */
        private void saveDownloadBookInfo() {
            if (IsInOnlineBookFragment) {
                BookInfo bookInfo = new BookInfo(System.currentTimeMillis(),
                        onlineBookInfo.getText(),
                        outputFile,
                        onlineBookInfo.getUrl(),
                        onlineBookInfo.getCoverImage(),
                        onlineBookInfo.getKey(),
                        0);

                parentActivity.addNewBook(bookInfo);
                doActionAfterDownload(bookInfo);
                MainActivity.currentFragmentID_Search = false;
                parentActivity.gotoMyBooks();

            } else {
                showInputFilenameDlg(onlineBookInfo, outputFile);
            }
        }
    }

    /**
     * The dialog can only be closed with its buttons. Cancelling it adds nothing to the library,
     * though the downloaded file stays in the folder.
     */
    private void showInputFilenameDlg(final OnlineBookInfo onlineBookInfo, final String outputFile) {
        View menuPopupView = getLayoutInflater().inflate(R.layout.dialog_input_pdfname, null);
        final AlertDialog inputDlg = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(menuPopupView).setCancelable(false).create();

        final EditText edtName = menuPopupView.findViewById(R.id.edtName);
        edtName.setText(onlineBookInfo.getText());
        // Pre-fills the book title and puts the cursor at the end of it.
        edtName.setSelection(edtName.getText().length());
        menuPopupView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = edtName.getText().toString().trim();
                hideKeyboard(edtName);

                // A name that is empty after trimming shows an error and keeps the dialog open.
                if(TextUtils.isEmpty(fileName)){
                    edtName.setError(getString(R.string.error_invalid_name));
                    edtName.requestFocus();
                    return;
                }

                BookInfo bookInfo = new BookInfo(System.currentTimeMillis(),
                        fileName,
                        outputFile,
                        onlineBookInfo.getUrl(),
                        onlineBookInfo.getCoverImage(),
                        onlineBookInfo.getKey(),
                        0);

                // Carries along the key generated for a cover upload of a book that had no key;
                // without such an upload, it is whatever the entry holds.
                bookInfo.setCandidateKey(onlineBookInfo.getNewCoverImageName());

                // Unlike the direct path, this branch does not switch to My Books after adding the
                // book.
                parentActivity.addNewBook(bookInfo);
                inputDlg.dismiss();

                doActionAfterDownload(bookInfo);

            }
        });

        menuPopupView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.dismiss();
            }
        });
        inputDlg.show();

        Window window = inputDlg.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Called with every book added after a download; it is empty in this class.
     */
    protected void doActionAfterDownload(BookInfo bookInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the online reader matters here; the returned "book_info"
        // entry then goes through the same direct download as the menu action, with the shared
        // flag set to true.
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == REQUEST_READ_ONLINE) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                IsInOnlineBookFragment = true;
                OnlineBookInfo onlineBookInfo = data.getParcelableExtra("book_info");

                DownloadBookDirectly(onlineBookInfo);


            }
        }

    }
    public void SetUserPrefs(String Key, String Value) {

        // Stores values in a separate private preferences file named "Prefs", through
        // getContext().
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString(Key, Value);
        // apply queues the write, and commit then writes the same edit synchronously.
        editor.apply();

        editor.commit();


    }
    public String GetUserPrefs(String Key) {

        String Value;
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        // A missing key comes back as an empty string rather than null.
        Value = sharedpreferences.getString(Key, "");

        return Value;
    }
}
