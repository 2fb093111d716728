/*
 * Empty class with no fields, methods or behaviour.
 */
package com.dalneno.common.clean.stub;

public class BlankStub {
}
