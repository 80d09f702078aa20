/*
 * Holds one finance company's option: installment, logo, a list of terms, down payment and its
 * type, company id, company title and interest rate, all as strings except the terms list. Values
 * are kept as given through plain getters and setters.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class FinanceOptions {
    private String installment;
    private String logo;
    /**
     * getTerms returns this same list reference and setTerms stores the caller's list, so changes
     * made through either one show up here.
     */
    private List<String> terms;
    /**
     * The down payment field is named downpayment here, without the underscore used by
     * down_payment_type, and its accessors follow that spelling.
     */
    private String downpayment;
    private String fin_com_id;
    private String company_title;
    private String interest_rate;
    /**
     * down_payment_type has accessors but is not part of toString.
     */
    private String down_payment_type;

    public String getInstallment() {
        return this.installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getTerms() {
        return this.terms;
    }

    public void setTerms(List<String> terms) {
        this.terms = terms;
    }

    public String getDown_payment_type() {
        return this.down_payment_type;
    }

    public void setDown_payment_type(String down_payment_type) {
        this.down_payment_type = down_payment_type;
    }

    public String getDownpayment() {
        return this.downpayment;
    }

    public void setDownpayment(String downpayment) {
        this.downpayment = downpayment;
    }

    public String getFin_com_id() {
        return this.fin_com_id;
    }

    public void setFin_com_id(String fin_com_id) {
        this.fin_com_id = fin_com_id;
    }

    public String getCompany_title() {
        return this.company_title;
    }

    public void setCompany_title(String company_title) {
        this.company_title = company_title;
    }

    public String getInterest_rate() {
        return this.interest_rate;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    /**
     * Prints seven fields under an upper-case label. down_payment_type is omitted.
     */
    @Override
    public String toString() {
        return "FINANCE OPTIONS [installment = " + this.installment + ", logo = " + this.logo + ", terms = " + this.terms + ", downpayment = " + this.downpayment + ", fin_com_id = " + this.fin_com_id + ", company_title = " + this.company_title + ", interest_rate = " + this.interest_rate + "]";
    }
}
