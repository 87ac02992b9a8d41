/*
 * Resolves a host name and returns the first address in text form, or null when the name cannot be
 * resolved.
 */
package com.mitenia.media;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver {
	public static String resolveHostAddress(String host) {
		String ip = null;
		try {
			ip = InetAddress.getAllByName(host)[0].getHostAddress();
		} catch (UnknownHostException e) {
		}
		return ip;
	}
}
