/*
 * Robolectric tests of the Most Wanted tab, run against a Firebase database cleared before each
 * test and a local HTTP server that serves the PDF files. They cover the list's order and size
 * limit, refresh, a refused read, likes and dislikes, downloads and their counter, reports, and
 * reading online through OnlineBookActivety and back. They also cover OnlineBookInfo's Parcel
 * round trip. Helpers seed records, open the tab and pick options from a row's menu dialog, and
 * TestSupport answers the permission prompts.
 */
package com.melvetro.pdfReader;

import static com.melvetro.pdfReader.TestSupport.answerPermissions;
import static com.melvetro.pdfReader.TestSupport.latestDialog;
import static com.melvetro.pdfReader.TestSupport.read;
import static com.melvetro.pdfReader.TestSupport.url;
import static com.melvetro.pdfReader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melvetro.pdfReader.data.BookInfo;
import com.melvetro.pdfReader.data.OnlineBookInfo;
import com.melvetro.pdfReader.fragment.MyBooksFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MostWantedTest {
    HttpServer server;
    MainActivity activity;
    DatabaseReference root;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; its address goes into each seeded url.
        server = TestSupport.startServer();
        root = FirebaseDatabase.getInstance().getReference();
        // Clearing the root removes records left by earlier tests, since the database instance is
        // shared.
        root.setValue(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The read-denial flag lives on the shared instance, so it is reset here for the next
        // test.
        FirebaseDatabase.getInstance().setReadsDeniedForTest(false);
        server.stop(0);
    }

    /** Stores a book record; a negative count is left out. */
    void seed(String key, String text, int downloads, String size) {
        // Every record gets 3 likes and 1 dislike, which the row checks expect, and a url on the
        // local server under /online/<key>.pdf.
        Map<String, Object> values = new HashMap<>();
        values.put("text", text);
        values.put("url", url(server, "/online/" + key + ".pdf"));
        values.put("CoverImage", "http://example.test/" + key + ".png");
        values.put("likes", 3);
        values.put("dislikes", 1);
        if (downloads >= 0) {
            values.put("downloads", downloads);
        }
        values.put("size", size);
        root.child(key).setValue(values);
    }

    ListView showList() {
        activity.findViewById(R.id.btnTabMostWanted).performClick();
        // The tab's load uses a progress dialog, as aRefusedReadHidesTheProgressAndSaysWhy shows;
        // latestDialog is called before the ListView is asked for its rows.
        latestDialog();
        ListView list = activity.findViewById(R.id.lvOnlineBooks);
        // populateItems makes the ListView create its child views, so getChildAt returns rows.
        shadowOf(list).populateItems();
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row and one option of its menu. */
    void menu(ListView list, int row, int optionId) {
        // The position and id are both the row index; the tap opens a dialog, and the chosen
        // option in it is then clicked.
        list.performItemClick(list.getChildAt(row), row, row);
        latestDialog().findViewById(optionId).performClick();
        latestDialog();
    }

    /**
     * The stored count, which the assertions compare with Long values.
     */
    Object downloads(String key) {
        return read(root.child(key).child("downloads"));
    }

    @Test
    public void listsTheMostDownloadedFirstAndRefreshes() throws Exception {
        // Expected order by downloads: c (12), then a (5), then b with no count, which is shown as
        // 0.
        seed("a", "Few", 5, "1.0 MB");
        seed("b", "None", -1, null);
        seed("c", "Many", 12, "2.0 MB");
        ListView list = showList();

        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        // Names are shown with two leading spaces.
        assertEquals("  Many", text(first, R.id.txtBookName));
        assertEquals("2.0 MB", text(first, R.id.txtSize));
        assertEquals("12", text(first, R.id.txtDownload));
        assertEquals("3", text(first, R.id.txtLike));
        assertEquals("1", text(first, R.id.txtDislike));
        assertEquals("  Few", text(list.getChildAt(1), R.id.txtBookName));
        // b's null size is shown as "0 MB".
        assertEquals("0 MB", text(list.getChildAt(2), R.id.txtSize));
        assertEquals("0", text(list.getChildAt(2), R.id.txtDownload));

        seed("d", "Most", 40, "3.0 MB");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        latestDialog();
        shadowOf(list).populateItems();
        // d, with 40 downloads, is now first.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("  Most", text(list.getChildAt(0), R.id.txtBookName));
    }

    @Test
    public void theQueryKeepsThe400MostDownloaded() {
        // 401 records with downloads from 1000 down to 600, plus x with no count; %03d keeps keys
        // three digits wide, such as k007.
        for (int i = 0; i < 401; i++) {
            seed(String.format("k%03d", i), "Book " + i, 1000 - i, "1 MB");
        }
        seed("x", "Never counted", -1, "1 MB");
        ListView list = showList();

        // Only 400 remain: k000 (1000) through k399 (601), so k400 and x are dropped.
        assertEquals(400, list.getAdapter().getCount());
        assertEquals("Book 0", ((OnlineBookInfo) list.getAdapter().getItem(0)).getText());
        assertEquals("Book 399", ((OnlineBookInfo) list.getAdapter().getItem(399)).getText());
        assertEquals("k399", ((OnlineBookInfo) list.getAdapter().getItem(399)).getKey());
    }

    @Test
    public void aRefusedReadHidesTheProgressAndSaysWhy() {
        FirebaseDatabase.getInstance().setReadsDeniedForTest(true);
        showList();
        // After the refused read, the progress dialog is the latest dialog and is no longer
        // showing.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesAndDislikesRaiseTheCount() {
        seed("a", "Book", 5, "1 MB");
        ListView list = showList();

        // Each tap raises the stored count by one, likes from 3 to 4 and dislikes from 1 to 2; the
        // database returns them as Long.
        list.getChildAt(0).findViewById(R.id.txtLike).performClick();
        latestDialog();
        list.getChildAt(0).findViewById(R.id.txtDislike).performClick();
        latestDialog();
        shadowOf(list).populateItems();

        assertEquals(4L, read(root.child("a").child("likes")));
        assertEquals(2L, read(root.child("a").child("dislikes")));
        assertEquals("4", text(list.getChildAt(0), R.id.txtLike));
        assertEquals("2", text(list.getChildAt(0), R.id.txtDislike));
    }

    @Test
    public void downloadKeepsTheBookUnderItsTitleAndCountsIt() throws Exception {
        // The record has no downloads key, so the first download must take the count from nothing
        // to 1.
        seed("a", "Online title", -1, "1 MB");
        ListView list = showList();
        menu(list, 0, R.id.dialog_DownloadThisBook);
        // Grants the storage permissions the download asks for.
        answerPermissions(activity, true);
        // waitFor polls until the book shows up in the list.
        waitFor(() -> !activity.getBookList().isEmpty());

        BookInfo book = activity.getBookList().get(0);
        assertEquals("Online title", book.getBookName());
        assertEquals("a", book.getKey());
        // The book takes the record's text as its name and "a" as its key, and its file exists on
        // disk.
        assertTrue(new File(book.getFilePath()).isFile());
        assertEquals(1L, downloads("a"));
        // A finished download switches to the My Books tab.
        assertTrue(MainActivityTest.showing(activity) instanceof MyBooksFragment);

        // a kept URL is offered, not downloaded or counted again
        showList();
        // The list is looked up again after the tab is reopened.
        menu(list = activity.findViewById(R.id.lvOnlineBooks), 0, R.id.dialog_DownloadThisBook);
        TextView message = latestDialog().findViewById(android.R.id.message);
        // The message is format_dup_book filled in with the kept book's name.
        assertEquals(activity.getString(R.string.format_dup_book, "Online title"), message.getText().toString());
        assertEquals(1L, downloads("a"));
        assertEquals(1, activity.getBookList().size());
    }

    @Test
    public void aRecordWithoutTextIsNotCounted() throws Exception {
        // With null text the download still keeps a book, but downloads stays at 2.
        seed("a", null, 2, "1 MB");
        ListView list = showList();
        menu(list, 0, R.id.dialog_DownloadThisBook);
        answerPermissions(activity, true);
        waitFor(() -> !activity.getBookList().isEmpty());

        assertEquals(2L, downloads("a"));
    }

    @Test
    public void reportPushesARecordAndCancelClosesTheMenu() {
        seed("a", "Book", 5, "1 MB");
        ListView list = showList();
        menu(list, 0, R.id.dialog_ReportThisBook);
        // Reports are read from ReportedBooks under a fixed node of the root, and each pushed
        // child holds a BookID.
        Map<String, Object> reports = (Map<String, Object>) read(root.child("-LSBVZDYUbg0G8zVZY-j").child("ReportedBooks"));
        assertEquals("a", ((Map<String, Object>) reports.values().iterator().next()).get("BookID"));
        assertEquals("This book reported successfuly", ShadowToast.getTextOfLatestToast());

        // The cancel option closes the menu dialog.
        menu(list, 0, R.id.dialog_btnCancel);
        assertTrue(!latestDialog().isShowing());
    }

    @Test
    public void readsABookOnlineAndKeepsItThroughDownload() throws Exception {
        seed("a", "Online title", 5, "1 MB");
        ListView list = showList();
        menu(list, 0, R.id.dialog_ReadThisBookOnline);
        // Read-online starts OnlineBookActivety for a result, and its intent is reused to build
        // the reader.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlineBookActivety.class.getName(), request.intent.getComponent().getClassName());

        OnlineBookActivety reader = Robolectric.buildActivity(OnlineBookActivety.class, request.intent).setup().get();
        answerPermissions(reader, true);
        PDFView pdfView = reader.findViewById(R.id.pdfView);
        // The served file has one page; waitFor polls until PDFView has loaded it.
        waitFor(() -> pdfView.getPageCount() == 1);

        reader.findViewById(R.id.btnDownload).performClick();
        // Tapping download in the reader finishes it with RESULT_OK.
        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        // Passing that result back to MainActivity leads to the book being kept, and downloads
        // goes from 5 to 6.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        answerPermissions(activity, true);
        waitFor(() -> !activity.getBookList().isEmpty());
        assertEquals("Online title", activity.getBookList().get(0).getBookName());
        assertEquals(6L, downloads("a"));
    }

    @Test
    public void exitClosesTheReaderAndItClosesWithoutABook() {
        OnlineBookInfo info = new OnlineBookInfo();
        info.setUrl(url(server, "/online/x.pdf"));
        OnlineBookActivety reader = Robolectric.buildActivity(OnlineBookActivety.class,
                new Intent().putExtra("book_info", info)).setup().get();
        reader.findViewById(R.id.btnExit).performClick();
        assertTrue(reader.isFinishing());

        // Built with no book_info extra, the reader finishes at once.
        assertTrue(Robolectric.buildActivity(OnlineBookActivety.class).setup().get().isFinishing());
    }

    @Test
    public void onlineBookInfoCrossesAParcel() {
        OnlineBookInfo info = new OnlineBookInfo();
        info.setText("Title");
        info.setUrl("http://example.test/a.pdf");
        info.setCoverImage("http://example.test/a.png");
        info.setLikes(3);
        info.setDislikes(2);
        info.setKey("a");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(info, 0);
        parcel.setDataPosition(0);
        // The round trip through writeParcelable and readParcelable uses CREATOR and the Parcel
        // constructor.
        OnlineBookInfo copy = parcel.readParcelable(OnlineBookInfo.class.getClassLoader());

        assertEquals("Title", copy.getText());
        assertEquals("http://example.test/a.pdf", copy.getUrl());
        assertEquals("http://example.test/a.png", copy.getCoverImage());
        assertEquals(3, copy.getLikes());
        assertEquals(2, copy.getDislikes());
        assertEquals("a", copy.getKey());
        // size was never set, so it stays null.
        assertNull(copy.getSize());
    }
}
