/*
 * Starts the MIDlet and checks that the splash reached 100, that both dictionaries were found and
 * that LetterPadCanvas.tableImage is loaded. It also checks that the Hebrew list is shown in mode
 * 0 with its first two entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadsEverythingAndShowsTheHebrewList() throws Exception {
		Phone.start();

		assertEquals(100, mDavar.splashCanvas.progress);
		assertEquals(1, mDavar.textUtil.dictionaryAvailable[0]);
		assertEquals(1, mDavar.textUtil.dictionaryAvailable[1]);
		assertNotNull(LetterPadCanvas.tableImage);
		assertSame(mDavar.mainScreen, Phone.current());
		assertEquals(0, TextUtil.mode);
		// Hebrew as its glyphs' codes, in drawing order: A@ is av, father
		assertEquals(Arrays.asList("A@", "father", "XE@", "light"), Phone.screen(mDavar.mainScreen).words.subList(0, 4));
	}
}
