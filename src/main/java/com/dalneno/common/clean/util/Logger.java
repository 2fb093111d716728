/*
 * Gates each message on a static numeric threshold, writes it to the platform log at the matching
 * priority, then hands it to logFile, which returns at once unless fileLogEnabled is true.
 */
package com.dalneno.common.clean.util;

import android.content.Context;
import android.util.Log;

public class Logger {
	 // 级别：1 调试，2 信息，4 错误；只输出不低于该级别的日志
	 public static int level = 4;
	 public static  boolean fileLogEnabled = false;
	 private static Logger instance;
	 
	    public static void init(Context context) {
	     }
	 
	 public static void logFile(String levelTag, String st) {
	       if (!fileLogEnabled)
	           return;
	 
	      
	   }
	 
	 public static void debug(String tag, String st) {
	        // With the default level 4 only error passes; level 2 admits info too, and level 1
	        // admits all three.
	        if (1 >= level) {
	            Log.d(tag, st);
	            logFile("DEBUG", st);
	        }
	    }
	 
	 public static void info(String tag, String st) {
	        if (2 >= level) {
	            Log.i(tag, st);
	            logFile("INFO", st);
	        }
	    }
	 
	 public static void error(String tag, String st) {
	        if (4 >= level) {
	            Log.e(tag, st);
	            logFile("ERROR", st);
	        }
	    }
}
