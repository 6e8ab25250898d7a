/*
 * Cuts per-size glyph sheet images into one small image per character, then draws byte-encoded
 * Hebrew text with those images. loadImages must run after mDavar.hebrewSize is set and before any
 * drawing, because drawText reads glyphImages and diacriticImages, and that size index (0 to 2)
 * picks the row of every metric table. drawText maps each byte to a glyph index and treats some
 * negative codes as marks placed on the following base glyph. drawWrappedText instead draws
 * converted text with the Graphics font. Both return the pen position so that calls can be
 * chained.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HebrewGlyphs {
	/**
	 * loadImages overwrites this with 14, 19 or 24 for sizes 0, 1 and 2.
	 */
	public static int	lineHeight		= 24;
	/**
	 * Indexed by byte value minus 32; the first seven glyphsPerRow entries sum to
	 * 16+16+15+12+12+12+8 = 91, which fills every slot.
	 */
	public static Image	glyphImages[]	= new Image[11 + 80];
	/**
	 * One slot per diacritic, matching glyphsPerRow[7] = 11; drawText indexes this with 0 to 10.
	 */
	public static Image	diacriticImages[] = new Image[11];

	/**
	 * Entries 0 to 6 are consecutive runs of glyph indices; entry 7 is the diacritic count.
	 */
	static final int glyphsPerRow[] = { 16, 16, 15, 12, 12, 12, 8, 11 }; // define how glyphs are arranged within each of the source images

	//glyph advances - how many pixels forward to advance cursor after drawing a character
	static final int glyphAdvances[][] = {
			{ 7,3,5,9,7,11,9,3,5,5,7,7,3,6,4,5,7,5,7,7,7,7,7,7,7,7,3,3,6,8,6,7,7,7,6,7,8,3,5,8,8,3,8,6,7,8,8,3,5,7,8,8,7,7,7,7,7,9,9,9,9,3,8,8,8,1,1,7,7,6,7,8,5,6,8,8,5,6,7,8,5,7,8,7,7,7,7,9,9,9,9, },
			{ 10,4,7,13,11,18,14,4,7,7,9,12,4,8,4,8,11,7,11,11,12,11,11,11,11,11,4,4,12,12,12,11,12,10,9,10,11,4,7,11,11,4,11,10,9,11,11,4,7,11,11,11,10,10,10,10,10,13,12,13,13,4,1,1,11,11,11,12,10,9,10,11,7,9,11,11,7,10,9,11,7,11,11,10,10,10,10,13,12,13,13, },
			{ 10,4,8,15,11,20,16,4,8,8,12,14,6,8,4,10,12,10,12,11,13,11,12,12,12,12,4,5,13,13,13,10,13,14,12,13,13,7,8,13,14,7,14,13,13,13,14,9,8,16,14,14,14,11,12,13,13,16,16,16,16,7,1,1,14,14,14,13,14,12,13,13,7,10,13,14,7,13,13,14,8,16,14,14,12,13,13,16,16,16,16, }
	};

	//glyph X-offsets within the source images
	public static int glyphOffsets[][] = {
			{ 0,7,10, 15,24, 31,42, 51,54, 59,64, 71,78,81,87,91, 0,7,12,19,26,33,40, 47, 54,61,68, 71,74,80,88,94, 0,7,14,20,27,35,38,43, 51,59,62, 70,76,83,91, 0,3,8,15, 23,31,38,45, 52,59,66,75, 0,9,18,21,29,37, 45,46,47,54, 61,67, 0,8,13,19,27,35,40,46, 53,61,66,73, 0,7,14,21,28,37, 46,55 },
			{ 0,10,14,21,34,45,63,77,81,88,95,104,116,120,128,132, 0,11,18,29,40,52,63,74,85,96,107,111,115,127,139,151, 0,12,22,31,41,52,56,63,74,85,89,100,110,119,130, 0,4,11,22,33,44,54,64,74,84,94,107, 0,13,26,30,31,32,43,54,65,77,87,96, 0,11,18,27,38,49,56,66,75,86,93,104, 0,10,20,30,40,53,65,78 },
			{ 0,10,14,22,37,48,68,84,88,96,104,116,130,136,144,148, 0,12,22,34,45,58,69,81,93,105,117,121,126,139,152,165, 0,13,27,39,52,65,72,80,93,107,114,128,141,154,167, 0,9,17,33,47,61,75,86,98,111, 124,140, 0,16,32,39,40,41,55,69,83,96,110,122, 0,13,20,30,43,57,64,77,90,104,112,128, 0,14,26,39,52,68,84,100 }
	};
	
	/**
	 * X-offsets of each diacritic within the diacritic sheet, one row per Hebrew size.
	 */
	public static int diacriticOffsets[][] = {
			{ 1,6,11,16,21,24,27,34,41,48,54 },
			{ 1,6,11,16,21,24,27,34,41,48,55 },
			{ 1,8,15,23,31,35,39, 49,60,70,82 }
	};

	/**
	 * Cell heights; loadImages copies the bottom part of the sheet of this height.
	 */
	public static int diacriticHeights[][] = {
			{ 3,3,3,3,3,3,3,   3,3,3,13 },
			{ 3,3,3,3,3,3,3,3,3,3,18 },
			{ 6,6,6,6,6,6,6,6,6,6,23 }
	};

	public static int diacriticWidths[][] = {
			{ 3,3,3,3,  1,1,5,5,5,5,1 },
			{ 3,3,3,3,  1,1,5,5,5,5,2 },
			{ 8,7,8,8,  4,4,10,11,10,11,2 }
	};
	
	// shin dot x-offset, since that glyph is variable width
	public static int shinOffsets[] = { 0,-1,-1 };


	/**
	 * Sheet i of size 0 is "/he"+(i+1); sizes 1 and 2 insert "2" or "3", so size 1 sheet index 2
	 * loads "/he23.png".
	 */
	public static void loadImages() throws IOException {
		Image baseImage = null;
		int start = 0;
		int end = 0;

		if(mDavar.hebrewSize==0) lineHeight = 14;
		if(mDavar.hebrewSize==1) lineHeight = 19;
		if(mDavar.hebrewSize==2) lineHeight = 24;
		
		for(int i=0; i<glyphsPerRow.length-1; i++) { // -1 bc the last source image holds the diacritics

			if(mDavar.hebrewSize==0) baseImage = Image.createImage("/he"+(i+1)+".png");
			if(mDavar.hebrewSize==1) baseImage = Image.createImage("/he2"+(i+1)+".png");
			if(mDavar.hebrewSize==2) baseImage = Image.createImage("/he3"+(i+1)+".png");

			// end runs cumulatively, so sheet 0 fills glyph indices 0 to 15, sheet 1 fills 16 to
			// 31 and sheet 2 fills 32 to 46; offsets restart at 0 on each sheet.
			end += glyphsPerRow[i];

			for(int j=start; j<end; j++) {
				// The cell is exactly one advance wide; drawing the sheet shifted left by the
				// glyph's offset leaves only that glyph's column inside the cell.
				glyphImages[j] = Image.createImage( glyphAdvances[mDavar.hebrewSize][j], lineHeight );
				Graphics glyphGraphics =  glyphImages[j].getGraphics();
				glyphGraphics.drawImage(baseImage,-glyphOffsets[mDavar.hebrewSize][j],0, Graphics.TOP|Graphics.LEFT);
			}
			start = end;
		}

		if(mDavar.hebrewSize==0) baseImage = Image.createImage("/he8.png");
		if(mDavar.hebrewSize==1) baseImage = Image.createImage("/he28.png");
		if(mDavar.hebrewSize==2) baseImage = Image.createImage("/he38.png");

		for(int j=0; j<glyphsPerRow[7]; j++) {
			diacriticImages[j] = Image.createImage(diacriticWidths[mDavar.hebrewSize][j],diacriticHeights[mDavar.hebrewSize][j]);
			Graphics glyphGraphics =  diacriticImages[j].getGraphics();
			// With a BOTTOM anchor at y equal to the cell height, the cell shows the lowest rows
			// of the sheet, so every mark is cut from the sheet's bottom edge.
			glyphGraphics.drawImage(baseImage,-diacriticOffsets[mDavar.hebrewSize][j],diacriticHeights[mDavar.hebrewSize][j], Graphics.BOTTOM|Graphics.LEFT);
		}
	}

	
	public static TextPosition drawText(byte[] text,int c,Graphics g, TextPosition pos) {
		int x = pos.x, y = pos.y;
			
		for(int i=0; i<c; i++) {
			// For example, byte 65 gives index 33; signed bytes above 127 give negative values.
			int ch = text[i]-32;
			
			if( ch>=HebrewGlyphs.glyphImages.length ) continue;
			// Only -127 to -117 pass, which become diacritic indices 0 to 10 after adding 127.
			if( ch<0 && !(ch>=-127 && ch<=-127+10) ) continue; // negative codes other than diacritics are skipped
			
			int diac2 = -1;
			
			if( ch<0 ) { // diacritics
				int diac1 = ch + 127;
				// A diacritic is drawn only after its base glyph, so a mark at the end of the text
				// draws nothing and ends the loop.
				i++; if( i>=c ) break;
				ch = text[i] - 32;
				// At most two marks may precede one base glyph.
				if( ch<0 ) {  // 2 diacr
					diac2 = ch + 127;
					i++; if( i>=c ) break;
					ch = text[i] - 32;
				}
				g.drawImage(HebrewGlyphs.glyphImages[ch],x,y, Graphics.TOP|Graphics.LEFT); // draw base glyph before diacr.

				int horizOffset; // = (baseGlyphWidth - diacrWidth) / 2
				// Marks are centred on the base glyph; at size 0 an advance of 7 and a mark width
				// of 3 give (7-3)/2 = 2.
				if( diac1!=10 )
					{ horizOffset = ((HebrewGlyphs.glyphAdvances[mDavar.hebrewSize][ch]-HebrewGlyphs.diacriticWidths[mDavar.hebrewSize][diac1])/2); if( horizOffset<0 ) horizOffset=0; }
				else horizOffset = HebrewGlyphs.shinOffsets[mDavar.hebrewSize];  // shin has variable widths

				// Anchored at the bottom of the line, so marks sit at the foot of the glyph cell.
				g.drawImage(HebrewGlyphs.diacriticImages[diac1],x+horizOffset,y+lineHeight, Graphics.BOTTOM|Graphics.LEFT);

				if( diac2>=0 ) { // draw 2nd
					horizOffset = ((HebrewGlyphs.glyphAdvances[mDavar.hebrewSize][ch]-HebrewGlyphs.diacriticWidths[mDavar.hebrewSize][diac2])/2);
					if( horizOffset<0 ) horizOffset=0;
					if( diac2==10 ) horizOffset=0;
					g.drawImage(HebrewGlyphs.diacriticImages[diac2],x+horizOffset,y+lineHeight, Graphics.BOTTOM|Graphics.LEFT);
				}

				// Only the base glyph advances the pen; marks take no width.
				x+=HebrewGlyphs.glyphAdvances[mDavar.hebrewSize][ch];
			}
			else {
				g.drawImage(HebrewGlyphs.glyphImages[ch],x,y, Graphics.TOP|Graphics.LEFT);
				x+=HebrewGlyphs.glyphAdvances[mDavar.hebrewSize][ch];
			}

			// Leaves at least 9 pixels of room; the line step is the larger of the font height and
			// lineHeight.
			if( x+9 > g.getClipWidth() ) // wrap lines when out of space
				{ y+=g.getFont().getHeight()>HebrewGlyphs.lineHeight?g.getFont().getHeight():HebrewGlyphs.lineHeight; x = 0; }
		}

		// A new object is returned, and the caller's pos is not modified.
		TextPosition pos2 = new TextPosition(x,y);

		return( pos2 );
	}

	
	/**
	 * Grows a substring one character at a time until it no longer fits within the clip width
	 * minus 9, draws it, and starts the next line with the following character.
	 */
	public static TextPosition drawWrappedText(byte[] text,int c,Graphics g, TextPosition pos) {
		int strStart = 0, strEnd = 0;
		int x = pos.x, y = pos.y;
		int fontHeight = g.getFont().getHeight();

		String s = new String(text);
		// convert the text for display, using c-1 characters
		String s2 =TextUtil.convertText(s,c-1);

		while( strEnd < c-1 ) {
			if( x+g.getFont().stringWidth(s2.substring(strStart,strEnd)) + 9 < g.getClipWidth() )
				strEnd++;
			else {
				g.drawString(s2.substring(strStart,strEnd),x,y,Graphics.TOP|Graphics.LEFT);
				// The next line starts at the character that did not fit, and strEnd moves one
				// past it.
				strStart = strEnd++;
				y+=fontHeight>HebrewGlyphs.lineHeight?fontHeight:HebrewGlyphs.lineHeight;
				x = 0;
			}
		}
		// Draws the remaining text, which may be empty, and advances x by its measured width.
		g.drawString(s2.substring(strStart,strEnd),x,y,Graphics.TOP|Graphics.LEFT);
		x += g.getFont().stringWidth(s2.substring(strStart,strEnd));

		return( new TextPosition(x,y) );
	}

}
