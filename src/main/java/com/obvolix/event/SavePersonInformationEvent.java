/*
 * Carries one verification state string, returned unchanged by its getter, so a null passed in
 * comes back as null.
 */
package com.obvolix.event;

public class SavePersonInformationEvent {
    private String verifiedState;

    public SavePersonInformationEvent(String verifiedState) {
        this.verifiedState = verifiedState;
    }

    public String getVerifiedState() {
        return verifiedState;
    }

    public void setVerifiedState(String verifiedState) {
        this.verifiedState = verifiedState;
    }
}
