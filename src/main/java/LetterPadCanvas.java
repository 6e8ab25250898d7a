/*
 * Lets the user build a Hebrew word on an 8-by-3 on-screen letter table and then find it in the
 * dictionary data. Keypad digits, arrow game actions and the two commands all go through
 * keyPressed. It moves the static cursor, appends the code under the cursor to mDavar.hebrewWord,
 * drops the last code, or runs searchWord and then calls mDavar.showMainScreen. searchWord and
 * searchTransformedWord follow one scheme: find the index-grid row whose key sorts after the typed
 * word, load that block with mDavar.textUtil.loadBlock, use findMatchIndex to get the first word
 * not sorting before it, and pass index and position to setResult. compareStrings makes every
 * ordering decision.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Letter-entry screen: an 8-by-3 grid drawn from a table image, a red cursor cell, and the typed
 * letters shown along the top from right to left. Typed codes are kept in mDavar.hebrewWord,
 * counted by mDavar.hebrewWordLength.
 */
public final class LetterPadCanvas extends Canvas implements CommandListener {
    /**
     * Table image size in pixels for each mDavar.hebrewSize value from 0 to 2. Each width is eight
     * cell widths (8 × 9 = 72). The heights for sizes 1 and 2 are three cell heights (3 × 19 =
     * 57), while size 0 is 3 pixels taller than 3 × 13.
     */
    public final int[] widths = new int[]{72, 120, 144};
    public final int[] heights = new int[]{42, 57, 78};
    /**
     * Cell size for each hebrewSize; paint offsets the cursor outline from the image's top-left
     * corner by column times cell width and row times cell height.
     */
    public final int[] cellWidths = new int[]{9, 15, 18};
    public final int[] cellHeights = new int[]{13, 19, 26};
    /**
     * Character codes entered from the cell under the cursor, indexed [row][column]. The two 0
     * cells in row 2 are the delete and search cells. keyPressed handles them before storing
     * anything, so a 0 never reaches hebrewWord.
     */
    public final int[][] letterGrid = new int[][]
    {
        {71, 70, 69, 68, 67, 66, 65, 64},
        {82, 81, 80, 78, 76, 75, 73, 72},
        {0, 0, 90, 89, 88, 87, 86, 84}
    };
    /**
     * Static, so the cursor stays where it was left each time the pad opens; the column runs 0 to
     * 7 and the row 0 to 2, matching letterGrid.
     */
    public static int cursorColumn = 3;
    public static int cursorRow = 0;
    public static Image tableImage;
    Command deleteCommand;
    Command searchCommand;

    public LetterPadCanvas()
    {
        deleteCommand = new Command("Delete", Command.BACK, 1);
        searchCommand = new Command("Search", Command.SCREEN, 1);
        addCommand(deleteCommand);
        addCommand(searchCommand);
        setCommandListener(this);
    }

    public final void paint(Graphics graphics)
    {
        // screenWidth and screenHeight are the canvas size last recorded by the list screens'
        // paint, so one of those screens must have painted first.
        graphics.setColor(OptionsForm.settings[8]);
        graphics.fillRect(0, 0, mDavar.screenWidth, mDavar.screenHeight);
        // Centred horizontally and sitting on the bottom edge. Example:
        // width 128 at size 0 gives x = (128 - 72) / 2 = 28, and height 160 gives y = 160 - 42 =
        // 118.
        graphics.drawImage(tableImage, (mDavar.screenWidth - widths[mDavar.hebrewSize]) / 2, mDavar.screenHeight - heights[mDavar.hebrewSize], Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 0, 0);
        graphics.setStrokeStyle(Graphics.SOLID);
        // Cursor outline, for example at size 0, column 3, row 0 on a 128 × 160 screen: x = 28 + 3
        // × 9 = 55 and y = 118 + 0 × 13 = 118. drawRect covers width + 1 by height + 1 pixels, so
        // subtracting 1 keeps the 9 × 13 outline inside its cell.
        graphics.drawRect((mDavar.screenWidth - widths[mDavar.hebrewSize]) / 2 + cursorColumn * cellWidths[mDavar.hebrewSize], (mDavar.screenHeight - heights[mDavar.hebrewSize]) + cursorRow * cellHeights[mDavar.hebrewSize], cellWidths[mDavar.hebrewSize] - 1, cellHeights[mDavar.hebrewSize] - 1);

        int offset = 0;
        // Glyphs go right to left: each glyph's right edge is the
        // previous one's left edge. The glyph tables start at code 32, so every stored code must
        // be at least 32.
        for (int k = 0; k < mDavar.hebrewWordLength; k++)
        {
            // Example: if the first glyph advances 7 pixels, the second is drawn with its right
            // edge at screenWidth − 7. Nothing here wraps or clips, so a long word runs off the
            // left edge.
            graphics.drawImage(HebrewGlyphs.glyphImages[mDavar.hebrewWord[k] - 32], mDavar.screenWidth - offset, 10, Graphics.TOP | Graphics.RIGHT);
            offset += HebrewGlyphs.glyphAdvances[mDavar.hebrewSize][mDavar.hebrewWord[k] - 32];
        }
    }

