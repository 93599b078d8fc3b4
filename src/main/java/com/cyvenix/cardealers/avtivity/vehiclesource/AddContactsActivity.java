/*
 * Checks the name and then the phone, each trimmed, and stops at the first empty one with a toast.
 * Only when both have text does it build the result and close. A click on img_left closes without
 * setting a result.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.utils.ToastUtil;

/**
 * The receiver of an order's delivery: name and phone, handed back as the Bundle "contacts"
 * ({"name", "phone"}) with RESULT_OK.
 */
public class AddContactsActivity extends BaseActivity {
    EditText et_contacts_name;
    EditText et_contacts_phone;
    TextView tv_save;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_add_contacts);
        // Views are looked up here, right after the layout is set, rather than in initView.
        et_contacts_name = (EditText) findViewById(R.id.et_contacts_name);
        et_contacts_phone = (EditText) findViewById(R.id.et_contacts_phone);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initView() {
        initTitlebar("收货人", R.drawable.icon_back_white, 0, "");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_save:
                String name = et_contacts_name.getText().toString().trim();
                String phone = et_contacts_phone.getText().toString().trim();
                // Because the value is trimmed first, a name made only of spaces is rejected too.
                if (name.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请输入收货人姓名");
                    return;
                }
                if (phone.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请输入收货人电话");
                    return;
                }
                // The caller must read getBundleExtra("contacts") and then the two keys. Both
                // values are plain strings, and there is no format check on the phone.
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("phone", phone);
                Intent intent = new Intent();
                intent.putExtra("contacts", bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
