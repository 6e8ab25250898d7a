import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads both dictionaries. The data of mode m is the resource /dictionary<m>.dat: the dictionary's
 * name on the first line, then one line per block, each entry of a block written as a 1, the
 * headword's bytes, a 2 and the translation's bytes. Hebrew is kept in the codes 64 (alef) to 90
 * (tav), in drawing order, left to right. An entry is found by its block, counted from 1, and the
 * offset of its headword in the block; offset 0 is the block's first entry.
 */
public final class TextUtil {
	/** 0 - Hebrew to English (MainMenuCanvas), 1 - English to Hebrew (WordListCanvas) */
	public static int mode = 0;

	/** the first entry that the list screens drew */
	public static int savedIndex = 1;
	public static int savedPosition = 0;

	/**
	 * Block index of each mode: row r holds the first headword of block r+1, zero padded to
	 * columns. charGrid belongs to mode 0, byteGrid to mode 1; there are as many rows as blocks.
	 */
	public static byte[][] charGrid = new byte[0][];
	public static int charRows = 0;
	public static byte[][] byteGrid = new byte[0][];
	public static int byteRows = 0;
	public static int columns = 0;

	public static String firstDictionaryName = "";
	public static String secondDictionaryName = "";

	/** number of entries in the dictionary of the list last placed */
	public static int dictionaryWordCount = 0;

	/**
	 * Rows 0 and 1 rank the Latin and the Hebrew characters as (character, following character)
	 * pairs ending with a 0,0 pair; rows 2 and 3 flag the pairs that chain on to the next one.
	 */
	public static int[][] transformTable = new int[4][];

	/** most bytes that readWords copies, so both copies of mDavar.toggleMode stay within 20 */
	public static final int maxWords = 19;

	/** 1 where the dictionary of that mode is among the resources */
	public int[] dictionaryAvailable = new int[2];

	/** block and offset of the next entry to draw */
	public int index = 1;
	public int position = 0;

	/** the headword and the translation last loaded, each followed by a 0 that their length counts */
	public byte[] hebrewText;
	public int hebrewLength;
	public byte[] latinText;
	public int latinLength;

	/** the block last loaded by loadBlock */
	public byte[] markers = new byte[0];
	private int markersMode = -1;
	private int markersIndex = 0;

	/** a translation as readWords copies it, with a 0 after its last byte */
	public byte[] words = new byte[maxWords + 1];
	public int wordsLength = 0;

	private int[] wordCounts = new int[2];


	private InputStream open(int mode) {
		return getClass().getResourceAsStream("/dictionary" + mode + ".dat");
	}

	public int checkFirstDictionary() {
		return (open(0) != null) ? 1 : 0;
	}

	public int checkSecondDictionary() {
		return (open(1) != null) ? 1 : 0;
	}

