package com.jalrotec.militarypaycalculatorfree;

import calculator.AllowanceCalculator;

/**
 * The pay figures and summaries that the older tab screens share. Each value that the tabs'
 * AllowanceCalculator holds too is kept there, so both sets of screens agree.
 */
final class PayStore {
    private static final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    private PayStore() {
    }

    static String getPayGrade() {
        return calculator.payGrade;
    }

    static void setPayGrade(String payGrade) {
        calculator.payGrade = payGrade;
    }

    static double getBasePay() {
        return calculator.basePay;
    }

    static void setBasePay(double basePay) {
        calculator.basePay = basePay;
    }

    static double getAllowancePay() {
        return calculator.allowanceTotal;
    }

    static void setAllowancePay(double allowancePay) {
        calculator.allowanceTotal = allowancePay;
    }

    /** Nothing computes incentive pay. */
    static double getIncentivePay() {
        return 0.0;
    }

    static void setBasePaySummary(String summary) {
        calculator.shareText = summary;
    }

    static void setAllowancePaySummary(String summary) {
        calculator.allowanceSummary = summary;
    }

    static void setTotalPaySummary(String summary) {
        calculator.totalSummary = summary;
    }

    static String formatMoney(double amount) {
        return calculator.formatPay(amount);
    }
}
