/*
 * Copies two app layout ids into constants that the push package reads.
 */
package com.dalneno.gcm;

import com.dalneno.clean2.pro.R;

/** The push notification's collapsed and expanded layouts. */
public final class LayoutRes {
	public static final int flpush_notification_push = R.layout.flpush_notification_push;
	public static final int flpush_notification_big = R.layout.flpush_notification_big;
}
