/*
 * Process-wide mutable static state read and written from anywhere: the application object, the
 * brand, analytics, foreground and login flags, server-error dialog flags, and one coroutine scope
 * for background work.
 */
package com.mb.domain.architecture;

import com.mb.android.MasterbuiltApplication;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Global references.
 */
public abstract class AppGlobals {
    public static MasterbuiltApplication application;
    /** The brand: "masterbuilt" or "kamadojoe". */
    public static String brand;
    public static boolean analyticsEnabled = true;
    public static String textValue;
    public static boolean isForeground = false;
    public static boolean hasServerError = false;
    public static boolean hasShownServerErrorDialog = false;
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and
     * Dispatchers.IO runs them on the I/O thread pool.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static boolean initialized = false;
    public static boolean loggedIn = false;

}
