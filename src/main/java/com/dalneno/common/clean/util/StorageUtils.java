/*
 * Reports RAM and storage figures in bytes: RAM from ActivityManager and /proc/meminfo, storage
 * from StatFs on a given path. getStorageInfo gathers totals and free space for the primary
 * external directory and, when one is found, for a secondary writable volume listed by
 * StorageManager's getVolumePaths, reached by reflection.
 */
package com.dalneno.common.clean.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.dalneno.common.clean.bean.StorageStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class StorageUtils {
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	public static long getStorageTotal(String path) {
		StatFs statFs = new StatFs(path);
		// Both factors are held in long before multiplying, so large volumes do not overflow int:
		// 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000 bytes.
		long blocks = statFs.getBlockSize();
		long size = statFs.getBlockCount();
		return blocks*size;
	}

	/**
	 * 手机的sd卡是否已经装载
	 * @return
	 */
	public static boolean isSdCardMounted() {
		// True only when the primary external storage state is MEDIA_MOUNTED, so a read-only mount
		// counts as not mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static long getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";
		String firstLine = "";
		String[] fields;
		long initial_memory = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			firstLine = reader.readLine();

			// The first line looks like "MemTotal: 3849284 kB"; splitting on whitespace puts the
			// kB figure at index 1, which is returned ×1024 as bytes. Any read or parse failure
			// leaves 0.
			fields = firstLine.split("\\s+");


			// 获得系统总内存，单位是KB，乘以1024转换为Byte
			initial_memory = Integer.valueOf(fields[1]).intValue();
			reader.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return initial_memory*1024L;
	}

	
	public static long getAvailableStorage(String path) {
		StatFs statFs = new StatFs(path);
		long blocks = statFs.getBlockSize();
		long size = statFs.getAvailableBlocks();
		return blocks*size;
	}

	public static File getExternalStorageDir() {
		if (isSdCardMounted()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}
	
	public static String getExternalStoragePath(){
		File file = getExternalStorageDir();
		if(file == null){
			return null;
		}
		return file.getPath();
	}
	
	public static float getMemoryUsageRatio(Context context) {
		float total = getTotalMemory(context);
		float available = getAvailableMemory(context);
		// Fraction of RAM in use: 4 GB total and 1 GB available give 0.75.
		return (total - available) / total;
	}

	public static String getExternalSdPath(Context context) {
		String paths[] = new String[0];
		String sdpath = "";
		// 使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			// 通过反射调用StorageManager的隐藏方法getVolumePaths()
			Method getVolumePathsMethod = storageManager.getClass()
					.getMethod("getVolumePaths");

			paths = (String[]) getVolumePathsMethod.invoke(storageManager);
			String sdPath = Environment.getExternalStorageDirectory().getPath();

			// Keeps the last volume that differs from the primary path, is writable and reports a
			// nonzero size. With no such volume, or a reflection failure, the result is "".
			for (int i = 0; i < paths.length; i++) {

				if (!paths[i].equals(sdPath) && new File(paths[i]).canWrite()&&getStorageTotal(paths[i])>0) {
					sdpath = paths[i];
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sdpath;
	}

	/**
	 * 获取总存储空间和可用空间 total 总的手机存储空间 available 可用的手机存储空间
	 * 
	 * @return
	 */
	public static StorageStats getStorageInfo(Context context) {
		StorageStats storageStats = new StorageStats();

		String external_storage_path = Environment
				.getExternalStorageDirectory().getPath();
		// The primary figures come from the external storage directory without checking
		// isSdCardMounted first.
		storageStats.total = getStorageTotal(external_storage_path);
		storageStats.available = getAvailableStorage(external_storage_path);

		String externalSdPath = getExternalSdPath(context);
		// sdTotal and sdAvailable are set only when a secondary volume path was found.
		if(!ListUtils.isEmpty(externalSdPath)) {
			storageStats.sdTotal = getStorageTotal(externalSdPath);
			storageStats.sdAvailable = getAvailableStorage(externalSdPath);
		}
		return storageStats;

	}
}
