/*
 * Final class whose only member is a private tag built from its own simple name.
 */
package com.dalneno.clean.function.module.memory.cleaner;

public final class ModuleTags {

    private static final String TAG = ModuleTags.class.getSimpleName();
}
