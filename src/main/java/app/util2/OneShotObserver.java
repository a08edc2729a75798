package app.util2;

import androidx.lifecycle.Observer;

/**
 * Passes a value on only while the shared flag is set; after one delivery, later values are
 * dropped until the flag is set again.
 */
public final class OneShotObserver implements Observer {
    public final EventFlag flag;
    public final Observer observer;

    public OneShotObserver(EventFlag eventFlag, Observer observer) {
        this.flag = eventFlag;
        this.observer = observer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        EventFlag eventFlag = this.flag;
        Observer observer = this.observer;
        // Deliver only if the flag was still set, clearing it in the same step
        if (eventFlag.pending.compareAndSet(true, false)) {
            observer.onChanged(obj);
        }
    }
}
