/*
 * Opens a permission-editor screen for this app and answers version and permission questions. The
 * version checks read the UI version name key from build.prop through BuildProp and match V5 to V8
 * by substring. openPermissionEditor uses them to pick the target component and extra, then
 * launches only if some activity resolves the intent. Permission checks call AppOpsManager.checkOp
 * reflectively on API 19 and above and test an ApplicationInfo flag bit below it.
 */
package com.dalneno.common.clean.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.widget.Toast;

import com.dalneno.common.clean.config.DeviceInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class MiuiPermissions { 
	/**
	 * 开始权限管理
	 * @param activity
	 * @param requestCode
	 */
	public static void openPermissionEditor(Activity activity, int requestCode){
		// Branches are tested V5, then V6 or V7, then V8, and each test rereads build.prop. V5
		// targets a component in com.android.settings with the package uid extra; V6, V7 and V8
		// all target the same activity with the package name extra. If none matches, the intent
		// carries only its action.
		Intent appPermissionsEditor = new Intent("miui.intent.action.APP_PERM_EDITOR");
		if(isMiuiV5()){
			PackageInfo packageInfo = null;
			try {
				packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			appPermissionsEditor.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
			appPermissionsEditor.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
		}else if(isMiuiV6()||isMiuiV7()){
			appPermissionsEditor.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			appPermissionsEditor.putExtra("extra_pkgname", activity.getPackageName());
		}else if(isMiuiV8()){
			appPermissionsEditor.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			appPermissionsEditor.putExtra("extra_pkgname", activity.getPackageName());
		}
		
		// When no activity resolves the intent, nothing is started and no error is reported.
		if (canResolveIntent(activity, appPermissionsEditor)) {
			if((activity instanceof Activity)){
				activity.startActivityForResult(appPermissionsEditor,requestCode);
			}else{
				activity.startActivity(appPermissionsEditor);
			}
			
			// The hint toast appears only on V8 with DeviceInfo.versionCode above 20.
			if(isMiuiV8()){
				if(DeviceInfo.versionCode>Build.VERSION_CODES.KITKAT_WATCH){
					Toast.makeText(activity, "打开权限管理，设置允许显示悬浮窗", Toast.LENGTH_LONG).show();
				}
			}
			
			
        }	

	}
	
	  public static boolean canResolveIntent(Context context,Intent intent) {
	        // A null intent, or one that matches no activity, gives false.
	        if (intent != null) {
	            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
	                    PackageManager.GET_ACTIVITIES);
	            if(list.size()>0) {
	                return true; 
	            }
	        } 
	        return false;
	    }
	  
	  
	  /**
	     * 判断是否为MIUI V5至V8版本
	     * 
	     * @return
	     *             true 是
	     *            false 否
	     */
	    public static boolean isMiui() {
	        try {
	            BuildProp buildProp = BuildProp.getInstance();
	            String miuiUI_version = buildProp.getProperty("ro.miui.ui.version.name", null);
			    // Substring match: "V8" or "V7.1" give true, while "V10" contains none of V5 to V8
			    // and gives false. A missing key or an unreadable file also gives false.
			    if (miuiUI_version != null && (miuiUI_version.contains("V5") || miuiUI_version.contains("V6") || miuiUI_version.contains("V7")|| miuiUI_version.contains("V8"))) {
	                return true;
	            } else {
	                return false;
	            }
	        } catch (IOException e) {
	            return false;
	        }
	    }

	    // 24: OP_SYSTEM_ALERT_WINDOW
	    @TargetApi(Build.VERSION_CODES.KITKAT)
	    public static boolean hasOverlayPermission(Context context) {
	        // On API 19 and above the answer comes from checkAppOp with op code 24; below that, a
	        // single bit of the application flags decides.
	        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? checkAppOp(
	                context, 24)
	                : (context.getApplicationInfo().flags & 0x8000000) != 0;
	    }


	    /**
	     * True only when checkOp reports MODE_ALLOWED for the calling uid and this app's package.
	     * Any other mode, any exception and API levels below 19 all give false.
	     */
	    @TargetApi(Build.VERSION_CODES.KITKAT)
	    public static boolean checkAppOp(Context context, int op) {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            try {
	                //noinspection JavaReflectionMemberAccess
	                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	                // Looked up by reflection with an (int, int, String) signature; a missing
	                // method throws and lands in the ignored catch.
	                Method m = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
	                int result = (Integer) m.invoke(manager, op, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
	                return result == AppOpsManager.MODE_ALLOWED;
	            } catch (Exception ignore) {

	            }
	        }
	        return false;
	    }
	  
	    
	    /**
	     * 获取Miui版本是否是V5
	     *         是true
	     *         否false
	     */
	    public static boolean isMiuiV5() {
	        // Each call builds a new BuildProp and rereads the file; contains() means any value
	        // with "V5" anywhere in it matches.
	        try {
	            BuildProp buildProp = BuildProp.getInstance();
	            String miuiUi_version = buildProp.getProperty("ro.miui.ui.version.name", null);
	            if (miuiUi_version != null && miuiUi_version.contains("V5")) {
	                return true;
	            } else {
	                return false;
	            }
	        } catch (IOException e) {
	            return false;
	        }
	    }
	    
	    /**
	     * 检查AppOps操作码26是否被允许
	     * @param context
	     * @return
	     */
	    @TargetApi(Build.VERSION_CODES.KITKAT)
	    public static boolean hasInstallPermission(Context context){
	    	// Same shape as hasOverlayPermission, but it checks op code 26 and uses the same flag
	    	// bit below API 19.
	    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? checkAppOp(
	                context, 26) : (context.getApplicationInfo().flags & 0x8000000) != 0;
	    }
	    
	    /**
	     * 获取Miui版本是否是V7
	     *         是true
	     *         否false
	     */
	    public static boolean isMiuiV7() {
	        try {
	            BuildProp buildProp = BuildProp.getInstance();
	            String miuiUi_version = buildProp.getProperty("ro.miui.ui.version.name", null);
	            if (miuiUi_version != null && miuiUi_version.contains("V7")) {
	                return true;
	            } else {
	                return false;
	            }
	        } catch (IOException e) {
	            return false;
	        }
	    }
	    
	    /**
	     * 获取Miui版本是否是V8
	     *         是true
	     *         否false
	     */
	    public static boolean isMiuiV8() {
	        // isMiuiV6, isMiuiV7 and this method differ from isMiuiV5 only in the substring they
	        // look for.
	        try {
	            BuildProp buildProp = BuildProp.getInstance();
	            String miuiUi_version = buildProp.getProperty("ro.miui.ui.version.name", null);
	            if (miuiUi_version != null && miuiUi_version.contains("V8")) {
	                return true;
	            } else {
	                return false;
	            }
	        } catch (IOException e) {
	            return false;
	        }
	    }
	    
	    /**
	     * 获取Miui版本是否是V6
	     *         是true
	     *         否false
	     */
	    public static boolean isMiuiV6() {
	        try {
	            BuildProp buildProp = BuildProp.getInstance();
	            String miuiUi_version = buildProp.getProperty("ro.miui.ui.version.name", null);
	            if (miuiUi_version != null && miuiUi_version.contains("V6")) {
	                return true;
	            } else {
	                return false;
	            }
	        } catch (IOException e) {
	            return false;
	        }
	    }
	    
	    
	    

}
