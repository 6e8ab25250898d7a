import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts mDavar in MicroEmulator's headless host and works its screens the way a user does: keys
 * and commands run on the host's event thread, and each step waits until the screen it leads to
 * has been painted.
 */
public class Phone {
	interface Action {
		void run() throws Exception;
	}

	private static boolean started;

	/** starts the MIDlet; the record store lies in a home of this test run, so it lasts to a next start */
	static void start() throws Exception {
		if (!started) System.setProperty("user.home", Files.createTempDirectory("mdavar").toString());
		started = true;
		Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "mDavar" });
		settle();
	}

	private static void post(final Action action) throws Exception {
		final Exception[] failure = new Exception[1];
		final CountDownLatch done = new CountDownLatch(1);
		mDavar.display.callSerially(new Runnable() {
			public void run() {
				try {
					action.run();
				} catch (Exception e) {
					failure[0] = e;
				} finally {
					done.countDown();
				}
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("the host's event thread is stuck");
		if (failure[0] != null) throw failure[0];
	}

	// lets the screen change and the paint that an action queued run
	static void settle() throws Exception {
		for (int i = 0; i < 3; i++)
			post(new Action() { public void run() { } });
	}

	static void on(Action action) throws Exception {
		post(action);
		settle();
	}

	static void key(final Canvas screen, final int... keyCodes) throws Exception {
		for (final int keyCode : keyCodes)
			on(new Action() {
				public void run() {
					if (screen instanceof MainMenuCanvas) ((MainMenuCanvas) screen).keyPressed(keyCode);
					else if (screen instanceof WordListCanvas) ((WordListCanvas) screen).keyPressed(keyCode);
					else ((LetterPadCanvas) screen).keyPressed(keyCode);
				}
			});
	}

	/** the command as the listener of the current screen gets it */
	static void command(final CommandListener listener, final Command command) throws Exception {
		on(new Action() {
			public void run() {
				listener.commandAction(command, current());
			}
		});
	}

	static Displayable current() {
		return mDavar.display.getCurrent();
	}

	/**
	 * What the list screen shows now: its paint is run again from the first entry it drew, which
	 * leaves the list where the host's own paint left it. Each entry gives two words, headword then
	 * translation; Hebrew comes as the codes of the glyphs, in drawing order.
	 */
	static Screen screen(final Canvas list) throws Exception {
		final Screen screen = new Screen(list.getWidth());
		post(new Action() {
			public void run() throws Exception {
				mDavar.textUtil.selectEntry(TextUtil.mode, TextUtil.savedIndex, TextUtil.savedPosition);
				if (list instanceof MainMenuCanvas) ((MainMenuCanvas) list).paint(screen);
				else ((WordListCanvas) list).paint(screen);
				screen.endWord();
			}
		});
		return screen;
	}

	/** records the words and the background that a list screen draws */
	static class Screen extends Graphics {
		final List<String> words = new ArrayList<String>();
		int background;
		private final StringBuilder hebrew = new StringBuilder();
		private int color;
		private int clipWidth;
		private Font font = Font.getDefaultFont();

		Screen(int width) {
			clipWidth = width;
		}

		void endWord() {
			if (hebrew.length() > 0) words.add(hebrew.toString());
			hebrew.setLength(0);
		}

		public void drawImage(Image image, int x, int y, int anchor) {
			for (int i = 0; i < HebrewGlyphs.glyphImages.length; i++)
				if (HebrewGlyphs.glyphImages[i] == image) hebrew.append((char) (i + 32));
		}

		public void drawString(String text, int x, int y, int anchor) {
			endWord();
			if (text.length() > 0) words.add(text);
		}

		public void fillRect(int x, int y, int width, int height) {
			background = color;
		}

		public void setColor(int rgb) {
			color = rgb;
		}

		public void setColor(int red, int green, int blue) {
			color = (red << 16) | (green << 8) | blue;
		}

		public void setClip(int x, int y, int width, int height) {
			clipWidth = width;
		}

		public int getClipWidth() {
			return clipWidth;
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Font getFont() {
			return font;
		}

		/** the words from the entry at first on, one word per entry from the given one */
		List<String> column(int first) {
			List<String> column = new ArrayList<String>();
			for (int i = first; i < words.size(); i += 2)
				column.add(words.get(i));
			return column;
		}
	}
}
