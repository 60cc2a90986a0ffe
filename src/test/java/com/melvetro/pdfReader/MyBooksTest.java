/*
 * Robolectric tests of the My Books tab. setUp empties the default Firebase database, writes the
 * one-page PDF to Kept.pdf in the pdfTabs folder of external storage, seeds database record k1
 * with 4 likes and 2 dislikes, then adds one book pointing at that file and key and opens the tab.
 * The helpers row, option and tap drive the first list row, its options dialog and its vote
 * buttons, and each click is followed by latestDialog so that posted work and dialogs settle.
 * Tests check persistence by building a fresh MainActivity and reading its book list, and check
 * database effects by reading nodes back with TestSupport.read.
 */
package com.melvetro.pdfReader;

import static com.melvetro.pdfReader.TestSupport.latestDialog;
import static com.melvetro.pdfReader.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melvetro.pdfReader.data.BookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyBooksTest {
    MainActivity activity;
    BookInfo book;
    /**
     * file is the book's PDF on external storage, and record is its database node k1, which
     * setCounts writes and tap reads back.
     */
    File file;
    DatabaseReference record;

    @Before
    public void setUp() throws Exception {
        // Clearing the root first keeps records and reports pushed by an earlier test out of the
        // counts and report sizes asserted here.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        File folder = new File(Environment.getExternalStorageDirectory(), "pdfTabs");
        // mkdirs creates the folder if it is absent, so the FileOutputStream below can create
        // Kept.pdf in it.
        folder.mkdirs();
        file = new File(folder, "Kept.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(TestSupport.PDF);
        }
        record = FirebaseDatabase.getInstance().getReference().child("k1");
        // Starting at 4 likes and 2 dislikes lets the vote test see a count rise, a switch from
        // like to dislike, and both counts move.
        setCounts(4, 2);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The book starts with STATUS_NOTHING, and the first test expects both vote icons to show
        // their disabled drawables for it.
        book = new BookInfo(1, "Kept", file.getAbsolutePath(), "http://example.test/Kept.pdf", "", "k1", BookInfo.STATUS_NOTHING);
        activity.addNewBook(book);
        // Switching to the tab and then idling through latestDialog lets the list pick up the
        // added book before any test reads rows.
        activity.findViewById(R.id.btnTabMyBooks).performClick();
        latestDialog();
    }

    /**
     * Replaces the whole k1 node, so any field not put here is dropped; the vote test calls it
     * mid-test to reset the counts to 7 and 0.
     */
    void setCounts(int likes, int dislikes) {
        Map<String, Object> values = new HashMap<>();
        values.put("text", "Kept");
        values.put("likes", likes);
        values.put("dislikes", dislikes);
        record.setValue(values);
    }

    /**
     * populateItems makes the shadow ListView create child views for its adapter without a real
     * layout pass; getChildAt(0) is null when the list is empty.
     */
    View row() {
        ListView list = activity.findViewById(R.id.lvOnlineBooks);
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    /**
     * Compares icons by the resource id their drawable was created from rather than by pixels.
     */
    static int drawableId(View row, int viewId) {
        return shadowOf(((ImageView) row.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the row's options and taps one of them. */
    void option(int optionId) {
        // The row is fetched again on each call, so this still works after earlier actions have
        // rebuilt the list.
        row().findViewById(R.id.btnAction).performClick();
        // Confirms the options dialog belongs to this book before an option is chosen.
        assertEquals("Kept", ((TextView) latestDialog().findViewById(R.id.TV_Title)).getText().toString());
        latestDialog().findViewById(optionId).performClick();
        // Idles once more so the chosen option's dialog, intent or database write is ready for the
        // caller.
        latestDialog();
    }

    @Test
    public void listsAKeptBookAndOpensItsPreview() {
        View row = row();
        assertEquals("Kept", ((TextView) row.findViewById(R.id.txtBookName)).getText().toString());
        assertEquals(R.drawable.bookplaceholder, drawableId(row, R.id.ivBookCover));
        assertEquals(R.drawable.ic_like_disable, drawableId(row, R.id.btnLike));
        assertEquals(R.drawable.ic_dislike_disable, drawableId(row, R.id.btnDislike));

        ListView list = activity.findViewById(R.id.lvOnlineBooks);
        // Clicking position 0 should start the preview with the file path, display name and id 1
        // that setUp gave the book.
        list.performItemClick(row, 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewBookActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), preview.getStringExtra("book_file"));
        assertEquals("Kept", preview.getStringExtra("book_name"));
        assertEquals(1L, preview.getLongExtra("book_id", 0));

        // a book whose file is gone opens nothing
        assertTrue(file.delete());
        list.performItemClick(row, 0, 0);
        // getNextStartedActivity already consumed the earlier intent, so null here means the
        // second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePreviewShowsTheFile() {
        // Builds the preview straight from the same extras the list sends; a page count of 1 shows
        // the one-page PDF was parsed.
        Intent intent = new Intent().putExtra("book_file", file.getAbsolutePath()).putExtra("book_name", "Kept");
        PreviewBookActivity preview = Robolectric.buildActivity(PreviewBookActivity.class, intent).setup().get();
        assertEquals("Kept", preview.getTitle().toString());
        assertEquals(1, ((PDFView) preview.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void renameRefusesAnEmptyNameAndSavesANewOne() {
        // A name of two spaces must leave the book's name unchanged and keep the dialog open.
        option(R.id.dialog_EditBookName);
        EditText name = latestDialog().findViewById(R.id.edtName);
        name.setText("  ");
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Kept", book.getBookName());
        assertTrue(latestDialog().isShowing());

        // Surrounding spaces are expected to be trimmed, both in the row and in the book list that
        // a freshly built activity loads.
        name.setText(" New name ");
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("New name", ((TextView) row().findViewById(R.id.txtBookName)).getText().toString());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("New name", restarted.getBookList().get(0).getBookName());
    }

    @Test
    public void deleteAfterConfirmRemovesTheBook() {
        // Deletion goes through a confirmation AlertDialog, and its positive button performs the
        // removal.
        option(R.id.dialog_DeleteBook);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog();

        // Removal is checked three ways: the in-memory list, the ListView's adapter, and the list
        // loaded by a new activity.
        assertTrue(activity.getBookList().isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvOnlineBooks)).getAdapter().getCount());
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().getBookList().isEmpty());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() {
        // Expects a chooser wrapping ACTION_SEND of a PDF whose stream is a content URI from the
        // app's file provider, not a file path, and whose text is the book's file URL.
        option(R.id.dialog_ShareBook);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.melvetro.pdfReader.my.package.name.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Kept.pdf"));
        assertEquals(book.getFileUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportPushesARecordOfTheBook() {
        // Reporting is expected to push exactly one entry under ReportedBooks of a fixed child of
        // the root, with BookID set to the book's key k1, and to show a confirmation toast.
        option(R.id.dialog_ReportThisBook);
        Map<String, Object> reports = (Map<String, Object>) read(
                FirebaseDatabase.getInstance().getReference().child("-LSBVZDYUbg0G8zVZY-j").child("ReportedBooks"));
        assertEquals(1, reports.size());
        assertEquals("k1", ((Map<String, Object>) reports.values().iterator().next()).get("BookID"));
        assertEquals("This book reported successfuly", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a vote button on the first row, idles, and returns the k1 node as a map; counts come
     * back as Long because the database returns whole numbers as longs.
     */
    Map<String, Object> tap(int buttonId) {
        row().findViewById(buttonId).performClick();
        latestDialog();
        return (Map<String, Object>) read(record);
    }

    @Test
    public void votesChangeTheCountsAndSwitchWithoutGoingBelowZero() {
        // From 4 likes and 2 dislikes, a like gives 5 and 2 and turns the like icon on.
        Map<String, Object> counts = tap(R.id.btnLike);
        assertEquals(5L, counts.get("likes"));
        assertEquals(2L, counts.get("dislikes"));
        assertEquals(R.drawable.ic_like, drawableId(row(), R.id.btnLike));

        // the same vote again changes nothing
        assertEquals(5L, tap(R.id.btnLike).get("likes"));

        // Switching to dislike takes the like back and adds a dislike, so 5 and 2 becomes 4 and 3.
        counts = tap(R.id.btnDislike);
        assertEquals(4L, counts.get("likes"));
        assertEquals(3L, counts.get("dislikes"));
        assertEquals(R.drawable.ic_dislike, drawableId(row(), R.id.btnDislike));

        // The counts are reset to 7 and 0 while the stored vote is still dislike; switching to
        // like must not push dislikes to -1, so the result is 8 and 0.
        setCounts(7, 0);
        counts = tap(R.id.btnLike);
        assertEquals(0L, counts.get("dislikes"));
        assertEquals(8L, counts.get("likes"));
        // The like status is expected to persist into a newly built activity's book list.
        assertEquals(BookInfo.STATUS_LIKE, Robolectric.buildActivity(MainActivity.class).setup().get().getBookList().get(0).getStatus());
    }

    @Test
    public void aBookWithoutKeyIsNotVotedOn() {
        // With an empty key, a like is expected to touch neither the database nor the status, so
        // likes stay at 4.
        book.setKey("");
        assertEquals(4L, tap(R.id.btnLike).get("likes"));
        assertEquals(BookInfo.STATUS_NOTHING, book.getStatus());
    }
}
