/*
 * Shows the logged-in teacher's personal center: a header with name and avatar, plus rows that
 * each open another screen. onCreate wires the header, the settings button and every row to
 * onClick and draws the profile from the values already in Global. onResume closes the screen when
 * there is no login. Otherwise it refetches the user info, copies it into Global, writes the cache
 * and redraws through loadUserInfoData. Each click stores a screenshot in
 * BaseActivity.scaleOutSnap before it starts the target activity.
 */
package com.rc.mobile.daishifeier.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.ChangeSelfInfoActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.YijianActivity;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.ui.CircularImage;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;

public class SelfCenterTeacherActivity extends BaseActivity implements View.OnClickListener
{

    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;

    @InjectView(id = R.id.imgvi_main_header_back_rightbutton)
    private ImageView imgviRightButton;

    @InjectView(id = R.id.person_name)
    private TextView txtviPersonName;

    @InjectView(id = R.id.cover_user_photo)
    private CircularImage circularImage;

    @InjectView(id = R.id.layout_header_info)
    private LinearLayout layoutHeaderInfo;

    @InjectView(id = R.id.line_settings_fuwudingdan_layout)
    private RelativeLayout layoutRowFuwuDingdan;

    @InjectView(id = R.id.line_settings_mysaved_layout)
    private RelativeLayout layoutRowSaved;

    @InjectView(id = R.id.line_settings_pingjia_layout)
    private RelativeLayout layoutRowPingjia;

    @InjectView(id = R.id.line_settings_fuwufanwei_layout)
    private RelativeLayout layoutRowServiceRange;

    @InjectView(id = R.id.line_settings_time_layout)
    private RelativeLayout layoutRowTime;

    @InjectView(id = R.id.line_settings_timeself_layout)
    private RelativeLayout layoutRowSelfTime;

    @InjectView(id = R.id.line_settings_yijian_layout)
    private RelativeLayout layoutRowYijian;

    /**
     * One downloader per activity instance, used only for the avatar in loadUserInfoData.
     */
    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    /**
     * Runs after onCreate and again each time the screen returns to the front, so the user info is
     * refetched after every return from the screens opened by onClick.
     */
    protected void onResume()
    {
        super.onResume();
        // Without a login there is nothing to show, so the activity closes instead of fetching.
        if (!Global.hasLogin())
        {
            finish();
        } else
        {
            settingBo.loadUserInfo(new CallbackMethod("callback")
            {
                public void callback(LoginBeanOut loginBeanOut)
                {
                    // A null reply leaves Global and the display untouched, so whatever onCreate
                    // drew from the existing Global values stays on screen.
                    if (loginBeanOut != null)
                    {
                        Global.cnname = loginBeanOut.getCnname();
                        Global.openpush = loginBeanOut.getOpenpush();
                        Global.qiandaopush = loginBeanOut.getQiandaopush();
                        Global.headurl = loginBeanOut.getHeadurl();
                        Global.hasqiandao = loginBeanOut.getHasqiandao();
                        Global.usertype = loginBeanOut.getUsertype();
                        Global.jifen = loginBeanOut.getJifen();
                        // The cache is written only after all seven fields are copied, so it holds
                        // one consistent set; the redraw then reads those same Global values.
                        Global.writeCacheUserInfo(SelfCenterTeacherActivity.this);
                        loadUserInfoData();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfcenter_teacher);
        txtTitle.setText("个人中心");
        imgviBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MobileUtil.hideInputWindow(SelfCenterTeacherActivity.this);
                finish();
            }
        });
        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

        imgviRightButton.setVisibility(View.VISIBLE);
        imgviRightButton.setOnClickListener(this);
        imgviRightButton.setImageResource(R.drawable.activity_selfcenter_header_setting);

        layoutRowFuwuDingdan.setOnClickListener(this);
        layoutRowSaved.setOnClickListener(this);
        layoutRowPingjia.setOnClickListener(this);
        layoutRowServiceRange.setOnClickListener(this);
        layoutRowTime.setOnClickListener(this);
        layoutRowSelfTime.setOnClickListener(this);
        layoutRowYijian.setOnClickListener(this);
        layoutHeaderInfo.setOnClickListener(this);

        // The default picture stays whenever Global.headurl is null or empty, because
        // loadUserInfoData starts no download in that case.
        circularImage.setImageResource(R.drawable.selfcenter_defaultheader);
        // The first draw uses whatever Global already holds; onResume draws again once the fresh
        // values arrive.
        loadUserInfoData();
    }

    private void loadUserInfoData()
    {
        // Null and empty names are treated alike. For example, if cnname is "" and username is
        // "u1", the header shows "u1".
        if (Global.cnname != null && Global.cnname.length() > 0)
        {
            txtviPersonName.setText(Global.cnname);
        } else
        {
            txtviPersonName.setText(Global.username);
        }

        if (Global.headurl != null && Global.headurl.length() > 0)
        {
            // The view is tagged with the same key that is passed to downloadImage, so the view
            // and the download share one identifier.
            circularImage.setTag(Global.username);
            imageUtil.downloadImage(circularImage, Global.username, Global.headurl);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Plain if statements rather than else-if, but the ids are distinct, so at most one branch
        // runs per click.
        if (v.getId() == R.id.imgvi_main_header_back_rightbutton)
        {
            // The snapshot is taken while this screen is still visible, so it must come before
            // startActivity in every branch.
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, SettingTeacherActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_fuwudingdan_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, ServiceDingdanTeacherActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_mysaved_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, SavedHistoryTeacherActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_pingjia_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, TeacherPingjiaActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_fuwufanwei_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, ServiceRangeSetActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_time_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, TeacherWorktimeActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_timeself_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, TeacherSelftimeActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.line_settings_yijian_layout)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, YijianActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.layout_header_info)
        {
            BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
            Intent intent = new Intent(this, ChangeSelfInfoActivity.class);
            startActivity(intent);
        }
    }

}
