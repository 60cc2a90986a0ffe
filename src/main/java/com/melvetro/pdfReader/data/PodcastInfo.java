package com.melvetro.pdfReader.data;

/**
 * A podcast of the podcasts database. The fields are named as its keys.
 */
public class PodcastInfo {
    public String videoID;
    public String name;
    public String date;
}
