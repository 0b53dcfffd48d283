/*
 * Wires the settings screen to the overlays. The start buttons go through startOverlay to the bar
 * or floating-button service, and stop halts the bar service and broadcasts "stop_home_service".
 * The colour, opacity and auto-hide controls broadcast each change so a running overlay updates at
 * once. Opacity and auto-hide are committed to the "pref" file before broadcasting and restored
 * from it in onCreate; the colour text is sent but not saved here.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import com.calnovex.navigationbarforandroidassistivecontrol.service.Navigation_main;

// The app's start: starts and stops the overlays and changes the settings that they read
public class MainActivity extends AppCompatActivity {

    EditText edt_color;

    private SharedPreferences getpreferences() {
        return getSharedPreferences("pref", MODE_PRIVATE);
    }

    // Where the app may not draw over other apps yet, its permission screen opens instead
    private void startOverlay(Class<?> service) {
        // The version check short-circuits, so canDrawOverlays, added in API 23, is not called on
        // older devices. On the permission path nothing starts, so the user must tap again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        } else {
            startService(new Intent(this, service));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        edt_color = (EditText) findViewById(R.id.edt_color);

        findViewById(R.id.btn_start_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOverlay(Navigation_main.class);
            }
        });
        findViewById(R.id.btn_start_floating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOverlay(ChatHeadService.class);
            }
        });
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button is not stopped here; the broadcast asks it to stop itself,
                // which ChatHeadServiceTest sees as isStoppedBySelf.
                stopService(new Intent(MainActivity.this, Navigation_main.class));
                sendBroadcast(new Intent("stop_home_service"));
            }
        });
        findViewById(R.id.btn_change_icons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ChangeIcons.class));
            }
        });
        findViewById(R.id.btn_apply_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text goes out unchecked. NavigationBarTest expects "#0000ff" to recolour
                // and be saved, empty text to show the default without saving, and "null" to be
                // saved and show the default.
                sendBroadcast(new Intent("change_navigation_toucher")
                        .putExtra("path", edt_color.getText().toString()));
            }
        });

        SeekBar seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);
        // The value is stored as a string, so a non-numeric value makes parseInt throw; 150
        // applies when nothing is stored.
        seek_opacity.setProgress(Integer.parseInt(getpreferences().getString(pref_keys.back_alpha, "150")));
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when the finger lifts, so a drag costs one synchronous commit and one
                // broadcast rather than one per step.
                getpreferences().edit().putString(pref_keys.back_alpha, String.valueOf(seekBar.getProgress())).commit();
                sendBroadcast(new Intent("change_navigation_opacity_toucher").putExtra("op", seekBar.getProgress()));
            }
        });

        CheckBox chk_auto_hide = (CheckBox) findViewById(R.id.chk_auto_hide);
        // setChecked runs before the listener is attached, so restoring the saved state (true when
        // unset) writes and broadcasts nothing.
        chk_auto_hide.setChecked(getpreferences().getBoolean(pref_keys.auto_hide, true));
        chk_auto_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getpreferences().edit().putBoolean(pref_keys.auto_hide, isChecked).commit();
                // The broadcast has no extra, so the bar can learn the new state only from the
                // value committed just before it.
                sendBroadcast(new Intent("change_navigation_hide"));
            }
        });
    }
}
