/*
 * Drives the allowance tab: it keeps the BAS and BAH checkbox states and the zip code, saves them
 * to the activity's preferences in onPause, restores them in onResume, and writes the combined
 * allowance into the shared AllowanceCalculator. Database work runs on plain threads: onCreate
 * starts SetupBahTask, which posts the BahRateLookup to the UI thread through BahSetupUiRunnable,
 * and each BAH or dependents click or zip edit starts an UpdateBahInfoTask whose city and rate
 * come back through BahInfoUiRunnable. updateAll recomputes subsistence, then the summary, then
 * the BAH section, and runs in onResume and on every onDataChanged while the view exists.
 */
package allowance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.jalrotec.militarypaycalculatorfree.R;
import com.jalrotec.militarypaycalculatorfree.model.bah.database.BahDatabase;
import com.jalrotec.militarypaycalculatorfree.ui.SimplePay;

import bah.BahRateLookup;
import calculator.AllowanceCalculator;
import calculator.PayDataListener;
import tasks.BahInfoUiRunnable;
import tasks.BahSetupUiRunnable;
import widgets.AdContainer;

public class AllowancePayFragment extends Fragment implements PayDataListener {

	public static final String TAG = AllowancePayFragment.class.getSimpleName();
	/**
	 * updateSubsistence picks BAS_ENLISTED when calculator.isEnlisted() is true and BAS_OFFICER
	 * for officers and warrant officers, and the chosen value flows into allowanceTotal.
	 */
	public static final double BAS_OFFICER = 265.15;
	public static final double BAS_ENLISTED = 385.01;

	/**
	 * Stays 0 until updateSubsistence runs; updateSummary adds it to bahAmount.
	 */
	public double subsistenceAmount = 0.0;
	/**
	 * The BAH amount shown; set by BahInfoUiRunnable, and 0 while BAH is unchecked.
	 */
	public double bahAmount;

    /**
     * These four mirror the screen's inputs: onResume reads them from preferences and onPause
     * writes them back, while the BAH, dependents and zip listeners below refresh the last three
     * as the user edits.
     */
    public boolean basicAllowanceChecked;
    public boolean bahChecked;
    public boolean withDependentsChecked;
    public String zipCode;
    /**
     * The calculator is shared through getInstance; updateSummary writes allowanceTotal and
     * allowanceSummary into it, while updateSubsistence and updateBahDisplay read its pay grade.
     */
    public final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    /**
     * Stays null until the setup task's result reaches the UI thread; while null, updateBahDisplay
     * starts no lookup and onResume keeps zip input disabled.
     */
    public BahRateLookup bahLookup;
    public View rootView;
    // The newest lookup, null while BAH is unchecked; BahInfoUiRunnable shows only its result.
    public UpdateBahInfoTask bahInfoTask;
    /**
     * One watcher instance is kept so onStart can remove it before adding it again, leaving
     * exactly one registration however often onStart runs.
     */
    public final ZipCodeTextWatcher zipCodeTextWatcher = new ZipCodeTextWatcher();
	
    // Background task that obtains the BahRateLookup instance and
    // hands it over to the UI thread.
    public static class SetupBahTask implements Runnable {
		public final AllowancePayFragment fragment;
		public final Context appContext;

		public SetupBahTask(AllowancePayFragment fragment, Context appContext) {
    		this.fragment = fragment;
			this.appContext = appContext;
    	}

		@Override
    	public void run() {
			Log.d(TAG, "SetupBahTask starting run");
    		// This runs on the thread started in onCreate, so obtaining the lookup, which is given
    		// the application context, stays off the UI thread.
    		BahRateLookup l = BahRateLookup.getInstance(this.appContext);
			try {
				// Once the fragment is detached, getActivity() returns null; the NPE is caught and
				// the lookup is simply not handed over, leaving bahLookup null.
				fragment.getActivity().runOnUiThread(new BahSetupUiRunnable(this, l));
			} catch (NullPointerException npe) {
				Log.d(TAG, "SetupBahTask:  NullPointerException when attempting to make update on UI thread");
			}
			Log.d(TAG, "SetupBahTask ending run");
		}
	}

    // Background task that looks up the BAH location and rate for a zip code
	// and posts the result to the UI thread
	public class UpdateBahInfoTask implements Runnable {
		// References used for multithreaded operation
		public final AllowancePayFragment fragment;
        // Data used for BAH lookup and display
		public final Context appContext;
		public final String zipCode;
		public final String payGrade;
		public final boolean withDependents;

