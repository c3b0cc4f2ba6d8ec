/*
 * The dialog runs fingerprint checks along one of two paths, picked by which show overload was
 * called. With a FingerprintManager callback, onResume starts listening and onPause cancels.
 * Without one, onStart builds a BiometricPrompt on the main executor. Both paths share showError
 * and the reset runnable, which show a message for a while and then return to the hint. Errors
 * that were not caused by this dialog's own cancel dismiss it after the same delay and then reach
 * the caller.
 */
package edu.selnotro.infoplus.taskcenter.finger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import edu.selnotro.infoplus.taskcenter.R;

import java.util.concurrent.Executor;

/**
 * Dialog that shows fingerprint status while authentication runs. onStart starts a
 * BiometricPrompt unless a FingerprintManager callback was given, and each result updates this
 * dialog's icon and text before it goes to the stored callback.
 */
public class FingerprintAuthenticationDialog extends DialogFragment {

	private static final long SUCCESS_DELAY_MILLIS = 1000L;
	/**
	 * Used both for how long an error message stays before the hint returns and for the delay
	 * before an error dismisses the dialog.
	 */
	private static final long ERROR_TIMEOUT_MILLIS = 1500L;

	private Context mContext;
    private FingerprintManager.CryptoObject cryptoObject;
	private FingerprintManager fingerprintManager;
	private FingerprintManager.AuthenticationCallback callback;
	private BiometricPrompt.AuthenticationCallback bioCallback;
	private CancellationSignal cancellationSignal;
	private Executor executor;
	private BiometricPrompt biometricPrompt;
	private BiometricPrompt.PromptInfo promptInfo;

	private ImageView icon;
	private TextView errorTextView;
	private ImageView close_icon;

	/**
	 * Only stopListening sets this to true, so an error caused by that cancel is neither shown nor
	 * forwarded.
	 */
	private boolean selfCancelled;

	/**
	 * Puts the hint text and default icon back once a shown error has been up for
	 * ERROR_TIMEOUT_MILLIS.
	 */
	private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            errorTextView.setText(R.string.fingerprint_hint);
            icon.setImageResource(R.drawable.zw_img);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the callbacks and crypto object
        // held in fields survive.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 72, 0, 34);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        icon = (ImageView) view.findViewById(R.id.fingerprint_icon);
        errorTextView = (TextView) view.findViewById(R.id.fingerprint_status);
        close_icon = (ImageView)view.findViewById(R.id.close_icon);
        errorTextView.setText(R.string.fingerprint_hint);
        // The manager is fetched here, so startListening needs onCreateView to have run first.
        fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        close_icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The FingerprintManager path listens between onResume and onPause instead.
		if (callback != null) {
			return;
		}

		// Callbacks run on the main thread, which the view updates inside them need.
		executor = ContextCompat.getMainExecutor(mContext);
		biometricPrompt = new BiometricPrompt(FingerprintAuthenticationDialog.this, executor, new BiometricPrompt.AuthenticationCallback() {
			@Override
			public void onAuthenticationError(final int errorCode, final CharSequence errString) {
				super.onAuthenticationError(errorCode, errString);
				// The error is shown first, then dismissal and forwarding wait
				// ERROR_TIMEOUT_MILLIS so the user can read it.
				if (!selfCancelled) {
					showError(errString);
					icon.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissAllowingStateLoss();
							if (bioCallback != null) {
								bioCallback.onAuthenticationError(errorCode, errString);
							}
						}
					}, ERROR_TIMEOUT_MILLIS);
				}
			}

			@Override
			public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
				super.onAuthenticationSucceeded(result);
				// Drops any pending reset so the success text is not replaced by the hint.
				errorTextView.removeCallbacks(mResetErrorTextRunnable);
				icon.setImageResource(R.drawable.fingerprint_success);
				errorTextView.setTextColor(getResources().getColor(R.color.success_color));
				errorTextView.setText(R.string.fingerprint_success);
				if (bioCallback != null) {
					bioCallback.onAuthenticationSucceeded(result);
				}
			}

			@Override
			public void onAuthenticationFailed() {
				super.onAuthenticationFailed();
				showError(icon.getResources().getString(R.string.fingerprint_not_recognized));
				if (bioCallback != null) {
					bioCallback.onAuthenticationFailed();
				}
			}
		});

		// The negative button is required by the builder when no device credential fallback is
		// set.
		promptInfo = new BiometricPrompt.PromptInfo.Builder()
				.setTitle(getString(R.string.verify_id))
				.setNegativeButtonText(getString(R.string.cancel))
				.build();
		biometricPrompt.authenticate(promptInfo);
	}

	@Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            startListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the sensor while the dialog is in the background; onResume starts
        // a fresh session with a new signal.
        stopListening();
    }

    private boolean isFingerprintAuthAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    private void startListening() {
        // Without hardware or an enrolled fingerprint it returns quietly, leaving the hint shown
        // and nothing listening.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // Each new session clears the flag so its real errors are shown again.
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationError(final int errorCode, final CharSequence errString) {
				if (!selfCancelled) {
					showError(errString);
					icon.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissAllowingStateLoss();
							if (callback != null) {
								callback.onAuthenticationError(errorCode, errString);
							}
						}
					}, ERROR_TIMEOUT_MILLIS);
				}
			}

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                showError(helpString);
                if (callback != null) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                errorTextView.removeCallbacks(mResetErrorTextRunnable);
                icon.setImageResource(R.drawable.fingerprint_success);
                errorTextView.setTextColor(getResources().getColor(R.color.success_color));
                errorTextView.setText(R.string.fingerprint_success);
                if (callback != null) {
                    callback.onAuthenticationSucceeded(result);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                showError(icon.getResources().getString(R.string.fingerprint_not_recognized));
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }
        }, null);
        icon.setImageResource(R.drawable.zw_img);
        errorTextView.setText(R.string.fingerprint_hint);
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            // The flag is set before cancel so the error callback that the cancel triggers is
            // ignored.
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void showError(CharSequence error) {
        icon.setImageResource(R.drawable.zw_img);
        errorTextView.setText(error);
        // Removing before posting restarts the timer, so a second error within 1500 ms gets its
        // full display time.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        errorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

	public void show(AppCompatActivity activity,
					 FingerprintManager.CryptoObject cryptoObject,
					 boolean canceldisable,
					 FingerprintManager.AuthenticationCallback callback) {
		// Skips the call if the dialog is already visible, so a second call neither replaces the
		// callbacks nor adds the fragment again.
		if (!isVisible()) {
			// With cancel disabled, back presses and outside touches do not close it; only the
			// close icon or an error dismisses it.
			setCancelable(false);
			this.cryptoObject = cryptoObject;
			// A non-null callback makes onStart return early, which selects the FingerprintManager
			// path.
			this.callback = callback;
			show(activity.getSupportFragmentManager(), getClass().getSimpleName());
		}
	}

	public void show(AppCompatActivity activity,
					 BiometricPrompt.AuthenticationCallback callback) {
		if (!isVisible()) {
			setCancelable(false);
			// callback is left untouched, so on a fresh instance it stays null and onStart starts
			// the BiometricPrompt.
			this.bioCallback = callback;
			show(activity.getSupportFragmentManager(), getClass().getSimpleName());
		}
	}
}
