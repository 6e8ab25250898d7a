/*
 * Changes options through the form reached by the Options command, then checks how the Hebrew list
 * draws and what a newly built form reads back. OK applies and stores the choices; Cancel drops
 * them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class OptionsTest {
	/**
	 * Item indexes of the Hebrew size choice, the background choice and the RGB text field in the
	 * form.
	 */
	static final int HEBREW_SIZE = 4, BACKGROUND = 5, RGB = 6;

	private OptionsForm open() throws Exception {
		Phone.command(mDavar.mainScreen, mDavar.mainScreen.optionsCommand);
		return (OptionsForm) Phone.current();
	}

	private static void choose(OptionsForm form, int item, int choice) {
		((ChoiceGroup) form.get(item)).setSelectedIndex(choice, true);
	}

	private int background() throws Exception {
		return Phone.screen(mDavar.mainScreen).background;
	}

	@Test
	public void storesAndAppliesTheSettings() throws Exception {
		Phone.start();

		OptionsForm form = open();
		choose(form, BACKGROUND, 2); // Blue
		choose(form, HEBREW_SIZE, 2); // Super Big
		Phone.command(form, form.okCommand);
		assertSame(mDavar.mainScreen, Phone.current());
		assertEquals(0x00c0ff, background());
		assertEquals(24, HebrewGlyphs.glyphImages[33].getHeight());
		assertEquals(8, HebrewGlyphs.glyphImages['"' - 32].getWidth());
		assertEquals(144, LetterPadCanvas.tableImage.getWidth());
		// A new form built after these two entries are cleared still shows both choices as OK
		// stored them.
		OptionsForm.settings[8] = 0;
		OptionsForm.settings[12] = 0;
		OptionsForm stored = new OptionsForm();
		assertEquals(2, ((ChoiceGroup) stored.get(BACKGROUND)).getSelectedIndex());
		assertEquals(2, ((ChoiceGroup) stored.get(HEBREW_SIZE)).getSelectedIndex());

		form = open();
		choose(form, BACKGROUND, 6); // User defined RGB
		((TextField) form.get(RGB)).setString("1, 2, 3");
		Phone.command(form, form.okCommand);
		assertEquals(0x010203, background());

		// a number over 255 counts as 255, however many digits it has
		form = open();
		((TextField) form.get(RGB)).setString("1 9999999999");
		Phone.command(form, form.okCommand);
		assertEquals(0x01ff00, background());

		form = open();
		choose(form, BACKGROUND, 1);
		choose(form, HEBREW_SIZE, 0);
		// Cancel keeps the previous background and the Super Big line height of 24.
		Phone.command(form, form.cancelCommand);
		assertSame(mDavar.mainScreen, Phone.current());
		assertEquals(0x01ff00, background());
		assertEquals(24, HebrewGlyphs.lineHeight);
	}
}