    /**
     * Holding a key repeats its action, so the cursor keeps moving and a held 5 appends the same
     * code again.
     */
    protected final void keyRepeated(int keyCode)
    {
        keyPressed(keyCode);
    }

    protected final void keyPressed(int keyCode)
    {

        // Key 1 only shortens the length; the old code stays in the array until the next append
        // overwrites it.
        if (keyCode == Canvas.KEY_NUM1)
        {
            if (mDavar.hebrewWordLength > 0)
                mDavar.hebrewWordLength--;
            else
                mDavar.hebrewWordLength = 0;
        }
        // After the search and screen switch, the remaining checks still run and a repaint of this
        // canvas is still requested.
        if (keyCode == Canvas.KEY_NUM3)
        {
            searchWord();
            mDavar.showMainScreen();
           
        }
        // The column wraps at both ends: right from 7 gives 0, and left from 0 gives 7. The row
        // wraps the same way over 0 to 2 below.
        if ((keyCode == Canvas.KEY_NUM6) || (getGameAction(keyCode) == Canvas.RIGHT))
            cursorColumn = (cursorColumn < 7) ? (cursorColumn + 1) : 0;

        if ((keyCode == Canvas.KEY_NUM4) || (getGameAction(keyCode) == Canvas.LEFT))
            cursorColumn = (cursorColumn > 0) ? (cursorColumn - 1) : 7;

        if ((keyCode == Canvas.KEY_NUM2) || (getGameAction(keyCode) == Canvas.UP))
            cursorRow = (cursorRow > 0) ? (cursorRow - 1) : 2;

        if ((keyCode == Canvas.KEY_NUM8) || (getGameAction(keyCode) == Canvas.DOWN))
            cursorRow = (cursorRow <= 1) ? (cursorRow + 1) : 0;

        // Fire on the delete or search cell does the same as key 1 or key 3. On any other cell the
        // letterGrid code is appended, and nothing is appended once the word fills hebrewWord.
        if ((keyCode == Canvas.KEY_NUM5) || (getGameAction(keyCode) == Canvas.FIRE))
        {
            if ((cursorRow == 2) && (cursorColumn == 0))
            {
                if (mDavar.hebrewWordLength > 0)
                    mDavar.hebrewWordLength--;
                else
                    mDavar.hebrewWordLength = 0;
            } else if ((cursorRow == 2) && (cursorColumn == 1))
            {
                searchWord();
                mDavar.showMainScreen();
               
            } else if (mDavar.hebrewWordLength < mDavar.hebrewWord.length)
            {
                mDavar.hebrewWord[mDavar.hebrewWordLength] = letterGrid[cursorRow][cursorColumn];
                mDavar.hebrewWordLength++;
            }
        }
        repaint();
    }

    public final void commandAction(Command command, Displayable d)
    {
        if (command == searchCommand)
        {
            keyPressed(Canvas.KEY_NUM3);
        } else if (command == deleteCommand)
        {
            keyPressed(Canvas.KEY_NUM1);
        }

    }

    /**
     * Picks the table image for the current hebrewSize, so paint shows the image for the size in
     * force at the last call. If hebrewSize is outside 0 to 2, or createImage throws, tableImage
     * is left null. Always returns 0.
     */
    public static int loadTableImage()
    {
        try
        {
            tableImage = null;
            if (mDavar.hebrewSize == 0)
            {
                tableImage = Image.createImage("/table.png");
            }
            if (mDavar.hebrewSize == 1)
            {
                tableImage = Image.createImage("/table2.png");
            }
            if (mDavar.hebrewSize == 2)
            {
                tableImage = Image.createImage("/table3.png");
            }
        } catch (Exception e)
        {
        }
        return 0;
    }

