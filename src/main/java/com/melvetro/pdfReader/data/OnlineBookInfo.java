/*
 * Data holder for a book record of the online database that can be passed between components in a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR connects both to readParcelable. The name, date, size and downloads fields have no
 * setters here, so a new object leaves them at null or 0. The key and newCoverImageName fields
 * travel in the Parcel along with the record fields.
 */
package com.melvetro.pdfReader.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A book of the online database. The fields are named as the database's keys; key is the
 * record's own key and newCoverImageName the key made for a new thumbnail, neither of them
 * stored in the record.
 */
public class OnlineBookInfo implements Parcelable {
    private String text;
    private String url;
    private String CoverImage;
    private String name;
    private String date;
    private String size;
    private int likes;
    private int dislikes;
    private int downloads;

    /**
     * Not part of the stored record; null or empty means the book has no key, as hasKey reports.
     */
    private String key;
    /**
     * Starts as ""; a Parcel restores whatever was written into it, null included.
     */
    private String newCoverImageName = "";

    public OnlineBookInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes; a field added to one method must be added
     * to the other at the same position, or every later field is read shifted.
     */
    protected OnlineBookInfo(Parcel in) {
        text = in.readString();
        url = in.readString();
        CoverImage = in.readString();
        name = in.readString();
        date = in.readString();
        size = in.readString();
        likes = in.readInt();
        dislikes = in.readInt();
        downloads = in.readInt();
        key = in.readString();
        newCoverImageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(CoverImage);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(size);
        dest.writeInt(likes);
        dest.writeInt(dislikes);
        dest.writeInt(downloads);
        dest.writeString(key);
        dest.writeString(newCoverImageName);
    }

    @Override
    public int describeContents() {
        // 0 means the object carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; readParcelable uses it to rebuild the object through the Parcel
     * constructor.
     */
    public static final Creator<OnlineBookInfo> CREATOR = new Creator<OnlineBookInfo>() {
        @Override
        public OnlineBookInfo createFromParcel(Parcel in) {
            return new OnlineBookInfo(in);
        }

        @Override
        public OnlineBookInfo[] newArray(int size) {
            return new OnlineBookInfo[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        this.CoverImage = coverImage;
    }

    public String getSize() {
        return size;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean hasKey() {
        // TextUtils.isEmpty is true for both null and "", so either one counts as no key.
        return !TextUtils.isEmpty(key);
    }

    public String getNewCoverImageName() {
        return newCoverImageName;
    }

    public void setNewCoverImageName(String newCoverImageName) {
        this.newCoverImageName = newCoverImageName;
    }
}
