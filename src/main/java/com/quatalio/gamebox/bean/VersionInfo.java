package com.quatalio.gamebox.bean;

/**
 * The newest release of the app: its version code (as text), the change log (HTML), and where to
 * download it under which file name.
 */
public class VersionInfo {

    /**
     * Text, not a number: parse it before comparing with the installed version code, since "10"
     * sorts before "9" as text.
     */
    private String version_code;
    private String log;
    private String download_url;
    private String filename;

    public String getVersion_code() {
        return version_code;
    }

    public String getLog() {
        return log;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getFilename() {
        return filename;
    }
}
