package com.obvolix.event;

import lombok.Data;

@Data
public class FoundPageEvent {
    /**
     * pageType starts at 900 unless it is set through the Lombok setter or the two-argument constructor.
     */
    private int pageType=900;
    private int filedId;

    public FoundPageEvent(int filedId) {
        this.filedId = filedId;
    }

    public FoundPageEvent(int pageType, int filedId) {
        this.pageType = pageType;
        this.filedId = filedId;
    }
}
