/*
 * Lock screen that requires a fingerprint or the device credential; both success paths reset the
 * application's background timer and finish. onCreate styles the status bar, wires the fingerprint
 * area and the password text, and starts fingerprint checking at once through zwFunction. The
 * password text opens the system confirm-credential screen with request code 909, whose answer
 * arrives in onActivityResult. Back presses are ignored.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.finger.FingerprintAuthenticationDialog;
import edu.selnotro.infoplus.taskcenter.util.Global;

public class ZwAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout zwyz_id;
    private TextView mmyz_tv;
    private KeyguardManager mKeyguardManager;
    private FingerprintManager fingerprintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From 5.0 the layout extends under a white status bar; on 4.4 the status bar is made
        // translucent instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //状态栏样式
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);

                // This call replaces the flags set above: it keeps the fullscreen layout, adds
                // dark status bar icons for the white bar, and drops LAYOUT_STABLE.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } else {//4.4到5.0
                Window window = getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);


            }
        }
        setContentView(R.layout.activity_zw);

        fingerprintManager = getSystemService(FingerprintManager.class);
        zwyz_id = (LinearLayout) findViewById(R.id.zwyz_id);
        zwyz_id.setOnClickListener(this);
        mmyz_tv = (TextView) findViewById(R.id.mmyz_tv);
        mmyz_tv.setOnClickListener(this);
        zwFunction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zwyz_id:
                zwFunction();
                break;
            case R.id.mmyz_tv:
                // The keyguard manager is only fetched here, and showAuthenticationScreen depends
                // on it being set first.
                mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                // Without a secure lock screen there is no credential to confirm, so only a toast
                // is shown.
                if (!mKeyguardManager.isKeyguardSecure()) {
                    // Show a message that the user hasn't set up a lock screen.
                    Toast.makeText(this,
                            "Secure lock screen hasn't set up.\n"
                                    + "Go to 'Settings -> Security -> Screenlock' to set up a lock screen",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                showAuthenticationScreen();
                break;
        }
    }

    private void showAuthenticationScreen() {
        // Create the Confirm Credentials screen. You can customize the title and description. Or
        // we will provide a generic one for you if you leave it null
        Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
        // createConfirmDeviceCredentialIntent returns null when no secure lock is set, and then
        // nothing is launched.
        if (intent != null) {
            startActivityForResult(intent, 909);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 909) {
            //处理密码验证通过 返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ((TaskCenter) getApplication()).resetTimeOfAppInBackground();
                    finish();
                }
            }
        }
    }

    private void zwFunction() {
        // With no enrolled fingerprints, fingerprint unlock is switched off through Global and the
        // screen closes without any check.
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(this, R.string.pref_fingerprint_close_force, Toast.LENGTH_LONG).show();
            Global.turnOffFingerprint();
            finish();
            return;
        }
        final FingerprintAuthenticationDialog dialog = new FingerprintAuthenticationDialog();
        // An error opens a dialog showing the error text and asking to retry in 30 seconds; "retry
        // now" calls zwFunction again, and "give up" only closes the dialog, leaving the password
        // option.
        dialog.show(this, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ZwAct.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(errString)
                        .setMessage("请在30秒后重试")
                        .setPositiveButton("现在重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                zwFunction();
                            }
                        })
                        .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                // Closes the prompt, resets the background timer as the password path does, and
                // finishes.
                dialog.dismissAllowingStateLoss();
                ((TaskCenter) getApplication()).resetTimeOfAppInBackground();
                ZwAct.this.finish();
            }
        });
    }

    /**
     * Left empty, so Back never leaves this screen; only one of the two checks does.
     */
    @Override
    public void onBackPressed() {

    }
}
