/*
 * Shows and stores user options in the static settings array, which persists as record 1 of the
 * "mDavar" record store. The constructor loads that record and builds one choice group per option
 * from settings. OK copies the choices back, packs them into a byte buffer and writes it.
 * packSettings and unpackSettings must keep the same byte layout. Both OK and Cancel reload the
 * glyph and letter pad images when the Hebrew size has changed, then return to the screen chosen
 * by TextUtil.mode.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsForm extends Form implements CommandListener {
	Command okCommand = new Command("OK", Command.OK, 1);
	Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

	/**
	 * Defaults as used elsewhere: [0] remember-direction flag, [2] mode, [5] to [7] Latin size,
	 * style and face, [8] background RGB (65280 is 0x00ff00, Green), [10] colour choice or -1 for
	 * user RGB, [12] Hebrew size.
	 */
	public static int settings[] = { 1, 0,0, 0,0, 1,0,0,65280,0,0,0,1 };
	/**
	 * Only bytes 0 to 18 are packed; loadSettings replaces the buffer with the stored record.
	 */
	byte recordData[] = new byte[30];

	 RecordStore recordStore;
	 private String storeName = "mDavar";

	 TextField colorField;
	 /**
	  * colorValues covers indices 0 to 5 in the same order as the first six names, so index 6 has
	  * no preset.
	  */
	 private int userColorIndex = 6; // index of the "User defined RGB" entry
	 private int[] colorValues = { 0x00ff00, 0xff0000,  0x00c0ff, 0xffff00, 0xffffff, 0xc0c0c0, };

	 private ChoiceGroup rememberWordModeGroup;
	 private ChoiceGroup latinFontFaceGroup, latinFontStyleGroup, latinFontSizeGroup, hebrewSizeGroup;
	 private ChoiceGroup backgroundColorGroup;

	 
	 public OptionsForm( ) {
		 super("Options");
		 addCommand(okCommand);
		 addCommand(cancelCommand);
		 setCommandListener(this);
		 
		 // Runs before the groups are built, so each group starts with the stored choice.
		 loadSettings();
		 rememberWordModeGroup = new ChoiceGroup("Dictionary", Choice.MULTIPLE);
		 rememberWordModeGroup.append("Remember direction", null);
		 rememberWordModeGroup.setSelectedIndex(0,settings[0]!=0);
		 append(rememberWordModeGroup);

		int i;
		  
		 latinFontSizeGroup = new ChoiceGroup("Latin Font size", Choice.EXCLUSIVE);
		 String[] fontSizes = { "Small", "Medium", "Large" };
		 for(i=0; i<fontSizes.length; i++)
			 latinFontSizeGroup.append(fontSizes[i],null);
		 latinFontSizeGroup.setSelectedIndex(settings[5],true);
		 append(latinFontSizeGroup);
		 
		 latinFontStyleGroup = new ChoiceGroup("Latin Font style", Choice.EXCLUSIVE);
		 String[] fontStyles = { "Plain", "Bold" };
		 for(i=0; i<fontStyles.length; i++)
			 latinFontStyleGroup.append(fontStyles[i],null);
		 latinFontStyleGroup.setSelectedIndex(settings[6],true);
		 append(latinFontStyleGroup);
		 
		 latinFontFaceGroup = new ChoiceGroup("Latin Font face", Choice.EXCLUSIVE);
		 String[] fontFaces = { "Proportional", "Monospace", "System" };
		 for(i=0; i<fontFaces.length; i++)
			 latinFontFaceGroup.append(fontFaces[i],null);
		 latinFontFaceGroup.setSelectedIndex(settings[7],true);
		 append(latinFontFaceGroup);
		 
		 hebrewSizeGroup = new ChoiceGroup("Hebrew size\n(wait after change)", Choice.EXCLUSIVE);
		 String[] hebrewSizes = { "Small", "Big","Super Big" };
		 for(i=0; i<hebrewSizes.length; i++)
			 hebrewSizeGroup.append(hebrewSizes[i],null);
		 hebrewSizeGroup.setSelectedIndex(settings[12],true);
		 append(hebrewSizeGroup);
		 
		 backgroundColorGroup = new ChoiceGroup("Background color", Choice.EXCLUSIVE);
		 String[] colors = { "Green", "Red", "Blue", "Yellow", "White", "Gray", "User defined RGB" };
		 for(i=0; i<colors.length; i++)
			 backgroundColorGroup.append(colors[i],null);
		 // A stored -1 means the user RGB entry.
		 if( settings[10]!=-1 ) backgroundColorGroup.setSelectedIndex(settings[10],true);
		 else backgroundColorGroup.setSelectedIndex(userColorIndex,true);
		 append(backgroundColorGroup);

		 // Shows the stored colour as three decimals, e.g. 0x00ff00 shows as "0 255 0", within the
		 // field's 12-character limit.
		 String str = (((settings[8] & 0xff0000) >> 16)+" "+((settings[8] & 0xff00) >> 8)+" "+(settings[8] & 0xff));
		 colorField = new TextField("", str,12,TextField.ANY);
		 append(colorField);
	 }


	 
	/**
	 * On first run the defaults are packed and added, and RMS numbers the first record 1. On
	 * RecordStoreException the buffer keeps its earlier contents, which are still unpacked.
	 */
	public final void loadSettings() {
		// read in settings from recordstore
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);

			// store default settings on first run
			if (recordStore.getNumRecords() == 0) {
				packSettings(); // set vars
				recordStore.addRecord(recordData, 0, recordData.length);
			}

			recordData = recordStore.getRecord(1);

			recordStore.closeRecordStore();
		} catch (RecordStoreException ex) {	;	}

		unpackSettings();
	}
	
	
	/**
	 * Overwrites record 1, the record that loadSettings creates on first run.
	 */
	final void saveSettings() {
		packSettings();

		 try {
			// write settings to recordstore
			recordStore = RecordStore.openRecordStore(storeName, true);
	
			recordStore.setRecord(1, recordData, 0, recordData.length);
	
			recordStore.closeRecordStore();
		 } catch (RecordStoreException ex) { ; }

	}

	
	// packs settings into the record buffer
	private void packSettings() {
		recordData[0]  = (byte)settings[0];
		recordData[1]  = (byte)settings[1];
		// The current mode is captured so that it can be restored at the next start.
		settings[2] = TextUtil.mode;
		recordData[2]  = (byte)(settings[2]);

		// 16-bit values are stored low byte first.
		recordData[3]  = (byte)(settings[3] & 0xff);
		recordData[4]  = (byte)((settings[3] & 0xff00) >> 8);
		recordData[5]  = (byte)(settings[4] & 0xff);
		recordData[6]  = (byte)((settings[4] & 0xff00) >> 8);

		recordData[7]  = (byte)settings[5];
		recordData[8]  = (byte)settings[6];
		recordData[9]  = (byte)settings[7];
		
		// RGB values are stored red byte first.
		recordData[10]  = (byte)((settings[8] & 0xff0000) >> 16);
		recordData[11]  = (byte)((settings[8] & 0xff00) >> 8);
		recordData[12]  = (byte)(settings[8] & 0xff);
		
		recordData[13]  = (byte)((settings[9] & 0xff0000) >> 16);
		recordData[14]  = (byte)((settings[9] & 0xff00) >> 8);
		recordData[15]  = (byte)(settings[9] & 0xff);
		
		// A -1 user-colour marker is stored as byte -1.
		recordData[16]  = (byte)settings[10];
		recordData[17]  = (byte)settings[11];
		recordData[18]  = (byte)settings[12];
	}

	
	// unpacks settings from the record buffer; multi-byte values are read as unsigned bytes
	private void unpackSettings() {
		// Single-byte fields are read signed, so the -1 colour marker survives.
		settings[0] = recordData[0];
		settings[1] = recordData[1];
		settings[2] = recordData[2];

		// Adding 256 reads the bytes unsigned, e.g. bytes 0x34 and 0x12 give 0x1234.
		settings[3] = recordData[3]<0 ? 256+recordData[3] : recordData[3];
		settings[3] += 256*(recordData[4]<0 ? 256+recordData[4] : recordData[4]);
		
		settings[4] = recordData[5]<0 ? 256+recordData[5] : recordData[5];
		settings[4] += 256*(recordData[6]<0 ? 256+recordData[6] : recordData[6]);

		settings[5] = recordData[7];
		settings[6] = recordData[8];
		settings[7] = recordData[9];
		
		// For example, bytes 0, -1 and 0 give (255 << 8) = 65280.
		settings[8] = (recordData[10]<0 ? 256+recordData[10] : recordData[10])<<16;
		settings[8] += (recordData[11]<0 ? 256+recordData[11] : recordData[11])<<8;
		settings[8] += recordData[12]<0 ? 256+recordData[12] : recordData[12];

		settings[9] = (recordData[13]<0 ? 256+recordData[13] : recordData[13])<<16;
		settings[9] += (recordData[14]<0 ? 256+recordData[14] : recordData[14])<<8;
		settings[9] += recordData[15]<0 ? 256+recordData[15] : recordData[15];
		
		settings[10] = recordData[16];
		settings[11] = recordData[17];
		settings[12] = recordData[18];
	}

	
	// builds the Latin font from the face, style and size settings
	public static Font createFont() {
		int face, style, type;
		switch( settings[7] ) {
			case 0: face = Font.FACE_PROPORTIONAL; break;
			case 1: face = Font.FACE_MONOSPACE; break;
			case 2: face = Font.FACE_SYSTEM; break;
			default: face = Font.FACE_PROPORTIONAL; break;
		}
		switch( settings[6] ) {
			case 0: style = Font.STYLE_PLAIN; break;
			case 1: style = Font.STYLE_BOLD; break;
			default: style = Font.STYLE_PLAIN; break;
		}
		switch( settings[5] ) {
			case 0: type = Font.SIZE_SMALL; break;
			case 1: type = Font.SIZE_MEDIUM; break;
			case 2: type = Font.SIZE_LARGE; break;
			default: type = Font.SIZE_MEDIUM; break;
		}

		Font f = Font.getFont(face,style,type);

		return( f );
	}

	
	public final void commandAction(Command c, Displayable d) {
		// Cancel skips this block, so settings keep their stored values.
		if (c == okCommand) {
			if( rememberWordModeGroup.isSelected(0) ) settings[0]=1; else settings[0]=0;

			settings[5] = latinFontSizeGroup.getSelectedIndex();
			settings[6] = latinFontStyleGroup.getSelectedIndex();
			settings[7] = latinFontFaceGroup.getSelectedIndex();

			settings[10] = backgroundColorGroup.getSelectedIndex();
			// The user RGB choice is stored as -1 and takes its value from the text field.
			if( settings[10]==userColorIndex ) {
				settings[10]=-1;
				String str = colorField.getString();
				settings[8] = parseColor(str);
			}
			else settings[8] = colorValues[settings[10]];
			settings[12] = hebrewSizeGroup.getSelectedIndex();

			saveSettings();
		}
		
		// Glyph sheets depend on the size, so they are cut again, together with the letter pad
		// table image.
		if( mDavar.hebrewSize!=settings[12] ) {
			mDavar.hebrewSize=settings[12];
			// reload images for the new size
			try { HebrewGlyphs.loadImages(); } catch (IOException e) {	}
			LetterPadCanvas.loadTableImage();
		}

		if( TextUtil.mode==0 ) mDavar.display.setCurrent(mDavar.mainScreen);
		else mDavar.display.setCurrent(mDavar.secondScreen);
	}
	

	 // assumes format " # # # " where # are integers, arbit. sep. 
	private static int parseColor(String str) {
		int[] vals = {0,0,0};
		int i = 0;

		// find 1st digit
		while( i<str.length() && !Character.isDigit(str.charAt(i)) ) i++;

		for(int j=0; j<3; j++) {
			// collect the digits of the current number
			String digs = new String(); // digits;
		    while( i<str.length() && Character.isDigit(str.charAt(i)) ) {
		    	digs = digs + str.charAt(i);
		    	i++;
		    }
		    // until 1st delim (any non-digit) is found skip
			while( i<str.length() && !Character.isDigit(str.charAt(i)) ) i++;

			// missing numbers stay 0, numbers over 255 count as 255
			if( digs.length()>0 ) {
				vals[j] = (int)Math.min(255, Long.parseLong(digs)); // at most 12 digits fit the field
			}
		}

		// Packs the three values as red, green and blue bytes.
		int val = (vals[0]<<16)+(vals[1]<<8)+vals[2];

		return( val );
	}
}
