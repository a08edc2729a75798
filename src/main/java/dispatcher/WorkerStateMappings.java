/*
 * Builds an int table once, when the class loads, that maps each worker-state ordinal to a case
 * number from 1 to 5. The numbers follow the order PARKING, BLOCKING, CPU_ACQUIRED, DORMANT,
 * TERMINATED, so a switch can branch on these states by int.
 */
package dispatcher;

import kotlinx.coroutines.scheduling.CoroutineScheduler$WorkerState;

// Maps worker state ordinals to switch case indices.
public abstract class WorkerStateMappings {
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState;

    static {
        // The array is sized by values(), so every ordinal has a slot, and any state not listed
        // below keeps 0 and reaches no numbered case.
        int[] ordinals = new int[CoroutineScheduler$WorkerState.values().length];
        try {
            // Each store is guarded on its own, so a missing constant raises NoSuchFieldError only
            // for its own slot, which stays at 0.
            ordinals[CoroutineScheduler$WorkerState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CoroutineScheduler$WorkerState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CoroutineScheduler$WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CoroutineScheduler$WorkerState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CoroutineScheduler$WorkerState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = ordinals;
    }
}
