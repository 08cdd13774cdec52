/*
 * Holds one history entry as plain strings with a setter for each field. Only some fields have
 * getters, and toString prints all of them.
 */
package com.pellabex.iPhones.models;

/**
 * One payout request from the balance history: where it was sent, how much, its charge and its
 * status.
 */
public class TransactionItem {

    /**
     * Every field is a String kept exactly as it was set, with no parsing or checking. A field
     * that is never set stays null.
     */
    private String name;
    private String transactionId;
    private String accountId;
    /**
     * point, currency, chargeAmount, charge, chargeType, activePercentage, finalAmount and reason
     * have setters but no getters, so outside this class they can be seen only through toString.
     */
    private String point;
    private String amount;
    private String currency;
    private String chargeAmount;
    private String charge;
    private String chargeType;
    private String activePercentage;
    private String finalAmount;
    private String status;
    private String requestDate;
    private String reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setActivePercentage(String activePercentage) {
        this.activePercentage = activePercentage;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    // Written to the log by the history screens.
    @Override
    public String toString() {
        // Each field is joined as-is, so an unset field prints as the text null, e.g.
        // "reason=null".
        return "TransactionItem{name=" + name + ", transactionId=" + transactionId + ", accountId=" + accountId
                + ", point=" + point + ", amount=" + amount + ", currency=" + currency
                + ", chargeAmount=" + chargeAmount + ", charge=" + charge + ", chargeType=" + chargeType
                + ", activePercentage=" + activePercentage + ", finalAmount=" + finalAmount
                + ", status=" + status + ", requestDate=" + requestDate + ", reason=" + reason + "}";
    }
}
