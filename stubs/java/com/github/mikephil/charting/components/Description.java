// Stand-in for MPAndroidChart (not served by the registry), written from the app's callers.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
