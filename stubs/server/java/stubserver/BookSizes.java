// Stand-in for the maker's backend: the book sizes (size code -> spread size in pixels), the same table the app draws with.
package stubserver;

final class BookSizes {
    // {width, height} of a whole spread at the app's print resolution; codes "0".."11" (utils/BookTypeSizeUtil).
    private static final int[][] SPREAD = {{3600, 1200}, {2400, 1800}, {4500, 1500}, {3000, 2250}, {3600, 1800}, {4800, 2400},
            {7204, 2480}, {4960, 3602}, {6000, 3000}, {6072, 2268}, {4536, 3036}, {3600, 2480}};
    private static final String[] NAME = {"M46", "M46", "L57", "L57", "Q66", "Q88", "A4", "A4", "Q1010", "B5", "B5", "6X8"};
    private static final String[] ORIENT = {"H", "V", "H", "V", "R", "R", "H", "V", "R", "H", "V", "V"};

    private BookSizes() {
    }

    static int index(String size) {
        try {
            int i = Integer.parseInt(size.trim());
            return i >= 0 && i < SPREAD.length ? i : 5;
        } catch (RuntimeException e) {
            return 5;
        }
    }

    static int[] spread(String size) {
        return SPREAD[index(size)];
    }

    static String name(String size) {
        return NAME[index(size)];
    }

    /** "Q88_R", the size key the open gallery filters on. */
    static String key(String size) {
        return NAME[index(size)] + "_" + ORIENT[index(size)];
    }

    static String label(String size) {
        String o = ORIENT[index(size)];
        return NAME[index(size)] + (o.equals("H") ? " landscape" : o.equals("V") ? " portrait" : " square");
    }

    static int count() {
        return SPREAD.length;
    }
}
