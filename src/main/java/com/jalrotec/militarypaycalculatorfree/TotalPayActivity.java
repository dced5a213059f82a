/*
 * Totals the monthly base, incentive and allowance pay that PayStore holds, derives yearly
 * figures, shows all eight values and saves a text summary back to PayStore. Each refresh reloads
 * from PayStore, so values saved by the other tabs appear whenever this screen starts or resumes.
 * The values flow from loadPayValues into the fields, then to showPayValues and saveTotalSummary.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class TotalPayActivity extends Activity {
	/**
	 * Monthly values are copied from PayStore; yearly values are derived from them, so each
	 * refresh overwrites every field.
	 */
	private double monthlyBasePay;
	private double monthlyAllowancePay;
	private double monthlyIncentivePay;
	private double monthlyTotalPay;
	private double yearlyIncentivePay;
	private double yearlyAllowancePay;
	private double yearlyBasePay;
	private double yearlyTotalPay;
	
    /**
     * Load in all the pay variables that we will need later.
     */
	private void loadPayValues()
	{
		monthlyBasePay = PayStore.getBasePay();
		monthlyAllowancePay = PayStore.getAllowancePay();
		monthlyIncentivePay = PayStore.getIncentivePay();
		// For example, base 2000.00, incentive 0.00 and allowance 500.00 give a monthly total of
		// 2500.00.
		monthlyTotalPay = monthlyBasePay + monthlyIncentivePay + monthlyAllowancePay;
		
		// Yearly amounts are twelve times the monthly amounts, so 2500.00 a month becomes 30000.00
		// a year.
		yearlyBasePay = monthlyBasePay * 12.0;
		yearlyAllowancePay = monthlyAllowancePay * 12.0;
		yearlyIncentivePay = monthlyIncentivePay * 12.0;
		yearlyTotalPay = yearlyBasePay + yearlyIncentivePay + yearlyAllowancePay;
	}
	
	/**
	 * Show the total pay values on the screen.
	 */
	private void showPayValues()
	{
		((TextView) findViewById(R.id.textViewMonthlyBasePay)).setText(PayStore.formatMoney(monthlyBasePay));
		((TextView) findViewById(R.id.textViewMonthlyIncentivePay)).setText(PayStore.formatMoney(monthlyIncentivePay));
		((TextView) findViewById(R.id.textViewMonthlyAllowancePay)).setText(PayStore.formatMoney(monthlyAllowancePay));
		((TextView) findViewById(R.id.textViewMonthlyTotalPay)).setText(PayStore.formatMoney(monthlyTotalPay));
		
		((TextView) findViewById(R.id.textViewYearlyBasePay)).setText(PayStore.formatMoney(yearlyBasePay));
		((TextView) findViewById(R.id.textViewYearlyIncentivePay)).setText(PayStore.formatMoney(yearlyIncentivePay));
		((TextView) findViewById(R.id.textViewYearlyAllowancePay)).setText(PayStore.formatMoney(yearlyAllowancePay));
		((TextView) findViewById(R.id.textViewYearlyTotalPay)).setText(PayStore.formatMoney(yearlyTotalPay));		
	}
	

	/**
	 *  Draws the entire Total Pay screen.
	 */
	private void refresh()
	{
		loadPayValues();
		showPayValues();
		// Runs after loadPayValues so the saved text uses the same numbers shown on screen.
		saveTotalSummary();
	}
	
	private void saveTotalSummary()
	{
		String shared;
		
		shared = "";
		shared += getString(R.string.totalPaySharedInfoTitle);
		shared += "\n";
		
		shared += "\t" + getString(R.string.monthly);
		shared += "\n";
		shared += "\t\t" + getString(R.string.basePay) + " " + PayStore.formatMoney(monthlyBasePay);
		shared += "\n";
		shared += "\t\t" + getString(R.string.incentivePay) + " " + PayStore.formatMoney(monthlyIncentivePay);
		shared += "\n";
		shared += "\t\t" + getString(R.string.allowancePay) + " " + PayStore.formatMoney(monthlyAllowancePay);
		shared += "\n";
		shared += "\t\t" + getString(R.string.totalPay) + " " + PayStore.formatMoney(monthlyTotalPay); 
		shared += "\n";
			
		shared += "\t" + getString(R.string.yearly);
		shared += "\n";
		shared += "\t\t" + getString(R.string.basePay) + " " + PayStore.formatMoney(yearlyBasePay);
		shared += "\n";
		shared += "\t\t" + getString(R.string.incentivePay) + " " + PayStore.formatMoney(yearlyIncentivePay);
		shared += "\n";
		shared += "\t\t" + getString(R.string.allowancePay) + " " + PayStore.formatMoney(yearlyAllowancePay);
		shared += "\n";
		shared += "\t\t" + getString(R.string.totalPay) + " " + PayStore.formatMoney(yearlyTotalPay);
		shared += "\n";

        // Unlike the other tabs' summaries, this one ends with a single newline.
        PayStore.setTotalPaySummary(shared);
	}
	
    /** Called when activity is created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pay_total);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuHelper.createOptionsMenu(this, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	MenuHelper.handleOptionsItem(this, item);
    	return true;
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Reloads on return to this tab so changes made on other tabs appear.
    	refresh();
    }	
    
    @Override
    protected void onStart()
    {
    	super.onStart();
        // On a normal start onResume follows and refreshes again; this is harmless because refresh
        // only recomputes and overwrites.
        refresh();
    }
}
