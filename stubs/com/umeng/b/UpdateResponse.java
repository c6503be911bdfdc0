package com.umeng.b;

/**
 * Stand-in for the app-update SDK's description of an offered update: its version, the MD5 of the
 * package and where the package lies.
 */
public class UpdateResponse {
    public String version;
    public String md5;
    public String path;
}
