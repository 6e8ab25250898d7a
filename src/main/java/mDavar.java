import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** mDavar MIDlet - translates between Hebrew and English in a basic fashion.
 *
 */
public class mDavar extends MIDlet {

	/** first page / screen: splash canvas. */
	public static SplashCanvas splashCanvas;
	
	/** text format object/methods wrt text changes. */
	public static TextUtil textUtil;
	
	/** the main page / screen, shown in mode 0 */
	public static MainMenuCanvas mainScreen;
	
	/** the second page / screen, shown in mode 1 */
	public static WordListCanvas secondScreen;
	
	/** letter pad canvas, shown with the Hebrew word cleared */
	public static Canvas letterPadCanvas;

	/** options form (screen) displayed when user selects the options item */
	public static OptionsForm optionsForm;

	/** global mDavar Font, in case needed */
	public static Font font;

	public static int screenWidth;
	public static int screenHeight;

	/** the Hebrew and the Latin word searched for, also filled when switching modes */
	public static int[] hebrewWord = new int[20];
	public static int[] latinWord = new int[20];

	/** number of valid entries in hebrewWord */
	public static int hebrewWordLength;
	/**
	 * Number of valid entries in latinWord, set by toggleMode.
	 */
	public static int latinWordLength;

	/** reference to Display singleton used to change views/canvases. */
	public static Display display;

	/** static MIDlet app */
	public static mDavar app;



	/** hebr. glyph size (0 - sm, 1 - medium, 2 - large), default is small */
	public static int hebrewSize=0;		



	/** MIDlet constructor called at startup. inits views (canvases), and begins loading in IOdata */
	public mDavar() {
		app = this;

		display = Display.getDisplay(this);
		splashCanvas = new SplashCanvas();
		display.setCurrent(splashCanvas);

		splashCanvas.setProgress(0);

		// load options first so that mDavar.hebrewSize is set before loading the glyphs
		initOptions();
		hebrewSize = OptionsForm.settings[12];

		try { HebrewGlyphs.loadImages(); } catch (IOException e) {	}
		splashCanvas.setProgress(20);

		textUtil = new TextUtil();
		textUtil.dictionaryAvailable[0] = textUtil.checkFirstDictionary();
		textUtil.dictionaryAvailable[1] = textUtil.checkSecondDictionary();
		try { textUtil.loadDictionary(); } catch (IOException e) { } // load alph dictionary
		splashCanvas.setProgress(40);

		try { textUtil.loadTranslationTable(); } catch (IOException e) { } // load trans table
		splashCanvas.setProgress(60);

		letterPadCanvas = new LetterPadCanvas();
		LetterPadCanvas.loadTableImage();
		splashCanvas.setProgress(80);

		secondScreen = new WordListCanvas();
		splashCanvas.setProgress(100);
		mainScreen = new MainMenuCanvas(); 

		// load 'last mode' int into last mode
  		if(OptionsForm.settings[0]==1) TextUtil.mode = OptionsForm.settings[2];
		else TextUtil.mode = 0;

		// Without the second dictionary mode 0 is used. Mode 0 needs the first dictionary;
		// otherwise the second dictionary's screen is shown if available, and with neither the
		// splash screen stays current.
		if (textUtil.dictionaryAvailable[1]!=1) TextUtil.mode = 0;
		if (TextUtil.mode==0 && textUtil.dictionaryAvailable[0]==1) {
			display.setCurrent(mainScreen);

			textUtil.index = 1;
			textUtil.position = 0;
			try { textUtil.loadWords(TextUtil.mode,textUtil.index,textUtil.position); } catch(IOException e) { }
			
			mainScreen.repaint();
		}
		else if(textUtil.dictionaryAvailable[1]==1 ) {
			display.setCurrent(secondScreen);
			TextUtil.mode = 1;

			textUtil.index = 1;
			textUtil.position = 0;
			try { textUtil.loadWords(TextUtil.mode,textUtil.index,textUtil.position); } catch(IOException e) { }
			
			secondScreen.repaint();
		}
		
	}

	
	public void startApp() { }

	public void pauseApp() { }

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	    // The current mode is written back only when remember direction is on.
	    if(OptionsForm.settings[0]==1) { OptionsForm.settings[2] = TextUtil.mode; saveOptions(); }
	    notifyDestroyed();
	}

	
	public static void showMainScreen() {
		mDavar.display.setCurrent(mDavar.mainScreen);
		mainScreen.repaint();
	}

	public static void showDictionaryScreen() {
		mDavar.display.setCurrent(mDavar.secondScreen);
		secondScreen.repaint();
	}


	/** clears the Hebrew word and shows the letter pad */
	public static void showLetterPad() {
		for(int i=0; i<hebrewWord.length; i++)
			hebrewWord[i] = 0;

		hebrewWordLength = 0;
		
		display.setCurrent(letterPadCanvas);
	}

	
	/** switches between mode 0 and mode 1 */	
	public static void toggleMode() {
		if( TextUtil.mode==0 ) { // switching from Hebrew -> Dictionary
			if( textUtil.dictionaryAvailable[1]==0 ) return; // do nothing, second dictionary not available

			try { textUtil.readWords(TextUtil.mode,TextUtil.savedIndex,TextUtil.savedPosition,0); } catch (IOException e) {	}
			// copy the words, as unsigned bytes, into latinWord
			int i;
			// Copying stops at the first zero word or at TextUtil.maxWords; negative bytes become
			// 0 to 255, e.g. -2 becomes 254.
			for(i=0; i<TextUtil.maxWords && textUtil.words[i]!=0; i++) {
				mDavar.latinWord[i] = textUtil.words[i];
				if( mDavar.latinWord[i]<0 ) mDavar.latinWord[i] += 256;
			}
			mDavar.latinWordLength = i;

			TextUtil.mode = 1;

			LetterPadCanvas.searchTransformedWord();

			mDavar.showDictionaryScreen();
		}
		else { // switching from Dictionary -> Hebrew
			if( textUtil.dictionaryAvailable[0]==0 ) return; // do nothing.

			try { textUtil.readWords(TextUtil.mode,TextUtil.savedIndex,TextUtil.savedPosition,0); } catch (IOException e) {	}
			// copy up to TextUtil.maxWords entries into hebrewWord
			int i, j=0;
			// The last word read becomes hebrewWord[0], e.g. words a, b, c are stored as c, b, a.
			for(i=textUtil.wordsLength-1; i>=0; i--) { // reverse order
				mDavar.hebrewWord[j] = textUtil.words[i];
				j++;
				if( j>TextUtil.maxWords ) { j--; break; }
			}
			mDavar.hebrewWordLength = j;

			TextUtil.mode = 0;
			LetterPadCanvas.searchWord();

			mDavar.showMainScreen();
		}
	}
	
	
	/** initializes (reloads) options from storage */
	public static void initOptions() {
		// The constructor already loads settings; this reads the same record a second time.
		optionsForm = new OptionsForm( );
		optionsForm.loadSettings();
	}

	/**
	 * The new form's constructor reloads every setting from the store before saving, so the
	 * current mode, copied in by packSettings, is the only value that changes.
	 */
	public static void saveOptions() {
		optionsForm = new OptionsForm( );
		optionsForm.saveSettings();
	}

	public static void showOptions() {
		// A new form each time, so its controls show the stored settings.
		optionsForm = new OptionsForm( );
		mDavar.display.setCurrent(optionsForm);
	}

	
}
