/*
 * Types a word into the English list's Insert word form, opened with key 5, then sends OK and
 * reads the first English headword the list shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class InsertWordTest {
	// types the word into "Insert word" and gives the first entry that the English list then shows
	private String search(String word) throws Exception {
		WordListCanvas list = mDavar.secondScreen;
		Phone.key(list, Canvas.KEY_NUM5);
		Form form = (Form) Phone.current();
		assertEquals("Insert word", form.getTitle());
		((TextField) form.get(0)).setString(word);
		Phone.command(list, list.okCommand);
		assertSame(list, Phone.current());
		return Phone.screen(list).words.get(0);
	}

	@Test
	public void findsTheTypedWordOrTheNextOne() throws Exception {
		Phone.start();
		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM0);

		// FISH finds fish whatever the case; goat has no entry, so the search finds gold, the next
		// word in English order.
		assertEquals("fish", search("FISH"));
		assertEquals("gold", search("goat"));
	}
}
