/*
 * Holds one integer type and three string codes given in the constructor, each with a plain getter
 * and setter and no checks, so null strings pass through unchanged.
 */
package com.obvolix.event;

public class MyPujaEvent {

    private int pujaType;
    private String pujaCode;
    private String buddhismId;
    private String buddhismTypeId;


    /**
     * Argument order differs from field order: the string code comes first, then the integer type,
     * then the two ids.
     */
    public MyPujaEvent(String pujaCode, int pujaType, String buddhismId, String buddhismTypeId) {
        this.pujaCode = pujaCode;
        this.pujaType = pujaType;
        this.buddhismId = buddhismId;
        this.buddhismTypeId = buddhismTypeId;
    }

    public String getPujaCode() {
        return pujaCode;
    }

    public void setPujaCode(String pujaCode) {
        this.pujaCode = pujaCode;
    }

    public int getPujaType() {
        return pujaType;
    }

    public void setPujaType(int pujaType) {
        this.pujaType = pujaType;
    }

    public String getBuddhismId() {
        return buddhismId;
    }

    public void setBuddhismId(String buddhismId) {
        this.buddhismId = buddhismId;
    }

    public String getBuddhismTypeId() {
        return buddhismTypeId;
    }

    public void setBuddhismTypeId(String buddhismTypeId) {
        this.buddhismTypeId = buddhismTypeId;
    }
    
}
