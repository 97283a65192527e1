/*
 * Screen for entering an email address, prefilled from Global.email, and sending it through
 * settingBo. An empty field is refused with a toast; otherwise the outcome comes back through a
 * callback, and only on success does the screen report RESULT_OK and close, leaving the text in
 * place after a failure. The back icon hides the keyboard and closes without a result.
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
import com.rc.mobile.util.MobileUtil;

/**
 * 绑定邮箱
 * 
 */
public class BangdingEmailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;
    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;
    @InjectView(id = R.id.edittext_content)
    private EditText edttxtContent;
    @InjectView(id = R.id.btn_submit)
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingemail);
        txtTitle.setText("绑定邮箱");
        imgviBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(BangdingEmailActivity.this);
                BangdingEmailActivity.this.finish();
            }
        });
        this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        btnSubmit.setOnClickListener(this);
        edttxtContent.setText(Global.email);
    }

    private void onClickSubmitButton() {
        MobileUtil.hideInputWindow(this);
        // Only emptiness is checked; the address format is not validated before the request.
        if (edttxtContent.getText().toString().length() == 0) {
            MobileUtil.showToastText(this, "请输入邮箱地址");
            return;
        } else {
            // The string passed to CallbackMethod names the method declared in the anonymous
            // subclass; it receives whether the request succeeded.
            settingBo.bangdingEmail(edttxtContent.getText().toString(), new CallbackMethod("callback") {

                public void callback(boolean result) {
                    if (result) {
                        BangdingEmailActivity.this.setResult(RESULT_OK);
                        BangdingEmailActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // The submit button is the only view routed to this listener.
            case R.id.btn_submit:
                onClickSubmitButton();
                break;
        }
    }
}
