/*
 * Shows the monthly basic allowance for subsistence (BAS) and housing allowance (BAH) for the pay
 * grade held in PayStore. BAS depends only on the grade's first letter. BAH comes from
 * BahRateLookup using the ZIP code and the dependents checkbox, and only while the BAH box is
 * checked. refresh recomputes both amounts, then saveSummary stores their sum and a text summary
 * back into PayStore. Listeners on the two checkboxes and the ZIP field each receive this
 * activity.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bah.BahRateLookup;

public class AllowancePayActivity extends Activity {

	/**
	 * Monthly amounts from the last update; saveSummary adds them into the allowance pay that
	 * TotalPayActivity reads from PayStore.
	 */
	private double basAmount;
	private double bahAmount;
	BahRateLookup bahRates;
	
	private void updateBasAmount() {
		double bas;
		boolean isEnlisted;
		String payGrade;
		
		payGrade = PayStore.getPayGrade();
		// A grade beginning with E counts as enlisted and one beginning with O or W does not; any
		// other prefix gets no BAS at all.
		if(payGrade.startsWith("E")) {
			isEnlisted = true;
			bas = SubsistenceCalculator.calculate(isEnlisted);
		}
		else if(payGrade.startsWith("O") || payGrade.startsWith("W")) {
			isEnlisted = false;
			bas = SubsistenceCalculator.calculate(isEnlisted);
		}
		else {
			bas = 0.0;
		}
		basAmount = bas;
		
		TextView textView = findViewById(R.id.textViewBasAmount);
		textView.setText(PayStore.formatMoney(basAmount));
	}
	
	private void updateBahAmount() {
		String zipCode;
		boolean withDependents;
		double bah;
		String bahLocation;
		String payGrade;
		CheckBox bahToggle;
		
		bahToggle = findViewById(R.id.checkBoxBah);
		// With BAH unchecked the ZIP code is not looked up and the location label keeps its
		// previous text; only the amount drops to zero.
		if(bahToggle.isChecked()) {
			zipCode = ((EditText) findViewById(R.id.editTextZipCode)).getText().toString();
			payGrade = PayStore.getPayGrade();
			withDependents = ((CheckBox) findViewById(R.id.checkBoxWithDependents)).isChecked();

			TextView textView = findViewById(R.id.textViewBahLocation);
			bahLocation = bahRates.getLocation(zipCode);
			// An unknown ZIP code comes back as the lookup's invalid-location value, compared with
			// equals, so the label shows an error message; the rate is still requested for that
			// code.
			if(bahLocation.equals(bahRates.getInvalidLocation())) {
				textView.setText(getString(R.string.invalidZipCode));
			}
			else {
				textView.setText(bahLocation);					
			}

			bah = bahRates.getRate(zipCode, payGrade, withDependents);
		}
		else {
			bah = 0.0;
		}

		bahAmount = bah;
		TextView textView = findViewById(R.id.textViewBahAmount);
		textView.setText(PayStore.formatMoney(bahAmount));
	}

	/**
	 * Both amounts must be current before saveSummary adds them, so the two updates run first.
	 */
	final void refresh() {
		updateBasAmount();
		updateBahAmount();
		saveSummary();
	}
	
	private void saveSummary() {
		String shared;
		double allowanceAmount;

		// For example, BAS 400.00 plus BAH 1500.00 stores 1900.00 as allowance pay.
		allowanceAmount = bahAmount + basAmount;
		PayStore.setAllowancePay(allowanceAmount);
		shared = "";
		shared += getString(R.string.allowancePaySharedInfoTitle);
		shared += "\n";
		shared += "\t" + getString(R.string.bahHeaderLabel);
		shared += "\n";
		shared += "\t\t" + getString(R.string.bahAllowedLabel);
		if(((CheckBox) findViewById(R.id.checkBoxBah)).isChecked()) {
			shared += getString(R.string.yes);
			shared += "\n";
			shared += "\t\t" + getString(R.string.withDependentsLabel);
			
			if(((CheckBox) findViewById(R.id.checkBoxWithDependents)).isChecked()) {
				shared += getString(R.string.yes);
			}
			else {
				shared += getString(R.string.no);
			}
			shared += "\n";
			shared += "\t\t" + getString(R.string.zipCodeLabel) + " " + ((EditText) findViewById(R.id.editTextZipCode)).getText().toString();
			shared += "\n";
			// Reuses the label text set by updateBahAmount, so this line can carry the invalid ZIP
			// code message.
			shared += "\t\t" + getString(R.string.locationLabel) + " " + ((TextView)findViewById(R.id.textViewBahLocation)).getText().toString();
			shared += "\n";
		}
		else {
			shared += getString(R.string.no);
			shared += "\n";
		}
		shared += "\n";
		PayStore.setAllowancePaySummary(shared);
	}

    /** Called when activity is created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pay_allowance);
        Context context = getApplicationContext();
        bahRates = BahRateLookup.getInstance(context);
        
        // These direct calls fill in the amounts before any listener is attached, but they do not
        // save the summary.
        updateBahAmount();
        updateBasAmount();

        findViewById(R.id.checkBoxWithDependents).setOnClickListener(new DependentsCheckListener(this));
        findViewById(R.id.checkBoxBah).setOnClickListener(new BahCheckListener(this));
        ((EditText) findViewById(R.id.editTextZipCode)).addTextChangedListener(new ZipCodeWatcher(this));
        // onResume, which runs next, shows the BAH removal warning toast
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
    public void onResume() {
    	super.onResume();
    	
        // Recomputes on every return to this tab, so a pay grade changed in PayStore since
        // onCreate is picked up.
        refresh();
        Toast toast = Toast.makeText(this, getString(R.string.bahRemovalWarningToast), Toast.LENGTH_SHORT);
        toast.show();
    }
}
