// Stand-in for GoogleMapOptions of Google Maps (play-services-maps draws with Google's renderer and services,
// which cannot run here; a renderer is not rebuilt): the options a map view is made with (none are read).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
