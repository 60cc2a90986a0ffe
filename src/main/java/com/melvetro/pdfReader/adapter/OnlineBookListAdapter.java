/*
 * Binds a list of OnlineBookInfo entries to rows showing the cover, title, size and download, like
 * and dislike counts. Tapping the like or dislike text calls update, which reads that one count
 * field from the database once, writes it back plus one, copies the new value into the row's item
 * and redraws. No per-user vote is recorded here, so each tap whose read succeeds adds one.
 */
package com.melvetro.pdfReader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.data.OnlineBookInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OnlineBookListAdapter extends BaseAdapter {
    private static int key;
    private Context mContext;
    private List<OnlineBookInfo> mDataList;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mImageOptions;

    public OnlineBookListAdapter(Context context, List<OnlineBookInfo> list) {
        this.mContext = context;
        this.mDataList = list;
        // This is the same shared-singleton setup and display options as MyBookListAdapter: the
        // default configuration, and a placeholder for loading, failure and an empty URL.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));

        mImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.bookplaceholder)
                .showImageOnFail(R.drawable.bookplaceholder)
                .showImageForEmptyUri(R.drawable.bookplaceholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mDataList.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The row position serves as the id.
        return id;
    }


    /**
     * Raises the count named att ("likes" or "dislikes") of the row's book in the database by one
     * and shows the new count.
     */
    private void update(final String att, final int pos) {
        // pos is the position captured when the row was bound, so it must still be valid when the
        // tap arrives.
        final OnlineBookInfo info = (OnlineBookInfo) getItem(pos);
        // The count lives at root/<book key>/<att>.
        final DatabaseReference countRef = FirebaseDatabase.getInstance().getReference().child(info.getKey()).child(att);
        countRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing field counts as 0, so the first tap writes 1. An existing value is
                // parsed from its string form, so a stored 7 becomes 8; a non-integer value throws
                // NumberFormatException.
                int count = snapshot.exists() ? Integer.parseInt(snapshot.getValue().toString()) + 1 : 1;
                countRef.setValue(count);
                // Any att other than "likes" is stored as the dislike count.
                if ("likes".equals(att)) {
                    info.setLikes(count);
                } else {
                    info.setDislikes(count);
                }
                // The in-memory item already holds the new count, so the redraw shows it without
                // another read.
                notifyDataSetChanged();
            }

            // A failed read is ignored; no count changes.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (convertView == null) {
            // Passing the parent with false applies the parent's layout parameters without
            // attaching the row, which the list view adds itself.
            convertView = inflater.inflate(R.layout.item_onlinebook, parent, false);
        }

        OnlineBookInfo info = (OnlineBookInfo) getItem(pos);

        ImageView cover = convertView.findViewById(R.id.ivBookCover);
        TextView txBookName = convertView.findViewById(R.id.txtBookName);
        TextView txtSize = convertView.findViewById(R.id.txtSize);
        TextView txtDownload = convertView.findViewById(R.id.txtDownload);
        TextView txtDislike = convertView.findViewById(R.id.txtDislike);
        // A new listener is set on each bind, replacing the old one, so a recycled row always uses
        // its current pos.
        txtDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update("dislikes", pos);

            }
        });
        TextView txtLike = convertView.findViewById(R.id.txtLike);
        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update("likes", pos);
            }
        });


        mImageLoader.displayImage(info.getCoverImage(), cover, mImageOptions);
        // Two spaces are prepended to the title text.
        txBookName.setText("  " + info.getText());

        // A null size is shown as "0 MB".
        txtSize.setText(info.getSize() == null ?
                "0 MB" : info.getSize());

        // String.valueOf is needed because setText(int) would treat the number as a resource id.
        txtDownload.setText(String.valueOf(info.getDownloads()));

        txtDislike.setText(String.valueOf(info.getDislikes()));

        txtLike.setText(String.valueOf(info.getLikes()));

        return convertView;
    }
}
