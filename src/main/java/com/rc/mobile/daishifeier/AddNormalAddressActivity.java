/*
 * Screen where the user enters a contact name, phone number and address, with the address
 * prefilled from Global.locationaddress, and submits them as a saved address. Validation runs in
 * field order and stops at the first empty field with a toast. When all three are filled the
 * values go to settingBo, and on a successful callback the screen returns RESULT_OK to its caller
 * and closes. The back icon hides the keyboard and closes without setting a result.
 */
package com.rc.mobile.daishifeier;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.NormalAddressOut;
import com.rc.mobile.util.MobileUtil;

/**
 * 添加常用地址
 * 
 */
public class AddNormalAddressActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;
    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;
    @InjectView(id = R.id.edittext_person)
    private EditText edttxtPerson;
    @InjectView(id = R.id.edittext_phone)
    private EditText edttxtPhone;
    @InjectView(id = R.id.edittext_content)
    private EditText edttxtContent;
    @InjectView(id = R.id.btn_submit)
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnormaladdress);
        txtTitle.setText("添加常用地址");
        imgviBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(AddNormalAddressActivity.this);
                finish();
            }
        });
        this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        btnSubmit.setOnClickListener(this);
        edttxtContent.setText(Global.locationaddress);
    }

    private void onClickSubmitButton() {
        // Runs on every submit attempt, including ones that then fail validation.
        MobileUtil.hideInputWindow(this);
        // Only zero length is rejected; whitespace-only text passes, and the phone number's format
        // is not checked.
        if (edttxtPerson.getText().toString().length() == 0) {
            MobileUtil.showToastText(this, "请输入联系人");
            return;
        } else if (edttxtPhone.getText().toString().length() == 0) {
            MobileUtil.showToastText(this, "请输入联系电话");
            return;
        } else if (edttxtContent.getText().toString().length() == 0) {
            MobileUtil.showToastText(this, "请输入地址");
            return;
        } else {
            // Carries the user's three inputs to submitNormalAddress.
            NormalAddressOut entityin = new NormalAddressOut();
            entityin.setPersonname(edttxtPerson.getText().toString());
            entityin.setPhoneno(edttxtPhone.getText().toString());
            entityin.setAddress(edttxtContent.getText().toString());
            // The string given to CallbackMethod is the name of the method the anonymous subclass
            // declares, which receives the boolean outcome. On false the screen stays open with
            // the entered values, so the user can retry.
            settingBo.submitNormalAddress(entityin, new CallbackMethod("callback") {

                public void callback(boolean result) {
                    if (result) {
                        AddNormalAddressActivity.this.setResult(RESULT_OK);
                        AddNormalAddressActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // Only the submit button is registered with this listener; the back icon has its own.
            case R.id.btn_submit:
                onClickSubmitButton();
                break;
        }
    }
}
