package qrcode.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The four mask-penalty rules on small matrices whose penalties are worked out by hand. */
public class PenaltyCalculatorTest {

    /**
     * Each row string is one matrix row of '0' and '1'; the width comes from the first row, so
     * later rows should be as long.
     */
    private static BitMatrix rows(String... rows) {
        BitMatrix m = new BitMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                m.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return m;
    }

    @Test
    public void runsOfFiveOrMoreCostThreePlusOneACellBeyondFive() {
        // one row run of 7 closed at the line's end: 3 + 2; columns are one cell high
        assertEquals(5, PenaltyCalculator.totalRunPenalty(rows("0000000")));
        // a run of 5 broken by a 1, then a run of 4: only the first scores
        assertEquals(3, PenaltyCalculator.totalRunPenalty(rows("0000010000")));
        // 5x5 of one colour: five row runs and five column runs of 5
        assertEquals(30, PenaltyCalculator.totalRunPenalty(rows("11111", "11111", "11111", "11111", "11111")));
    }

    @Test
    public void eachTwoByTwoBlockOfOneColourCostsThree() {
        // A 3x3 of one colour holds four overlapping 2x2 blocks: 4 * 3 = 12.
        assertEquals(12, PenaltyCalculator.blockPenalty(rows("000", "000", "000")));
        assertEquals(0, PenaltyCalculator.blockPenalty(rows("010", "101", "010")));
        // Only the top-left 2x2 is one colour; the other three blocks mix colours.
        assertEquals(3, PenaltyCalculator.blockPenalty(rows("110", "110", "001")));
    }

    @Test
    public void finderLikePatternWithFourClearCellsCostsForty() {
        // 1011101 followed by four light cells 0000: one finder-like pattern, 40.
        assertEquals(40, PenaltyCalculator.finderPenalty(rows("10111010000")));
        // no clear cells on either side, and the row is not cut short by the edge on the right
        assertEquals(0, PenaltyCalculator.finderPenalty(rows("1111011101111111")));
    }

    @Test
    public void darkShareAwayFromHalfCostsTenPerFivePercent() {
        assertEquals(0, PenaltyCalculator.balancePenalty(rows("10", "01")));
        // All dark is 50 points from half, ten 5% steps: 10 * 10 = 100.
        assertEquals(100, PenaltyCalculator.balancePenalty(rows("11", "11")));
        // 3 of 4 dark: |6 - 4| * 10 / 4 = 5 steps
        assertEquals(50, PenaltyCalculator.balancePenalty(rows("11", "10")));
    }

    @Test
    public void maskPatterns() {
        // Arguments are (pattern, x, y): pattern 0 is (x + y) even, 1 is y even, 2 is x a multiple
        // of 3.
        assertTrue(PenaltyCalculator.matchesMask(0, 1, 1));
        assertFalse(PenaltyCalculator.matchesMask(1, 0, 1));
        assertTrue(PenaltyCalculator.matchesMask(2, 3, 1));
        // Only patterns 0 to 7 exist; the AssertionError is not caught here, so accepting 8 fails
        // the test.
        try {
            PenaltyCalculator.matchesMask(8, 0, 0);
            throw new AssertionError("pattern 8 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
