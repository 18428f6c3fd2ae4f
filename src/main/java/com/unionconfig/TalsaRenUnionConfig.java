package com.unionconfig;

/**
 * Keys of the rows kept in TABLE_NAME_UNIONCONFIG: the segment and the channel of the Facebook
 * configuration that the ads-track answer brings.
 */
public class TalsaRenUnionConfig {
	public static String segment = "adstrack";
	public static String facebook_channel = "facebook";
}
