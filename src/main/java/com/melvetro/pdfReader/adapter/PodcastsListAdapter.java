/*
 * Lists podcasts from a list owned by the caller and binds each row's title and two buttons. The
 * buttons act through the MainActivity the adapter was built with, then call notifyDataSetChanged
 * so the rows are redrawn from the new state.
 */
package com.melvetro.pdfReader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvetro.pdfReader.MainActivity;
import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.data.PodcastInfo;

import java.util.List;

/**
 * Adapter for the podcasts. Each row has a favorite button, which adds or removes the podcast in
 * the favorites, and a report button, which blocks the video and takes it off the list.
 */
public class PodcastsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PodcastInfo> mDataList;
    MainActivity mainActivity;

    public PodcastsListAdapter(Context context, List<PodcastInfo> list) {
        this.mContext = context;
        // The context must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mDataList.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the ID, so IDs shift when a row is removed.
        return id;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Rows are recycled; a reused view gets its text and listeners set again below, so it
        // never acts on the podcast it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.podcast_item, parent, false);
        }

        final PodcastInfo info = (PodcastInfo) getItem(pos);

        TextView txtName = convertView.findViewById(R.id.titleTextView);
        txtName.setText(info.name);

        Button btnFavorite = convertView.findViewById(R.id.favoriteButton);
        // The label comes from MainActivity's static favorites, so it reflects a favorite saved
        // from anywhere.
        btnFavorite.setText(MainActivity.isFavorite(info) ? R.string.podcast_unfavorite : R.string.podcast_favorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.toggleFavorite(info);
                // Redraws the rows so the label flips between favorite and unfavorite.
                notifyDataSetChanged();
            }
        });

        Button btnReport = convertView.findViewById(R.id.reportButton);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.blockVideo(info.videoID);
                // Removes from the list passed to the constructor, the same object the caller
                // holds, so the podcast leaves the caller's list too.
                mDataList.remove(info);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
