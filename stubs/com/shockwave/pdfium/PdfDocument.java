/* Stand-in for pdfium's document (see PdfiumCore): the pages' count and first page's size. */
package com.shockwave.pdfium;

public class PdfDocument {
    final int pageCount;
    final int pageWidth;
    final int pageHeight;

    PdfDocument(int pageCount, int pageWidth, int pageHeight) {
        this.pageCount = pageCount;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