    /**
     * Builds the key from the first hebrewWordLength codes, compares with priority 1 and loads
     * blocks in mode 0. An IOException ends the search at once, and the return value is always 0.
     */
    public static int searchWord()
    {
        String tempWord = null;
        String searchedWord = new String();
        int comparison = 0;

        for (int index = 0; index < mDavar.hebrewWordLength; index++)
            searchedWord += (char) mDavar.hebrewWord[index];
        try
        {
            for (int i = 0; i < TextUtil.charRows; i++)
            {
                tempWord = "";
                // Each row is read from its last column back to the first with zero codes dropped,
                // the same right-to-left order that findMatchIndex uses for priority 1.
                for (int j = TextUtil.columns - 1; j >= 0; j--)
                {
                    if (TextUtil.charGrid[i][j] != 0)
                    {
                        tempWord += (char) TextUtil.charGrid[i][j];
                    }
                }

                comparison = compareStrings(tempWord, searchedWord, tempWord.length(), searchedWord.length(), 1);
                // Skips to the next row unless this row's key sorts after the typed word; the last
                // row is taken in any case. Example: with 5 rows and no row sorting after the
                // word, index becomes 4.
                if ((comparison != 1) && !((i == TextUtil.charRows - 1) && (comparison != 1)))
                {
                    continue;
                }
                mDavar.textUtil.index = i;
                // A hit on row 0 is raised to 1, so this method never calls loadBlock with index
                // 0.
                if (mDavar.textUtil.index <= 0)
                {
                    mDavar.textUtil.index = 1;
                }
                // The value loadBlock returns is the limit for findMatchIndex and the upper bound
                // of the fallback scan below.
                int blockEnd = mDavar.textUtil.loadBlock(0, mDavar.textUtil.index);
                mDavar.textUtil.position = findMatchIndex(searchedWord, blockEnd, 1);
                if (mDavar.textUtil.position == -1)
                {
                    mDavar.textUtil.index++;
                    blockEnd = mDavar.textUtil.loadBlock(0, mDavar.textUtil.index);
                    mDavar.textUtil.position = findMatchIndex(searchedWord, blockEnd, 1);
                    if (mDavar.textUtil.position == -1)
                    {
                        // Neither block has a word at or after the typed one, so position becomes
                        // one past the highest marker 1 below blockEnd, the start of the block's
                        // last word. Example: with the last 1 at slot 40, position is 41. If there
                        // is no 1, position stays -1.
                        for (int j = blockEnd - 1; j >= 0; j--)
                        {
                            if (mDavar.textUtil.markers[j] == 1)
                            {
                                mDavar.textUtil.position = j + 1;
                                break;
                            }
                        }
                    }

                }
                mDavar.textUtil.setResult(0, mDavar.textUtil.index, mDavar.textUtil.position);
                break;
            }
        } catch (IOException e)
        {
        }

        return 0;
    }

    // Scans the marked entries below the limit for the first word that does not sort before s.
    private static int findMatchIndex(String s, int end, int priority)
    {
        // Returns the index of the matching word's first byte, or -1 when the scan reaches end
        // with no word sorting at or after s. wordLength holds the index of the word's last byte,
        // not a count.
        int wordStart = 0;
        int wordLength = 0;
        String tempWord = null;
        int i = 0;
        int isStartMarker = 0;
        // The do-while always examines index 0, even when end is 0 or less. A marker 1 opens a
        // word whose text starts at the next byte. A 2 closes it only after a 1; a second 2 with
        // no new 1 is ignored.
        do
        {
            if (mDavar.textUtil.markers[i] == 1)
            {
                // A new 1 before any 2 restarts the word and discards the earlier start.
                isStartMarker = 1;
                i += 1;
                wordStart = i;
            } else
            {
                if ((mDavar.textUtil.markers[i] == 2) && (isStartMarker == 1))
                {
                    isStartMarker = 2;
                    // Example: a 1 at 10, text at 11 to 14 and a 2 at 15 give wordStart 11 and
                    // wordLength 14. i passes the 2 here and advances once more at the shared
                    // increment below, so the byte right after a closing 2 is never tested as a
                    // marker.
                    wordLength = i - 1;
                    i += 1;

                    tempWord = "";
                    if (priority == 1)
                    {
                        // Priority 1 reads the word backwards, last byte first and skipping zeros,
                        // to match the reversed row reading in searchWord.
                        for (int j = wordLength; j >= wordStart; j--)
                        {
                            if (mDavar.textUtil.markers[j] != 0)
                            {
                                tempWord += (char) mDavar.textUtil.markers[j];
                            }
                        }
                    } else
                    {
                        int temp = 0;
                        for (int j = wordStart; j <= wordLength; j++)
                        {
                            // Priority 0 reads forwards and maps negative values to 0 to 255 (−23
                            // becomes 233), the same mapping searchTransformedWord applies to
                            // byteGrid.
                            temp = (mDavar.textUtil.markers[j] < 0) ? (256 + mDavar.textUtil.markers[j]) : mDavar.textUtil.markers[j];
                            if (temp != 0)
                                tempWord += (char) temp;
                        }
                    }
                    // A result of 0 or 1 means the word equals s or sorts after it, so the first
                    // such word is the match.
                    if (compareStrings(tempWord, s, tempWord.length(), s.length(), priority) >= 0)
                    {
                        return wordStart;
                    }
                }
                i += 1;
            }

        } while (i < end);
        return -1;
    }

