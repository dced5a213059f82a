/*
 * Runs the base pay tab: the user picks a pay grade, years in service, reservist status and, for
 * reservists, drill and active-day counts, and the tab shows the resulting pay and passes it to
 * the allowance calculator. onStart fills the spinners from the base pay table and attaches
 * listeners, onResume restores the saved selections and recomputes, and onPause writes the
 * selections back to the activity's preferences. Each listener stores its new selection and calls
 * updatePay, which toggles the reservist and non-reservist layouts, computes the pay, copies the
 * selections and amounts into the calculator and builds its share text. Only the indices and the
 * reservist flag are saved; the day counts and pay amounts are derived again after each restore.
 */
package allowance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;

import com.jalrotec.militarypaycalculatorfree.R;

import java.util.ArrayList;
import java.util.Arrays;

import calculator.AllowanceCalculator;
import tables.PayTables;
import widgets.AdContainer;

public class BasePayFragment extends Fragment
{
    /**
     * The calculator from getInstance receives this tab's grade, reservist flag, pay amounts,
     * active days and share text in updatePay.
     */
    public final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    /**
     * Set in onCreateView; every other method finds its views through it, so none of them can run
     * before onCreateView has.
     */
    public View rootView;
    public static final String TAG = BasePayFragment.class.getSimpleName();

    // persistent data
    public int payGradeIndex;
    /**
     * yearsIndex is the years spinner position, which maps to column yearsIndex + 1 of the base
     * pay table's header row.
     */
    public int yearsIndex;
    public boolean isReservist;
    /**
     * Position p of the drills and active-days spinners stands for p + 1 days, so the defaults 47
     * and 13 used in onResume select 48 drills and 14 active days.
     */
    public int drillsIndex;
    public int activeDaysIndex;

    // transient data
    public int numberOfDrills;
    /**
     * Both counts are set only by DrillsListener and ActiveDaysListener, so they stay 0 until
     * those spinners report a selection, and updatePay then yields zero reservist pay.
     */
    public int numberOfActiveDays;
    /**
     * For reservists basePay holds the drill pay worked out in updatePay, not the value read from
     * the pay table.
     */
    public double basePay;
    public double activeDaysPay;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "BasePayFragment.onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "BasePayFragment.onCreateView");
        rootView = inflater.inflate(R.layout.tab_pay_base, container, false);

