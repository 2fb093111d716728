/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.dalneno.clean.function.module.memory.cleaner;

public interface MemoryCallback {
}
