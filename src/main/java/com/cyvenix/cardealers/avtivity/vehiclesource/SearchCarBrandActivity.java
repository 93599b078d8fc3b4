/*
 * Lets the user pick a car brand from an alphabetical list, then a car type from a pop-up, and
 * optionally a model from CarModelsActivity, and posts the choice to CarSearchFragment's handler
 * before the screen closes. initData starts getCarBrands, which fills carList and the brand
 * adapter when the response arrives. Tapping a brand stores its name and id and calls getCarType,
 * which on a "200" reply replaces carTypeList and opens the pop-up under include_a. A pop-up row
 * click sends message 2 with brand and type. The adapter's ItemOnClick opens the model screen
 * instead, and onActivityResult later sends message 3 with the model added.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarAdapter;
import com.cyvenix.cardealers.adapter.CarTypesAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarBrandBean;
import com.cyvenix.cardealers.bean.car.GetCarTypeBean;
import com.cyvenix.cardealers.fragment.CarSearchFragment;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.NomalPopWindow;
import com.cyvenix.cardealers.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SearchCarBrandActivity extends BaseActivity {

	ListView listview;
	private SideBar sideBar;
	private TextView dialog;
	CarAdapter adapter;
	/**
	 * Filled once by getCarBrands; list-view positions are used directly as indexes into it, so
	 * the adapter's rows must keep carList's order.
	 */
	ArrayList<CarBrandBean> carList = new ArrayList<>();

	private View include_a;
	public Context mContext;

	CarTypesAdapter carTypesAdapter;
	ArrayList<CarTypeBean> carTypeList = new ArrayList<>();

	private NomalPopWindow popupSortWindow;
	/**
	 * Matched in onActivityResult to recognise the reply from CarModelsActivity.
	 */
	private static final  int REQUEST_CAR = 102;

	/**
	 * The current selection: brand fields are set on a brand tap and type fields on a type tap,
	 * then copied into the CarBean of whichever message is posted.
	 */
	String brandName = "";
	String brandId = "";
	String typeName = "";
	String typeId = "";

	@Override
	protected void loadContentView() {
		mContext = this;
		setContentView(R.layout.activity_car_brand);
	}

	@Override
	protected void initView() {
		initTitlebar("车牌选择", R.drawable.icon_back_white, 0, "");
		listview = (ListView) findViewById(R.id.province_listview);
		sideBar = (SideBar) findViewById(R.id.province_sidrbar);
		dialog = (TextView) findViewById(R.id.province_dialog);
		include_a = findViewById(R.id.include_a);

		sideBar.setTextView(dialog);

	}

	@Override
	protected void initData() {
		// The request is asynchronous, so the list and its adapter stay empty and null until the
		// reply arrives.
		getCarBrands();
	}

	@Override
	protected void setListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				// -1 means no brand starts with the touched letter, or no brands have loaded, so
				// the list keeps its scroll position.
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the type request so both later messages carry the brand that was
				// tapped.
				brandName = carList.get(position).name;
				brandId = carList.get(position).brandId;
				getCarType(carList.get(position).brandId);
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_left:
			this.finish();
			break;
		}

	}

	/**
	 * Appends the brand list to carList and only then builds the adapter. A non-"200" code leaves
	 * the screen empty with no message, and an IOException from reading the body is only printed.
	 */
	private void getCarBrands() {

		VehicleSourceService mService = HttpUtils.getInstance().create(VehicleSourceService.class);
		Call<ResponseBody> request = mService.getAllBrand();

		request.enqueue(new RequestCallBack<ResponseBody>() {

			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					GetCarBrandBean bean = new Gson().fromJson(response.body().string(),
							GetCarBrandBean.class);
					if (bean.code.equals("200")) {
						carList.addAll(bean.data.list);
						// The adapter exists only from here on, which is why the side-bar listener
						// checks it for null.
						adapter = new CarAdapter(mContext, carList);
						listview.setAdapter(adapter);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// A network failure shows the throwable's message as a short toast; carList is
				// left unchanged.
				ToastUtil.ToastMsgShort(mContext, t.getMessage());
			}
		});
	}

	/**
	 * Each brand tap sends a new request, and the reply replaces carTypeList rather than adding to
	 * it, so the pop-up lists only the latest brand's types.
	 */
	private void getCarType(String brandId) {

		VehicleSourceService mService = HttpUtils.getInstance().create(VehicleSourceService.class);
		Call<ResponseBody> request = mService.getCarType(brandId);

		request.enqueue(new RequestCallBack<ResponseBody>() {

			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					GetCarTypeBean bean = new Gson().fromJson(response.body().string(),
							GetCarTypeBean.class);
					if (bean.code.equals("200")) {
						// showSortWindow builds a fresh adapter over this new list, so the old
						// adapter's list is not reused.
						carTypeList  = bean.data;
						showSortWindow(include_a);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				ToastUtil.ToastMsgShort(mContext, t.getMessage());
			}
		});
	}

	/**
	 * Found once, when the pop-up is first built, and reused on every later showing.
	 */
	ListView lvGroup;
	LinearLayout lin_diss;

	/**
	 * The pop-up window is built lazily on the first call and kept. The adapter and listeners are
	 * reset on every call so that they read the current carTypeList.
	 */
	protected void showSortWindow(View viewParent) {

		// 获取自定义布局文件pop_car_type.xml的视图
		if (popupSortWindow == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupSortView = li.inflate(R.layout.pop_car_type, null, false);

			// 创建PopupWindow实例,宽度和高度均为MATCH_PARENT
			popupSortView.setAlpha(1);
			lvGroup = (ListView) popupSortView.findViewById(R.id.province_listview);
			lin_diss = (LinearLayout) popupSortView.findViewById(R.id.car_type_ll);
			popupSortWindow = new NomalPopWindow(popupSortView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			popupSortWindow.update();

			popupSortWindow.setTouchable(true);
			popupSortWindow.setFocusable(true);
			popupSortWindow.setOutsideTouchable(true);
			popupSortWindow.setAnimationStyle(R.style.AnimationRightFade);
			popupSortView.setFocusableInTouchMode(true);

			// 设置PopupWindow的背景
			popupSortWindow.setBackgroundDrawable(new BitmapDrawable());

			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int xPos = wm.getDefaultDisplay().getWidth() / 3 - popupSortWindow.getWidth() / 3;
		}

		// Type fields are set before the model screen opens so that the message 3 built in
		// onActivityResult includes them. The carTypeId extra tells the model screen which type to
		// list.
		carTypesAdapter = new CarTypesAdapter(this, carTypeList, new MyOnClickListener() {
			@Override
			public void ItemOnClick(int position) {
				typeName = carTypeList.get(position).name;
				typeId = carTypeList.get(position).carTypeId;
				Intent intent = new Intent(mContext,CarModelsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("carTypeId",carTypeList.get(position).carTypeId);
				intent.putExtras(bundle);
				startActivityForResult(intent,REQUEST_CAR);
			}

			@Override
			public void OnClick() {

			}
		});
		lvGroup.setAdapter(carTypesAdapter);

		// A plain row tap ends the selection at brand and type level, without a model.
		lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeName = carTypeList.get(position).name;
				typeId = carTypeList.get(position).carTypeId;

				CarBean carBean = new CarBean();
				carBean.setBrand_name(brandName);
				carBean.setBrand_id(brandId);
				carBean.setType_name(typeName);
				carBean.setType_id(typeId);

				Message msg = new Message();
				msg.obj = carBean;
				// What-code 2 marks a brand-and-type choice; 3, below, marks one that also has a
				// model.
				msg.what = 2;

				// The handler is a static field of CarSearchFragment, so the message goes to it
				// without any reference to a fragment instance.
				CarSearchFragment.handler.sendMessage(msg);

				finish();
				popupSortWindow.dismiss();
			}
		});

		// Tapping car_type_ll closes the pop-up without a choice, leaving the brand list open for
		// another pick.
		lin_diss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupSortWindow.dismiss();
			}
		});

		// Shown directly below the anchor view with no offset.
		popupSortWindow.showAsDropDown(viewParent, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled model screen is ignored, and this screen stays open with the pop-up state as
		// it was.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			case REQUEST_CAR:
				// The result must carry a "bundle_car" bundle holding car_model_name and
				// car_model_id.
				String carModelName = data.getBundleExtra("bundle_car").getString("car_model_name");
				String carModelId = data.getBundleExtra("bundle_car").getString("car_model_id");
				CarBean carBean = new CarBean();
				carBean.setBrand_name(brandName);
				carBean.setBrand_id(brandId);
				carBean.setType_name(typeName);
				carBean.setType_id(typeId);
				carBean.setName(carModelName);
				carBean.setCar_id(carModelId);
				Message msg = new Message();
				msg.obj = carBean;
				msg.what = 3;

				CarSearchFragment.handler.sendMessage(msg);

				finish();

				break;
			}
		}

	}
}
