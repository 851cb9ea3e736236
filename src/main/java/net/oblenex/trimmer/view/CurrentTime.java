/*
 * Static helpers for the trimmer's time values and file names. They convert milliseconds to an
 * "HH:MM:SS.mmm" string and "H:M:S" strings back to milliseconds or seconds, cut the text between
 * two markers, and pick an output path that does not exist yet.
 */
package net.oblenex.trimmer.view;

import java.io.File;

public final class CurrentTime {

	/**
	 * Example: 3723456 ms gives rest 456, then 3723 s gives seconds 3, then 62 min gives minutes 2
	 * and hours 1, so the result is "01:02:03.456". Hours are not capped, so 100 hours gives
	 * "100".
	 */
	public static String formatTime(int milliseconds) {
		int rest = milliseconds % 1000;
		milliseconds = milliseconds / 1000; 
		int seconds = milliseconds % 60; 
		milliseconds = milliseconds / 60; 
		int minutes = milliseconds % 60;
		milliseconds = milliseconds / 60;
		int hours = milliseconds;

		String sseconds = String.valueOf(seconds);
		String sminutes = String.valueOf(minutes);
		String shours = String.valueOf(hours);
		String srest = String.valueOf(rest);

		if (shours.length() == 1) {
			shours = "0" + hours;
		}

		if (sminutes.length() == 1) {
			sminutes = "0" + minutes;
		}

		if (sseconds.length() == 1) {
			sseconds = "0" + seconds;
		}
		// The milliseconds are padded to three digits: 7 becomes "007" and 45 becomes "045".
		if (srest.length() == 1) {
			srest = "00" + srest;
		}
		if (srest.length() == 2) {
			srest = "0" + srest;
		}

		return shours + ":" + sminutes + ":" + sseconds + "." + srest;
	}

	/**
	 * At least three colon-separated parts are needed; parts after the third are ignored.
	 * "1:02:03" gives (3600+120+3)*1000 = 3723000. Text with fewer parts or blank text gives 0,
	 * and so does any parse failure, such as "1:02:03.5" or null input, whose exception is caught.
	 */
	public static long timeToMillis(String timeString) {

		try {
			long result = 0;
			timeString = timeString.trim();
			if (timeString.length() == 0) {
				return result;
			}

			String arr[] = timeString.split(":");

			if (arr.length >= 3) {
				result = (Long.parseLong(arr[0]) * 60 * 60
						+ Long.parseLong(arr[1]) * 60 + Long.parseLong(arr[2]))
						* 1000;
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Parses the same way as timeToMillis but without the factor of 1000, so "1:02:03" gives 3723.
	 */
	public static long timeToSeconds(String timeString) {

		try {
			long result = 0;
			timeString = timeString.trim();
			if (timeString.length() == 0) {
				return result;
			}

			String arr[] = timeString.split(":");

			if (arr.length >= 3) {
				result = (Long.parseLong(arr[0]) * 60 * 60
						+ Long.parseLong(arr[1]) * 60 + Long.parseLong(arr[2]));
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}


	/**
	 * The search for last starts after the end of first. ("a[b]c", "[", "]") gives start 2 and end
	 * 3, so it returns "b". A missing marker returns "".
	 */
	public static String substringBetween(String fullString, String first,
			String last) {
		int start = fullString.indexOf(first, 0);
		if (start >= 0) {
			start += first.length();

			int end = fullString.indexOf(last, start);

			return end > 0 ? fullString.substring(start, end) : "";
		}

		return "";
	}

	public static String uniqueFilePath(String path, String name, String ext)
	{
		// path is joined directly to name, so it must end with a separator. For "/x/", "clip" and
		// ".mp4" it tries clip.mp4, then clip(1).mp4, clip(2).mp4 and so on, returning the first
		// one not on disk.
		String filePath = path + name + ext;
		File f = new File(filePath);
		int nameNumber=1;
		while( f.exists())
		{
			filePath = path+name+"("+nameNumber+")"+ext;
			f = new File(filePath);
			nameNumber++;     
		} 
		return filePath;

	}

}
