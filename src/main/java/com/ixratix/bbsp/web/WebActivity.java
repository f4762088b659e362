/*
 * Hosts the page in CustomWeb and wires its collaborators. WebNavigationClient with a
 * GameUrlConsumer handles navigation, CameraWebChromeClient gets a WebActivityHolder, and
 * WebBackCallback handles Back with a BackFallback on that same navigation client. The launchers
 * are created as fields because registerForActivityResult must run before the activity starts.
 * Mode 0 requests a permission and mode 1 starts an activity for its result.
 */
package com.ixratix.bbsp.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultLauncher;

import base.BaseActivity;

import com.ixratix.bbsp.game.MainMenuActivity;

import databinding.ActivityWebBinding;

import navigation.BackFallback;

import options.PreloadOptions;

import web.filepicker.CameraWebChromeClient;
import web.filepicker.FileChooserCallback;
import web.filepicker.GameUrlConsumer;
import web.filepicker.WebActivityHolder;
import web.filepicker.WebBackCallback;
import web.filepicker.WebNavigationClient;

/** The web page: loads the "URL" extra and hands over to the native menu for game pages. */
public class WebActivity extends BaseActivity {
    public ActivityWebBinding binding;
    public ValueCallback<Uri[]> filePathCallback;
    public final ActivityResultLauncher cameraPermissionLauncher =
            registerForActivityResult(new PreloadOptions(0), new FileChooserCallback(this, 1));
    public final ActivityResultLauncher fileChooserLauncher =
            registerForActivityResult(new PreloadOptions(1), new FileChooserCallback(this, 0));
    public String homeUrl;
    public long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        WebNavigationClient navigationClient = new WebNavigationClient(new GameUrlConsumer(this));
        binding.webView.setWebViewClient(navigationClient);
        binding.webView.setWebChromeClient(new CameraWebChromeClient(new WebActivityHolder(this), this));
        // Registering with this activity as lifecycle owner removes the callback when the activity
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new WebBackCallback(this, new BackFallback(navigationClient)));
        binding.webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    /**
     * Swaps the page for the native menu, and finish keeps the page off the back stack.
     */
    public void handleGameMode() {
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
    }
}
