package com.melvetro.pdfReader;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * Shows a kept book: the file of "book_file" under the title "book_name".
 */
public class PreviewBookActivity extends BaseActivity {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_book);
        setTitle(getIntent().getStringExtra("book_name"));

        pdfView = findViewById(R.id.pdfView);
        pdfView.fromFile(new File(getIntent().getStringExtra("book_file"))).load();
    }
}
