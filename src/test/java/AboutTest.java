/*
 * Opens About from a list screen and expects the form's second item to end with that direction's
 * dictionary name and word count, with the ticker repeating the text. It then sends Back; key 0
 * switches to the English list for a second round.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class AboutTest {
	private void about(Canvas list, Command aboutCommand, String dictionary) throws Exception {
		Phone.command((CommandListener) list, aboutCommand);
		Form form = (Form) Phone.current();
		String text = ((StringItem) form.get(1)).getText();
		assertTrue(text, text.endsWith(dictionary));
		assertEquals(text, form.getTicker().getString());

		// Back goes to mainScreen's listener even for the English list, yet the list that opened
		// the form must come back.
		Phone.command(mDavar.mainScreen, mDavar.mainScreen.backCommand);
		assertSame(list, Phone.current());
	}

	@Test
	public void namesTheDictionaryOfTheCurrentDirection() throws Exception {
		Phone.start();
		about(mDavar.mainScreen, mDavar.mainScreen.aboutCommand, "[32 words] Hebrew-English basic");

		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM0);
		about(mDavar.secondScreen, mDavar.secondScreen.aboutCommand, "[32 words] English-Hebrew basic");
	}
}
