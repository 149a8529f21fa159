/*
 * Receives the position that LocationSource found; it is called only with a non-null Location.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.location.Location;

public interface LocationSourceOutput {
    void setLocation(Location location);
}
