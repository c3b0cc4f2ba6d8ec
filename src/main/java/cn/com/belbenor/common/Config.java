/*
 * Holds static constants; DBHelper takes its database file name from DATABASE_NAME, but its schema
 * version comes from DBHelper itself, not DATABASE_VERSION.
 */
package cn.com.belbenor.common;

public class Config {
	public static final boolean DEBUG = true;
	public static final String SHAREDNAME = "jdoe_share";
	public static final String DATABASE_NAME = "database.db";
	public static final String DIR = "jdoe";
	public static final String DIR_IMAGE = "/img/";
	public static final int DATABASE_VERSION = 1;
}
