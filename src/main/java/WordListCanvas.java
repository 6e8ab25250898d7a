/*
 * Latin-side counterpart of MainMenuCanvas. It paints the same page of entries with the wrapping
 * swapped: Hebrew goes through drawWrappedText and Latin through drawText. It uses the same
 * arrow-key navigation through TextUtil.savedIndex and savedPosition. Key 5, fire or the Search
 * command opens an insert form whose OK command copies the typed text into mDavar.latinWord, runs
 * LetterPadCanvas.searchTransformedWord and shows the dictionary screen. About is handed to
 * mDavar.mainScreen.showAbout, so MainMenuCanvas handles that form's Back.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;

public final class WordListCanvas extends Canvas implements CommandListener {
    String tempWord;
    int resultCode;
    /**
     * A new insertForm and wordField are built on each insertWord call; commandAction reads
     * wordField when OK arrives.
     */
    Form insertForm;
    TextField wordField;
    Command searchCommand;
    Command oppositeCommand;
    Command optionsCommand;
    Command aboutCommand;
    Command exitCommand;
    Command backCommand;
    Command okCommand;

    public WordListCanvas() {
        searchCommand = new Command("Search[5]", Command.SCREEN, 1);
        oppositeCommand = new Command("Opposite[0]", Command.SCREEN, 1);
        optionsCommand = new Command("Options", Command.SCREEN, 2);
        aboutCommand = new Command("About", Command.SCREEN, 3);
        exitCommand = new Command("Exit", Command.SCREEN, 4);
        backCommand = new Command("Back", Command.SCREEN, 1);
        okCommand = new Command("OK", Command.SCREEN, 1);

        addCommand(searchCommand);
        addCommand(oppositeCommand);
        addCommand(optionsCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public final void paint(Graphics graphics) {
        boolean eofReached = false;
        int index = 0;
        mDavar.font = OptionsForm.createFont();
        // Records the canvas size in mDavar.screenWidth and mDavar.screenHeight, which
        // LetterPadCanvas.paint uses for its layout.
        mDavar.screenWidth = getWidth();
        mDavar.screenHeight = getHeight();
        graphics.setFont(mDavar.font);
        graphics.setColor(OptionsForm.settings[8]);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0, 0, 0);
        graphics.setClip(0, 0, getWidth(), getHeight());
        TextPosition writePosition = new TextPosition(0, 0);
        do {
            // As in MainMenuCanvas, the first pass records savedIndex and savedPosition before any
            // entry is loaded.
            if (index == 0) {
                TextUtil.savedPosition = mDavar.textUtil.position;
                TextUtil.savedIndex = mDavar.textUtil.index;
            }
            try {
                mDavar.textUtil.loadEntry(TextUtil.mode, mDavar.textUtil.index, mDavar.textUtil.position, 0);

            } catch (IOException error) {
                // An IOException ends the page after this pass.
                eofReached = true;
            }
            index++;

            writePosition = HebrewGlyphs.drawWrappedText(mDavar.textUtil.hebrewText, mDavar.textUtil.hebrewLength, graphics, writePosition);
            writePosition = HebrewGlyphs.drawText(mDavar.textUtil.latinText, mDavar.textUtil.latinLength, graphics, writePosition);
            int height = graphics.getFont().getHeight();
            // The line advance is the larger of the font height and HebrewGlyphs.lineHeight; the
            // page ends within one glyph line of the bottom edge.
            writePosition.y += (height > HebrewGlyphs.lineHeight) ? height : HebrewGlyphs.lineHeight;
            writePosition.x = 0;

        } while ((writePosition.y < getHeight() - HebrewGlyphs.lineHeight) && (eofReached != true));
    }

    // Insert word screen, opened by key 5 or fire
    private void insertWord() {
        // Every slot and the length are cleared, so a shorter new word leaves no codes from the
        // previous one.
        for (int index = 0; index < mDavar.latinWord.length; index++) {
            mDavar.latinWord[index] = 0;
        }
        mDavar.latinWordLength = 0;
        insertForm = new Form("Insert word");
        wordField = new TextField("", "", 20, TextField.ANY);
        insertForm.append(wordField);
        insertForm.addCommand(okCommand);
        // This canvas also listens to the form, so OK reaches commandAction.
        insertForm.setCommandListener(this);
        mDavar.display.setCurrent(insertForm);
    }

    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void keyPressed(int keyCode) {

        if ((keyCode == Canvas.KEY_NUM6) || (getGameAction(keyCode) == Canvas.RIGHT))
            refresh();
        if ((keyCode == Canvas.KEY_NUM4) || (getGameAction(keyCode) == Canvas.LEFT))
            showPreviousResult();
        if ((keyCode == Canvas.KEY_NUM2) || (getGameAction(keyCode) == Canvas.UP))
            showNextResult();
        if ((keyCode == Canvas.KEY_NUM8) || (getGameAction(keyCode) == Canvas.DOWN))
            selectResult();
        // Unlike MainMenuCanvas, fire or 5 opens the text form here instead of the letter pad.
        if ((keyCode == Canvas.KEY_NUM5) || (getGameAction(keyCode) == Canvas.FIRE)) {
            insertWord();
        }

        if (keyCode == Canvas.KEY_NUM0)
            mDavar.toggleMode();

    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == oppositeCommand) {
            keyPressed(Canvas.KEY_NUM0);
            return;
        }
        if (command == searchCommand) {
            keyPressed(Canvas.KEY_NUM5);
            return;
        }
        if (command == exitCommand) {
            try {
                mDavar.app.destroyApp(true);
            } catch (MIDletStateChangeException ex) {
            }
            return;
        }
        if (command == aboutCommand) {
            mDavar.mainScreen.showAbout();
            return;
        }

        if (command == backCommand) {
            mDavar.display.setCurrent(this);
            return;
        }
        if (command == optionsCommand) {
            mDavar.showOptions();
            return;
        }
        if (command == okCommand) {
            tempWord = wordField.getString();
            // resultCode doubles as the loop counter here. The field limit keeps the copy within
            // the 20 slots of latinWord.
            for (resultCode = 0; resultCode < wordField.size(); resultCode++) {
                mDavar.latinWord[resultCode] = tempWord.charAt(resultCode);
            }
            // The length is set only after the copy, so searchTransformedWord reads exactly the
            // typed characters.
            mDavar.latinWordLength = wordField.size();
            // The search sets mDavar.textUtil.index and position before the screen switch, so the
            // dictionary screen paints from the found entry.
            LetterPadCanvas.searchTransformedWord();
            mDavar.showDictionaryScreen();
        }

    }

    private void refresh() {
        repaint();
    }

    private void showPreviousResult() {
        try {
            resultCode = mDavar.textUtil.findPrevious(TextUtil.mode, TextUtil.savedIndex, TextUtil.savedPosition);

        } catch (IOException error) {
        }
        // resultCode may still hold the length left by the last OK copy, or an older status if
        // findPrevious throws; only a value of 0 repaints.
        if (resultCode == 0)
            repaint();
    }

    private void showNextResult() {
        try {
            resultCode = mDavar.textUtil.findNext(TextUtil.mode, TextUtil.savedIndex, TextUtil.savedPosition);

        } catch (IOException error) {
        }
        if (resultCode == 0)
            repaint();
    }

    private void selectResult() {
        try {
            mDavar.textUtil.selectEntry(TextUtil.mode, TextUtil.savedIndex, TextUtil.savedPosition);
        } catch (IOException error) {
        }
        // The outcome of selectEntry is not checked; the list repaints either way.
        repaint();
    }

}
