package calculator;

/**
 * A tab that shows figures of the shared AllowanceCalculator and is told when they change.
 */
public interface PayDataListener {
    void onDataChanged();
}
