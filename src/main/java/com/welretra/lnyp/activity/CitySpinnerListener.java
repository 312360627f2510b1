/*
 * Reacts to a city selection in the regional picker by recording the chosen city on the shared
 * fragment and refilling the county spinner. The province index already stored on the fragment
 * picks one of 34 ResourceIds arrays, and the city index picks the resource ID inside it that
 * loadSpinnerItems loads into the county spinner. It then attaches a SpinnerLogListener to the
 * county spinner, so the chain runs province listener, then this listener, then the county
 * listener, all reading and writing the same fragment fields.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.ResourceIds;

class CitySpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Reaches the fragment whose spinners, adapters and selection fields are used below;
     * SpinnerLogListener also walks through this field to the same fragment.
     */
    final RegionalProvinceSelectedListener owner;

    CitySpinnerListener(RegionalProvinceSelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stored before the switch because every branch uses it as the index into the chosen
        // array; for example province 2 with city 5 loads ResourceIds.resourceIdsD[5].
        owner.fragment.cityIndex = owner.fragment.citySpinner.getSelectedItemPosition();
        // Kept as text so SpinnerLogListener can later log the full province-city-county path.
        owner.fragment.cityName = owner.fragment.citySpinner.getSelectedItem().toString();
        // The prompt is set before the items are replaced, so it is in place for the new county
        // list.
        owner.fragment.countySpinner.setPrompt(owner.fragment.getString(R.string.sel_district));
        // Each province index from 0 to 33 maps to its own array, in order from resourceIdsB
        // through resourceIdsZ, then resourceIdsUpperA through resourceIdsUpperF, then
        // resourceIdsEmptyG through resourceIdsEmptyI. Any other index matches no case, so the
        // county spinner keeps its previous items. cityIndex must be lower than the length of the
        // selected array, or the lookup throws ArrayIndexOutOfBoundsException.
        switch (owner.fragment.provinceIndex) {
        case 0:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsB[owner.fragment.cityIndex]);
            break;
        case 1:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsC[owner.fragment.cityIndex]);
            break;
        case 2:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsD[owner.fragment.cityIndex]);
            break;
        case 3:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsE[owner.fragment.cityIndex]);
            break;
        case 4:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsF[owner.fragment.cityIndex]);
            break;
        case 5:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsG[owner.fragment.cityIndex]);
            break;
        case 6:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsH[owner.fragment.cityIndex]);
            break;
        case 7:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsI[owner.fragment.cityIndex]);
            break;
        case 8:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsJ[owner.fragment.cityIndex]);
            break;
        case 9:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsK[owner.fragment.cityIndex]);
            break;
        case 10:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsL[owner.fragment.cityIndex]);
            break;
        case 11:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsM[owner.fragment.cityIndex]);
            break;
        case 12:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsN[owner.fragment.cityIndex]);
            break;
        case 13:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsO[owner.fragment.cityIndex]);
            break;
        case 14:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsP[owner.fragment.cityIndex]);
            break;
        case 15:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsQ[owner.fragment.cityIndex]);
            break;
        case 16:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsR[owner.fragment.cityIndex]);
            break;
        case 17:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsS[owner.fragment.cityIndex]);
            break;
        case 18:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsT[owner.fragment.cityIndex]);
            break;
        case 19:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsU[owner.fragment.cityIndex]);
            break;
        case 20:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsV[owner.fragment.cityIndex]);
            break;
        case 21:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsW[owner.fragment.cityIndex]);
            break;
        case 22:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsX[owner.fragment.cityIndex]);
            break;
        case 23:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsY[owner.fragment.cityIndex]);
            break;
        case 24:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsZ[owner.fragment.cityIndex]);
            break;
        case 25:
            // Index 25 is where the single-letter sequence ends at resourceIdsZ and the Upper
            // arrays begin.
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsUpperA[owner.fragment.cityIndex]);
            break;
        case 26:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsUpperB[owner.fragment.cityIndex]);
            break;
        case 27:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsUpperC[owner.fragment.cityIndex]);
            break;
        case 28:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsUpperD[owner.fragment.cityIndex]);
            break;
        case 29:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsUpperE[owner.fragment.cityIndex]);
            break;
        case 30:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsUpperF[owner.fragment.cityIndex]);
            break;
        case 31:
            // Indexes 31 to 33 use the Empty arrays, the last group in the sequence.
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsEmptyG[owner.fragment.cityIndex]);
            break;
        case 32:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsEmptyH[owner.fragment.cityIndex]);
            break;
        case 33:
            owner.fragment.loadSpinnerItems(owner.fragment.countySpinner, owner.fragment.countyAdapter, ResourceIds.resourceIdsEmptyI[owner.fragment.cityIndex]);
            break;
        }
        // Set after the reload; a new SpinnerLogListener replaces the earlier one on each city
        // change and reads the province, city and county names from the fragment when a county is
        // picked.
        owner.fragment.countySpinner.setOnItemSelectedListener(new SpinnerLogListener(this));
    }

    /**
     * With no selection the stored city and the county list stay as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
