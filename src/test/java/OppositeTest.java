/*
 * Key 0 switches direction and opens the other list at the entry for the translation of the first
 * entry now shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OppositeTest {
	@Test
	public void looksTheFirstEntrysTranslationUp() throws Exception {
		Phone.start();

		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM0);
		assertSame(mDavar.secondScreen, Phone.current());
		assertEquals(1, TextUtil.mode);
		assertEquals(Arrays.asList("father", "A@"), Phone.screen(mDavar.secondScreen).words.subList(0, 2));

		// Key 2 moves the English list one entry on, to fish, so key 0 brings the Hebrew list to
		// the entry translated as fish.
		Phone.key(mDavar.secondScreen, Canvas.KEY_NUM2);
		Phone.key(mDavar.secondScreen, Canvas.KEY_NUM0);
		assertSame(mDavar.mainScreen, Phone.current());
		assertEquals(0, TextUtil.mode);
		assertEquals(Arrays.asList("BC", "fish"), Phone.screen(mDavar.mainScreen).words.subList(0, 2));

		// without the English dictionary key 0 does nothing
		mDavar.textUtil.dictionaryAvailable[1] = 0;
		// Only the availability flag changes here; the resource itself stays.
		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM0);
		assertSame(mDavar.mainScreen, Phone.current());
		assertEquals(0, TextUtil.mode);
	}
}
