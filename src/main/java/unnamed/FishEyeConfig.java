/*
 * Two temple mode constants: 0 as the default, and 4.
 */
package unnamed;

public final class FishEyeConfig {
    public static final int TEMPLE_MODE_DEFAULT = 0;
    public static final int TEMPLE_MODE_FOUR = 4;

    private FishEyeConfig() {
    }
}
