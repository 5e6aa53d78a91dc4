/*
 * Holds a search key and two flags; isTow starts true in every constructor, and the one-flag
 * constructor leaves key null.
 */
package com.obvolix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SearchResultEvent {
    private String key;
    private boolean isResult;
    private boolean isTow = true;

    public SearchResultEvent(String key,boolean isResult) {
        this.key = key;
        this.isResult=isResult;
    }
    public SearchResultEvent(boolean isResult) {
        this.isResult=isResult;
    }
}
