/*
 * Computes MD5 digests of a string's UTF-8 bytes, a byte array or a file's contents and returns
 * them as hex text through HexDump.toHex.
 */
package com.drarolix.util.string;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5  {
	
	public static String getStringMD5( String source ) {
		// Null or whitespace-only input yields null rather than a digest.
		if( source == null || source.trim().length()<1 ) {
			return null;
		}
		try {
			byte[] bytes = source.getBytes( "UTF-8" );
			return getMD5( bytes );
		} catch ( UnsupportedEncodingException e ) {
			throw new RuntimeException( e.getMessage(), e );
		} 
	}

	public static String getMD5( byte[] source ) {
		try {
			MessageDigest digest = MessageDigest.getInstance( "MD5" );
			byte[] bytes = digest.digest( source );
			return HexDump.toHex( bytes );
		} catch ( Exception e ) {
			throw new RuntimeException( e.getMessage(), e );
		}
	}

	public static String getStreamMD5(String pathStr) {
		String md5 = null;
		byte[] buffer = new byte[4096];
		BufferedInputStream bis = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The file is read in 4096-byte chunks so it never has to fit in memory; any failure,
			// such as a missing file, is printed and the method returns null.
			bis = new BufferedInputStream(new FileInputStream(pathStr));
			int len = -1;
			while ((len = bis.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			bis.close();
			byte[] bytes = digest.digest();
			md5 = HexDump.toHex(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return md5;
	}
}
