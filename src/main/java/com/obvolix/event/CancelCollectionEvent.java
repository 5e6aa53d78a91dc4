/*
 * An empty class with no fields, so only its type can carry meaning.
 */
package com.obvolix.event;

public class CancelCollectionEvent {

    public CancelCollectionEvent() {

    }

}
