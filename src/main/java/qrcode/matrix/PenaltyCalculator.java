package qrcode.matrix;

/**
 * Scores a masked matrix by four rules; of the masks tried, the one with the lowest total is the
 * one to keep.
 */
final class PenaltyCalculator {

    // Penalty weights
    private static final int N1 = 3;
    private static final int N2 = 3;
    private static final int N3 = 40;
    private static final int N4 = 10;

    /**
     * Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
     * give penalty to them. Example: 00000 or 11111.
     */
    static int totalRunPenalty(BitMatrix bits) {
        // Rows and columns are scored separately and added, so one cell can count in both a
        // horizontal and a vertical run.
        return runPenalty(bits, true) + runPenalty(bits, false);
    }

    /**
     * Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
     * give penalty to them.
     * <p>
     * A run of at least 5 cells costs 3, plus 1 for each cell beyond 5.
     *
     * @param horizontal if true, run is checked between cells in a row, otherwise in a column.
     * @return the penalty.
     */
    private static int runPenalty(BitMatrix bits, boolean horizontal) {
        // For columns the loop bounds swap, so "y" walks columns and "x" walks rows and the
        // indexing below flips to match.
        int height = horizontal ? bits.getHeight() : bits.getWidth();
        int width = horizontal ? bits.getWidth() : bits.getHeight();
        byte[][] matrixBits = bits.getBits();

        int total = 0;

        for (int y = 0; y < height; y++) {
            int consecutive = 0;
            // Starting at -1, which is neither 0 nor 1, makes the first cell always open a new
            // run.
            byte currentColor = (byte) -1;

            for (int x = 0; x < width; x++) {
                byte color = horizontal ? matrixBits[y][x] : matrixBits[x][y];
                if (color == currentColor) { // continue consecutive
                	consecutive++;
                } else { // run was broken
                    if (consecutive >= 5) {
                    	// Example: a run of 7 equal cells costs 3 + (7 - 5) = 5.
                    	total += N1 + (consecutive - 5);
                    }
                    currentColor = color;
                    consecutive = 1; //restart run
                }
            }
            // A run that reaches the end of the line is never closed inside the loop, so it must
            // be scored here.
            if (consecutive >= 5) { // run reaching the end of the line
                total += N1 + (consecutive - 5);
            }
        }
        return total;
    }

    /**
     * @return true if the cell at x,y should be masked according to mask
     * pattern.
     */
    static boolean matchesMask(int pattern, int x, int y) {

        switch (pattern) {
            case 0:
                // Cases 0 and 4 reuse y as scratch space, so y no longer holds the row after this.
                y += x;
                return (y & 0x01) == 0x00;
            case 1:
                return (y & 0x01) == 0x00;
            case 2:
                return x % 3== 0;
            case 3:
                return (y + x) % 3 == 0;
            case 4:
                y /= 2;
                x /= 3;
                y += x;
                return (y& 0x01) == 0x00;
            case 5:
                y *= x;
                return (( (y & 0x01)  + (y % 3) )  ) == 0;
            case 6:
                y *= x;
                return (( (( (y & 0x01)  + (y % 3) )  & 0x01 )  ) ) == 0;
            case 7:
                return ((y * x % 3 + (y + x & 0x01)) & 0x1) == 0;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + pattern);
        }
    }

    /**
     * Bounds are clamped, so a range that runs off the row counts as clear; a pattern at the edge
     * can still score.
     */
    private static boolean isRowClear(final byte[] row, int colStart, int colEnd) {
        colStart = Math.max(colStart, 0);
        colEnd = Math.min(colEnd, row.length);
        for (int col = colStart; col < colEnd; col++)
            if (row[col] == 1)
                return false;
        return true;
    }

    private static boolean isColumnClear(final byte[][] module, final int col, int rowStart, int rowEnd) {
        rowStart = Math.max(rowStart, 0);
        rowEnd = Math.min(rowEnd, module.length);
        for (int row = rowStart; row < rowEnd; row++)
            if (module[row][col] == 1)
                return false;
        return true;
    }

    /**
     * Block penalty is given for each 2x2 block of cells of the same color in the symbol, by
     * multiplying the number of these 2x2 squares by N2.
     * with, N2=3
     */
    static int blockPenalty(BitMatrix bits) {
        byte[][] matrixBits = bits.getBits();
        int w = bits.getWidth();
        int h = bits.getHeight();
        int total = 0;
        // The loops stop one short of each edge because every 2x2 block is anchored at its
        // top-left cell; overlapping blocks each count.
        for (int y = 0; y < h - 1; y++) {
            for (int x = 0; x < w - 1; x++) {
                byte color = matrixBits[y][x];
                if (color == matrixBits[y][x + 1] &&
                        color == matrixBits[y + 1][x] &&
                        color == matrixBits[y + 1][x + 1])
                    total++;
            }
        }

        return total * N2;
    }

    /**
     * Counts 1-0-1-1-1-0-1 patterns in rows and columns that have four clear cells on
     * at least one side, and gives N3 penalty for each.
     */
    static int finderPenalty(BitMatrix bits) {
        byte[][] matrixBits = bits.getBits();
        int w = bits.getWidth();
        int h = bits.getHeight();
        int total = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The bound check comes first, so the short-circuit keeps x + 6 from indexing past
                // the row.
                boolean found = x + 6 < w
                        && matrixBits[y][x] == 1
                        && matrixBits[y][x + 1] == 0
                        && matrixBits[y][x + 2] == 1
                        && matrixBits[y][x + 3] == 1
                        && matrixBits[y][x + 4] == 1
                        && matrixBits[y][x + 5] == 0
                        && matrixBits[y][x + 6] == 1
                        && (isRowClear(matrixBits[y], x - 4, x)
                        || isRowClear(matrixBits[y], x + 7, x + 11));
                if (found)
                    total++;

                // Same test down the column; the checks are independent, so one cell can add N3
                // twice.
                found = y + 6 < h
                        && matrixBits[y][x] == 1
                        && matrixBits[y + 1][x] == 0
                        && matrixBits[y + 2][x] == 1
                        && matrixBits[y + 3][x] == 1
                        && matrixBits[y + 4][x] == 1
                        && matrixBits[y + 5][x] == 0
                        && matrixBits[y + 6][x] == 1
                        && (isColumnClear(matrixBits, x, y - 4, y)
                        || isColumnClear(matrixBits, x, y + 7, y + 11));
                if (found)
                    total++;

            }
        }
        return total * N3;
    }

    /**
     * Apply mask penalty rule 4 and return the penalty. Calculate the ratio of dark cells and give
     * penalty if the ratio is far from 50%. It gives 10 penalty for 5% distance.
     *
     * @return the penalty.
     */
    static int balancePenalty(BitMatrix bits) {
        byte[][] matrixBits = bits.getBits();
        int w = bits.getWidth();
        int h = bits.getHeight();
        int numDark = 0;
        for (int y = 0; y < h; y++) {
            byte[] row = matrixBits[y];
            for (int x = 0; x < w; x++)
                if (row[x] == 1)
                    numDark++;
        }

        // An empty matrix gives total 0, and the division below then throws ArithmeticException.
        int total = h * w;
        // Integer division drops fractions. Example: 100 cells, 58 dark gives |116 - 100| * 10 /
        // 100 = 1, so the penalty is 10.
        int k = Math.abs(numDark * 2 - total) * 10 / total;
        return k * N4;


    }


}
