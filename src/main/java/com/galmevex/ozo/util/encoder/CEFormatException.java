package com.galmevex.ozo.util.encoder;

import java.io.IOException;

/**
 * Thrown when the input given to a decoder is not properly formatted.
 */
public class CEFormatException extends IOException {
    /**
     * As an IOException, bad decoder input travels through the same throws clause as ordinary
     * stream errors.
     */
    public CEFormatException(String message) {
    	super(message);
    }
}
