/*
 * Looks up monthly base pay in PayTables from the chosen pay grade, years of service and reservist
 * checkbox, and shows it. refresh runs updateBasePay and then saveSummary, which writes the grade,
 * the pay and a text summary into PayStore. AllowancePayActivity reads the stored grade, so its
 * figures follow whatever this tab last saved. The spinners and the checkbox get listener objects
 * that receive this activity, and a source label is turned into a web link.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import tables.PayTables;

public class BasePayActivity extends Activity 
{
	/**
	 * Monthly base pay from the last lookup, kept so saveSummary can store it.
	 */
	private double basePay;

    /**
     * Sets up a Spinner.
     * @param spinnerId Id of the Spinner in the layout
     * @param list The elements to be added to the Spinner
     * @param itemSelectedListener Listener run when an element is selected from the Spinner menu
     */
    private void setupSpinner(int spinnerId, ArrayList<String> list, AdapterView.OnItemSelectedListener itemSelectedListener)
    {
        Spinner spinner = findViewById(spinnerId);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }
    
    final void updateReservistComment()
    {
    	CheckBox reservistToggle = findViewById(R.id.checkBoxReservist);
    	TextView reservistComment = findViewById(R.id.textViewReservistPayComment);
    	if(reservistToggle.isChecked())
    	{
    		reservistComment.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		// INVISIBLE hides the note but keeps its layout space, so the views around it do not
    		// shift when the box is toggled.
    		reservistComment.setVisibility(View.INVISIBLE);
    	}
    }

	private void updateBasePay()
	{
		String payGrade;
		String yearsInService;
		boolean isReservist;

		// The spinners hold the String lists from PayTables, so these casts hold and the same
		// strings serve as lookup keys.
		yearsInService = (String) ((Spinner) findViewById(R.id.spinnerYearsOfService)).getSelectedItem();
		payGrade = (String) ((Spinner) findViewById(R.id.spinnerPayGrade)).getSelectedItem();
		isReservist = ((CheckBox) findViewById(R.id.checkBoxReservist)).isChecked();
		// The reservist flag is passed to the lookup along with the two spinner strings.
		basePay = PayTables.getPay(yearsInService, payGrade, isReservist);
		String payString = PayStore.formatMoney(basePay);
		TextView tv = findViewById(R.id.textViewBasePay);
		tv.setText(payString);
	}
	
	/**
	 * updateBasePay must run first, because saveSummary stores the basePay field it sets.
	 */
	final void refresh()
	{
		updateBasePay();
		saveSummary();
	}

	private void saveSummary()
	{
        String payGrade = (String) ((Spinner) findViewById(R.id.spinnerPayGrade)).getSelectedItem();
        String yearsOfService = (String) ((Spinner) findViewById(R.id.spinnerYearsOfService)).getSelectedItem();
        
        // This is the grade AllowancePayActivity uses to pick BAS and BAH, so allowance figures
        // depend on this tab having saved.
        PayStore.setPayGrade(payGrade);
        PayStore.setBasePay(basePay);
        String shared = "";
        shared += getString(R.string.basePaySharedInfoTitle);
        shared += "\n";
        shared += "\t" + getString(R.string.payGradeLabel) + " " + payGrade;
        shared += "\n";
        shared += "\t" + getString(R.string.yearsInServiceLabel) + " " + yearsOfService;
        shared += "\n";
        shared += "\t" + getString(R.string.reservistLabel) + " ";
        if(((CheckBox) findViewById(R.id.checkBoxReservist)).isChecked()) {
        	shared += getString(R.string.yes);
        }
        else {
        	shared += getString(R.string.no);
        }
        // The trailing blank line separates this section from the next summary section.
        shared += "\n\n";
        PayStore.setBasePaySummary(shared);
	}

    /** Called when activity is created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pay_base);

        findViewById(R.id.checkBoxReservist).setOnClickListener(new ReservistCheckListener(this));
        // Matches the note to the checkbox's starting state, before any click has happened.
        updateReservistComment();
        setupSpinner(R.id.spinnerPayGrade, PayTables.getPayGrades(), new PayGradeSelectionListener(this));
        setupSpinner(R.id.spinnerYearsOfService, PayTables.getYearsOfService(), new YearsSelectionListener(this));
        
        TextView sourceLabel = findViewById(R.id.textViewBasePaySource);
        sourceLabel.setText(R.string.basePaySource);
        Pattern urlPattern = Pattern.compile(getString(R.string.basePaySourceUrl));
        Linkify.addLinks(sourceLabel, urlPattern, "http://");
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
}
