/*
 * Returns one of several values from a single invoke call, picked by the kind number given at
 * construction. Kinds 0 to 10 each expect a different fragment type as the target and return that
 * fragment's arguments Bundle. Kind 11 passes a label and upper bounds to CloseHelper.createScope,
 * kind 12 collects lookups for a set of names, and any other kind returns the target itself as a
 * List. The kind and target must match, and nothing is computed until invoke runs, so the
 * fragment's arguments are read only at call time.
 */
package com.mb.android.deviceSettings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.device.CloseHelper;

import com.mb.android.provisioning.ConnectToDeviceFragment;
import com.mb.android.provisioning.SelectYourDeviceFragment;
import com.mb.android.recipes.CategoryFragment;
import com.mb.android.recipes.FilterFragment;
import com.mb.android.recipes.RecipeDetailFragment;
import com.mb.android.remote.RemoteFragment;
import com.mb.android.remote.RemoteSetTempFragment;
import com.mb.android.remote.RemoteSetTimeFragment;
import com.mb.android.sessionGraph.SessionGraphFragment;
import com.mb.android.sessionGraph.ViewSessionsFragment;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.r_2;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;

import m4.NoArgFunction;

// Supplies a value chosen by kind: a fragment's arguments, a type parameter scope, scope contents or a fixed list.
public final class FragmentArgumentsSupplier implements NoArgFunction {
    /**
     * Selects the switch branch in invoke; it is fixed for the object's life.
     */
    public final int kind;
    /**
     * Object the chosen branch reads from; its runtime type must match what that branch casts it
     * to.
     */
    public final Object target;

    /**
     * Arguments come target first, then kind, the reverse of the field order.
     */
    public FragmentArgumentsSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // A target of the wrong type for its kind throws ClassCastException at the cast, before
        // any argument lookup.
        switch (kind) {
            // Kinds 0 to 10 share one pattern: cast the target, return its arguments, or throw
            // IllegalStateException naming the fragment when none were set. For example, kind 6
            // with a RemoteFragment that has no arguments throws "Fragment … has null arguments".
            case 0:
                Fragment deviceSettingsFragment = (DeviceSettingsFragment) this.target;
                Bundle arguments = deviceSettingsFragment.getArguments();
                if (arguments != null) return arguments;
                throw new IllegalStateException("Fragment " + deviceSettingsFragment + " has null arguments");
            // Same pattern as kind 0, for ConnectToDeviceFragment.
            case 1:
                Fragment connectToDeviceFragment = (ConnectToDeviceFragment) this.target;
                Bundle arguments2 = connectToDeviceFragment.getArguments();
                if (arguments2 != null) return arguments2;
                throw new IllegalStateException("Fragment " + connectToDeviceFragment + " has null arguments");
            case 2:
                Fragment selectYourDeviceFragment = (SelectYourDeviceFragment) this.target;
                Bundle arguments3 = selectYourDeviceFragment.getArguments();
                if (arguments3 != null) return arguments3;
                throw new IllegalStateException("Fragment " + selectYourDeviceFragment + " has null arguments");
            case 3:
                Fragment categoryFragment = (CategoryFragment) this.target;
                Bundle arguments4 = categoryFragment.getArguments();
                if (arguments4 != null) return arguments4;
                throw new IllegalStateException("Fragment " + categoryFragment + " has null arguments");
            case 4:
                Fragment filterFragment = (FilterFragment) this.target;
                Bundle arguments5 = filterFragment.getArguments();
                if (arguments5 != null) return arguments5;
                throw new IllegalStateException("Fragment " + filterFragment + " has null arguments");
            case 5:
                Fragment recipeDetailFragment = (RecipeDetailFragment) this.target;
                Bundle arguments6 = recipeDetailFragment.getArguments();
                if (arguments6 != null) return arguments6;
                throw new IllegalStateException("Fragment " + recipeDetailFragment + " has null arguments");
            case 6:
                Fragment remoteFragment = (RemoteFragment) this.target;
                Bundle arguments7 = remoteFragment.getArguments();
                if (arguments7 != null) return arguments7;
                throw new IllegalStateException("Fragment " + remoteFragment + " has null arguments");
            case 7:
                Fragment remoteSetTempFragment = (RemoteSetTempFragment) this.target;
                Bundle arguments8 = remoteSetTempFragment.getArguments();
                if (arguments8 != null) return arguments8;
                throw new IllegalStateException("Fragment " + remoteSetTempFragment + " has null arguments");
            case 8:
                Fragment remoteSetTimeFragment = (RemoteSetTimeFragment) this.target;
                Bundle arguments9 = remoteSetTimeFragment.getArguments();
                if (arguments9 != null) return arguments9;
                throw new IllegalStateException("Fragment " + remoteSetTimeFragment + " has null arguments");
            case 9:
                Fragment sessionGraphFragment = (SessionGraphFragment) this.target;
                Bundle arguments10 = sessionGraphFragment.getArguments();
                if (arguments10 != null) return arguments10;
                throw new IllegalStateException("Fragment " + sessionGraphFragment + " has null arguments");
            case 10:
                Fragment viewSessionsFragment = (ViewSessionsFragment) this.target;
                Bundle arguments11 = viewSessionsFragment.getArguments();
                if (arguments11 != null) return arguments11;
                throw new IllegalStateException("Fragment " + viewSessionsFragment + " has null arguments");
            case 11:
                // The scope label is the fixed prefix followed by the text from b() on the l
                // field, and the bounds come from getUpperBounds on the m field.
                kotlin.reflect.jvm.internal.impl.descriptors.impl.g scopeHolder = (kotlin.reflect.jvm.internal.impl.descriptors.impl.g) this.target;
                return CloseHelper.createScope("Scope for type parameter " + ((kotlin.reflect.jvm.internal.impl.name.h) scopeHolder.l).b(),
                        ((kotlin.reflect.jvm.internal.impl.descriptors.impl.i_2) scopeHolder.m).getUpperBounds());
            case 12:
                // Kind 12 walks every name in the set that scope.e.s returns and merges what f and
                // c give for each.
                r_2 scope = (r_2) this.target;
                // Throws NullPointerException at once when the target is null, before any lookup
                // runs.
                scope.getClass();
                // A HashSet, so a result returned for more than one name, or by both f and c,
                // appears only once.
                Collection collection = new HashSet<>();
                for (kotlin.reflect.jvm.internal.impl.name.h name : (Set<kotlin.reflect.jvm.internal.impl.name.h>) scope.e.s.invoke()) {
                    // Each lookup uses the same FOR_NON_TRACKED_SCOPE location.
                    NoLookupLocation noLookupLocation = NoLookupLocation.FOR_NON_TRACKED_SCOPE;
                    collection.addAll(scope.f(name, noLookupLocation));
                    collection.addAll(scope.c(name, noLookupLocation));
                }
                return collection;
            // Every other kind, negatives included, lands here; a target that is not a List throws
            // ClassCastException.
            default:
                return (List) this.target;
        }
    }
}
