// position in text - basically container for 2 ints
public final class TextPosition {
	/**
	 * Pixel position of the top-left corner of the next glyph or string.
	 */
	int x; int y = 0;

	public TextPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
