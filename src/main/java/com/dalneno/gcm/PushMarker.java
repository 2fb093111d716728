/*
 * A final class with no state or behavior beyond a public no-argument constructor.
 */
package com.dalneno.gcm;

public final class PushMarker {

    public PushMarker() {
    }
}
