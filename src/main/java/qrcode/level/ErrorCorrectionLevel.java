/*
 * Defines the four QR error-correction levels, each carrying a two-bit code.
 */
package qrcode.level;

public enum ErrorCorrectionLevel {

    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    /**
     * Indexed by those bits: 0 is M, 1 is L, 2 is H and 3 is Q.
     */
    private static final ErrorCorrectionLevel[] VALUES_BY_BITS = {M, L, H, Q};

    private final int bits;

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }
}