		public UpdateBahInfoTask(AllowancePayFragment fragment, Context appContext, String zipCode, String payGrade, boolean withDependents) {
			this.fragment = fragment;
			this.appContext = appContext;
			this.zipCode = zipCode;
			this.payGrade = payGrade;
			this.withDependents = withDependents;
		}

		@Override
		public void run() {
			Log.d(TAG, "UpdateBahInfoTask starting run");
			BahRateLookup l = BahRateLookup.getInstance(this.appContext);
			String city;
			// A zip of any length other than five, such as 1234 while still typing, gives an empty
			// city and leaves the amount at zero without touching the database.
			if (this.zipCode.length() != 5) {
				city = "";
			} else {
				city = l.database.getBahDao().getLocation(Integer.parseInt(this.zipCode));
				// an unknown zip code is marked as an error
				if (city == null) {
					city = "ERROR";
				}
			}

			Double amount = 0.00;
			// A five-character zip found in the table yields its location and then its rate for
			// the pay grade; one not found became ERROR above and is shown as the invalidZipCode
			// text with an amount of 0.
			if (city.equals("ERROR")) {
				city = this.appContext.getString(R.string.invalidZipCode);
			} else {
				if (this.zipCode.length() == 5) {
					amount = l.database.getBahDao().getRate(Integer.parseInt(this.zipCode), this.payGrade, this.withDependents ? 1 : 0);
				}
			}

			try {
				// The task hands itself to BahInfoUiRunnable with the city and amount; if the
				// fragment is detached, getActivity() is null and the catch drops the result.
				fragment.getActivity().runOnUiThread(new BahInfoUiRunnable(this, city, amount));
			} catch (NullPointerException npe) {
				Log.d(TAG, "UpdateBahInfoTask:  NullPointerException when attempting to make update on UI thread");
			}
			Log.d(TAG, "UpdateBahInfoTask ending run");
		}
	}

	// text change listener for the zipcode that is the basis for the user's "bah area"
	public class ZipCodeTextWatcher implements TextWatcher {
		
		@Override
		public void afterTextChanged(Editable s) {
            // Every edit starts a new lookup thread through updateBahDisplay, which reads the zip
            // from the EditText rather than from this field; only the newest lookup is shown.
            zipCode = s.toString();
            updateBahDisplay();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}


	// Setup the withDependents check box listener.
	public class WithDependentsClickListener implements View.OnClickListener {
		@Override
		public void onClick (View v)
		{
			// The field is stored for onPause to save; updateBahDisplay reads the checkbox itself,
			// so the order of these two lines does not change the lookup.
			withDependentsChecked = ((CheckBox) v).isChecked();
			updateBahDisplay();
		}
	}

    // Setup the check box listener.
    public class BahClickListener implements View.OnClickListener {
		@Override
		public void onClick (View v)
		{
			// Unchecking makes updateBahDisplay hide the BAH section, set bahAmount to 0 and
			// rebuild the summary; checking starts a fresh lookup if bahLookup is ready.
			bahChecked = ((CheckBox) v).isChecked();
			updateBahDisplay();
		}
	}

	/**
	 * Holds only a reference to the enclosing fragment and is attached to the BAS SimplePay view
	 * in onStart.
	 */
	public class PayCheckBoxListener implements SimplePay.PayCheckBoxListener {
		public final AllowancePayFragment fragment = AllowancePayFragment.this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "AllowancePayFragment.onCreate");
		super.onCreate(savedInstanceState);

		// The worker gets the application context, which does not depend on this fragment's
		// activity; requireContext() throws if the fragment is not attached.
		SetupBahTask r = new SetupBahTask(this, this.requireContext().getApplicationContext());
		(new Thread(r)).start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d(TAG, "AllowancePayFragment.onCreateView");
		
		rootView = inflater.inflate(R.layout.tab_pay_allowance, container, false);

		// Create an ad.
		Log.d("APS","AllowancePayFragment:requestNewAd");

