/*
 * Lists the PDF books held on the device, obtained from the parent activity, and lets the user
 * open, rename, share, delete or report each one. Tapping a row opens PreviewBookActivity when the
 * file exists. The row's action button goes through onClick to an options dialog, and each of its
 * buttons dismisses the dialog and calls one book action. Rename and delete change the BookInfo or
 * the list, then ask the activity to refresh its book data and redraw the adapter. Reporting
 * writes a record to the Firebase Realtime Database, and sharing sends the file through a
 * FileProvider URI.
 */
package com.melvetro.pdfReader.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetro.pdfReader.PreviewBookActivity;
import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.adapter.MyBookListAdapter;
import com.melvetro.pdfReader.data.BookInfo;
import com.melvetro.pdfReader.data.ReportedBooks;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.ArrayList;

public class MyBooksFragment extends BaseFragment implements View.OnClickListener {

    ListView listView;
    /**
     * Filled in onViewCreated from the activity; its indexes match the adapter's row positions.
     */
    ArrayList<BookInfo> bookInfos;
    MyBookListAdapter myBookListAdapter;

    public MyBooksFragment() {
    }

    public static MyBooksFragment newInstance(String parent) {
        MyBooksFragment fragment = new MyBooksFragment();

        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, parent);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mybooks, container, false);

        IsInOnlineBookFragment = false;

        init(getArguments());

        // load data
        listView = view.findViewById(R.id.lvOnlineBooks);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched again each time the view is created, so a recreated view shows the activity's
        // current list.
        bookInfos = parentActivity.getBookList();

        // The adapter receives this fragment as click listener, so its row buttons arrive at
        // onClick below.
        myBookListAdapter = new MyBookListAdapter(parentActivity, bookInfos, this);

        listView.setAdapter(myBookListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookInfo bookInfo = bookInfos.get(position);

                File file = new File(bookInfo.getFilePath());
                // When the file no longer exists the tap does nothing.
                if(file.exists()) {
                    Intent intent = new Intent(mContext, PreviewBookActivity.class);

                    intent.putExtra("book_file", bookInfo.getFilePath());
                    intent.putExtra("book_name", bookInfo.getBookName());
                    // book_id carries the book's timestamp.
                    intent.putExtra("book_id", bookInfo.getTimeStamp());

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAction:
                // The tag is cast to int, so it must hold an Integer row position into bookInfos.
                int index = (int) v.getTag();
                BookInfo bookInfo  = bookInfos.get(index);
                showActionButtons(bookInfo);
                break;
        }
    }

    /**
     * Builds the custom options dialog for one book; every action button dismisses the dialog
     * before starting its action, so a following dialog opens on its own.
     */
    private void showActionButtons(final BookInfo bookInfo) {
        View localDlgView = getLayoutInflater().inflate(R.layout.dialog_options_localbooks, null);

        final AlertDialog inputDlg = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme).setView(localDlgView).setCancelable(true).create();

        TextView bookLabel = localDlgView.findViewById(R.id.TV_Title);
        bookLabel.setText(bookInfo.getBookName());

        View btnRename = localDlgView.findViewById(R.id.dialog_EditBookName);
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.dismiss();
                editBookName(bookInfo);
            }
        });

        View btnShare = localDlgView.findViewById(R.id.dialog_ShareBook);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.dismiss();
                shareBookInfo(bookInfo);
            }
        });

        View btnDelete = localDlgView.findViewById(R.id.dialog_DeleteBook);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.dismiss();
                removeBookInfo(bookInfo);
            }
        });
        View btnReport = localDlgView.findViewById(R.id.dialog_ReportThisBook);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.dismiss();
                reportBookInfo(bookInfo);
            }
        });


        View btnCancel = localDlgView.findViewById(R.id.dialog_btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputDlg.dismiss();
            }
        });

        inputDlg.show();
        // Making the window background transparent leaves only the inflated layout's own
        // background visible.
        inputDlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // <- set background transparent
    }
    /**
     * Pushes a ReportedBooks entry carrying the book's key under a fixed child path. push gives
     * each report its own child, so reporting the same book twice adds two entries.
     */
    private void reportBookInfo(BookInfo bookInfo) {
        String key = bookInfo.getKey();
        ReportedBooks reportedBooks = new ReportedBooks(key);

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference mBooksDatabaseReference = database.getReference();

        DatabaseReference bookDatabaseReference = mBooksDatabaseReference.child("-LSBVZDYUbg0G8zVZY-j");

        bookDatabaseReference.child("ReportedBooks").push().setValue(reportedBooks).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                System.out.println("completed");
                if (task.isSuccessful()) {
                    Toast.makeText(getContext(), "This book reported successfuly", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(), "Faild to report this book", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks for confirmation in a dialog that can't be cancelled by tapping outside or pressing
     * back; only the yes and no buttons close it.
     */
    private void removeBookInfo(final BookInfo bookInfo) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AlertDialogTheme);

        alertDialogBuilder.setTitle(R.string.title_remove_book);

        // set dialog message
        alertDialogBuilder.setMessage(R.string.title_remove_book_confirm).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // ArrayList.remove(Object) removes the first entry equal to this book; the
                // activity refresh follows, then the list is redrawn.
                bookInfos.remove(bookInfo);
                parentActivity.refreshBookData();
                myBookListAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // create alert dialog
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens a rename dialog that can't be cancelled, so only OK with a valid name or Cancel closes
     * it.
     */
    private void editBookName(final BookInfo bookInfo) {
        View localDlgView = getLayoutInflater().inflate(R.layout.dialog_input_pdfname, null);

        final AlertDialog inputDlg = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme).setView(localDlgView).setCancelable(false).create();

        final EditText edtName = localDlgView.findViewById(R.id.edtName);
        edtName.setText(bookInfo.getBookName());
        // Places the cursor after the current name so the user can edit from the end.
        edtName.setSelection(edtName.getText().length());

        View btnOk = localDlgView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The input is trimmed, so a name of only spaces counts as empty, gets an error,
                // and the dialog stays open.
                String sName = edtName.getText().toString().trim();
                hideKeyboard(edtName);

                if(TextUtils.isEmpty(sName)) {
                    edtName.setError("Invalid Name");
                    edtName.requestFocus();
                    return;
                }

                // The name is changed on the same BookInfo object the adapter draws, so
                // notifyDataSetChanged shows it at once.
                bookInfo.setBookName(sName);
                parentActivity.refreshBookData();
                myBookListAdapter.notifyDataSetChanged();
                inputDlg.dismiss();
            }
        });

        View btnCancel = localDlgView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDlg.dismiss();
            }
        });

        inputDlg.show();
        inputDlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void shareBookInfo( BookInfo bookInfo) {

        String applicationId = mContext.getPackageName();
        String shareContent = getString(R.string.format_share_book);

        File file = new File(bookInfo.getFilePath());
        // The authority must match a FileProvider declared in the manifest; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".my.package.name.provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.title_share_book));
        // The text carries the book's source URL, while the stream attaches the local file.
        shareIntent.putExtra(Intent.EXTRA_TEXT, bookInfo.getFileUrl());
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("application/pdf");

        // These flags let the receiving app open the content URI without broader file access.
        shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share_book_to)));
    }
}
