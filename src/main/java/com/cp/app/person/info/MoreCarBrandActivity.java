/*
 * Picks a car brand in one of three modes chosen by the radio group: imported names, inland brands
 * parsed from the raw brandcode resource, and other names. All three are shown through one
 * IndexedStringAdapter over the shared brandNames list. Imported and other picks return at once
 * with carType and carModel extras. An inland pick opens MoreCarModelActivity with the brand id,
 * and onActivityResult forwards the chosen model with the same two extras. carType, set in
 * onCheckedChanged, links the list's contents to the click branch.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.callback.IndexCallback;
import com.cp.app.dto.person.CarBrandDto;
import com.cp.app.util.AppUtil;
import com.cp.app.widget.activity.IndexedStringAdapter;
import com.cp.app.widget.view.SideIndexView;

import java.util.ArrayList;
import java.util.List;

public class MoreCarBrandActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, IndexCallback {
	
	private static final String TAG                = "MoreCarBrandActivity";
	/**
	 * Request code for the model screen. onActivityResult forwards only a result that carries this
	 * code.
	 */
	private static final int REQUEST_CAR_MODEL     = 6;
	static final String[] INDEX_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
	
	private RadioGroup                       typeGroup;
	private RadioButton                      brandRadio;
	private RadioButton                      otherRadio;
	private ListView                         listView;
	private SideIndexView                    sideIndex;
	private ArrayList<CarBrandDto>           carBrands;
	private TextView                         titleText;
    /**
     * Names from string arrays, used for modes "0" and "2".
     */
    private List<String>                     importedNames;
	private List<String>                     otherNames;
	private String                           selectedModel;
	/**
	 * Backing list of brandAdapter. onCheckedChanged refills this same object in place, so the
	 * adapter shows the new rows after notifyDataSetChanged.
	 */
	ArrayList<String> brandNames;
	
	IndexedStringAdapter brandAdapter;
	
	/**
	 * Starts as "1" (inland) to match the brandcode names loaded in initLayout. "0" means imported
	 * and "2" means other.
	 */
	private String carType                   = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_brand);
		initLayout();
	}
	
	private void initLayout() {
		
		brandRadio = (RadioButton)findViewById(R.id.importedBrandButton);
		otherRadio = (RadioButton)findViewById(R.id.otherBrandButton);
		titleText = (TextView)findViewById(R.id.heading_text);
		titleText.setText(R.string.person_add_car_brand);
		
		typeGroup = (RadioGroup)findViewById(R.id.typeGroup);
		typeGroup.setOnCheckedChangeListener(this);
		
		carBrands = AppUtil.parseCarBrands(this.getApplicationContext(), R.raw.brandcode);
				
		importedNames = new ArrayList<String>();
		for (String name : getResources().getStringArray(R.array.imported_car)) { importedNames.add(name); }
		otherNames = new ArrayList<String>();
		for (String name : getResources().getStringArray(R.array.other_brand)) { otherNames.add(name); }

		// The first rows are inland brand names, which matches the starting carType of "1".
		brandNames = AppUtil.getBrandNames(carBrands);
		brandAdapter = new IndexedStringAdapter(this, brandNames);

		// 绑定adapters
		brandRadio = (RadioButton)findViewById(R.id.importedBrandButton);
		listView = (ListView) findViewById(R.id.brand_listview);
		listView.setAdapter(brandAdapter);
		listView.setOnItemClickListener(this);
		sideIndex = (SideIndexView)findViewById(R.id.side_index);
		sideIndex.setIndexesList(INDEX_LETTERS);
		sideIndex.setOnIndexChangedListener(this);

		findViewById(R.id.go_back_button).setOnClickListener(new CarBrandBackClickListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Clears the list first so the same object is refilled. The side index is shown only in
		// inland mode.
		brandNames.clear();
		if(checkedId == R.id.importedBrandButton){

			sideIndex.setVisibility(View.GONE);
			carType = "0";
			brandNames.addAll(importedNames);
		}
		else if(checkedId == R.id.inlandBrandButton){

			sideIndex.setVisibility(View.VISIBLE);
			carType = "1";
			brandNames.addAll(AppUtil.getBrandNames(carBrands));
		}
		else if(checkedId == R.id.otherBrandButton){
			
			sideIndex.setVisibility(View.GONE);
			carType = "2";
			brandNames.addAll(otherNames);
		}
		brandAdapter.setSectionMode(carType);
		brandAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		String brandName = brandNames.get(position);
		Bundle bundle = new Bundle();

		// == works here because carType only ever holds these string literals, which Java interns.
		if(carType == "0"){

			Intent intent = new Intent(this, AddCarInfoActivity.class);
			// The model text is the radio label, a space, then the brand name.
			selectedModel = brandRadio.getText().toString().trim() + " " + brandName;
			bundle.putString("carModel", selectedModel);
			bundle.putString("carType", carType);
			intent.putExtras(bundle);

			setResult(RESULT_OK, intent);
			finish();
		}
		else if(carType == "1"){

			// Finds the brand id by comparing each carBrands name with the tapped name.
			for(int i = 0; i < carBrands.size(); i++){

				if(carBrands.get(i).getBrand_name().equals(brandName)){

					int brandid = carBrands.get(i).getBrand_id();
					Intent intent = new Intent(this, MoreCarModelActivity.class);
					bundle.putInt("brand_id", brandid);
					// Drops the first character of the brand name for the model screen's title and
					// model text, so "Xfoo" becomes "foo".
					bundle.putString("car_brand", brandName.substring(1));
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CAR_MODEL);
				}
			}
		}
		else if(carType == "2"){
			
			Intent intent = new Intent(this, AddCarInfoActivity.class);
			selectedModel = otherRadio.getText().toString().trim() + " " + brandName;
			bundle.putString("carType", carType);
			bundle.putString("carModel", selectedModel);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			
			if (requestCode == REQUEST_CAR_MODEL){
				
				// The model screen returns the brand and model joined by a space. It is passed on
				// as carModel, with carType still "1".
				selectedModel = data.getStringExtra(AppConfig.SEARCH_CAR_MODEL_KEY);
				Intent intent = new Intent(this, AddCarInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("carType", carType);
				bundle.putString("carModel", selectedModel);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onRequestSuccess(int method, Object object) {
		
	}

	@Override
	protected void onRequestError(int method, VolleyError error) {
		
	}

	@Override
	public void onIndexChanged(int index) {

		// Scrolls to the position the adapter reports for the tapped letter.
		listView.setSelection(brandAdapter.getPositionForSection(INDEX_LETTERS[index].charAt(0)));
	}
}
