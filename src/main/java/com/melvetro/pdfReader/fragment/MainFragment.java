/*
 * Hosts an in-app web browser that opens on the Google home page and catches links to PDF files.
 * The WebViewClient keeps the latest search query in suggestedName. When a PDF link is tapped, it
 * either offers a download under that name or points out a matching stored book. The page-load
 * callbacks set bLoading and bFailedToLoad, which updateButtons and the error image read to
 * reflect the browser state. After a download, doActionAfterDownload writes the book's details
 * under a key in the Firebase Realtime Database.
 */
package com.melvetro.pdfReader.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.data.BookInfo;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    WebView lWebView;
    ImageView ivConnectionError;
    View btnRewind, btnClose, btnUpdate, btnForward;

    /**
     * True from onPageStarted until onPageFinished or onReceivedError; it decides whether the stop
     * button is enabled.
     */
    boolean bLoading = false;
    /**
     * Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it so the error
     * image stays up after a failed load.
     */
    boolean bFailedToLoad = false;
    /**
     * Holds the name from the most recent search URL and is kept across navigations, so a PDF
     * opened several pages later still gets it; it stays empty if no search URL was seen.
     */
    String suggestedName = "";

    public MainFragment() {
    }

    /**
     * The parent name travels in the arguments bundle under TEXT_FRAGMENT, and onCreateView passes
     * that bundle to init().
     */
    public static MainFragment newInstance(String parent) {
        MainFragment fragment = new MainFragment();

        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, parent);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        IsInOnlineBookFragment = false;

        init(getArguments());

        lWebView = view.findViewById(R.id.webView);
        ivConnectionError = view.findViewById(R.id.ivConnectionError);

        btnRewind = view.findViewById(R.id.btnRewind);
        btnClose = view.findViewById(R.id.btnClose);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        btnForward = view.findViewById(R.id.btnForward);

        btnRewind.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnForward.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebSettings webSettings = lWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        lWebView.setWebViewClient(new WebViewClient() {

            // Runs before the WebView follows a link. Returning true for a PDF URL stops the
            // WebView from loading it, so the download prompt or duplicate message takes its
            // place; returning false lets any other URL load normally.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // take the search query as the suggested book name
                if (url.contains("&q=")) {
                    // Example: '...&q=war+and+peace+pdf&oq=x' splits on '&', and the part
                    // 'q=war+and+peace+pdf' becomes 'war and peace pdf', then 'war and peace'.
                    // Only a query preceded by '&' passes the check above, so a URL with q as its
                    // first parameter leaves the previous name in place.
                    String c[] = url.split("&");
                    if(c != null){
                        for(String d: c) {
                            if(d.trim().startsWith("q=")) {
                                suggestedName = d.trim().substring(2);
                                // Plus signs become spaces before decoding, so an encoded '%2B'
                                // comes out as a literal plus rather than a space; the ' pdf'
                                // removal also runs before decoding, so it matches only when the
                                // space was written as a plus.
                                suggestedName = suggestedName.replace("+", " ");
                                suggestedName = suggestedName.replace(" pdf", "");
                                try {
                                    suggestedName = URLDecoder.decode(suggestedName, "UTF-8");
                                } catch (UnsupportedEncodingException ex) {
                                    // not going to happen
                                }

                                // Only the first segment starting with q= is used.
                                break;
                            }
                        }
                    }
                }

                Log.e("pdf", url);
                if (checkMimeTypeIsPDF(url)) {

                    //check if the same file exists in local directory
                    BookInfo bookInfo = parentActivity.getSameBookInfo(url);

                    if(bookInfo == null) {
                        showDownloadConfirmDlg(url, suggestedName);
                    }
                    else {
                        showDuplicateFileMessage(bookInfo);
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Hides the page and shows the error image; because bFailedToLoad is now true, the
                // following onPageFinished leaves it that way.
                lWebView.setVisibility(View.GONE);
                ivConnectionError.setVisibility(View.VISIBLE);

                bFailedToLoad = true;
                bLoading = false;
                updateButtons();

                Log.e("pdf", "onReceivedError");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The WebView becomes visible again only when a load finishes without an error,
                // so after an error it stays hidden until the next load finishes.
                if (!bFailedToLoad) {
                    lWebView.setVisibility(View.VISIBLE);
                    ivConnectionError.setVisibility(View.GONE);
                }

                bLoading = false;
                updateButtons();

                Log.e("pdf", "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each new load hides the error image and clears the failure flag, so a reload
                // after an error can show the page again once it finishes.
                ivConnectionError.setVisibility(View.GONE);

                bFailedToLoad = false;
                bLoading = true;
                updateButtons();

                Log.e("pdf", "onPageStarted");
            }
        });
        lWebView.setBackgroundColor(Color.WHITE);

        String sUrl = "https://www.google.com";
        lWebView.loadUrl(sUrl);
        lWebView.requestFocus();
    }

    /**
     * Called from every page callback, so back and forward follow the WebView history and stop is
     * enabled only while a page is loading.
     */
    private void updateButtons() {
        btnRewind.setEnabled(lWebView.canGoBack());
        btnForward.setEnabled(lWebView.canGoForward());
        btnClose.setEnabled(bLoading);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRewind:
                lWebView.goBack();
                break;
            case R.id.btnUpdate:
                lWebView.reload();
                break;
            case R.id.btnClose:
                lWebView.stopLoading();
                break;
            case R.id.btnForward:
                lWebView.goForward();
                break;
        }
    }

    /**
     * Formats a byte count with decimal (1000-based) units. Values between -999 and 999 print as
     * plain bytes, e.g. 512 gives '512 B'.
     */
    public static String humanReadableByteCountSI(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        CharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // Divides by 1000 and steps to the next unit letter (k, M, G, …) until the value is below
        // 999,950. Example: 1,500,000 becomes 1500 with 'M', printed as '1.5 MB'. The threshold
        // promotes 999,950 bytes to '1.0 MB' instead of '1000.0 kB', while 999,949 stays as '999.9
        // kB'.
        while (bytes <= -999_950 || bytes >= 999_950) {
            bytes /= 1000;
            ci.next();
        }
        // Dividing by 1e3 leaves one more factor of 1000 as a fraction, so 1500 with 'k' prints
        // '1.5 kB'.
        return String.format("%.1f %cB", bytes / 1e3, ci.current());
    }

    @Override
    protected void doActionAfterDownload(BookInfo bookInfo) {

        super.doActionAfterDownload(bookInfo);

        Crashlytics.log("start upload");
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference ref = database.getReference();

        //create key / refresh key
        String sKey = bookInfo.getCandidateKey();

        if(TextUtils.isEmpty(sKey)) {
            // push().getKey() makes a new unique child key on the client without writing anything.
            sKey = ref.push().getKey();
        }

        // create a user name once and keep it
        String sName = mSettings.getString("username", "");
        if(TextUtils.isEmpty(sName)) {
            Random r = new Random();

            // nextInt() can be negative and % keeps its sign, so the number lies between -999999
            // and 999999, e.g. 'User-4821'.
            sName = String.format("User%d", r.nextInt() % 1000000);

            // commit writes the preference synchronously, so later uploads reuse the same name.
            mSettings.edit().putString("username", sName).commit();
        }

        Date date = Calendar.getInstance().getTime();
        // hh with a gives a 12-hour clock followed by the AM/PM marker, formatted in the device's
        // default locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy MM dd hh:mm a");
        String strDate = dateFormat.format(date);

        String sThumbnailName = "";

        String sCoverUrl = bookInfo.getCoverUrl();
        if(!TextUtils.isEmpty(sCoverUrl)) {
            sThumbnailName = sCoverUrl;
        }

        Map<String, Object> storeInfo = new HashMap<>();
        storeInfo.put("name", sName);
        storeInfo.put("text", bookInfo.getBookName());
        storeInfo.put("url", bookInfo.getFileUrl());
        storeInfo.put("CoverImage", sThumbnailName);
        // setValue replaces everything stored under the key, so a book re-uploaded under an
        // existing key has its likes and dislikes reset to 0.
        storeInfo.put("likes", 0);
        storeInfo.put("dislikes", 0);
        storeInfo.put("date", strDate);
        // File.length() returns 0 for a missing file, which is reported as '0 B'.
        storeInfo.put("size", humanReadableByteCountSI(new File(bookInfo.getFilePath()).length()));
        // The key is stored on the BookInfo before the activity refreshes its book data.
        bookInfo.setKey(sKey);

        parentActivity.refreshBookData();

        // add new value
        if(!TextUtils.isEmpty(sKey)) {
            // The progress dialog is hidden when the write completes, whether it succeeded or
            // failed.
            showProgressDialog();
            ref.child(sKey).setValue(storeInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    hideProgressDialog();
                }
            });
        }

        Crashlytics.log("end upload");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
