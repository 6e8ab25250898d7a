import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LetterPadTest {
	static final int ALEF = 64, BET = 65, GIMEL = 66, MEM = 78, TAV = 90;

	// walks the cursor left with key 4, a row down with 8 at each wrap, onto each letter, and adds it with 5
	private void type(LetterPadCanvas pad, int... letters) throws Exception {
		for (int letter : letters) {
			for (int i = 0; i < 24 && pad.letterGrid[LetterPadCanvas.cursorRow][LetterPadCanvas.cursorColumn] != letter; i++) {
				Phone.key(pad, Canvas.KEY_NUM4);
				if (LetterPadCanvas.cursorColumn == 7) Phone.key(pad, Canvas.KEY_NUM8);
			}
			Phone.key(pad, Canvas.KEY_NUM5);
		}
	}

	// types the letters on a cleared pad, searches, and gives the translation of the first entry shown
	private String search(int... letters) throws Exception {
		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM5);
		LetterPadCanvas pad = (LetterPadCanvas) mDavar.letterPadCanvas;
		assertSame(pad, Phone.current());
		assertEquals(0, mDavar.hebrewWordLength);
		type(pad, letters);
		Phone.key(pad, Canvas.KEY_NUM3);
		assertSame(mDavar.mainScreen, Phone.current());
		return Phone.screen(mDavar.mainScreen).words.get(1);
	}

	@Test
	public void findsTheTypedWordOrTheNextOne() throws Exception {
		Phone.start();
		LetterPadCanvas pad = (LetterPadCanvas) mDavar.letterPadCanvas;

		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM5);
		type(pad, ALEF, MEM, BET);
		Phone.key(pad, Canvas.KEY_NUM1);
		assertEquals(2, mDavar.hebrewWordLength);
		Phone.key(pad, Canvas.KEY_NUM3);
		// the pad's plain mem finds em, written with a final mem
		assertEquals("mother", Phone.screen(mDavar.mainScreen).words.get(1));

		assertEquals("light", search(ALEF, GIMEL));
		// past the last word of the first block
		assertEquals("garden", search(BET, TAV, BET));
		// past the dictionary's last word
		assertEquals("apple", search(TAV, TAV));

		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM5);
		for (int i = 0; i < 21; i++)
			Phone.key(pad, Canvas.KEY_NUM5);
		assertEquals(20, mDavar.hebrewWordLength);
	}
}
