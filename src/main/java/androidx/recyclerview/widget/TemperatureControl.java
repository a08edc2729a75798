package androidx.recyclerview.widget;

/**
 * App code, not RecyclerView: one temperature control of the remote state (a probe or the
 * smoker): current a, target b, minimum c, maximum d, step e.
 */
public final class TemperatureControl {
    public int a, b, c, d, e;
}
