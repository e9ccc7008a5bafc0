/*
 * Welcome screen that collects SDK start parameters before handing off to MainActivity. Two radio
 * groups share one listener. The preset group either fills the three fields with built-in land or
 * port values and locks them, or unlocks them for custom entry with an optional prefill from a
 * text file. The environment group sets debugMode. The enter button passes the trimmed fields and
 * debugMode on, then finishes this screen.
 */
package com.ixsania.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.mibetia.supersdk.open.SuperPlatform;

import com.ixsania.mi.utils.FileUtils;
import com.ixsania.mi.utils.StringUtil;
import com.ixsania.mi.utils.VersionUtil;

import java.io.File;
import java.util.List;

public class WelcomeActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener
{

    /**
     * Preset credentials for the port and land choices; both presets share PACKET_ID.
     */
    private static final String APP_ID_PORT = "YOUR_APP_ID_PORT";
    private static final String SIGN_KEY_PORT = "YOUR_SIGN_KEY_PORT";
    private static final String PACKET_ID = "10000";
    private static final String APP_ID_LAND = "YOUR_APP_ID_LAND";
    private static final String SIGN_KEY_LAND = "YOUR_SIGN_KEY_LAND";
    
    /**
     * Values stored in debugMode and passed on at enter; the field's Java default of 0 equals
     * DEBUG_MODE_TEST until the formal option is reported checked.
     */
    private static final int DEBUG_MODE_TEST = 0;
    private static final int DEBUG_MODE_FORMAL = 1;
    
    private int debugMode;
    
    private Button enterBtn;
    private EditText appIdEt;
    private EditText signKeyEt;
    private EditText packetIdEt;
    private RadioGroup initParamsRg;
    private RadioGroup environmentRg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_normal);

        initViews();
        initEvents();
    }

    private void initViews() {
        TextView versionTv = findViewById(R.id.welcome_version);
        versionTv.setText("TargetSdkVersion: " + VersionUtil.getTargetSdkVersion(this));
        appIdEt = findViewById(R.id.welcome_app_id);
        signKeyEt = findViewById(R.id.welcome_sign_key);
        packetIdEt = findViewById(R.id.welcome_packet_id);
        initParamsRg = findViewById(R.id.welcome_init_params);
        initParamsRg.setOnCheckedChangeListener(this);
        environmentRg = findViewById(R.id.welcome_environment);
        environmentRg.setOnCheckedChangeListener(this);
        enterBtn = findViewById(R.id.welcome_enter);
        enterBtn.setOnClickListener(this);
    }

    /**
     * Fields start disabled, and no preset text is written until a preset option is reported
     * checked.
     */
    private void initEvents() {
        setEtEnable(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids from both radio groups arrive here, so one switch covers them: preset cases lock or
        // unlock the fields, and environment cases only change debugMode.
        switch (checkedId) {
            case R.id.welcome_preset_land://app id for land
                setEtEnable(false);
                setParams(APP_ID_LAND,SIGN_KEY_LAND,PACKET_ID);
                break;
                
            case R.id.welcome_preset_port://app id for port
                setEtEnable(false);
                setParams(APP_ID_PORT,SIGN_KEY_PORT,PACKET_ID);
                break;
                
            case R.id.welcome_preset_custom://custom  
                // Unlocking also runs the file prefill in setEtEnable; this case writes no preset
                // values, so text from an earlier preset stays unless the file overrides it.
                setEtEnable(true);  
                break;
                
            case R.id.welcome_env_test://environment test
                debugMode = DEBUG_MODE_TEST;
                break;
                
            case R.id.welcome_env_formal://environment formal
                debugMode = DEBUG_MODE_FORMAL;
                break;

            default:
                break;
        }
    }

    private void setParams(String appId,String signKey,String packetId){
        appIdEt.setText(appId);
        signKeyEt.setText(signKey);
        packetIdEt.setText(packetId);
    }

    private void setEtEnable(boolean enable){
        appIdEt.setEnabled(enable);
        signKeyEt.setEnabled(enable);
        packetIdEt.setEnabled(enable);
        // Locking only disables the fields and keeps their text; the file prefill runs solely when
        // unlocking.
        if(!enable){
            return;
        }
        //read from sdcard
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/supersdk/test/init.txt");
        if(!file.exists()){
            return;
        }
        String path = file.getAbsolutePath();
        List<String> lines = FileUtils.readFileToList(path, "UTF-8");
        if(lines==null||lines.isEmpty()){
            return;
        }
        // Each line replaces its field only when it is present and not empty by
        // StringUtil.isEmpty; e.g. a file with the two lines "abc" and "" sets the app id to abc
        // and keeps the current sign key and packet id.
        if(!StringUtil.isEmpty(lines.get(0))){
            appIdEt.setText(lines.get(0));
        }
        if(lines.size()>=2&&!StringUtil.isEmpty(lines.get(1))){
            signKeyEt.setText(lines.get(1));
        }
        if(lines.size()>=3&&!StringUtil.isEmpty(lines.get(2))){
            packetIdEt.setText(lines.get(2));
        }
    }
    
    @Override
    public void onClick(View v) {
        if(v.equals(enterBtn)){
            // Values are trimmed before being passed to MainActivity.start, and finish then closes
            // this screen.
            MainActivity.start(this, appIdEt.getText().toString().trim(), signKeyEt.getText().toString().trim(), packetIdEt.getText().toString().trim(), debugMode);
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back is consumed without calling super, so pressing it does not finish this activity.
        return;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the SuperPlatform singleton after the framework's own handling.
        SuperPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
