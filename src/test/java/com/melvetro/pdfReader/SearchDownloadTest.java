/*
 * Robolectric tests of the Search tab's browser and the download path it starts. Each test empties
 * the default Firebase database, starts the local HTTP server from TestSupport, builds
 * MainActivity, and stops the server in tearDown. A PDF link given to the web view client's
 * shouldOverrideUrlLoading is expected to be taken over and to ask for confirmation. After
 * confirming, a test answers the permission request, then uses waitFor to wait for the name dialog
 * or error that arrives asynchronously. It then checks the file in pdfTabs, the book list and the
 * database record.
 */
package com.melvetro.pdfReader;

import static com.melvetro.pdfReader.TestSupport.answerPermissions;
import static com.melvetro.pdfReader.TestSupport.latestDialog;
import static com.melvetro.pdfReader.TestSupport.read;
import static com.melvetro.pdfReader.TestSupport.url;
import static com.melvetro.pdfReader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.melvetro.pdfReader.data.BookInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchDownloadTest {
    HttpServer server;
    MainActivity activity;
    File folder;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        folder = new File(Environment.getExternalStorageDirectory(), "pdfTabs");
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges, which frees its port
        // before the next test.
        server.stop(0);
    }

    /** Follows a link in the Search tab's browser; true when the app takes it over. */
    boolean follow(String link) {
        WebView webView = activity.findViewById(R.id.webView);
        // Calls the client directly instead of loading a page, so the return value shows whether
        // the app intercepts the link.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    /** Follows a PDF link and confirms the download. */
    void confirmDownload(String link) {
        assertTrue(follow(link));
        // The confirmation must be an AlertDialog, and its positive button starts the download
        // request.
        Dialog confirm = latestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog();
    }

    EditText nameField() throws Exception {
        // The name dialog appears only once the download has finished, so waitFor polls until its
        // edtName field exists.
        waitFor(() -> latestDialog().findViewById(R.id.edtName) != null);
        return latestDialog().findViewById(R.id.edtName);
    }

    @Test
    public void keepsAFoundPdf() throws Exception {
        // The query string must not reach the file name: this link is expected to give the name
        // java and the file java.pdf.
        String link = url(server, "/books/java.pdf?src=web&q=java+pdf");
        confirmDownload(link);
        answerPermissions(activity, true);

        EditText name = nameField();
        assertEquals("java", name.getText().toString());
        latestDialog().findViewById(R.id.btnOk).performClick();
        waitFor(() -> !activity.getBookList().isEmpty());

        BookInfo book = activity.getBookList().get(0);
        assertEquals("java", book.getBookName());
        assertEquals(new File(folder, "java.pdf").getAbsolutePath(), book.getFilePath());
        // The stored file must have exactly the length of the served PDF.
        assertEquals(TestSupport.PDF.length, new File(book.getFilePath()).length());

        // The record is found under the book's key: the link is stored as url, votes start at 0,
        // size is the byte count followed by B, and CoverImage is a file URI of a file that
        // exists.
        Map<String, Object> record = (Map<String, Object>) read(FirebaseDatabase.getInstance().getReference().child(book.getKey()));
        assertEquals("java", record.get("text"));
        assertEquals(link, record.get("url"));
        assertEquals(0L, record.get("likes"));
        assertEquals(0L, record.get("dislikes"));
        assertEquals(TestSupport.PDF.length + " B", record.get("size"));
        assertTrue(new File(android.net.Uri.parse((String) record.get("CoverImage")).getPath()).isFile());
        assertNotNull(record.get("date"));
        assertNotNull(record.get("name"));
    }

    @Test
    public void aPageThatFailsToLoadKeepsTheErrorImageUntilAPageLoads() {
        // Drives the client's callbacks by hand for a main-frame lookup failure; start, error,
        // finish must leave the web view hidden and the error image showing.
        WebView webView = activity.findViewById(R.id.webView);
        View errorImage = activity.findViewById(R.id.ivConnectionError);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = "https://offline.test/";
        // A minimal request for the failing page, marked as a main-frame request.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };

        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, request, error);
        client.onPageFinished(webView, page);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, errorImage.getVisibility());

        // A later load of the same page with no error must show the web view and hide the image
        // again, so the error state does not outlast a clean load.
        client.onPageStarted(webView, page, null);
        client.onPageFinished(webView, page);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, errorImage.getVisibility());
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void namesTheFileFromTheUrlWithoutOverwritingAndRefusesAnEmptyName() throws Exception {
        // My Book.pdf already exists; %2520 decodes to %20 and then to a space, and the name is
        // expected to come out as My Book1.pdf rather than overwrite the existing file.
        folder.mkdirs();
        assertTrue(new File(folder, "My Book.pdf").createNewFile());
        confirmDownload(url(server, "/dl/My%2520Book.v2.pdf"));
        answerPermissions(activity, true);

        EditText name = nameField();
        assertTrue(new File(folder, "My Book1.pdf").isFile());
        // A blank name should set error_invalid_name on the field and keep the dialog open, with
        // no book added.
        name.setText("   ");
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(activity.getString(R.string.error_invalid_name), name.getError().toString());
        assertTrue(latestDialog().isShowing());
        assertTrue(activity.getBookList().isEmpty());

        // Any non-blank name is accepted, and the file keeps its downloaded name, My Book1.pdf.
        name.setText("Kept");
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(new File(folder, "My Book1.pdf").getAbsolutePath(), activity.getBookList().get(0).getFilePath());
    }

    @Test
    public void aRefusedPermissionDownloadsNothing() throws Exception {
        // Denying the permission should show error_download_permission and leave no file behind.
        confirmDownload(url(server, "/books/refused.pdf"));
        answerPermissions(activity, false);

        assertEquals(activity.getString(R.string.error_download_permission), message(latestDialog()));
        assertFalse(new File(folder, "refused.pdf").exists());
    }

    @Test
    public void aServerErrorIsShown() throws Exception {
        // Under /missing the server answers 404 with no body, so the error dialog must mention 404
        // and no file or book is kept.
        confirmDownload(url(server, "/missing/gone.pdf"));
        answerPermissions(activity, true);

        // Polls because the error comes from the download's asynchronous response.
        waitFor(() -> latestDialog().findViewById(android.R.id.message) != null
                && message(latestDialog()).contains("404"));
        assertFalse(new File(folder, "gone.pdf").exists());
        assertTrue(activity.getBookList().isEmpty());
    }

    @Test
    public void aKeptUrlOffersTheSavedCopy() throws Exception {
        // A book that already holds this URL makes the link offer its saved copy; format_dup_book
        // names the book, and the positive button previews the cached file without adding a second
        // book.
        String link = url(server, "/books/kept.pdf");
        File file = new File(activity.getCacheDir(), "kept.pdf");
        assertTrue(file.createNewFile());
        activity.addNewBook(new BookInfo(1, "Kept", file.getAbsolutePath(), link, "", "", BookInfo.STATUS_NOTHING));

        assertTrue(follow(link));
        Dialog duplicate = latestDialog();
        assertEquals(activity.getString(R.string.format_dup_book, "Kept"), message(duplicate));
        ((AlertDialog) duplicate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewBookActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), preview.getStringExtra("book_file"));
        assertEquals(1, activity.getBookList().size());
    }
}
