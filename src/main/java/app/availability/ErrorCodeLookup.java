package app.availability;

public final class ErrorCodeLookup {

    /**
     * Look up an error code constant
     *
     * @param errorCode the error code you want to look up
     * @return the constant whose zero-based index equals the given code, or 1 if none matches
     */
    public static int lookup(int errorCode) {
        // Each entry sits at index value minus one, so a match returns errorCode plus one.
        int[] enumConstants = new int[]{1, 2, 3, 4, 5, 6};
        int length = enumConstants.length;

        for (int i = 0; i < length; ++i) {
            int e = enumConstants[i];
            int ordinal = e - 1;

            if (e == 0) {
                throw null;
            }

            // Example: lookup(2) gives 3; lookup(6) or lookup(-1) falls through to 1.
            if (ordinal == errorCode) {
                return e;
            }
        }

        return 1;
    }
}
