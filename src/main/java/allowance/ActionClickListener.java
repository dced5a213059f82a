package allowance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrotec.militarypaycalculatorfree.ui.SimplePay;

import widgets.InfoDialogs;
import ads.AdSlots;

/**
 * Click listener shared by several targets; the kind decides which target it acts on.
 */
public final class ActionClickListener implements View.OnClickListener
{
    /**
     * 0 for the incentive-fragment target and 1 for SimplePay. It is set only by the constructors.
     */
    public final int kind;

    public final Object target;

    public ActionClickListener(IncentivePayFragment fragment) {
        target = fragment;
        kind = 0;
    }

    public ActionClickListener(SimplePay instance) {
        target = instance;
        kind = 1;
    }

    @Override
    public final void onClick(View v)
    {
        switch(kind) {
            case 0: {
                final IncentivePayFragment thisTarget = (IncentivePayFragment) target;

                // open the paid app's store page
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.militarypaycalculator"));
                // If no app can open the link, the exception is dropped and the click has no
                // effect.
                try {
                    thisTarget.startActivity(goToMarket);
                } catch (ActivityNotFoundException anfe) {
                    // no app can open the store link
                }
            }
                break;
            // Every kind other than 0 is handled here as SimplePay.
            default: {
                final SimplePay thisTarget = (SimplePay) target;

                // show the info page under its title
                InfoDialogs.create(thisTarget.context,
                        thisTarget.infoTitle, thisTarget.infoPage, AdSlots.INFO_DIALOG).show();
            }
                break;
        }
    }
}
