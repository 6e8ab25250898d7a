/*
 * Shows a page of dictionary entries, each drawn as Hebrew text followed by wrapped Latin text,
 * starting at mDavar.textUtil's current index and position. Keypad keys and soft commands share
 * one path, because commandAction forwards Search and Opposite to keys 5 and 0. The arrow keys act
 * on TextUtil.savedIndex and savedPosition, which paint takes from the top entry, so they work
 * relative to the most recent paint. showAbout builds a form whose Back command returns to
 * mainScreen or secondScreen depending on TextUtil.mode; WordListCanvas opens the same form.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main result list. Key 5 or fire calls mDavar.showLetterPad, and the about form returns through
 * backCommand.
 */
public final class MainMenuCanvas extends Canvas implements CommandListener {
    /**
     * Status from the most recent findPrevious or findNext; only 0 triggers a repaint.
     */
    int resultCode;

    Command searchCommand;
    Command oppositeCommand;
    Command optionsCommand;
    Command aboutCommand;
    Command exitCommand;
    Command backCommand;

    public MainMenuCanvas() {
        searchCommand = new Command("Search[5]", Command.SCREEN, 1);
        oppositeCommand = new Command("Opposite[0]", Command.SCREEN, 1);
        optionsCommand = new Command("Options", Command.SCREEN, 2);
        aboutCommand = new Command("About", Command.SCREEN, 3);
        exitCommand = new Command("Exit", Command.SCREEN, 4);
        // Back is attached to the about form, not to this canvas.
        backCommand = new Command("Back", Command.BACK, 1);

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
        // The font is rebuilt on every paint, so option changes appear at the next repaint.
        mDavar.font = OptionsForm.createFont();
        // Records the canvas size in mDavar.screenWidth and mDavar.screenHeight for
        // LetterPadCanvas.paint.
        mDavar.screenWidth = getWidth();
        mDavar.screenHeight = getHeight();
        graphics.setFont(mDavar.font);
        graphics.setColor(OptionsForm.settings[8]);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0, 0, 0);
        graphics.setClip(0, 0, getWidth(), getHeight());
        TextPosition writePosition = new TextPosition(0, 0);
        do {
            // The saved index and position are taken only on the first pass, before any loadEntry
            // call, so they describe the top entry that the arrow keys start from.
            if (index == 0) {
                TextUtil.savedPosition = mDavar.textUtil.position;
                TextUtil.savedIndex = mDavar.textUtil.index;
            }
            try {
                mDavar.textUtil.loadEntry(TextUtil.mode, mDavar.textUtil.index, mDavar.textUtil.position, 0);

            } catch (IOException error) {
                // An IOException marks the end of the data, and the loop stops after this pass.
                eofReached = true;
            }
            index++;

            writePosition = HebrewGlyphs.drawText(mDavar.textUtil.hebrewText, mDavar.textUtil.hebrewLength, graphics, writePosition);
            writePosition = HebrewGlyphs.drawWrappedText(mDavar.textUtil.latinText, mDavar.textUtil.latinLength, graphics, writePosition);
            int height = graphics.getFont().getHeight();
            // The line advance is the larger of the font height and the glyph line height: 14 and
            // 16 give 16. On a 160-pixel canvas with lineHeight 16, drawing stops once y reaches
            // 144.
            writePosition.y += (height > HebrewGlyphs.lineHeight) ? height : HebrewGlyphs.lineHeight;
            writePosition.x = 0;

        } while ((writePosition.y < getHeight() - HebrewGlyphs.lineHeight) && (eofReached != true));
    }

    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Key routing matches WordListCanvas except key 5, which clears the Hebrew word instead of opening
     * a form.
     */
    protected final void keyPressed(int keyCode) {
        // Each test joins a digit and its arrow game action with ||, so a key mapped to both still
        // triggers only one action.
        if ((keyCode == Canvas.KEY_NUM6) || (getGameAction(keyCode) == Canvas.RIGHT))
            refresh();
        if ((keyCode == Canvas.KEY_NUM4) || (getGameAction(keyCode) == Canvas.LEFT))
            showPreviousResult();
        if ((keyCode == Canvas.KEY_NUM2) || (getGameAction(keyCode) == Canvas.UP))
            showNextResult();
        if ((keyCode == Canvas.KEY_NUM8) || (getGameAction(keyCode) == Canvas.DOWN))
            selectResult();
        if ((keyCode == Canvas.KEY_NUM5) || (getGameAction(keyCode) == Canvas.FIRE)) {
            mDavar.showLetterPad();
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
                // Passing true asks the MIDlet to end unconditionally; any
                // MIDletStateChangeException is ignored.
                mDavar.app.destroyApp(true);
            } catch (MIDletStateChangeException ex) {
            }
            return;
        }
        if (command == aboutCommand) {
            showAbout();
            return;
        }
        if (command == optionsCommand) {
            mDavar.showOptions();
            return;
        }
        // Back is attached only to the about form. It returns to the list for the current mode,
        // whichever canvas opened the form.
        if (command == backCommand) {
            if (TextUtil.mode == 0)
                mDavar.display.setCurrent(mDavar.mainScreen);
            else
                mDavar.display.setCurrent(mDavar.secondScreen);
        }

    }

    public final void showAbout() {
        Form form = new Form("");
        try {
            form.append(Image.createImage("/splash.png"));
        } catch (IOException e) {
        }
        String text = "mDavar 2.0\nAuthors: Alex Example & Sam Example.\nFor info visit: www.hebrewdict.example  \nActual dictionary: \n";
        String activeDictionaryText;
        // The dictionary name shown depends on TextUtil.mode, and both modes use the same
        // word-count field.
        if (TextUtil.mode == 0)
            activeDictionaryText = "[" + TextUtil.dictionaryWordCount + " words] " + TextUtil.firstDictionaryName;
        else
            activeDictionaryText = "[" + TextUtil.dictionaryWordCount + " words] " + TextUtil.secondDictionaryName;
        form.append(new StringItem("", text + activeDictionaryText));
        Ticker aboutTicker = new Ticker(text + activeDictionaryText);
        form.setTicker(aboutTicker);
        form.addCommand(backCommand);
        // This canvas listens to the form, so Back arrives in commandAction above.
        form.setCommandListener(this);
        mDavar.display.setCurrent(form);
    }

    private void refresh() {
        repaint();
    }

    private void showPreviousResult() {
        try {
            resultCode = mDavar.textUtil.findPrevious(TextUtil.mode, TextUtil.savedIndex, TextUtil.savedPosition);

        } catch (IOException error) {
        }
        // If findPrevious throws, resultCode keeps its earlier value, and that value decides
        // whether to repaint.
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
            // The outcome of selectEntry is not checked; the list repaints either way.
            mDavar.textUtil.selectEntry(TextUtil.mode, TextUtil.savedIndex, TextUtil.savedPosition);
        } catch (IOException error) {
        }
        repaint();
    }

}
