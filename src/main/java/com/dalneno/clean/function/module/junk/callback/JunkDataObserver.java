/*
 * Receives the completion callback of a package data removal and logs the package name and the
 * success flag under the "junkclean" tag.
 */
package com.dalneno.clean.function.module.junk.callback;

import android.content.pm.IPackageDataObserver;
import android.util.Log;

/**
 * Description: 清除结果回调
 */
class JunkDataObserver extends IPackageDataObserver.Stub {
    final JunkScanner owner;

    JunkDataObserver(JunkScanner scanner) {
        owner = scanner;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        Log.i("junkclean", "onRemoveCompleted--" + succeeded + ";packageName=" + packageName);
    }
}
