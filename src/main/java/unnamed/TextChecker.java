/*
 * Tells whether a string is null or has zero characters.
 */
package unnamed;

public final class TextChecker {

    private TextChecker() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
