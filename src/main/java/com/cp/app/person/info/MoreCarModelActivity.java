/*
 * Lists the models of one brand and returns the picked one to MoreCarBrandActivity. It reuses the
 * brand layout with the type radios, indicator bar and side index hidden. It reads brand_id and
 * car_brand from the intent extras. On a tap it returns "brand model" under
 * AppConfig.SEARCH_CAR_MODEL_KEY with RESULT_OK.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.person.CarModelDto;
import com.cp.app.util.AppUtil;
import com.cp.app.widget.view.SideIndexView;

import java.util.ArrayList;

public class MoreCarModelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private RadioGroup                          typeGroup;
	private RadioButton                         brandRadio;
	private RadioButton                         inlandRadio;
	private ListView 							listView;
	private SideIndexView						sideIndex;
	private ArrayList<CarModelDto>              modelData;
	private String                              brandName;
	
	private TextView                            titleText;
    ArrayList<String> models;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_brand);
		initLayout();
		initViews();
	}
	
	private void initLayout() {
		
		titleText = (TextView)findViewById(R.id.heading_text);
		
		typeGroup = (RadioGroup)findViewById(R.id.typeGroup);
		typeGroup.setVisibility(View.GONE);
		// Every model is parsed from imodel up front, then filtered by brand_id in initViews.
		modelData = AppUtil.parseCarModels(this.getApplicationContext(), R.raw.imodel);
		
		findViewById(R.id.go_back_button).setOnClickListener(new CarModelBackClickListener(this));
		findViewById(R.id.indicator_bar_view).setVisibility(View.GONE);
		brandRadio = (RadioButton)findViewById(R.id.importedBrandButton);
		inlandRadio = (RadioButton)findViewById(R.id.inlandBrandButton);
		
		listView = (ListView) findViewById(R.id.brand_listview);
		listView.setOnItemClickListener(this);
		sideIndex = (SideIndexView)findViewById(R.id.side_index);
		sideIndex.setVisibility(View.GONE);
	}
	
	private void initViews() {
		
		if(getIntent().getExtras() != null){
			
			// Keeps only the parsed models whose brand matches the brand_id passed in by the brand
			// screen.
			models = AppUtil.getModelNamesByBrand(modelData, getIntent().getExtras().getInt("brand_id") );
			brandName = getIntent().getExtras().getString("car_brand");
			titleText.setText(brandName);
		}
		
		// 绑定adapters
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.item_title, models);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes models directly, because the adapter shows that same list.
		String modelName = models.get(position);
		Intent intent = new Intent(this, MoreCarBrandActivity.class);
		// Joined with a space. For example, brand "foo" and model "bar" give "foo bar".
		intent.putExtra(AppConfig.SEARCH_CAR_MODEL_KEY, brandName + " " + modelName);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onRequestSuccess(int method, Object object) {
		
	}

	@Override
	protected void onRequestError(int method, VolleyError error) {
		
	}
}
