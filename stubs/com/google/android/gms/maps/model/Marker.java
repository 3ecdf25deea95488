// Stand-in for Google Maps (map renderer, not served): a marker placed on a GoogleMap; its text tells
// its title and position, and its info window (title and snippet) once shown.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;
    private final Runnable onChange;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    @Override
    public String toString() {
        String text = "● " + options.title + " " + options.position;
        return infoWindowShown ? text + "\n  [" + options.title + (options.snippet == null ? "" : " / " + options.snippet) + "]" : text;
    }
}
