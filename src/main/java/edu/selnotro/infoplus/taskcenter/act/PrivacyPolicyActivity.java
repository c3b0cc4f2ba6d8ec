/*
 * Shows the privacy policy page in the layout's web view, loading the beta server's page when
 * Global.isBeta() is set, and destroys the web view together with the screen.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.os.Bundle;

import edu.selnotro.infoplus.taskcenter.databinding.ActivityPrivacyPolicyBinding;
import edu.selnotro.infoplus.taskcenter.util.Global;

/**
 * 隐私政策: the policy page in a web view, opened from the about screen.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    private static final String PRIVACY_URL = "https://portal.example/policy/privacy.html";
    private static final String PRIVACY_URL_BETA = "https://dev.portal.example/policy/privacy.html";

    private ActivityPrivacyPolicyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("隐私政策");
        binding.webView.setRefreshable(false);
        // Global.isBeta() alone decides which of the two constants above is loaded.
        binding.webView.loadUrl(Global.isBeta() ? PRIVACY_URL_BETA : PRIVACY_URL);
    }

    // Back walks the page's own history first, then closes the screen.
    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity's views still
        // exist.
        binding.webView.destroy();
        super.onDestroy();
    }
}
