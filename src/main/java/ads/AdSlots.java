package ads;

/**
 * Ad slots that are not a tab's banner.
 */
public final class AdSlots {
    public static final String INFO_DIALOG = "YOUR_APS_INFO_DIALOG_SLOT_UUID";

    private AdSlots() {
    }
}
