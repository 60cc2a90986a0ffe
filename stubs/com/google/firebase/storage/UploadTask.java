/* Stand-in for Firebase Storage's upload task (see FirebaseStorage): only its snapshot type. */
package com.google.firebase.storage;

public class UploadTask {
    public static class TaskSnapshot {
    }
}
