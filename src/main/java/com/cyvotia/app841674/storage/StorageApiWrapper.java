package com.cyvotia.app841674.storage;

public class StorageApiWrapper {
    private static boolean isGetExternalFilesDirMethodAvailable = false;

    static {
        // Runs once at class load; a missing Context class is fatal, while a missing method only
        // leaves the flag false.
        try {
            Class<?> contextClass = Class.forName("android.content.Context");
            // looked up by reflection to test whether the platform provides getExternalFilesDir
            contextClass.getDeclaredMethod("getExternalFilesDir", new Class[]{String.class});
            isGetExternalFilesDirMethodAvailable = true;
        } catch (ClassNotFoundException ne) {
            throw new RuntimeException(ne);
        } catch (NoSuchMethodException nsme) {
            // method not available on this platform
        }
    }

    /**
     * Does nothing itself; calling it forces the static check above to run.
     */
    public static void prepare() {

    }

    public static boolean isGetExternalFilesDirMethodAvailable() {
        return isGetExternalFilesDirMethodAvailable;
    }
}
