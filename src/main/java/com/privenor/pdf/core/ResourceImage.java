/*
 * Looks up a classpath resource once, at construction, and hands it out as a URL or as a File.
 */
package com.privenor.pdf.core;

import java.io.File;
import java.net.URL;

public class ResourceImage {
    private final URL url;

    public ResourceImage(String filename) {
        url = getClass().getClassLoader().getResource(filename);
    }

    public File getFile() {
        return new File(url.getFile());
    }

    public URL getUrl() {
        return url;
    }
}
