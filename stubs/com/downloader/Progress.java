/* Stand-in for PRDownloader's progress (see PRDownloader): bytes received of the whole. */
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
