/*
 * Shows the incentive pay tab layout and passes its options menu to MenuHelper; it does no pay
 * calculation.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class IncentivePayActivity extends Activity {

    /** Called when activity is created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pay_incentive);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuHelper.createOptionsMenu(this, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Returning true marks every selected item as handled here.
    	MenuHelper.handleOptionsItem(this, item);
    	return true;
    }
}
