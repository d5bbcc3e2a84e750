/*
 * Passenger home screen built around two horizontal scroll views whose panels are each stretched
 * to the full screen width. initViews binds the views, sizes the panels and attaches touch
 * listeners that snap a scroll view to its start or to one width on release. onClick then does one
 * of three things: it pages a scroll view, opens SelectAddressActivity with a title and an
 * appointment type (bus_type, month_type, order_type or toll_type), or opens
 * InputSearchCarownerActivity for a long trip. Paging keeps at most one scroll view away from its
 * start after a tab tap, because each paging case closes the other view.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;

public class PassengerHomeFragment extends BaseFragment implements View.OnClickListener {

    private View                 rootView;
    /**
     * Screen width in pixels; scrolling a view to this x shows its second panel.
     */
    private int screenWidth;

    /**
     * Package-private so LeftScrollTouchListener and RightScrollTouchListener can read their
     * offsets and scroll them.
     */
    HorizontalScrollView leftScrollView;
    HorizontalScrollView rightScrollView;

    private View busTypeButton;
    private TextView busTypeText;
    private TextView busTypeHint;
    private View busTypeContainer;

    private View orderTypeButton;
    private TextView orderTypeText;
    private TextView orderTypeHint;

    private View monthTypeButton;
    private TextView monthTypeText;
    private TextView tollTypeText;

    private View tollTypeButton;


    private ImageView busTypeArrow;

    private View      rightTabButton;

    private View rightTabContainer;

    private ImageView orderTypeArrow;

    private TextView orderTypeOneText;
    private TextView orderTypeTwoText;
    private TextView orderTypeThreeText;

    private ImageView monthTypeArrow;
    private TextView tollHintText;
    private TextView tollHint;

    private View  monthTypeContainer;
    private ImageView tollTypeArrow;

    private View leftTabButton;

    private View tollTabButton;
    private View tollTabContainer;
    private View tollTabBackButton;

    private TextView tollOneText;

    private TextView tollTwoText;

    private TextView tripText;
    /**
     * Reused across clicks, with each launching case creating fresh objects before use.
     */
    private Intent intent;
    private Bundle extras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context comes from BaseFragment; the layout is inflated with no parent.
        rootView = View.inflate(context, R.layout.passenger_home_layout, null);
        initViews(rootView);
        initScreenSize();
        return rootView;
    }
    
    // 初始化视图
    private void initViews(View view) {
         // Both scroll views must be bound before the touch listeners at the end of this method
         // are attached, since those listeners read these fields.
         leftScrollView = (HorizontalScrollView) view.findViewById(R.id.left_horizontal_scroll);
         rightScrollView = (HorizontalScrollView) view.findViewById(R.id.right_horizontal_scroll);

        busTypeArrow = (ImageView) view.findViewById(R.id.bus_type_arrow);
        busTypeButton = view.findViewById(R.id.bus_type_button);
        busTypeContainer = view.findViewById(R.id.bus_scroll_layout);

        orderTypeArrow = (ImageView) view.findViewById(R.id.order_arrow);
        rightTabButton = view.findViewById(R.id.right_tab_button);
        rightTabContainer = view.findViewById(R.id.right_scroll_layout);

        leftTabButton = view.findViewById(R.id.left_tab_tip);
        orderTypeOneText = (TextView) view.findViewById(R.id.order_one_text);
        orderTypeTwoText = (TextView) view.findViewById(R.id.order_two_text);
        orderTypeThreeText = (TextView) view.findViewById(R.id.order_three_text);

        monthTypeArrow = (ImageView) view.findViewById(R.id.month_type_arrow);
        monthTypeButton = view.findViewById(R.id.month_type_button);
        monthTypeContainer = view.findViewById(R.id.month_type_layout);

        tollTypeArrow = (ImageView) view.findViewById(R.id.toll_type_arrow);
        tollTabButton = view.findViewById(R.id.toll_tab_button);
        tollTabContainer = view.findViewById(R.id.toll_scroll_layout);
        tollTabBackButton = view.findViewById(R.id.toll_left_tab_back);
        tollOneText = (TextView) view.findViewById(R.id.toll_one_text);
        tollTwoText = (TextView) view.findViewById(R.id.toll_two_text);

        tripText = (TextView) view.findViewById(R.id.long_trip);



        // All twelve clickable views send their taps to this fragment's onClick, which dispatches
        // on the view id.
        busTypeButton.setOnClickListener(this);
        tollTabButton.setOnClickListener(this);
        tollTabBackButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
        monthTypeButton.setOnClickListener(this);
        leftTabButton.setOnClickListener(this);
        orderTypeOneText.setOnClickListener(this);
        orderTypeTwoText.setOnClickListener(this);
        orderTypeThreeText.setOnClickListener(this);
        tollOneText.setOnClickListener(this);
        tollTwoText.setOnClickListener(this);
        tripText.setOnClickListener(this);


        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment to be attached, which holds while onCreateView runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Setting each button and container to the full width makes every panel one screen wide.
        // Scrolling by screenWidth then reveals exactly the next panel: on a 1080-pixel screen
        // each panel is 1080 wide, and smoothScrollTo(1080, 0) shows the second. The params are
        // changed before the first layout pass, so they take effect when the view is first
        // measured.
        busTypeButton.getLayoutParams().width = dm.widthPixels;
        busTypeContainer.getLayoutParams().width = dm.widthPixels;

        rightTabButton.getLayoutParams().width = dm.widthPixels;
        rightTabContainer.getLayoutParams().width = dm.widthPixels;

        monthTypeButton.getLayoutParams().width = dm.widthPixels;
        monthTypeContainer.getLayoutParams().width = dm.widthPixels;

        tollTabButton.getLayoutParams().width = dm.widthPixels;
        tollTabContainer.getLayoutParams().width = dm.widthPixels;

        // Each listener keeps this fragment and reads the scroll views' offsets on finger lift.
        leftScrollView.setOnTouchListener(new LeftScrollTouchListener(this));
        rightScrollView.setOnTouchListener(new RightScrollTouchListener(this));

    }

    private void initScreenSize() {

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_type_button:
                // Both scroll views return to their start before leaving, so the home screen shows
                // its first panels when the user comes back.
                leftScrollView.smoothScrollTo(0, 0);
                rightScrollView.smoothScrollTo(0, 0);

                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                // SelectAddressActivity receives its title under "title" and the mode under
                // APPOINTMENTS_TYPE_KEY.
                extras.putString("title", getResources().getString(R.string.bus_line_hint));
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "bus_type");

                intent.putExtras(extras);
                startActivity(intent);
                break;
            case R.id.left_tab_tip:
                // Only the left view is closed; the right one keeps its position.
                leftScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.month_type_button:
                rightScrollView.smoothScrollTo(0, 0);
                leftScrollView.smoothScrollTo(0, 0);

                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                extras.putString("title", getResources().getString(R.string.all_month_hint));
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "month_type");

                intent.putExtras(extras);
                startActivity(intent);
                break;
            case R.id.right_tab_button:
                // Pages leftScrollView out by one screen and closes rightScrollView.
                leftScrollView.smoothScrollTo(screenWidth, 0);
                rightScrollView.smoothScrollTo(0,0);
                break;
            case R.id.toll_tab_button:
                // The same move for the other side: pages rightScrollView out and closes
                // leftScrollView.
                rightScrollView.smoothScrollTo(screenWidth, 0);
                leftScrollView.smoothScrollTo(0,0);
                break;
            case R.id.toll_left_tab_back:
                rightScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.order_one_text:

                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                // The three order entries pass their own label text as the title, so changing a
                // label changes the next screen's title; all three share order_type.
                extras.putString("title", orderTypeOneText.getText().toString());
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "order_type");

                intent.putExtras(extras);
                startActivity(intent);

                break;
            case R.id.order_two_text:

                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                extras.putString("title", orderTypeTwoText.getText().toString());
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "order_type");

                intent.putExtras(extras);
                startActivity(intent);

                break;
            case R.id.order_three_text:

                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                extras.putString("title", orderTypeThreeText.getText().toString());
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "order_type");

                intent.putExtras(extras);
                startActivity(intent);

                break;
            case R.id.toll_one_text:
                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                // Both toll entries take their title from string resources and share toll_type.
                extras.putString("title", getResources().getString(R.string.toll_hint_one));
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "toll_type");

                intent.putExtras(extras);
                startActivity(intent);
                break;
            case R.id.toll_two_text:
                intent = new Intent(context, SelectAddressActivity.class);
                extras = new Bundle();
                extras.putString("title", getResources().getString(R.string.toll_hint_two));
                extras.putString(AppConfig.APPOINTMENTS_TYPE_KEY, "toll_type");

                intent.putExtras(extras);
                startActivity(intent);
                break;
            case R.id.long_trip:
                // Skips address selection and passes the trip label 长途行程 with biztypeid 4 as an
                // int extra; this is the same business type for which OrderInfoAdapter shows
                // single_icon on return rows.
                intent = new Intent(context, InputSearchCarownerActivity.class);
                intent.putExtra("trip", "长途行程");
                intent.putExtra("biztypeid", 4);
                startActivity(intent);
                break;
            default:

                break;
        }

    }


    /**
     * Overrides of BaseFragment's request callbacks; both are empty here.
     */
    @Override
    public void onRequestSuccess(int requestType, Object result) {

    }

    @Override
    public void onRequestError(int requestType, VolleyError error) {

    }
}
