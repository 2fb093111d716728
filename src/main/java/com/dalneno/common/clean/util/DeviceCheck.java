/*
 * Detects device variants. One check probes Build reflectively for a hasSmartBar method; the other
 * reads build.prop through BuildProp and reports true when any of three version keys is present.
 */
package com.dalneno.common.clean.util;

import android.os.Build;

import com.dalneno.common.clean.config.DeviceInfo;

import java.io.IOException;

public class DeviceCheck {

	//判断Build类是否存在hasSmartBar方法
  	 public static boolean hasSmartBar() {  
       try {  
           // getMethod throws NoSuchMethodException rather than returning null, so the catch is
           // what yields false.
           return Build.class.getMethod("hasSmartBar") != null;  
       } catch (Exception e) {  
           return false;  
       }  
   }  
	
	
	public static boolean isEmui(){
		boolean isEmui = false;
		try {
			BuildProp buildProp =BuildProp.getInstance();
			// The properties are checked only when DeviceInfo.versionCode is above KITKAT_WATCH
			// (20). Otherwise, and on IOException, the result is false.
			if (DeviceInfo.versionCode>Build.VERSION_CODES.KITKAT_WATCH) {
				// Only presence matters: the keys are tried in order and the first non-null one
				// settles the result.
				String emui = buildProp.getProperty("ro.build.version.emui", null);
				if(emui != null){
					isEmui =true;
				}else if((emui= buildProp.getProperty("ro.build.hw_emui_api_level", null)) != null){
					isEmui =true;
				}else if((emui= buildProp.getProperty("ro.confg.hw_systemversion", null)) != null){
					isEmui =true;
				}
			}
		} catch (IOException e) {
		}
		
		return isEmui;
	}
}
