package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData whose value is delivered once: each set raises the flag, and the first observer to
 * see the value lowers it (see [OneShotObserver]).
 */
open class EventFlag<T> : MutableLiveData<T>() {
    @JvmField
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, OneShotObserver(this, observer))
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }
}
