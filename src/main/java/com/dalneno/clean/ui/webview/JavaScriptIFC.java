/*
 * Empty marker interface shared by the objects this package exposes to page JavaScript.
 */
package com.dalneno.clean.ui.webview;

public interface JavaScriptIFC {
}
