/*
 * An empty package-private class with no fields, constructors or methods declared.
 */
package com.dalneno.clean.function.module.locksrceen.service;

class EmptyHolder {
}
