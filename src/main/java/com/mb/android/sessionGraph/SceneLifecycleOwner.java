/*
 * LifecycleOwner whose LifecycleRegistry is moved to RESUMED in the constructor and never changed
 * afterwards. Observers added later are therefore driven straight through to resumed.
 */
package com.mb.android.sessionGraph;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

// Lifecycle owner that is always in the RESUMED state.
public final class SceneLifecycleOwner implements LifecycleOwner {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public SceneLifecycleOwner() {
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
