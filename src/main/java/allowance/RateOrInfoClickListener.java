/*
 * Handles clicks on two views of the allowance screen, chosen by the action number given at
 * construction: action 0 opens a market details page through an ACTION_VIEW intent, and any other
 * value builds and shows the BAH info dialog.
 */
package allowance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrotec.militarypaycalculatorfree.R;

import ads.AdSlots;
import widgets.InfoDialogs;

	// Opens the store page (action 0) or shows the BAH info dialog (any other action).
	public final class RateOrInfoClickListener implements View.OnClickListener {

		public final int action;
		public final AllowancePayFragment fragment;
		
		public RateOrInfoClickListener(AllowancePayFragment fragment, int action) {
			this.action = action;
			this.fragment = fragment;
		}
		
		@Override
		public void onClick (View v)
		{
			switch(action) {
			case 0:
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=com.example.militarypaycalculator"));
				// If no installed app handles market URIs, startActivity throws
				// ActivityNotFoundException and the click does nothing.
				try { fragment.startActivity(rateIntent);
				} catch (ActivityNotFoundException fnfe) {
				}
				break;
			default:
				InfoDialogs.create(fragment.getActivity(),fragment.getString(R.string.bahHeaderLabel),"allowances_bah",AdSlots.INFO_DIALOG).show();
				break;
			}
		}
	}
