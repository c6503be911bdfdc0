package com.seltetix.browser.downloads;

public class FileNameListener {
    public void setMimeType(String mimeType) {
    }

    public void setDestination(String dirType, String fileName) {
    }
}
