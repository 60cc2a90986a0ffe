/* Stand-in for pdfium's document (see PdfiumCore): the pages' count and first page's size, and its file. */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

public class PdfDocument {
    final ParcelFileDescriptor fd;
    final int pageCount;
    final int pageWidth;
    final int pageHeight;

    PdfDocument(ParcelFileDescriptor fd, int pageCount, int pageWidth, int pageHeight) {
        this.fd = fd;
        this.pageCount = pageCount;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
