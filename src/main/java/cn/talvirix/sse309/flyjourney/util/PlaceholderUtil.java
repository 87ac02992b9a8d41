package cn.talvirix.sse309.flyjourney.util;

/**
 * Placeholder utility class that does nothing.
 */
public class PlaceholderUtil {
    /**
     * Has no body; calling it has no effect.
     */
    public static void doNothing(){
    }
}
