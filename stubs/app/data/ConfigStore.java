// Stand-in for the app's table of bundled encoded strings: it holds nothing, so every lookup gives null.
package app.data;

public final class ConfigStore {

    private ConfigStore() {
    }

    public static String getString(String key) {
        return null;
    }
}
