/*
 * Shows a pull-to-refresh list of the online books with the most downloads, read once per load
 * from the root of the Firebase Realtime Database. loadOnlineBook refills mostWantedBooks, the
 * same list the adapter draws, ordered from most to fewest downloads. Tapping a row hands the
 * matching entry to showBookMenu. A load starts when the view is created with an empty list or
 * when the user swipes to refresh.
 */
package com.melvetro.pdfReader.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.adapter.OnlineBookListAdapter;
import com.melvetro.pdfReader.data.OnlineBookInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MostWantedBooksFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set true at the start of every load and read when the results arrive.
     */
    boolean bFirstLoading;
    ListView listView;
    OnlineBookListAdapter onlineBookListAdapter;
    FirebaseDatabase mDatabase;
    DatabaseReference mBooksDatabaseReference;
    SwipeRefreshLayout swiperefresh;

    /**
     * Shared with the adapter and refilled in place, so the adapter keeps drawing the same list
     * object.
     */
    ArrayList<OnlineBookInfo>  mostWantedBooks = new ArrayList<>();

    public MostWantedBooksFragment() {
    }

    public static MostWantedBooksFragment newInstance(String parent) {
        MostWantedBooksFragment fragment = new MostWantedBooksFragment();

        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, parent);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mostwanted, container, false);

        IsInOnlineBookFragment = true;

        init(getArguments());

        swiperefresh = view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner stops at once; the progress dialog shown by
                        // loadOnlineBook marks the load instead.
                        swiperefresh.setRefreshing(false);
                        loadOnlineBook();
                    }
                }
        );

        // load data
        listView = view.findViewById(R.id.lvOnlineBooks);

        onlineBookListAdapter = new OnlineBookListAdapter(mContext, mostWantedBooks);

        listView.setAdapter(onlineBookListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mostWantedBooks directly, since it is the list the adapter
                // shows.
                OnlineBookInfo bookInfo = mostWantedBooks.get(position);
                showBookMenu(bookInfo);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list lives on the fragment instance, so when only the view is recreated the earlier
        // results are reused without a new query.
        if(mostWantedBooks.isEmpty()) {
            loadOnlineBook();
        }
    }

    private void loadOnlineBook() {

        showProgressDialog();

        mDatabase = FirebaseDatabase.getInstance();
        mBooksDatabaseReference = mDatabase.getReference();

        // Sorts the root's children by their downloads value in ascending order; limitToLast(400)
        // keeps the 400 highest.
        Query query = mBooksDatabaseReference.orderByChild("downloads").limitToLast(400);

        bFirstLoading = true;

        // A single-value listener reads the data once and gets no later updates.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When the query returns nothing, the list keeps its previous contents.
                if (dataSnapshot.exists()) {
                    mostWantedBooks.clear();
                    // results come in ascending order; insert at front for most downloaded first
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        OnlineBookInfo onlineBookInfo = snapshot.getValue(OnlineBookInfo.class);
                        // The database key is kept on each entry so later actions can find its
                        // record.
                        onlineBookInfo.setKey(snapshot.getKey());
                        mostWantedBooks.add(0, onlineBookInfo);
                    }
                    onlineBookListAdapter.notifyDataSetChanged();
                }

                // Always true here, because it is set just before each query, so the dialog is
                // hidden on every successful read.
                if(bFirstLoading) {
                    hideProgressDialog();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the dialog is closed and the database error text is shown.
                hideProgressDialog();
                showToastMessage(databaseError.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }
}
