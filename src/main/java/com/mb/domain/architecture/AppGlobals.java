package com.mb.domain.architecture;

import com.mb.android.MasterbuiltApplication;

import bindings.FamilyItemBinding;

import kotlinx.coroutines.H_2;
import kotlinx.coroutines.z_2;

/**
 * Global references.
 */
public abstract class AppGlobals {
    /**
     * Plain mutable statics; each stays null or its default until assigned.
     */
    public static MasterbuiltApplication application;
    public static FamilyItemBinding familyItemBinding;
    public static boolean analyticsEnabled = true;
    public static String textValue;
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final kotlinx.coroutines.internal.e_2 appScope = z_2.a(kotlin.coroutines.e_2.d(z_2.c(), H_2.b));
    public static boolean initialized = false;
    public static boolean loggedIn = false;

}
