/*
 * Shared constants for the mod loaders: the logger the Forge entry point writes to.
 */
package com.welteza;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants_forge {

    public static final Logger LOG = LoggerFactory.getLogger("librarian_filter");
}