        // execute the ad request
        Log.d("APS", "BasePayFragment:requestNewAd");
        DTBAdView dtbAdView = new DTBAdView(getContext(), new AdContainer(rootView.findViewById(R.id.adBase)));
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize(320, 50, "YOUR_APS_SLOT_UUID"));
        // A new ad request is made every time the view is created; the callback gets this fragment
        // and the ad view built on the adBase container.
        adLoader.loadAd(new BasePayAdCallback(this, dtbAdView));

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d(TAG, "BasePayFragment.onPause");

        // save all tab data to SharedPreferences
        SharedPreferences.Editor ed = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        // These keys and types must match the reads in onResume; a value stored under one of them
        // with another type makes those reads throw ClassCastException.
        ed.putInt("1", payGradeIndex);
        ed.putInt("2", yearsIndex);
        ed.putBoolean("3", isReservist);
        ed.putInt("8", drillsIndex);
        ed.putInt("9", activeDaysIndex);
        // apply writes in the background, so onPause does not wait on storage.
        ed.apply();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "BasePayFragment.onResume");

        // retrieve data from SharedPreferences
        SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        try {
            payGradeIndex = sp.getInt("1", 0);
            yearsIndex = sp.getInt("2", 0);
            isReservist = sp.getBoolean("3", false);
            drillsIndex = sp.getInt("8", 47);
            activeDaysIndex = sp.getInt("9", 13);
        } catch (ClassCastException e) {
            // stored preferences of an unexpected type are replaced by the defaults
            payGradeIndex = 0;
            yearsIndex = 0;
            isReservist = false;
            drillsIndex = 47;
            activeDaysIndex = 13;

            // clear removes every entry in the activity's preferences file, not only these five
            // keys, so any other values kept there are lost too.
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
        }

        // populate grade selection
        Spinner pgSpin = rootView.findViewById(R.id.spinnerPayGrade);
        // onStart runs before onResume, so the adapters are already set and the saved positions
        // fall inside their item lists.
        pgSpin.setSelection(payGradeIndex, true);

        // populate years in service selection
        Spinner yearSpin = rootView.findViewById(R.id.spinnerYearsOfService);
        yearSpin.setSelection(yearsIndex, true);

        // populate reservist status option
        CheckBox rs = rootView.findViewById(R.id.checkBoxReservist);
        rs.setChecked(isReservist);

        // populate number of drills
        Spinner numberOfDrillsSpin = rootView.findViewById(R.id.spinnerNumberOfDrills);
        numberOfDrillsSpin.setSelection(drillsIndex, true);

        // populate number of active days
        Spinner numberOfActiveDaysSpin = rootView.findViewById(R.id.spinnerNumberOfActiveDaysDrills);
        numberOfActiveDaysSpin.setSelection(activeDaysIndex, true);

        // skip state-change animations of the restored views
        if (getView() != null) {
            getView().jumpDrawablesToCurrentState();
        }

        // Recomputing here makes the shown pay and the calculator match the restored selections
        // and flag.
        updatePay();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(TAG, "BasePayFragment.onStart");

        // implement reservist selection button
        CheckBox reservistCheckBox = rootView.findViewById(R.id.checkBoxReservist);
        // Listeners and adapters are built again on every onStart, which the fragment lifecycle
        // runs before onResume restores the selections.
        reservistCheckBox.setOnClickListener(new BasePayFragment.ReservistCheckListener());

        // populate grade selection spinner
        int rowCount = PayTables.basePayTable.length;
        ArrayList<String> gradeIndices = new ArrayList<>();
        for (int i = 1; i < rowCount; i++)
        {
            gradeIndices.add(PayTables.basePayTable[i][0]);
        }
        setupSpinner(R.id.spinnerPayGrade, gradeIndices, new BasePayFragment.PayGradeListener());

        // populate year in service selection spinner
        int colCount = PayTables.basePayTable[0].length;
        // The years are row 0 without its first cell, so year position i matches column i + 1.
        ArrayList<String> yearIndices = new ArrayList<>(Arrays.asList(PayTables.basePayTable[0]).subList(1, colCount));
        setupSpinner(R.id.spinnerYearsOfService, yearIndices, new BasePayFragment.YearsListener());

        // generate choices for the drill and activity day selection spinners
        ArrayList<String> dayIndices = new ArrayList<>();
        // Position p in these lists stands for p + 1 days. The drills spinner gets a copy of choices
        // 1 to 132, so the active-days spinner alone gets choices 1 to 365.
        for (int j = 1; j <= 132; j++) {
            dayIndices.add(String.valueOf(j));
        }
        // ArrayAdapter keeps the list it is given, so without this copy the days 133 to 365 added
        // next would also appear in the drills spinner.
        setupSpinner(R.id.spinnerNumberOfDrills, new ArrayList<>(dayIndices), new BasePayFragment.DrillsListener());
        for (int k = 133; k <= 365; k++)
        {
            dayIndices.add(String.valueOf(k));
        }
        setupSpinner(R.id.spinnerNumberOfActiveDaysDrills, dayIndices, new BasePayFragment.ActiveDaysListener());
    }

    /**
     * The grade and year come from the spinners' displayed items, while the reservist flag and day
     * counts come from the fields the listeners set.
     */
    public final void updatePay()
    {
        // toggle relevant viewing elements
        try
        {
            RelativeLayout rlNotReservist = rootView.findViewById(R.id.relativeLayoutNotReservist);
            RelativeLayout rlReservist = rootView.findViewById(R.id.relativeLayoutReservist);

            if (isReservist) {
                rlNotReservist.setVisibility(View.GONE);
                rlReservist.setVisibility(View.VISIBLE);
            } else {
                rlNotReservist.setVisibility(View.VISIBLE);
                rlReservist.setVisibility(View.GONE);
            }
        }
        catch (NullPointerException e) {
            // views not available; skip
        }

        // determine the pay and update the views
        try
        {
            // Pay is looked up by the displayed grade and year strings, not by the stored indices.
            String gradeSelection = (String)((Spinner) rootView.findViewById(R.id.spinnerPayGrade)).getSelectedItem();
            String yearSelection = (String)((Spinner) rootView.findViewById(R.id.spinnerYearsOfService)).getSelectedItem();

            if (isReservist)
            {
                // The table value for the reservist flag true is scaled by drills over 12; for
                // example a value of 300 with 48 drills gives 300 * 48 / 12 = 1200.
                basePay = PayTables.getPay(yearSelection, gradeSelection, true) * numberOfDrills / 12.0d;

                String bps = calculator.formatPay(basePay);
                ((TextView) rootView.findViewById(R.id.textViewDrillPay)).setText(bps);

                // The non-reservist table value is split into 30 daily shares and multiplied by
                // the days; for example 3000 with 14 days gives 3000 / 30 * 14 = 1400.
                activeDaysPay = PayTables.getPay(yearSelection, gradeSelection, false) / 30.0d * numberOfActiveDays;
                bps = calculator.formatPay(activeDaysPay);

                TextView activeDaysPayView = rootView.findViewById(R.id.textViewActiveDaysPay);
                activeDaysPayView.setText(bps);
            }
            else
            {
                // update the total base pay field in this tab
                basePay = PayTables.getPay(yearSelection, gradeSelection, false);

                String bps = calculator.formatPay(basePay);
                ((TextView) rootView.findViewById(R.id.textViewBasePay)).setText(bps);
            }
        }
        catch (NullPointerException e)
        {
            // views or pay data not available; skip
        }

        // pass the current selections to the calculator
        String rank = (String)((Spinner) rootView.findViewById(R.id.spinnerPayGrade)).getSelectedItem();
        // These assignments run even when the lookups above were skipped, in which case basePay
        // and activeDaysPay keep their earlier values.
        calculator.payGrade = rank;
        calculator.updateAllowances();

        calculator.payGrade = rank;
        calculator.updateAllowances();

        // Each field is written before its updateTotal call, so every recomputed total already
        // sees the new value.
        calculator.reservist = isReservist;
        calculator.updateTotal();

        calculator.basePay = basePay;
        calculator.updateTotal();

        calculator.activeDaysPay = activeDaysPay;
        calculator.updateTotal();

        calculator.activeDays = numberOfActiveDays;
        calculator.updateTotal();

        // set the share string
        StringBuilder sb = new StringBuilder(100);
        // The share text is a header line followed by tab-indented label and value lines;
        // reservists get two more lines with the drill and active-day counts.
        sb.append(getString(R.string.basePaySharedInfoTitle)).append("\n");

        sb.append("\t").append(getString(R.string.payGradeLabel));
        sb.append(" ").append(rank).append("\n");

        sb.append("\t").append(getString(R.string.yearsInServiceLabel));
        sb.append(" ");
        sb.append(((Spinner) rootView.findViewById(R.id.spinnerYearsOfService)).getSelectedItem()).append("\n");

        sb.append("\t").append(getString(R.string.reservistLabel));
        sb.append(" ");

        if (isReservist)
        {
            sb.append(getString(R.string.yes)).append("\n");
            sb.append("\t").append(getString(R.string.numberOfDrillsLabel));
            sb.append(" ").append(numberOfDrills).append("\n");

            sb.append("\t").append(getString(R.string.numberOfActiveDaysLabel));
            sb.append(" ").append(numberOfActiveDays).append("\n");
        }
        else
        {
            sb.append(getString(R.string.no)).append("\n");
        }

        // The extra newline leaves a blank line after the last entry.
        calculator.shareText = sb.toString() + "\n";
    }

    /**
     * A new grade recomputes the pay and shows a short horizontally centered toast with the
     * updateBahTab text.
     */
    public class PayGradeListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // update the allowance input selection
            payGradeIndex = pos;
            updatePay();
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.updateBahTab), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {
            return;
        }
    }

    /**
     * Unlike the grade listener, this calls updateAllowances before updatePay, while the
     * calculator still holds the grade from the last updatePay, and it shows no toast.
     */
    public class YearsListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // update the allowance input selection
            yearsIndex = pos;

            // update the spinner selection in the calculator
            calculator.updateAllowances();
            updatePay();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {
            return;
        }
    }

    /**
     * Reads the new state from the clicked checkbox, then recomputes so updatePay swaps the
     * reservist and non-reservist layouts.
     */
    public class ReservistCheckListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            boolean reservistSet = ((CheckBox)v).isChecked();

            // update the allowance input selection
            isReservist = reservistSet;
            updatePay();
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.updateBahTab), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    public class DrillsListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // update the allowance input selection
            drillsIndex = pos;
            // The item text is the day count, so position 47 parses to 48; onStart builds the
            // items from integers, so parseInt only ever sees digits.
            numberOfDrills = Integer.parseInt(parent.getItemAtPosition(pos).toString());

            // update the spinner selection in the calculator
            updatePay();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {
            return;
        }
    }

    public class ActiveDaysListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // update the allowance input selection
            activeDaysIndex = pos;
            // Same mapping as the drills spinner: position 13 parses to 14 days.
            numberOfActiveDays = Integer.parseInt(parent.getItemAtPosition(pos).toString());

            // update the spinner selection in the calculator
            updatePay();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {
            return;
        }
    }

    /**
     * For the general formatting of the spinner views, all fields should use the same rules
     * so create a single method to handle it all.
     * @param spinnerID - Id of the spinner to create
     * @param items = the items for the spinner
     */
    public final void setupSpinner(int spinnerID, ArrayList<String> items, AdapterView.OnItemSelectedListener listener) {
        // rootView must already exist, so this is only called from onStart, after onCreateView.
        Spinner spin = rootView.findViewById(spinnerID);

        // the list of items to appear in the spinner
        ArrayAdapter<String> itemsArrayAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                R.layout.spinner_layout, items);

        // layout used for the drop-down entries
        itemsArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        spin.setAdapter(itemsArrayAdapter);
        spin.setOnItemSelectedListener(listener);
    }
}
