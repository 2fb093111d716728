package com.dalneno.common.clean.util;

import java.io.File;

public class FileUtils {
	/**
     * check if the file exists
     * @param file
     * @return
     */
	public static boolean exists(File file) {
		// A null file counts as not existing.
		if(file != null){
			if(file.exists()){
				return true;
			}
		}
		return false;
	}
}
