/*
 * Holds a single public counter field with no behaviour of its own.
 */
package com.dalneno.clean.function.module.phonememory.model;

public class PhoneMemoryStats {

    public int count;

}
