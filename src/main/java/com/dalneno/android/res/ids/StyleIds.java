/*
 * Final class that declares no members, so it adds no constants.
 */
package com.dalneno.android.res.ids;

public final class StyleIds {
}
