/*
 * Stand-in for the platform's class: the two file helpers that the MinIO connector shares with it.
 */
package kd.isc.iscb.platform.core.connector.sunftp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FtpUtil {
	/**
	 * The size limit setting as a whole number of bytes; blank or null means no limit.
	 */
	public static long getMaxFileSize(String value) {
		if (value == null || value.trim().isEmpty()) {
			return Long.MAX_VALUE;
		}
		return Long.parseLong(value.trim());
	}

	/**
	 * Reads the stream to its end; the caller closes it.
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
