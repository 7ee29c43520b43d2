/*
 * Base for web screens. It creates a JavaScript-enabled WebView as the whole view, loads the
 * subclass's url, and intercepts back presses for as long as the view lives.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A web page (getWebUrl()) whose links open in place; back goes back in the page while it can,
 * then leaves the screen.
 */
public abstract class CanGoBackWebFragment extends Fragment {
    protected WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Disabling must come first; otherwise onBackPressed would dispatch back to
                    // this same callback and loop.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });
        webView.loadUrl(getWebUrl());
    }

    protected abstract String getWebUrl();
}
