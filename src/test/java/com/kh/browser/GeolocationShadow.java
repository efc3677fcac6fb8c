package com.kh.browser;

import android.webkit.GeolocationPermissions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's GeolocationPermissions, which Robolectric leaves to the web engine's provider (absent
 * here): the framework's own base class, whose methods keep no grants.
 */
@Implements(GeolocationPermissions.class)
public class GeolocationShadow {
    @Implementation
    protected static GeolocationPermissions getInstance() {
        return ReflectionHelpers.callConstructor(GeolocationPermissions.class);
    }
}
