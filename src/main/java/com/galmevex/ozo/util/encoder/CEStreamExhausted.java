package com.galmevex.ozo.util.encoder;

import java.io.IOException;

/**
 * Thrown when a decoder's input runs out of data before a full block could be read.
 */
public class CEStreamExhausted extends IOException  {
}
