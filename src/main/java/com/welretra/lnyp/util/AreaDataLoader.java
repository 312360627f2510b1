/*
 * Reads the AreaData.txt asset into one buffer, decodes it as UTF-8 and parses it as a JSON array.
 * Any I/O or parse failure is printed and yields null.
 */
package com.welretra.lnyp.util;

import android.content.res.AssetManager;

import java.io.InputStream;

import org.json.JSONArray;

public class AreaDataLoader {
	public static JSONArray loadAreaData (AssetManager asset) {
		JSONArray retval = null;
		
    	try {
    		 
            InputStream inputStream = asset.open("AreaData.txt");
 
            int length = inputStream.available();
            byte [] buffer = new byte[length];
            inputStream.read(buffer);
            
            retval = new JSONArray(new String(buffer, "utf-8"));
         } catch (Exception e) {
             e.printStackTrace();
         }
    	
		return retval;
	}
}
