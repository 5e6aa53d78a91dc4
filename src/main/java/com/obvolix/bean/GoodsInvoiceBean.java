/*
 * Plain mutable holder for three int invoice-option flags, with hand-written getters and setters.
 * There is no validation, so any int passed to a setter is stored as given.
 */
package com.obvolix.bean;

/**
 * 商品是否开具专票 电子发票 纸质发票
 * is_VAT 是否开具专票：0不支持；1支持
 * is_electronic 是否开电子发票：0不支持；1支持
 * is_paper 是否开纸质发票：0不支持；1支持
 */
public class GoodsInvoiceBean {
    /**
     * Each flag is 0 until it is set.
     */
    private int is_VAT;
    private int is_electronic;
    private int is_paper;
    public int getIs_VAT() {
        return is_VAT;
    }
    public void setIs_VAT(int is_VAT) {
        this.is_VAT = is_VAT;
    }
    public int getIs_electronic() {
        return is_electronic;
    }
    public void setIs_electronic(int is_electronic) {
        this.is_electronic = is_electronic;
    }
    public int getIs_paper() {
        return is_paper;
    }
    public void setIs_paper(int is_paper) {
        this.is_paper = is_paper;
    }

}
