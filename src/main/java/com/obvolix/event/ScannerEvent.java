/*
 * An empty class, so only its type can carry meaning.
 */
package com.obvolix.event;

public class ScannerEvent {
    
}
