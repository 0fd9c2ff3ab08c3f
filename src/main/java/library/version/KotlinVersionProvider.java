package library.version;

public abstract class KotlinVersionProvider {
    public KotlinVersionProvider() {
    }

    // Returns null when the Kotlin runtime is not on the classpath
    public static String getKotlinVersion() {
        try {
            return kotlin.h.g.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
