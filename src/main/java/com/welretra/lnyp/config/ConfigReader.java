/*
 * Loads Config.properties from the classpath root into a static Properties object and answers
 * lookups by key. getInstance builds the reader on first use; each call to the public constructor
 * reloads the file and replaces the shared instance. A failed load is printed and leaves
 * properties empty, so getProperty returns null.
 */
package com.welretra.lnyp.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件工具类
 *
 */
public class ConfigReader {

	private static ConfigReader instance = null;
	private static Properties properties = null;

	public ConfigReader() {
		ConfigReader.instance = this;
		ConfigReader.properties = new Properties();
		try {
			InputStream in = ConfigReader.class.getResourceAsStream("/Config.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ConfigReader getInstance() {
		if (instance == null) {
			instance = new ConfigReader();
		}
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

}
