package com.hp.ov.ui.table;

/**
 * Provide info about the specific build of this software.
 * 
 */
class OVTableVersion {

    /**
     * These are fixed strings, and every getter returns them unchanged.
     */
    private static final String RELEASE = "Release stuff";

    private static final String VERSION = "Version stuff";

    private static final String COPYRIGHT = "copyright stuff";

    private static final String DATE = "date stuff";

    /**
     * Get the current version number.
     * 
     * @return String
     */
    public String getVersion() {
        return VERSION;
    }

    /**
     * Get the current release name.
     * 
     * @return String
     */
    public String getReleaseName() {
        return RELEASE;
    }

    /**
     * Get the copy-right notice.
     * 
     * @return String
     */
    public String getCopyRight() {
        return COPYRIGHT;
    }

    /**
     * Get the date this release was packaged.
     * 
     * @return String
     */
    public String getDate() {
        return DATE;
    }

    /**
     * Write the text.
     */
    static void main(String[] aparams) {
        System.err.println("Copy Right: " + COPYRIGHT);
        System.err.println("Release: " + RELEASE);
        System.err.println("Version: " + VERSION);
        System.err.println(DATE);
    }

}
