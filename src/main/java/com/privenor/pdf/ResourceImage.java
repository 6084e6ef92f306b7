/*
 * Looks up a named classpath resource through the class's loader and returns it as a URL, or as a
 * File built from the URL's path.
 */
package com.privenor.pdf;

import java.io.File;
import java.net.URL;

public class ResourceImage {

    private final URL url;

    public ResourceImage(String filename) {
        url = this.getClass().getClassLoader().getResource(filename);
    }

    public File getFile() {
        return new File(url.getFile());
    }

    public URL getUrl() {
        return url;
    }

}