    /**
     * Latin-side version of searchWord. The key comes from mDavar.latinWord and passes through
     * TextUtil.transformText, index rows come from byteGrid, comparisons use priority 0, and
     * loadBlock and setResult use mode 1. The rest matches searchWord: the row acceptance rule,
     * the clamp to index 1, the single retry in the next block and the last-word fallback.
     */
    public static int searchTransformedWord()
    {
        String tempWord = null;
        String searchedWord = new String();
        int comparison = 0;

        // Only the first latinWordLength codes are used; the insert form fills at most 20.
        for (int index = 0; index < mDavar.latinWordLength; index++)
            searchedWord += (char) mDavar.latinWord[index];
        searchedWord = TextUtil.transformText(searchedWord, searchedWord.length());
        try
        {
            for (int i = 0; i < TextUtil.byteRows; i++)
            {
                tempWord = "";
                int temp = 0;
                // Unlike searchWord, rows are read left to right, and each byte is mapped to 0 to
                // 255 before zeros are dropped.
                for (int j = 0; j < TextUtil.columns; j++)
                {
                    temp = (TextUtil.byteGrid[i][j] < 0) ? (256 + TextUtil.byteGrid[i][j]) : TextUtil.byteGrid[i][j];
                    if (temp != 0)
                    {
                        tempWord += (char) temp;
                    }
                }

                comparison = compareStrings(tempWord, searchedWord, tempWord.length(), searchedWord.length(), 0);
                if ((comparison != 1) && !((i == TextUtil.byteRows - 1) && (comparison != 1)))
                {
                    continue;
                }
                mDavar.textUtil.index = i;
                if (mDavar.textUtil.index <= 0)
                {
                    mDavar.textUtil.index = 1;
                }
                int blockEnd = mDavar.textUtil.loadBlock(1, mDavar.textUtil.index);
                mDavar.textUtil.position = findMatchIndex(searchedWord, blockEnd, 0);
                if (mDavar.textUtil.position == -1)
                {
                    mDavar.textUtil.index++;
                    blockEnd = mDavar.textUtil.loadBlock(1, mDavar.textUtil.index);
                    mDavar.textUtil.position = findMatchIndex(searchedWord, blockEnd, 0);
                    if (mDavar.textUtil.position == -1)
                    {
                        for (int j = blockEnd - 1; j >= 0; j--)
                        {
                            if (mDavar.textUtil.markers[j] == 1)
                            {
                                mDavar.textUtil.position = j + 1;
                                break;
                            }
                        }
                    }

                }
                mDavar.textUtil.setResult(1, mDavar.textUtil.index, mDavar.textUtil.position);
                break;
            }
        } catch (IOException e)
        {
        }

        return 0;
    }

