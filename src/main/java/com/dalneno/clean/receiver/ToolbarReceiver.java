/*
 * Handles clicks from the notification toolbar. Each TOOLBAR_INTENT_FILTER broadcast carries an
 * item name that opens the camera app, toggles the camera flash as a torch, or launches the home,
 * one-key clear or deep clear screens. The torch holds an open Camera in the camera field, with
 * flashOn tracking whether it is lit, and the toolbar notification icon is swapped between lit and
 * unlit images. The surface callbacks store and clear a SurfaceHolder and release the camera when
 * that surface goes away. On MIUI without the install permission, the screen launches are replaced
 * by a tip toast.
 */
package com.dalneno.clean.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.main.activity.MainActivity;
import com.dalneno.clean.ui.activity.GarbageClearActivity;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.MiuiPermissions;
import com.dalneno.common.clean.util.SettingsStore;

import java.io.IOException;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class ToolbarReceiver extends BroadcastReceiver implements SurfaceHolder.Callback {

    /**
     * Non-null only while this receiver holds the camera; turnOffFlashlight and surfaceDestroyed
     * release it and set it back to null.
     */
    private Camera camera = null;
    /**
     * Set by each onReceive call; turnOffFlashlight returns early until a broadcast has set it.
     */
    private Context context;
    private boolean flashOn = false;
    private SurfaceHolder surfaceHolder;

    /**
     * The status bar service is reached by reflection: API 16 and older expose collapse, later
     * versions collapsePanels. Any failure is printed and ignored, so click handling goes on.
     */
    private void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the toolbar icon to the unlit image, then switches the flash off and releases the
     * camera. The fields are cleared even if the camera calls throw, so the next flash click opens
     * the camera again.
     */
    public void turnOffFlashlight() {
        if ((this.camera == null) || (this.context == null))
            return;
        Notification notification = NotificationToolbarManager.getInstance(context).getNotification();
        RemoteViews remoteViews = NotificationToolbarManager.getInstance(context).getRemoteViews();
        if ((remoteViews != null) && (notification != null))
        {
            try
            {
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                remoteViews.setImageViewResource(R.id.iv_notification_toolbar_flashlight,
                        R.drawable.notification_flash_light);
                // Both icon updates post under the id R.string.notification_home, so each repost
                // replaces the earlier notification with that id.
                mNotificationManager.notify(R.string.notification_home, notification);
            } catch (Exception e)
            {
            }
        }
        try
        {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(parameters);
            this.camera.stopPreview();
            this.camera.release();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        this.camera = null;
        this.flashOn = false;
    }

    public boolean isFlashOn() {
        return this.flashOn;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        if (intent.getAction().equals("TOOLBAR_INTENT_FILTER")) {
            String intentString = intent.getStringExtra("TOOLBAR_ITEM_CLICK");
            if ("camera".equals(intentString)) {
                TrackerUtils.trackEvent("通知栏","点击","通知栏-照相机");
                // A lit torch keeps the camera open, so this click only shows a toast asking to
                // turn the flashlight off.
                if (this.flashOn) {
                    Toast.makeText(this.context, R.string.close_the_flashlight, Toast.LENGTH_SHORT).show();
                    return;
                }
                collapseStatusBar(context);
                try {
                    // The still-image camera intent is started only when the device has a camera
                    // and some activity resolves it; other failures are swallowed.
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResolveInfo resolved = context.getPackageManager().resolveActivity(cameraIntent, 0);
                        if (resolved != null) {
                            context.startActivity(cameraIntent);
                        }
                    }
                } catch (Exception e) {
                }
            }
            if ("flash".equals(intentString)) {
                TrackerUtils.trackEvent("通知栏","点击","通知栏-手电筒");
                // isShowing is the toolbar manager's static flag; the torch toggles only while it
                // is set, and otherwise a toast reports the toolbar flash as missing.
                boolean mShowing = NotificationToolbarManager.isShowing;
                if (mShowing) {
                    if (flashOn) {
                        turnOffFlashlight();
                    } else {
                        // The camera is opened only if none is held; when a surface holder is
                        // known, this receiver registers as its callback and the holder becomes
                        // the preview display.
                        if (camera == null) {
                            if (surfaceHolder != null) {
                                surfaceHolder.addCallback(this);
                            }
                            try {
                                // If Camera.open throws, camera stays null and the block below is
                                // skipped, so flashOn stays false.
                                camera = Camera.open();
                                if (surfaceHolder != null) {
                                    camera.setPreviewDisplay(surfaceHolder);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                            }
                        }
                        if (camera != null) {
                            try {
                                // The lit icon is shown only when the KEY_ENABLE_NOTIFICATION
                                // setting is on, which defaults to true.
                                if (SettingsStore.getBoolean(context, "KEY_ENABLE_NOTIFICATION",
                                        true)) {
                                    Notification notification = NotificationToolbarManager
                                            .getInstance(context).getNotification();
                                    RemoteViews remoteViews = NotificationToolbarManager.getInstance(
                                            context).getRemoteViews();
                                    if ((remoteViews != null) && (notification != null)) {
                                        try {
                                            NotificationManager mNotificationManager = (NotificationManager) context
                                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                                            remoteViews.setImageViewResource(
                                                    R.id.iv_notification_toolbar_flashlight,
                                                    R.drawable.notification_flash_light_open);
                                            mNotificationManager.notify(
                                                    R.string.notification_home, notification);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                Camera.Parameters parameters = this.camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                this.camera.setParameters(parameters);
                                // This replaces any preview display set above with a new
                                // SurfaceTexture, so the preview runs without a visible surface.
                                camera.setPreviewTexture(new SurfaceTexture(0));
                                this.camera.startPreview();
                                // Set only after the preview starts. If any earlier step throws,
                                // flashOn stays false and the camera is released for other apps;
                                // the next click opens it again.
                                flashOn = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                camera.release();
                                camera = null;
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.notification_toolbar_flash_inexistence,
                            Toast.LENGTH_SHORT).show();
                }

            }
            // This check runs after the camera and flash branches for every item, so on MIUI
            // without the install permission even a camera or flash click ends with the tip toast
            // and a collapse.
            if ((MiuiPermissions.isMiui())
                    && (!MiuiPermissions.hasInstallPermission(context))) {
                Toast.makeText(context,R.string.notification_op_tips,Toast.LENGTH_SHORT).show();
                collapseStatusBar(context);
            } else {
                // Each screen launch collapses the shade, then starts the activity in a new
                // cleared task limited to this app's package, with an int type extra: 0 for home
                // and one-key clear, and 2 plus fromType 2 for deep clear.
                if ("home".equals(intentString)) {
                    Log.e("xiaoming", "onReceive: NOTIFICATION_HOME");
                    collapseStatusBar(context);
                    Intent homeIntent = new Intent(this.context,MainActivity.class);
                    homeIntent.setPackage(this.context.getPackageName());
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    homeIntent.putExtras(bundle);
                    context.startActivity(homeIntent);
                }
                if ("onekeyclear".equals(intentString)) {
                    Log.e("xiaoming", "onReceive: NOTIFICATION_ONE_KEY_CLEAR");
                    collapseStatusBar(context);
                    Intent clearIntent = new Intent(this.context,GarbageClearActivity.class);
                    clearIntent.setPackage(this.context.getPackageName());
                    clearIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    clearIntent.putExtra("type", 0);
                    context.startActivity(clearIntent);
                }
                if ("deepclear".equals(intentString)) {
                    Log.e("xiaoming", "onReceive: NOTIFICATION_DEEP_CLEAR");
                    collapseStatusBar(context);
                    Intent deepIntent = new Intent(this.context,FunctionActivity.class);
                    deepIntent.setPackage(this.context.getPackageName());
                    deepIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putInt("fromType", 2);
                    deepIntent.putExtras(bundle);
                    context.startActivity(deepIntent);
                }
            }
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The holder kept here is the one the flash branch uses as preview display.
        this.surfaceHolder = holder;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface releases any held camera without changing flashOn or the notification
        // icon.
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        this.surfaceHolder = null;
    }
}
