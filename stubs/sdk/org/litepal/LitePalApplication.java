/*
 * Stand-in for org.litepal.LitePalApplication of the LitePal ORM library (not served by any registry).
 * The app only extends it; LitePal itself is used nowhere, so this is a plain Application.
 */
package org.litepal;

import android.app.Application;

/**
 * Empty body, unlike LitePal's class, whose constructor stores the application context for the
 * library's later use.
 */
public class LitePalApplication extends Application {
}
