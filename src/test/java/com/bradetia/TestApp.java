package com.bradetia;

import android.app.Application;

/** The test run's application: starts the backend replacement before any app code reads its address. */
public class TestApp extends Application {
    static {
        TestBackend.SERVER.port();
    }
}
