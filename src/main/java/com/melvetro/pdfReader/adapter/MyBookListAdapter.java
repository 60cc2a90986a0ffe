/*
 * Binds a list of BookInfo entries to rows showing the book name, its cover, like and dislike
 * icons and an action button. Each clickable view carries its row position as its tag. Like and
 * dislike clicks come back to this adapter's onClick. That method reads the book's database node
 * once, writes adjusted likes and dislikes counts, records the new vote in the item, then asks
 * MainActivity to refresh and redraws the list. Action-button clicks go to the listener passed to
 * the constructor, and the context must be a MainActivity for the progress dialog and refresh
 * calls.
 */
package com.melvetro.pdfReader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.pdfReader.MainActivity;
import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.data.BookInfo;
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

public class MyBookListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<BookInfo> mDataList;

    /**
     * Receives clicks from every row's action button; the row position is available from the
     * clicked view's tag.
     */
    View.OnClickListener menuButtonListener;
    MainActivity mainActivity;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mImageOptions;

    public MyBookListAdapter(Context context, List<BookInfo> list, View.OnClickListener listener) {
        this.mContext = context;
        // The cast throws ClassCastException for any other Context, so this adapter can only be
        // built from MainActivity.
        mainActivity = (MainActivity) context;
        this.mDataList = list;
        this.menuButtonListener = listener;


        // cover image loader setup
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and it is initialised here with the library's
        // default configuration each time an adapter is built.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        // The same placeholder covers loading, failure and an empty cover URL. RGB_565 uses 2
        // bytes per pixel instead of 4, and images are cached both in memory and on disk.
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
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int pos) {
        // There is no bounds check here; positions come from the list view and stay below
        // getCount.
        return mDataList.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return id;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view below is re-bound to avoid showing
        // stale data. Inflating with a null parent drops the layout parameters of the XML root.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mybook, null);
        }

        BookInfo info = (BookInfo) getItem(pos);

        TextView display_name = convertView.findViewById(R.id.txtBookName);
        display_name.setText(info.getBookName());

        ImageView image = convertView.findViewById(R.id.ivBookCover);
        mImageLoader.displayImage(info.getCoverUrl(), image, mImageOptions);

        ImageView btnLike = convertView.findViewById(R.id.btnLike);
        ImageView btnDislike = convertView.findViewById(R.id.btnDislike);

        // Exactly one icon is highlighted for a like or a dislike. STATUS_NOTHING and any other
        // value leave both icons disabled.
        if (info.getStatus() == BookInfo.STATUS_LIKE) {
            btnLike.setImageResource(R.drawable.ic_like);
            btnDislike.setImageResource(R.drawable.ic_dislike_disable);
        } else if (info.getStatus() == BookInfo.STATUS_UNLIKE) {
            btnLike.setImageResource(R.drawable.ic_like_disable);
            btnDislike.setImageResource(R.drawable.ic_dislike);
        } else {
            btnLike.setImageResource(R.drawable.ic_like_disable);
            btnDislike.setImageResource(R.drawable.ic_dislike_disable);
        }
        // The tags are set on every bind because a recycled row may now stand for a different
        // position; onClick reads them back.
        btnLike.setTag(pos);
        btnLike.setOnClickListener(this);
        btnDislike.setTag(pos);
        btnDislike.setOnClickListener(this);

        ImageView btnAction = convertView.findViewById(R.id.btnAction);
        btnAction.setTag(pos);
        btnAction.setOnClickListener(menuButtonListener);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The tag is unboxed from the Integer that getView stored.
        int pos = (int) view.getTag();
        final BookInfo itemInfo = (BookInfo) getItem(pos);
        // An empty key means the book has no database node to update.
        if (TextUtils.isEmpty(itemInfo.getKey())) {
            // no database entry to update
            return;
        }

        // Repeating the current vote returns early so the same count is not raised twice.
        if (itemInfo.getStatus() == BookInfo.STATUS_LIKE && viewId == R.id.btnLike) {
            // already done
            return;
        }

        if (itemInfo.getStatus() == BookInfo.STATUS_UNLIKE && viewId == R.id.btnDislike) {
            // already done
            return;
        }

        // The dialog is hidden again in both database callbacks.
        mainActivity.showProgressDialog();

        // update like or dislike
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // The book's key is used directly as a child of the database root.
        final DatabaseReference updateData = databaseReference.child(itemInfo.getKey());
        updateData.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                mainActivity.hideProgressDialog();

                // If the node is missing, only the dialog is hidden; neither the counts nor the
                // status change.
                if (snapshot.exists()) {
                    OnlineBookInfo newItem = snapshot.getValue(OnlineBookInfo.class);
                    if (viewId == R.id.btnLike) {

                        // Switching from a dislike moves one vote across. For example, likes 4 and
                        // dislikes 2 become likes 5 and dislikes 1, and Math.max keeps the count
                        // from dropping below 0.
                        if(itemInfo.getStatus() == BookInfo.STATUS_UNLIKE){
                            int dislikeCount = Math.max(newItem.getDislikes() - 1, 0);
                            updateData.child("dislikes").setValue(dislikeCount);
                        }
                        updateData.child("likes").setValue(newItem.getLikes() + 1);
                        itemInfo.setStatus(BookInfo.STATUS_LIKE);
                    } else if (viewId == R.id.btnDislike) {

                        // This mirrors the like branch: with likes 4 and dislikes 2, a previous
                        // like turns them into likes 3 and dislikes 3.
                        if(itemInfo.getStatus() == BookInfo.STATUS_LIKE){
                            int likeCount = Math.max(newItem.getLikes() - 1, 0);
                            updateData.child("likes").setValue(likeCount);
                        }
                        updateData.child("dislikes").setValue(newItem.getDislikes() + 1);
                        itemInfo.setStatus(BookInfo.STATUS_UNLIKE);
                    }

                    // The local status is already updated, so the refresh and the redraw show the
                    // new icons.
                    mainActivity.refreshBookData();
                    notifyDataSetChanged();
                }
            }

            // On a failed read, only the dialog is hidden and the vote stays as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // When an error occurs
                mainActivity.hideProgressDialog();
            }
        });
    }
}
