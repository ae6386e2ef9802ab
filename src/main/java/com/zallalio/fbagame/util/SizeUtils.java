/*
 * Converts between byte counts and readable size strings in binary units: 1024 bytes per kilobyte
 * and 1048576 per megabyte.
 */
package com.zallalio.fbagame.util;

import android.text.TextUtils;

public class SizeUtils {
	public static double bytesPerMegabyte = 1048576d;

	public static long parseSize(String sizeString) {
		// sizeString must not be null, since trim runs before the empty check and outside the try.
		sizeString = sizeString.trim();

		long size = 0L;

		try {
			if (TextUtils.isEmpty(sizeString)) {
				return 0L;
			}

			// Two-letter suffixes are tested before B and b, so "10KB" is not parsed as "10K"
			// bytes. "1.5M" gives 1.5 × 1048576 = 1572864, truncated to a long. Mixed case such as
			// "Kb", a bare number or an unparsable prefix all return 0.
			if (sizeString.endsWith("KB")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 2);
				size = (long) (Double.parseDouble(sizeNumber) * 1024);

			} else if (sizeString.endsWith("kb")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 2);
				size = (long) (Double.parseDouble(sizeNumber) * 1024);

			} else if (sizeString.endsWith("K")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 1);
				size = (long) (Double.parseDouble(sizeNumber) * 1024);

			} else if (sizeString.endsWith("k")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 1);
				size = (long) (Double.parseDouble(sizeNumber) * 1024);

			} else if (sizeString.endsWith("M")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 1);
				size = (long) (Double.parseDouble(sizeNumber) * bytesPerMegabyte);

			} else if (sizeString.endsWith("MB")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 2);
				size = (long) (Double.parseDouble(sizeNumber) * bytesPerMegabyte);

			} else if (sizeString.endsWith("mb")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 2);
				size = (long) (Double.parseDouble(sizeNumber) * bytesPerMegabyte);

			} else if (sizeString.endsWith("B")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 1);
				size = (long) (Double.parseDouble(sizeNumber));

			} else if (sizeString.endsWith("b")) {
				String sizeNumber = sizeString
						.substring(0, sizeString.length() - 1);
				size = (long) (Double.parseDouble(sizeNumber));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return size;
	}

	public static String formatSize(long size) {
		// Sizes strictly above 1048576 bytes print in megabytes and all others in kilobytes:
		// 2097152 gives "2.00M" and 1048576 gives "1024.00KB". String.format uses the default
		// locale, so the decimal mark may be a comma.
		if (size > 1048576L) {
			return String.format("%.2f", size / bytesPerMegabyte) + "M";

		} else {
			return String.format("%.2f", size / 1024d) + "KB";
		}
	}
}
