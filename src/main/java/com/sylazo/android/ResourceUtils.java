package com.sylazo.android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {

	/**
	 * Reads a raw resource as UTF-8 text. Returns null when it cannot be read.
	 */
	public static String loadResToString(int resId, Context context) {
		try {
			InputStream is = context.getResources().openRawResource(resId);
			// All the bytes are collected before decoding, so a UTF-8 character split across two
			// buffers still decodes whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
