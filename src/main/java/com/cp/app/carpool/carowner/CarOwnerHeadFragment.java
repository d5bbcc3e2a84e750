/*
 * Displays a single head image whose path arrives as the "url" argument. onCreate reads the
 * argument. onCreateView inflates the layout and either loads that path with the base fragment's
 * displayImage or falls back to the default avatar drawable. Both request callbacks are empty,
 * since this fragment starts no requests.
 */
package com.cp.app.carpool.carowner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;

/**
 * 车主端查看头像fragment
 * 
 */
public class CarOwnerHeadFragment extends BaseFragment {
	private static String logTag = "CarOwnerHeadFragment";
	// 头像imageview
	private ImageView headImage;
	// 上个界面传值数据
	private Bundle arguments;
	// 头像路径
	private String url2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传值
		arguments = getArguments();
		// getArguments must be non-null, so the fragment has to be created with a Bundle; a
		// missing "url" key leaves url2 null, which shows the default avatar.
		url2 = arguments.getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 打开布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_car_owner_head, null);
		// 初始化控件
		headImage = (ImageView) view
				.findViewById(R.id.car_owner_head_fragment_image);
		// 根据路径判断是否显示图片(加载方式)
		if (url2 != null && !"".equals(url2)) {
			displayImage(headImage, url2, null);
		}else{
			headImage.setBackgroundResource(R.drawable.img_default_avatar);
		}
		return view;
	}

	/* (non-Javadoc)
	 * @see com.cp.app.base.BaseFragment#onRequestError(int, com.android.volley.VolleyError)
	 */
	@Override
	public void onRequestError(int requestCode, VolleyError error) {
				
	}

	/* (non-Javadoc)
	 * @see com.cp.app.base.BaseFragment#onRequestSuccess(int, java.lang.Object)
	 */
	@Override
	public void onRequestSuccess(int action, Object data) {
		
	}

}
