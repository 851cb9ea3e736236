/*
 * Pins the helpers of CurrentTime: time formatting, parsing of h:m:s text, the text between two
 * markers, and choosing a free numbered file name.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class CurrentTimeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void formatTimePadsToHoursMinutesSecondsAndMillis() {
		// 3723004 ms is 1 h, 2 min, 3 s and 4 ms. Each part is zero-padded, and the millis are
		// padded to three digits.
		assertEquals("01:02:03.004", CurrentTime.formatTime(3723004));
		assertEquals("00:00:00.045", CurrentTime.formatTime(45));
		assertEquals("12:34:56.789", CurrentTime.formatTime(45296789));
	}

	@Test
	public void timeToMillisAndSecondsReadHoursMinutesSeconds() {
		assertEquals(3723000, CurrentTime.timeToMillis(" 1:02:03 "));
		assertEquals(3723, CurrentTime.timeToSeconds("1:02:03"));
		assertEquals(0, CurrentTime.timeToMillis(""));
		// Empty text, text with only two parts and non-numbers all give 0 instead of throwing.
		assertEquals(0, CurrentTime.timeToSeconds("02:03"));
		assertEquals(0, CurrentTime.timeToMillis("a:b:c"));
	}

	@Test
	public void substringBetweenFindsTheTextBetweenMarkers() {
		assertEquals("12", CurrentTime.substringBetween("clip(12).mp4", "(", ")"));
		// A missing closing marker gives an empty string.
		assertEquals("", CurrentTime.substringBetween("clip(12.mp4", "(", ")"));
		assertEquals("12", CurrentTime.substringBetween("(12)", "(", ")"));
	}

	@Test
	public void uniqueFilePathNumbersTheNameWhenTheFileExists() throws Exception {
		String dir = folder.getRoot().getPath() + "/";
		assertEquals(dir + "clip.mp4", CurrentTime.uniqueFilePath(dir, "clip", ".mp4"));

		new File(dir + "clip.mp4").createNewFile();
		new File(dir + "clip(1).mp4").createNewFile();

		// Numbering starts at 1 and skips names already taken, so with clip.mp4 and clip(1).mp4
		// present the result is clip(2).mp4.
		assertEquals(dir + "clip(2).mp4", CurrentTime.uniqueFilePath(dir, "clip", ".mp4"));
	}
}
