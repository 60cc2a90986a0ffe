/* Stand-in for the PDF viewer's listener of the same name (see PDFView). */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
