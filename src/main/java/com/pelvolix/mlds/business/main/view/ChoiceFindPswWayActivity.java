/*
 * Shows a screen where the user picks phone or email for password recovery. The two option rows
 * and the back image all send clicks to this activity's onClick. Either option opens
 * FindPasswordActivity with the org, account and company_id extras copied from the incoming
 * intent, plus the phone or email extra and a type flag.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class ChoiceFindPswWayActivity extends SimpleActivity {
    private LinearLayout rl_find_psw_by_phone;//手机找回
    private LinearLayout rl_find_psw_by_email;//邮箱找回
    private ImageView back;//返回

    @Override
    protected void initEvent() {
        rl_find_psw_by_phone = (LinearLayout)findViewById(R.id.rl_find_psw_by_phone);
        rl_find_psw_by_email = (LinearLayout)findViewById(R.id.rl_find_psw_by_email);
        back = (ImageView)findViewById(R.id.common_activity_backImage);
        ((TextView)findViewById(R.id.common_activity_title_textview)).setText(ResourceUtils.getString(R.string.main_regist_findpwd_pager_title));
        rl_find_psw_by_phone.setOnClickListener(this);
        rl_find_psw_by_email.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        // No controller is supplied, because this screen loads no data.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_choicefindpsw;
    }
    @Override
    public void onClick(View view) {
        // The base class handles the click first. The switch then dispatches on the view id.
        super.onClick(view);
        Intent intent;
        switch (view.getId()){
            case R.id.common_activity_backImage://返回按钮
                finish();
                break;
            case R.id.rl_find_psw_by_phone://手机找回
                intent = new Intent(ChoiceFindPswWayActivity.this,FindPasswordActivity.class);
                // Extras missing from the incoming intent are passed on as null.
                intent.putExtra("org", getIntent().getStringExtra("org"));
                intent.putExtra("account", getIntent().getStringExtra("account"));
                intent.putExtra("company_id",getIntent().getStringExtra("company_id"));
                intent.putExtra("user_phone",getIntent().getStringExtra("user_phone"));
                // Type "0" marks phone recovery. Apart from this flag, only the user_phone extra
                // differs from the email case.
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.rl_find_psw_by_email://邮箱找回
                intent = new Intent(ChoiceFindPswWayActivity.this,FindPasswordActivity.class);
                intent.putExtra("org", getIntent().getStringExtra("org"));
                intent.putExtra("account", getIntent().getStringExtra("account"));
                intent.putExtra("company_id",getIntent().getStringExtra("company_id"));
                intent.putExtra("user_email",getIntent().getStringExtra("user_email"));
                // Type "1" marks email recovery, paired with the user_email extra.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            default:break;
        }
    }
}