	// reads one line without its end; null at the end of the stream
	private static byte[] readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = in.read();
		if (b == -1) return null;
		while (b != -1 && b != '\n') {
			line.write(b);
			b = in.read();
		}
		return line.toByteArray();
	}


	/** reads the name, the word count and the block index of each available dictionary */
	public void loadDictionary() throws IOException {
		Vector[] firstWords = { new Vector(), new Vector() };

		for (int m = 0; m < 2; m++) {
			if (dictionaryAvailable[m] == 0) continue;
			InputStream in = open(m);
			String name = new String(readLine(in));
			if (m == 0) firstDictionaryName = name;
			else secondDictionaryName = name;

			byte[] block;
			while ((block = readLine(in)) != null) {
				int end = 1;
				while (block[end] != 2) end++;
				byte[] word = new byte[end - 1];
				System.arraycopy(block, 1, word, 0, word.length);
				firstWords[m].addElement(word);
				if (word.length > columns) columns = word.length;

				for (int i = 0; i < block.length; i++)
					if (block[i] == 1) wordCounts[m]++;
			}
			in.close();
		}
		charGrid = grid(firstWords[0]);
		charRows = charGrid.length;
		byteGrid = grid(firstWords[1]);
		byteRows = byteGrid.length;
	}

	private static byte[][] grid(Vector words) {
		byte[][] rows = new byte[words.size()][columns];
		for (int r = 0; r < rows.length; r++) {
			byte[] word = (byte[]) words.elementAt(r);
			System.arraycopy(word, 0, rows[r], 0, word.length);
		}
		return rows;
	}


	/**
	 * Reads /translation.dat: a line of Latin, then a line of Hebrew characters in rank order.
	 * Characters that rank alike stand together, and spaces part the groups.
	 */
	public void loadTranslationTable() throws IOException {
		InputStream in = getClass().getResourceAsStream("/translation.dat");
		if (in == null) throw new IOException("no translation table");

		for (int row = 0; row < 2; row++) {
			byte[] line = readLine(in);
			transformTable[row] = new int[2 * line.length + 2];
			transformTable[row + 2] = new int[2 * line.length + 2];
			int n = 0;
			for (int i = 0; i < line.length; i++) {
				if (line[i] == ' ') continue;
				transformTable[row][n] = line[i];
				// a character followed by one of its group chains on to it
				if (i + 1 < line.length && line[i + 1] != ' ') transformTable[row + 2][n] = 1;
				n += 2;
			}
		}
		in.close();
	}


	/** loads block index of the mode into markers; returns its length, the limit of a scan */
	public int loadBlock(int mode, int index) throws IOException {
		if (mode != markersMode || index != markersIndex) {
			InputStream in = open(mode);
			if (in == null) throw new IOException("no dictionary " + mode);
			byte[] line = readLine(in); // the dictionary's name
			for (int i = 0; i < index && line != null; i++)
				line = readLine(in);
			in.close();
			if (index < 1 || line == null) throw new IOException("no block " + index);

			markers = line;
			markersMode = mode;
			markersIndex = index;
		}
		return markers.length;
	}

	/** the list of the mode starts at the entry at offset in block index */
	public void loadWords(int mode, int index, int offset) throws IOException {
		loadBlock(mode, index);
		setResult(mode, index, offset);
	}

	/** the entry at position in block index becomes the first that the list draws */
	public void setResult(int mode, int index, int position) {
		this.index = index;
		this.position = position;
		dictionaryWordCount = wordCounts[mode];
	}

	/** the saved entry becomes the first that the list draws again */
	public void selectEntry(int mode, int index, int position) throws IOException {
		loadWords(mode, index, position);
	}

	// loads the entry into hebrewText and latinText; returns the offset where the entry ends
	private int readEntry(int mode, int index, int position) throws IOException {
		int end = loadBlock(mode, index);
		if (markers[position] == 1) position++;
		int split = position;
		while (markers[split] != 2) split++;
		int next = split + 1;
		while (next < end && markers[next] != 1) next++;

		hebrewText = copy(position, split);
		hebrewLength = hebrewText.length;
		latinText = copy(split + 1, next);
		latinLength = latinText.length;
		return next;
	}

	private byte[] copy(int from, int to) {
		byte[] text = new byte[to - from + 1];
		System.arraycopy(markers, from, text, 0, to - from);
		return text;
	}

	// makes the entry after the one that ends at next current; 1 where there is none
	private int moveOn(int mode, int index, int next) {
		if (next < markers.length) setResult(mode, index, next + 1);
		else if (index < ((mode == 0) ? charRows : byteRows)) setResult(mode, index + 1, 0);
		else return 1;
		return 0;
	}

	/**
	 * Loads the entry and makes the next one current. The last entry of the dictionary stays
	 * current and IOException tells the end. The callers pass 0 as the last argument.
	 */
	public void loadEntry(int mode, int index, int position, int unused) throws IOException {
		if (moveOn(mode, index, readEntry(mode, index, position)) != 0)
			throw new IOException("end of dictionary");
	}

	public int findNext(int mode, int index, int position) throws IOException {
		return moveOn(mode, index, readEntry(mode, index, position));
	}

	public int findPrevious(int mode, int index, int position) throws IOException {
		loadBlock(mode, index);
		if (markers[position] == 1) position++;
		int previous = lastEntry(position - 1);
		if (previous == -1) {
			if (index <= 1) return 1;
			index--;
			previous = lastEntry(loadBlock(mode, index));
		}
		setResult(mode, index, previous);
		return 0;
	}

	// the offset of the last headword opened below limit, or -1
	private int lastEntry(int limit) {
		for (int i = limit - 1; i >= 0; i--)
			if (markers[i] == 1) return i + 1;
		return -1;
	}

	/** copies the translation of the entry into words. The callers pass 0 as the last argument. */
	public void readWords(int mode, int index, int position, int unused) throws IOException {
		readEntry(mode, index, position);
		wordsLength = (latinLength - 1 < maxWords) ? latinLength - 1 : maxWords;
		System.arraycopy(latinText, 0, words, 0, wordsLength);
		words[wordsLength] = 0;
	}


	/** the first length characters of a dictionary text, as they are drawn */
	public static String convertText(String text, int length) {
		return text.substring(0, length);
	}

	/** the first length characters of a typed word, as they are compared */
	public static String transformText(String text, int length) {
		return text.substring(0, length);
	}
}
