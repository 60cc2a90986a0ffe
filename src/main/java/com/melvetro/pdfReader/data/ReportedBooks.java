package com.melvetro.pdfReader.data;

/**
 * A report of a book, stored in the database under the book's key.
 */
public class ReportedBooks {
    public String BookID;

    public ReportedBooks(String bookID) {
        this.BookID = bookID;
    }
}