    // Compares two strings by the positions of their characters in the transform table; returns -1, 0 or 1.
    private static int compareStrings(String string1, String string2, int length1, int length2, int priority)
    {
        // Each round takes one ranked unit from each string. A unit is either a two-character
        // sequence that appears as a pair in transformTable[priority] or a single character ranked
        // at its first pair. Pairs sit at even slots, the table ends with a pair of two zeros, and
        // characters found in no pair are skipped. A unit's rank is a slot index moved forward
        // past the slots whose entry in transformTable[priority + 2] is non-zero.
        int position1 = 0;
        int position2 = 0;
        int tableIndex1 = 0;
        int tableIndex2 = 0;
        boolean match1 = false;
        boolean match2 = false;
        int firstEncounter1 = 0;
        int firstEncounter2 = 0;
        do
        {
            int gotoIndex1 = -1;
            int gotoIndex2 = -1;
            match1 = false;
            match2 = false;
            while ((match1 != true) && (position1 < length1))
            {
                tableIndex1 = 0;
                while ((TextUtil.transformTable[priority][tableIndex1] != 0) || (TextUtil.transformTable[priority][tableIndex1 + 1] != 0))
                {
                    if (string1.charAt(position1) == TextUtil.transformTable[priority][tableIndex1])
                    {
                        if (gotoIndex1 == -1)
                        {
                            gotoIndex1 = tableIndex1;
                            // Example: if the character's first pair is at slot 4 and the flag row
                            // holds non-zero at 4 and 0 at 6, the rank is 6. Flagged slots thus
                            // share the rank of the next unflagged slot.
                            while (TextUtil.transformTable[priority + 2][gotoIndex1] != 0)
                            {
                                gotoIndex1 += 2;
                            }
                        }
                        // A pair whose second entry is 0 never takes the following character,
                        // because that character must also be non-zero.
                        if (((position1 + 1) < length1) && (string1.charAt(position1 + 1) == TextUtil.transformTable[priority][tableIndex1 + 1]) && (string1.charAt(position1 + 1) != 0))
                        {
                            position1++;
                            match1 = true;
                            while (TextUtil.transformTable[priority + 2][tableIndex1] != 0)
                            {
                                tableIndex1 += 2;
                            }
                            break;
                        }
                    }
                    tableIndex1 += 2;
                }
                // No pair matched two characters, so the single-character rank found first is
                // used. A character found in no pair leaves match false, and the loop moves to the
                // next character.
                if ((match1 != true) && (gotoIndex1 != -1))
                {
                    match1 = true;
                    tableIndex1 = gotoIndex1;
                }
                position1++;
            }

            while ((match2 != true) && (position2 < length2))
            {
                tableIndex2 = 0;
                while ((TextUtil.transformTable[priority][tableIndex2] != 0) || (TextUtil.transformTable[priority][tableIndex2 + 1] != 0))
                {
                    if (string2.charAt(position2) == TextUtil.transformTable[priority][tableIndex2])
                    {
                        if (gotoIndex2 == -1)
                        {
                            gotoIndex2 = tableIndex2;
                            while (TextUtil.transformTable[priority + 2][gotoIndex2] != 0)
                            {
                                gotoIndex2 += 2;
                            }
                        }
                        if (((position2 + 1) < length2) && (string2.charAt(position2 + 1) == TextUtil.transformTable[priority][tableIndex2 + 1]) && (string2.charAt(position2 + 1) != 0))
                        {
                            position2++;
                            match2 = true;
                            while (TextUtil.transformTable[priority + 2][tableIndex2] != 0)
                            {
                                tableIndex2 += 2;
                            }
                            break;
                        }
                    }
                    tableIndex2 += 2;
                }
                if ((match2 != true) && (gotoIndex2 != -1))
                {
                    match2 = true;
                    tableIndex2 = gotoIndex2;
                }
                position2++;
            }

            if (match1 == true)
                firstEncounter1++;
            if (match2 == true)
                firstEncounter2++;
            // Equal ranks go on to the next round. When only one string still has a ranked unit,
            // that string sorts after: a string that matches the other and then has one more
            // ranked unit gets 1.
            if ((match1 == true) && (match2 == true))
            {
                if (tableIndex1 < tableIndex2)
                {
                    return -1;
                } else if (tableIndex1 > tableIndex2)
                {
                    return 1;
                }

            } else if ((match1 == true) && (match2 != true))
            {
                return 1;
            } else if ((match1 != true) && (match2 == true))
            {
                return -1;
            }

        } while ((position1 < length1) || (position2 < length2));
        // Reached only when both strings run out in the same round after every pair of ranks was
        // equal.
        if (firstEncounter1 < firstEncounter2)
        {
            return -1;
        } else if (firstEncounter1 > firstEncounter2)
        {
            return 1;
        }
        return 0;

    }
}
