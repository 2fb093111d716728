/*
 * Package-private class with no fields, methods or constructors declared.
 */
package com.dalneno.clean.helper;

class EmptyMarker {

}
