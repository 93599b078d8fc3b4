/*
 * Shows the user's saved addresses in a pull-to-refresh list, loaded from getAddressList when the
 * screen starts and on every pull. Each non-empty load is sorted so default entries come first,
 * and a new adapter is built on it. The adapter's edit action opens AddressEditActivity with that
 * row's fields, and its other action returns the joined address text to the caller and closes.
 * Results from the add and edit screens come back through onActivityResult, which reloads the
 * list. addressMos must match the adapter rows, because adapter positions index into it.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.AddressManageAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.AddressMo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddressManageActivity extends BaseActivity {
    @BindView(R.id.recycle_address)
    PullToRefreshListView recycle_address;
    private AddressManageAdapter addressAdapter;
    private List<AddressMo> addressMos;
    /**
     * Request codes tell apart results from the edit screen (68) and the add screen (69).
     */
    private static final int REQUEST_ADDRESS_CODE=68;
    private static final int REQUEST_ADDRESS_ADD_CODE=69;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.my_address_title), R.drawable.icon_back_white, 0, getResources().getString(R.string.my_address_add));
        recycle_address.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                req_data();
            }
        });
    }

    @Override
    protected void initData() {
        req_data();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, AddressAddActivity.class);
                startActivityForResult(intent,REQUEST_ADDRESS_ADD_CODE);
                break;
            default:
                break;
        }

    }

    public void req_data() {
        HttpUtils.getInstance().create(MyInfoService.class).getAddressList()
                .enqueue(new RequestCallBack<List<AddressMo>>() {
                             @Override
                             public void onSuccess(Call<List<AddressMo>> call, Response<List<AddressMo>> response) {
                                 addressMos = response.body();
                                 if (addressMos != null && addressMos.size() != 0) {
                                     // Sorts in descending order of status parsed as an int, so
                                     // "1" rows come before "0" rows; statuses ["0","1","0"] put
                                     // the "1" entry on top. Each status must be numeric text, or
                                     // Integer.valueOf throws.
                                     Collections.sort(addressMos, new Comparator<AddressMo>() {
                                         /*
                                     int                 返回值
                                     <0              不交换位置
                                     0               不交换位置
                                     >0              交换位置
                                     */
                                         @Override
                                         public int compare(AddressMo o1, AddressMo o2) {
                                             int status1 = Integer.valueOf(o1.getStatus());//默认在最上面
                                             int status2 = Integer.valueOf(o2.getStatus());
                                             return status1 < status2 ? 1 : -1;
                                         }
                                     });
                                     // Each non-empty load builds a new adapter and attaches the
                                     // item listener again.
                                     addressAdapter = new AddressManageAdapter(AddressManageActivity.this, addressMos);
                                     recycle_address.setAdapter(addressAdapter);
                                     addressAdapter.setOnItemClickListener(new AddressManageAdapter.OnItemEditClickListener() {
                                         @Override
                                         public void onClick(View view, int postion) {
                                             intentEditAddress(postion);
                                         }

                                         @Override
                                         public void onResult(View view, int postion) {
                                             Intent intent=new Intent();
                                             Bundle bundle=new Bundle();
                                             // Province, city, area and detail are joined with
                                             // single spaces, e.g. "P C A D", under the key
                                             // "address".
                                             bundle.putString("address",addressMos.get(postion).getProvince()+" "+addressMos.get(postion).getCity()+" "+addressMos.get(postion).getArea()+" "+addressMos.get(postion).getAddress());
                                             intent.putExtra("bundle_address",bundle);
                                             setResult(RESULT_OK,intent);
                                             finish();
                                         }
                                     });
                                 } else {
                                     // For an empty list, an existing adapter is refreshed so
                                     // earlier rows disappear, and the empty view is set.
                                     if (addressMos != null && addressAdapter != null) {
                                         addressAdapter.refresh(addressMos);
                                     }
                                     recycle_address.setEmptyView(Utils.emptyView(AddressManageActivity.this));
                                 }
                                 // Completing the refresh on both success and failure stops the
                                 // pull indicator.
                                 recycle_address.onRefreshComplete();
                             }

                             @Override
                             public void onFailure(Call<List<AddressMo>> call, Throwable t) {
                                 recycle_address.setEmptyView(Utils.emptyView(AddressManageActivity.this));
                                 recycle_address.onRefreshComplete();
                                 super.onFailure(call, t);
                             }
                         }
                );
    }

    /**
     * These keys must match the ones AddressEditActivity reads; the position is sent as a string
     * and comes back in the same form on delete.
     */
    public void intentEditAddress(int postion) {
        Intent intent = new Intent(this, AddressEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("address_province", addressMos.get(postion).getProvince());
        bundle.putString("address_city", addressMos.get(postion).getCity());
        bundle.putString("address_detail", addressMos.get(postion).getAddress());
        bundle.putString("address_area", addressMos.get(postion).getArea());
        bundle.putString("address_default", addressMos.get(postion).getStatus());
        bundle.putString("address_id", addressMos.get(postion).getId());
        bundle.putString("address_position", postion + "");//position 下标
        intent.putExtra("address_operation_type", bundle);
        startActivityForResult(intent, REQUEST_ADDRESS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_ADDRESS_CODE:
                    // On delete, the row is first removed locally using the returned position
                    // string for an immediate update, then the list is reloaded from the server in
                    // either case.
                    boolean isdelete=data.getBooleanExtra("isDelete",false);
                    if(isdelete){
                        int position=Integer.valueOf(data.getStringExtra("position"));
                        addressMos.remove(position);
                        addressAdapter.refresh(addressMos);
                    }
                    req_data();
                    break;
                case REQUEST_ADDRESS_ADD_CODE:
                    // Reloads asynchronously, so the list shows the new address only when that
                    // request returns.
                    req_data();
                    if(addressMos!=null &&addressMos.size()!=0){
                        addressAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