		LinearLayout adContainer = rootView.findViewById(R.id.adAllowances);
		AdContainer apsContainer = new AdContainer(adContainer);
		// The banner lives inside the adAllowances layout through AdContainer; once the 320 by 50
		// bid request below succeeds, AllowanceBannerAdCallback calls fetchAd on this adView.
		final DTBAdView adView = new DTBAdView(this.getContext(), apsContainer);
		DTBAdRequest loader = new DTBAdRequest();
		loader.setSizes(new DTBAdSize(320, 50, "YOUR_APS_SLOT_UUID"));
		loader.loadAd(new AllowanceBannerAdCallback(this,adView));

		return rootView;
	}

    @Override
    public void onDestroy() {
		super.onDestroy();
		
		// close the bah database if it is open; the lookup is null until the setup task hands it over
		BahDatabase database = this.bahLookup == null ? null : this.bahLookup.database;
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

    @Override
    public void onPause() {
		Log.d(TAG, "AllowancePayFragment.onPause");
		// Hide the keyboard
		Activity activity = this.getActivity();
	    // The keyboard is hidden only when some view in the activity has focus, since
	    // hideSoftInputFromWindow needs that view's window token.
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    View focusedView = activity.getCurrentFocus();
	    if (focusedView != null) {
	        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	    }
	    super.onPause();
		// Keys "7", "4", "5" and "6" must match the ones onResume reads back.
		SharedPreferences.Editor settings = this.getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		settings.putBoolean("7", this.basicAllowanceChecked);
	    settings.putBoolean("4", this.bahChecked);
	    settings.putBoolean("5", this.withDependentsChecked);
	    settings.putString("6", this.zipCode);
	    // apply() updates the in-memory preferences at once and writes to disk in the background,
	    // so a following onResume reads the new values.
	    settings.apply();
    }

    @Override
    public void onResume() {
		Log.d(TAG, "AllowancePayFragment.onResume");

		super.onResume();
		SharedPreferences p = this.getActivity().getPreferences(Context.MODE_PRIVATE);
		try {
			this.basicAllowanceChecked = p.getBoolean("7", true);
			this.bahChecked = p.getBoolean("4", true);
			this.withDependentsChecked = p.getBoolean("5", true);
			this.zipCode = p.getString("6", "");
		} catch (ClassCastException cce) {
		    this.basicAllowanceChecked = true;
		    this.bahChecked = true;
			this.withDependentsChecked = true;
			this.zipCode = "";
		    p.edit().clear().apply();
		}

		SimplePay simpleBasicAllowance = this.rootView.findViewById(R.id.basicAllowanceForSubsistence);
		simpleBasicAllowance.setIsPayChecked(this.basicAllowanceChecked);

	    ((CheckBox)this.rootView.findViewById(R.id.checkBoxBah)).setChecked(this.bahChecked);
	    
	    ((CheckBox)this.rootView.findViewById(R.id.checkBoxWithDependents)).setChecked(this.withDependentsChecked);
	    
	    // until the bah lookup is available, zip code input is disabled
	    if (this.bahLookup == null) {
	    	Log.d(TAG, "AllowancePayFragment.onResume (bahLookup == null)");
	    	((TextView)this.rootView.findViewById(R.id.editTextZipCode)).setInputType(InputType.TYPE_NULL);
	    } else {
	    	Log.d(TAG, "AllowancePayFragment.onResume (bahLookup != null)");
	   
	    	// Zipcode input is a number
	    	TextView tv = (TextView)this.rootView.findViewById(R.id.editTextZipCode);
	    	// onStart has already attached zipCodeTextWatcher, so the setText below fires
	    	// afterTextChanged and starts a lookup; updateAll then starts another, which replaces
	    	// it as the newest.
	    	tv.setInputType(InputType.TYPE_CLASS_NUMBER);
	    
	    	// populate this EditText with the zip code from the preferences
	    	tv.setText(this.zipCode);
	    }
	    // finish any pending drawable state transitions
	    if (this.getView() != null) {
	    	this.getView().jumpDrawablesToCurrentState();
	    }
	    
	    // update Subsistence, display and summary
	    this.updateAll();

	    this.updateLabels(this.getActivity().getResources().getConfiguration());

	}
	
	@Override
	public void onStart() {
		Log.d(TAG, "AllowancePayFragment.onStart");

		super.onStart();

	    SimplePay basicAllowanceForSubsistence = this.rootView.findViewById(R.id.basicAllowanceForSubsistence);
	    basicAllowanceForSubsistence.setIncludePayCheckBoxListener(new PayCheckBoxListener());

		// Setup the check box listener.
	    this.rootView.findViewById(R.id.checkBoxBah).setOnClickListener(new BahClickListener());
	    
	    // onStart attaches all listeners each time it runs; setOnClickListener replaces any
	    // earlier one, but text watchers add up, hence the remove before add below.
	    this.rootView.findViewById(R.id.checkBoxWithDependents).setOnClickListener(new WithDependentsClickListener());

	    ((EditText)this.rootView.findViewById(R.id.editTextZipCode)).removeTextChangedListener(this.zipCodeTextWatcher);
	    ((EditText)this.rootView.findViewById(R.id.editTextZipCode)).addTextChangedListener(this.zipCodeTextWatcher);
	
		// Action 0 makes the BAH removal statement open the store page; action 1 makes the BAH
		// info button show the info dialog.
		this.rootView.findViewById(R.id.textViewBahRemovalStatement).setOnClickListener(new RateOrInfoClickListener(this, 0));
		this.rootView.findViewById(R.id.buttonBahInfo).setOnClickListener(new RateOrInfoClickListener(this, 1));
	}

	@Override
	public void onDataChanged() {
		// Changes that arrive while getView() is null are ignored.
		if (this.getView() == null) {
			return;
		}

		this.updateAll();
	}

	// update the bas and bah displays and redo the summary
	public final void updateAll() {
		// The order matters: updateSummary reads the subsistenceAmount just computed, and
		// updateBahDisplay runs last because it may zero bahAmount and rebuild the summary itself.
		this.updateSubsistence();
		this.updateSummary();
		this.updateBahDisplay();
	}

	// show or hide the bah section and start a lookup for the entered zip code
	public final void updateBahDisplay() {
		if (((CheckBox)this.rootView.findViewById(R.id.checkBoxBah)).isChecked()) {
			this.rootView.findViewById(R.id.relativeLayoutBahSelected).setVisibility(View.VISIBLE);
		} else {
			this.rootView.findViewById(R.id.relativeLayoutBahSelected).setVisibility(View.GONE);
			// an unchecked BAH leaves the allowance total
			this.bahAmount = 0.0;
			this.updateSummary();
		}
		((TextView)this.rootView.findViewById(R.id.textViewBahAmount)).setText(this.calculator.formatCurrency(0.0));
		// The shown amount is reset to 0 and bahInfoTask cleared before any new task is made, so
		// when no task starts, no earlier lookup counts as current.
		this.bahInfoTask = null;

		// A lookup starts only when BAH is checked and the lookup instance exists; if BAH is
		// checked but bahLookup is still null, bahAmount keeps its previous value.
		if (((CheckBox)this.rootView.findViewById(R.id.checkBoxBah)).isChecked() &&
				this.bahLookup != null) {

			String zipCode = ((EditText)this.rootView.findViewById(R.id.editTextZipCode)).getText().toString();
			String payGrade = this.calculator.payGrade;
			boolean withDependents = ((CheckBox)this.rootView.findViewById(R.id.checkBoxWithDependents)).isChecked();
			
			UpdateBahInfoTask r = new UpdateBahInfoTask(
					this, this.requireContext().getApplicationContext(), zipCode, payGrade, withDependents);
			this.bahInfoTask = r;
			(new Thread(r)).start();
		}
	}
	
	// Update the bas amount and its display
	public final void updateSubsistence() {

	    if (basicAllowanceChecked) {
	    	// a missing pay grade does not block bas
	    	boolean officerOrWarrantOfficer = true;
	    	// isEnlisted true gives BAS_ENLISTED; otherwise a pay grade starting with O or W in
	    	// either case, or a null or empty grade, gives BAS_OFFICER, and any other first letter
	    	// gives 0 plus a toast.
	    	boolean enlisted = this.calculator.isEnlisted();

	    	if (!enlisted) {
	    		String pg = this.calculator.payGrade;
	    		if (pg != null && pg.length() >= 1) {
	    			String firstLetter = pg.subSequence(0, 1).toString();
	    			officerOrWarrantOfficer =
	    				(firstLetter.equalsIgnoreCase("O") ||
	    						firstLetter.equalsIgnoreCase("W"));
	    		}
	    	
	    		if (!officerOrWarrantOfficer) {
	    			this.subsistenceAmount = 0;
	    			// The toast appears on every call in this state, so each onResume or
	    			// onDataChanged repeats it.
	    			Toast t = Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.basNotAllowed), Toast.LENGTH_SHORT);
	    			t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
	    			t.show();
	    		} else {
	    			// isEnlisted() was false just above, so this branch yields BAS_OFFICER unless
	    			// that result changes between the two calls.
	    			this.subsistenceAmount = (calculator.isEnlisted()) ? BAS_ENLISTED : BAS_OFFICER;
	    		}
	    	} else {
	    		this.subsistenceAmount = (calculator.isEnlisted()) ? BAS_ENLISTED : BAS_OFFICER;
	    	}
	    } else {
	    	this.subsistenceAmount = 0;
	    }

