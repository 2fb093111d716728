/*
 * Loads the system partition's build.prop file into a Properties table and answers key lookups
 * from that snapshot, returning the caller's default for keys that are absent.
 */
package com.dalneno.common.clean.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {
	 private final Properties props;
	    
	    private BuildProp() throws IOException {
	    	props = new Properties();
	        FileInputStream in = new FileInputStream (
	                new File(Environment.getRootDirectory(), "build.prop"));
	        try {
	            props.load(in);
	        } finally {
	            in.close();
	        }
	    }
	    
	    /**
	     * Each call builds a new instance, so the file is opened and parsed again every time.
	     */
	    public static BuildProp getInstance() throws IOException {
	    	return new BuildProp();
	    }
	    
	    /**
	     * get property by the specified key
	     * @param key
	     * @param defaultVal
	     * @return If key NOT exists, return defaultVal
	     */
	    public String getProperty (String key, String defaultVal) {
	        return this.props.getProperty(key, defaultVal);
	    }
}
