/*
 * Ties a MemoryCallback to the NotificationToolbarManager that creates it, keeping that manager in
 * a field.
 */
package com.dalneno.clean.ui.notification;

import com.dalneno.clean.function.module.memory.cleaner.MemoryCallback;

class NotificationMemoryListener implements MemoryCallback {

  final NotificationToolbarManager manager;

  NotificationMemoryListener(final NotificationToolbarManager manager) {
    this.manager = manager;
  }
}
