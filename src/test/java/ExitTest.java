import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	// ends the MIDlet from the English list and starts it again, as a new process would
	private void exitAndRestart() throws Exception {
		// the host's event thread ends with the MIDlet, so the command comes from here
		mDavar.secondScreen.commandAction(mDavar.secondScreen.exitCommand, mDavar.secondScreen);
		assertNotSame(mDavar.app, MIDletBridge.getCurrentMIDlet());
		TextUtil.mode = 0;
		OptionsForm.settings[2] = 0;
		Phone.start();
	}

	@Test
	public void nextStartOpensInTheRememberedDirection() throws Exception {
		Phone.start();
		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM0);
		// without the English dictionary the remembered direction gives way to the Hebrew list
		File second = new File(mDavar.class.getResource("/dictionary1.dat").toURI());
		File hidden = new File(second.getPath() + ".hidden");
		assertTrue(second.renameTo(hidden));
		try {
			exitAndRestart();
		} finally {
			hidden.renameTo(second);
		}
		assertEquals(0, TextUtil.mode);
		assertSame(mDavar.mainScreen, Phone.current());

		// with the dictionary back, the English list is remembered again
		exitAndRestart();
		Phone.key(mDavar.mainScreen, Canvas.KEY_NUM0);
		exitAndRestart();
		assertEquals(1, TextUtil.mode);
		assertSame(mDavar.secondScreen, Phone.current());

		// with Remember direction off the next start is in mode 0
		Phone.command(mDavar.secondScreen, mDavar.secondScreen.optionsCommand);
		OptionsForm form = (OptionsForm) Phone.current();
		((ChoiceGroup) form.get(0)).setSelectedIndex(0, false);
		Phone.command(form, form.okCommand);
		exitAndRestart();
		assertEquals(0, TextUtil.mode);
		assertSame(mDavar.mainScreen, Phone.current());
	}
}