	    ((SimplePay) this.rootView.findViewById(R.id.basicAllowanceForSubsistence)).setPayAmount(this.calculator.formatCurrency(this.subsistenceAmount));
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.updateLabels(newConfig);

    }
    
    public final void updateSummary() {

    	// A bahAmount of 3000 with 385.01 gives an allowanceTotal of 3385.01, which is set
    	// before recalculate().
    	double cumulativePay = this.bahAmount + this.subsistenceAmount;
    	this.calculator.allowanceTotal = cumulativePay;
    	this.calculator.recalculate();

    	boolean basIncluded = this.basicAllowanceChecked;

    	String initialTitle = getString(R.string.allowancePaySharedInfoTitle) + "\n";
    	initialTitle = initialTitle + "\t";

    	String subsistenceTitle = this.getString(R.string.basHeaderLabel);

    	// The summary is tab-indented plain text: a title line, a BAS header with the amount or
    	// the no text, then a BAH header with yes followed by dependents, zip and location lines,
    	// or no.
    	String summary = initialTitle + subsistenceTitle + "\n";
    	summary = summary + "\t\t";

    	if (basIncluded) {
    		summary += this.getString(R.string.amountLabel) + " " + this.calculator.formatCurrency(this.subsistenceAmount) + "\n";
    	} else {
    		summary += this.getString(R.string.no) + "\n";
    	}
    	String bahHeader = "\t" + getString(R.string.bahHeaderLabel) + "\n";
    	bahHeader = bahHeader + "\t\t";

    	summary += bahHeader + this.getString(R.string.bahLabel);

    	boolean bahIncluded = ((CheckBox)this.rootView.findViewById(R.id.checkBoxBah)).isChecked();

    	if (bahIncluded) {
    		summary += this.getString(R.string.yes) + "\n";
    		summary = summary + "\t\t";
      		summary += this.getString(R.string.withDependentsLabel);

      		boolean withDeps = ((CheckBox)this.rootView.findViewById(R.id.checkBoxWithDependents)).isChecked();
      		if (withDeps) {
      			summary += this.getString(R.string.yes);
      		} else {
      			summary += this.getString(R.string.no);
      		}
      		summary += "\n";
      		summary = summary + "\t\t";
      		summary += this.getString(R.string.zipCodeLabel) + " " + ((EditText)this.rootView.findViewById(R.id.editTextZipCode)).getText().toString() + "\n";
      		summary = summary + "\t\t";
      		// The location is whatever textViewBahLocation shows at this moment, so it can lag
      		// behind a lookup that has not posted yet.
      		summary += this.getString(R.string.locationLabel) + " " + ((TextView)this.rootView.findViewById(R.id.textViewBahLocation)).getText().toString() + "\n";
    		
    	} else {
    		summary += this.getString(R.string.no) + "\n";
    	}

    	summary = summary + "\n";
    	this.calculator.allowanceSummary = summary;

    }

    public final void updateLabels(Configuration newConfig) {
		int orientation = newConfig.orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((SimplePay) this.rootView.findViewById(R.id.basicAllowanceForSubsistence)).setLabelText(this.getString(R.string.basLongLabel));
			((CheckBox) this.rootView.findViewById(R.id.checkBoxBah)).setText(this.getString(R.string.bahLongLabel));
		} else  if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			((SimplePay) this.rootView.findViewById(R.id.basicAllowanceForSubsistence)).setLabelText(this.getString(R.string.basLabel));
			((CheckBox) this.rootView.findViewById(R.id.checkBoxBah)).setText(this.getString(R.string.bahLabel));
		}

    }

}
