package androidx.recyclerview.widget;

/**
 * App code, not RecyclerView: one temperature control of the remote state (a probe or the
 * smoker).
 */
public final class TemperatureControl {
    public int current, target, minimum, maximum, step;
}
