// Stand-in for MapStyleOptions of com.google.android.gms:play-services-maps (see SupportMapFragment): a style's JSON.
// The stand-in's map draws no roads or land, so no style changes what it shows.
package com.google.android.gms.maps.model;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new MapStyleOptions(new String(in.readAllBytes(), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't read the map style " + resourceId, e);
        }
    }
}
