package calculator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The pay figures that the tabs share. There is one instance, from getInstance(); the base pay tab
 * fills it, and the allowance and total tabs listen for its changes.
 */
public class AllowanceCalculator {
    private static final AllowanceCalculator instance = new AllowanceCalculator();

    public String payGrade = "";
    public boolean reservist;
    /** Monthly base pay; for a reservist, the drill pay spread over twelve months. */
    public double basePay;
    /** A reservist's pay for activeDays days of active duty in a year. */
    public double activeDaysPay;
    public int activeDays;
    /** Monthly BAS plus BAH. */
    public double allowanceTotal;

    // the summaries of the tabs, in tab order, for Share
    public String shareText = "";
    public String allowanceSummary = "";
    public String totalSummary = "";

    public final String shareMessagePrefix = "My military pay, worked out by pay grade and years of service:\n\n";
    /** Read when Share is chosen, so it always holds the summaries as they are then. */
    public final Object shareMessageBody = new Object() {
        @Override
        public String toString() {
            return shareText + allowanceSummary + totalSummary;
        }
    };
    public final String shareMessageSuffix = "\nThese figures are estimates, not a statement of pay.\n";

    public final List<PayDataListener> allowanceListeners = new ArrayList<>();
    public final List<PayDataListener> totalListeners = new ArrayList<>();

    public static AllowanceCalculator getInstance() {
        return instance;
    }

    public boolean isEnlisted() {
        return payGrade != null && payGrade.startsWith("E");
    }

    public void updateAllowances() {
        for (PayDataListener listener : allowanceListeners) {
            listener.onDataChanged();
        }
    }

    public void updateTotal() {
        for (PayDataListener listener : totalListeners) {
            listener.onDataChanged();
        }
    }

    public void recalculate() {
        updateTotal();
    }

    /** US dollars with grouping and two decimals, e.g. $2,345.60. */
    public String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    public String formatPay(double amount) {
        return formatCurrency(amount);
    }
}
