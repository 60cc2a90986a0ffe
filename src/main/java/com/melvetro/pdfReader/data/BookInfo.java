/*
 * Holds one book entry: a timestamp, name, local file path, file URL, cover URL, database key and
 * a vote status that is one of three constants. getData and getNewInfoFromJson convert to and from
 * a JSONObject using the keys time, name, path, url, coverUrl, key and status. candidateKey is not
 * part of that form, so it comes back empty after a round trip. Both the natural order and
 * ASCENDING_COMPARATOR sort by timestamp, smallest first.
 */
package com.melvetro.pdfReader.data;

import android.support.annotation.NonNull;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class BookInfo implements Comparable<BookInfo> {
    /**
     * MyBookListAdapter picks its icons from these values, and it treats any value other than LIKE
     * or UNLIKE as no vote.
     */
    public static final int STATUS_NOTHING = 0;
    public static final int STATUS_LIKE = 1;
    public static final int STATUS_UNLIKE = 2;

    /**
     * This gives the same order as compareTo; for example, a timestamp of 100 sorts before 200.
     */
    public static final Comparator<BookInfo> ASCENDING_COMPARATOR = new Comparator<BookInfo>() {
        // compares Book objects
        public int compare(BookInfo book1, BookInfo book2) {
            return Long.compare(book1.timeStamp, book2.timeStamp);
        }
    };
    /**
     * The only constructor overwrites all of these except candidateKey, and it can store null.
     */
    private long timeStamp = 0;
    private String bookName = "";
    private String filePath = "";
    private String fileUrl = "";

    private String coverUrl = "";
    private String key = "";
    private int status = STATUS_NOTHING;

    /**
     * candidateKey is not written by getData or read by getNewInfoFromJson.
     */
    private String candidateKey = "";


    public BookInfo(long timeStamp, String bookName, String filePath, String fileUrl, String coverUrl, String key, int status) {
        this.timeStamp = timeStamp;
        this.bookName = bookName;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.coverUrl = coverUrl;
        this.key = key;
        this.status = status;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }


    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCandidateKey() {
        return candidateKey;
    }

    public void setCandidateKey(String candidateKey) {
        this.candidateKey = candidateKey;
    }

    /**
     * A failing put is only logged, so the returned object may be partly filled.
     */
    public JSONObject getData() {
        JSONObject item = new JSONObject();
        try {
            item.put("time", timeStamp);
            item.put("name", bookName);
            item.put("path", filePath);
            item.put("url", fileUrl);
            item.put("coverUrl", coverUrl);
            item.put("key", key);
            item.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * The URL comparison ignores case. fileUrl must not be null, and a null argument returns
     * false.
     */
    public boolean isSamePDF(String url) {
        return this.fileUrl.equalsIgnoreCase(url);
    }


    /**
     * The opt getters return 0 or "" for missing keys, so an entry without "status" becomes
     * STATUS_NOTHING and one without "time" gets timestamp 0.
     */
    public static BookInfo getNewInfoFromJson(JSONObject item) {
        if (item == null) {
            return null;
        }

        long time = item.optLong("time");
        String name = item.optString("name");
        String path = item.optString("path");
        String fileUrl = item.optString("url");
        String coverUrl = item.optString("coverUrl");
        String key = item.optString("key");
        int status = item.optInt("status");

        BookInfo info = new BookInfo(time, name, path, fileUrl, coverUrl, key, status);

        return info;
    }

    @Override
    public int compareTo(@NonNull BookInfo bookInfo) {
        // Long.compare avoids the overflow that subtracting two long timestamps into an int result
        // could cause.
        return Long.compare(this.timeStamp, bookInfo.timeStamp);
    }
}
