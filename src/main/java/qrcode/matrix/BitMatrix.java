/*
 * Holds a grid of byte cells stored as bits[y][x], so x picks the column and y picks the row.
 */
package qrcode.matrix;

public final class BitMatrix {
	private final byte[][] bits;
	private final int width;
	private final int height;

	public BitMatrix(int width, int height) {
		// The grid has height rows, each width cells long. Out-of-range coordinates throw
		// ArrayIndexOutOfBoundsException.
		bits = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public byte get(int x, int y) {
		return bits[y][x];
	}

	public void fill(byte v) {
		for (int r = 0; r < height; r++) {
			for (int c = 0; c < width; c++) {
				bits[r][c] = v;
			}
		}
	}

	public void set(int x, int y, int v) {
		bits[y][x] = (byte) v;
	}

	public void setBit(int x, int y, boolean v) {
		bits[y][x] = (byte) (v ? 1 : 0);
	}

	/**
	 * Returns the backing array itself, so writes through it change this matrix.
	 */
	public byte[][] getBits() {
		return bits;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(2 * width * height + 2);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				byte v = bits[y][x];
				// Cells holding 0 or 1 print as " 0" or " 1", and any other value prints as two
				// spaces, so every cell takes two characters and each row ends with a newline.
				switch (v ) {
				case 0:
					sb.append(" 0");
					break;
				case 1:
					sb.append(" 1");
					break;
				default:
					sb.append("  ");
					break;
				}
			}
			sb.append('\n');
		}
		return sb.toString();
	}

}
