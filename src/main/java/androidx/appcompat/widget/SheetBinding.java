package androidx.appcompat.widget;

import android.view.View;

/**
 * App code, not appcompat: the view binding shared by the error-info and temperature-reached
 * sheets. a is the root; b to g_2 are the sheet's views in the order each fragment passes them.
 */
public final class SheetBinding {
    public final View a, b, c, d, e, f_3, g_2;

    public SheetBinding(View a, View b, View c, View d, View e, View f_3, View g_2, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f_3 = f_3;
        this.g_2 = g_2;
    }
}
