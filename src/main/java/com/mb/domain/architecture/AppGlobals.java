package com.mb.domain.architecture;

import android.app.Application;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Global references.
 */
public abstract class AppGlobals {
    /**
     * Plain mutable statics; each stays null or its default until assigned.
     */
    public static Application application;
    public static String locale;
    public static boolean analyticsEnabled = true;
    public static String textValue;
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static boolean initialized = false;
    public static boolean loggedIn = false;

}
