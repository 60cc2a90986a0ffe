/*
 * Application subclass that adds no behavior of its own.
 */
package com.melvetro.pdfReader;

import android.app.Application;

public class MyApplication extends Application {
}
