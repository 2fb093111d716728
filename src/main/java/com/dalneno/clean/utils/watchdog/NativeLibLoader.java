/*
 * Loads a native library by name. It tries the system library path first, and on failure uses a
 * copy extracted from the installed APK into a lib_so folder under the app's files directory.
 * loadLibrary records each loaded name so that repeat calls return at once. extractLibFromApk
 * looks for the entry under the primary ABI, then the secondary one, and streams it to the file
 * named by getLibFile.
 */
package com.dalneno.clean.utils.watchdog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {
	
	/**
	 * Holds names loaded by either path and is checked before any attempt, so a library is not
	 * loaded twice.
	 */
	private static List loadedLibs = new ArrayList();
	private static File getLibDir(Context context){
		File libdir = new File(context.getFilesDir(), "lib_so");
		if(!libdir.exists())
			libdir.mkdirs();
		return libdir;
	}
	private static void chmodFile(String path){
		try{
		String cmd = "chmod 777 " + path;
		Runtime runtime = Runtime.getRuntime();
        runtime.exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
        }
	}
	public static boolean loadLibrary(Context context, String libName){
		if(loadedLibs.contains(libName))
			return true;
		
		// The path is computed up front but only used when the system load fails.
		File libFile = getLibFile(context, libName);
		try{
			// Failure here is expected when the library is not on the system path; control then
			// falls through to the extracted copy.
			System.loadLibrary(libName);
			loadedLibs.add(libName);
			return true;
		}catch(UnsatisfiedLinkError e){
		//ignore
		}
		// An existing copy is reused; one that fails to load is removed, so the next call extracts
		// it again.
		if(!libFile.exists()){
			if(!extractLibFromApk(context, libName)){
				return false;
			}
		}
		try{
			System.load(libFile.getAbsolutePath());
			loadedLibs.add(libName);
			return true;
		}catch(UnsatisfiedLinkError e){
			libFile.delete();
		}
		
		return false;
	}
	private static File getLibFile(Context context, String libName){
		// Adds the platform prefix and suffix, so clean_watchdog becomes libclean_watchdog.so on
		// Android.
		String _libName = System.mapLibraryName(libName);
		return new File(NativeLibLoader.getLibDir(context),_libName);
	}
	private static boolean extractLibFromApk(Context context, String libName){      
		ZipFile zipfile = null;      
		InputStream input = null;      
		OutputStream output = null;      
		try {
			ApplicationInfo ai = context.getApplicationInfo();
			zipfile = new ZipFile(new File(ai.sourceDir), ZipFile.OPEN_READ);
			String _libName = System.mapLibraryName(libName);
			ZipEntry ze = zipfile.getEntry("lib/" + Build.CPU_ABI + "/" + _libName);      
			if ( ze == null ) {
				Log.d("LibraryLoaderHelper", ai.sourceDir + " doesn't have file " + "lib/" + Build.CPU_ABI + "/" + _libName);
				// The secondary ABI is only tried when the primary one has no entry and a
				// non-empty secondary ABI is reported.
				String cpuAbi2 = Build.CPU_ABI2;
				if(!TextUtils.isEmpty(cpuAbi2)){
					ze = zipfile.getEntry("lib/" + Build.CPU_ABI2 + "/" + _libName);      
					if ( ze == null ) {
						Log.d("LibraryLoaderHelper", ai.sourceDir + " doesn't have file " + "lib/" + Build.CPU_ABI + "/" + _libName);
					}
				}
			}
			// no matching entry for any supported ABI
			if ( ze == null ) {
				return false;
			}
			
			File libFile = getLibFile(context, libName);
			input = zipfile.getInputStream(ze);
			if(!libFile.exists())
				libFile.createNewFile();
			// FileOutputStream truncates an existing file, so older content is overwritten rather
			// than appended to.
			output = new FileOutputStream(libFile);      
			byte[] buffer = new byte[8096];      
			int readLen = 0;      
			while ((readLen = input.read(buffer)) != -1) {      
				output.write(buffer, 0, readLen);      
			}      
			output.flush();      
			// Runs as a separate process whose result is not checked; an IOException from starting
			// it is only printed.
			chmodFile(libFile.getAbsolutePath());      
		} catch (Exception e) {      
			e.printStackTrace();      
			// A partial copy is not left behind for the next load.
			getLibFile(context, libName).delete();
			return false;      
		} finally {      
			// Each resource closes in its own try, so one failing close does not skip the others.
			if (zipfile != null){      
				try {      
					zipfile.close();      
				} catch (IOException e) {      
					e.printStackTrace();      
				}      
			}      
			if (input != null){      
				try {      
					input.close();      
				} catch (IOException e) {      
					e.printStackTrace();      
				}      
			}      
			if (output != null){      
				try {      
					output.close();      
				} catch (IOException e) {      
					e.printStackTrace();      
				}      
			}      
		}      
		return true;      
	} 
}
