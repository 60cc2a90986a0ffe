/*
 * Stand-in for pdfium-android's PdfiumCore: its renderer is native Android code that can't load
 * on the JVM. It opens the file, refuses one that is not a PDF and counts its pages; it draws
 * nothing, so a rendered bitmap stays blank.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is left open: closing it would close the descriptor, which closeDocument does.
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF");
        }
        // Pages kept inside compressed object streams are not seen; such a file counts one page.
        int pages = 0;
        for (Matcher page = PAGE.matcher(text); page.find(); ) {
            pages++;
        }
        int width = 0;
        int height = 0;
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            width = (int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1)));
            height = (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)));
        }
        return new PdfDocument(fd, Math.max(pages, 1), width, height);
    }

    public int getPageCount(PdfDocument document) {
        return document.pageCount;
    }

    public long openPage(PdfDocument document, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= document.pageCount) {
            throw new IllegalArgumentException("No page " + pageIndex);
        }
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument document, int pageIndex) {
        return document.pageWidth;
    }

    public int getPageHeightPoint(PdfDocument document, int pageIndex) {
        return document.pageHeight;
    }

    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
    }

    public void closeDocument(PdfDocument document) {
        try {
            document.fd.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
