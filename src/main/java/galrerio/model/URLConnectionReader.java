package galrerio.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads what a URL answers.
 *
 */
public class URLConnectionReader {
    
    /**
     * Read the body that a URL answers.
     * 
     * @param url Address to be read.
     * @return The body of the answer; an empty string if it could not be read.
     */
    public static String readURL(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("URLConnectionReader: " + e);
            return "";
        }
    }
    
}
