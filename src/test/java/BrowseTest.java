/*
 * Pages the Hebrew and English lists with the number keys and checks the words drawn against each
 * dictionary's order. n, the number of entries one screen holds, is read from the first screen,
 * and each expected range is counted from it.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BrowseTest {
	/** the translations of the Hebrew-English dictionary, in its order */
	static final List<String> HEBREW_ORDER = Arrays.asList("father", "light", "man", "mother", "woman", "house",
			"son", "daughter", "garden", "fish", "gold", "milk", "good", "day", "child", "sea", "dog", "heart", "bread",
			"night", "water", "king", "horse", "book", "city", "tree", "flower", "bird", "head", "peace", "sun", "apple");

	static final List<String> ENGLISH_ORDER = Arrays.asList("apple", "bird", "book", "bread", "child", "city",
			"daughter", "day", "dog", "father", "fish", "flower", "garden", "gold", "good", "head", "heart", "horse");

	private List<String> translations() throws Exception {
		return Phone.screen(mDavar.mainScreen).column(1);
	}

	@Test
	public void walksBothListsInOrder() throws Exception {
		Phone.start();
		MainMenuCanvas list = mDavar.mainScreen;
		int n = translations().size();
		assertEquals(HEBREW_ORDER.subList(0, n), translations());

		// Key 6 moves a whole screen on, key 2 one entry on.
		Phone.key(list, Canvas.KEY_NUM6);
		assertEquals(HEBREW_ORDER.subList(n, 2 * n), translations());
		Phone.key(list, Canvas.KEY_NUM2);
		assertEquals(HEBREW_ORDER.get(n + 1), translations().get(0));
		// back across the end of the first block
		Phone.key(list, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4);
		// From entry n+1, the three presses of key 4 land on n-2, one entry back each.
		List<String> shown = translations();
		assertEquals(HEBREW_ORDER.subList(n - 2, 2 * n - 2), shown);
		Phone.key(list, Canvas.KEY_NUM8);
		assertEquals(shown, translations());

		// the list ends with its last entry, drawn once
		Phone.key(list, Canvas.KEY_NUM6, Canvas.KEY_NUM6);
		// Two screens on from n-2, the list starts at 3n-2 and runs to the 32nd and last entry.
		assertEquals(HEBREW_ORDER.subList(3 * n - 2, HEBREW_ORDER.size()), translations());
		// Another key 6 and a key 2 leave the apple entry alone on the screen, headword first.
		Phone.key(list, Canvas.KEY_NUM6, Canvas.KEY_NUM2);
		assertEquals(Arrays.asList("GETZ", "apple"), Phone.screen(list).words);

		// apple is the English list's first word: there is none before it
		Phone.key(list, Canvas.KEY_NUM0);
		WordListCanvas english = mDavar.secondScreen;
		// Key 0 from apple opened the English list at apple, so key 4 finds nothing earlier.
		// English headwords are column 0.
		Phone.key(english, Canvas.KEY_NUM4);
		Phone.Screen screen = Phone.screen(english);
		assertEquals(ENGLISH_ORDER.subList(0, n), screen.column(0));
		assertEquals("GETZ", screen.words.get(1));
		Phone.key(english, Canvas.KEY_NUM6);
		assertEquals(ENGLISH_ORDER.subList(n, 2 * n), Phone.screen(english).column(0));
	}
}
