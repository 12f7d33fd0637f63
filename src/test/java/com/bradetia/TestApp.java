package com.bradetia;

import android.app.Application;

/**
 * The test run's application: starts the backend replacement before any app code reads its address,
 * and at each test's end lets the replies still on their way arrive.
 */
public class TestApp extends Application {
    static {
        TestBackend.SERVER.port();
    }

    @Override
    public void onTerminate() {
        TestBackend.settle();
        super.onTerminate();
    }
}
