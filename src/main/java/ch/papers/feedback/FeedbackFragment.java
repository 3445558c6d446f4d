/*
 * Shows a web feedback page inside a support fragment. onCreateView inflates the layout and keeps
 * the web view, progress bar and error label. onStart then loads the URL and configures the web
 * view, whose client switches these views' visibility when a load finishes. onPause and onResume
 * pause and resume the web view, and onDestroy releases it and nulls the field. The back key walks
 * the page history before popping the fragment.
 */
package ch.papers.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public class FeedbackFragment extends Fragment implements View.OnKeyListener {
	private ProgressBar progressBar;
	private TextView errorText;
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; attaching it here as well would give it a parent twice.
		View view = inflater.inflate(AppResources.LayoutRes.fragment_feedback,
				container, false);
		webView = (WebView) view.findViewById(AppResources.IdRes.webView);
		progressBar = (ProgressBar) view
				.findViewById(AppResources.IdRes.pbLoading);
		errorText = (TextView) view
				.findViewById(AppResources.IdRes.txtNetworkError);
		return view;
	}

	// Loads the feedback page, with this app's package name filled into the URL.
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onStart() {
		super.onStart();
		// replaceAll takes a regular expression, so the dot is escaped. Example: a package named
		// ch.papers.Demo becomes ch_papers_demo. Every {package_name} occurrence in the URL string
		// is replaced.
		webView.loadUrl(getString(AppResources.StringRes.feedback_url).replace(
				"{package_name}",
				getActivity().getPackageName().toLowerCase(Locale.getDefault())
						.replaceAll("\\.", "_")));
		webView.setOnKeyListener(this);
		setupWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.setWebViewClient(new WebViewClient() {
			// Set by a failed load and cleared when that page finishes, so a later successful load
			// shows the page again.
			boolean hasError = false;

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				hasError = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After a failed load, only the error text is made visible; the progress bar stays
				// and the web view's visibility is left as it was.
				if (!hasError) {
					progressBar.setVisibility(View.GONE);
					errorText.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				} else {
					errorText.setVisibility(View.VISIBLE);
				}
				hasError = false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// From KitKat on, WebView ignores setDatabasePath, so the app-private database directory
		// is set only for older versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			String databasePath = getActivity().getApplicationContext()
					.getDir("database", Context.MODE_PRIVATE).getPath();
			webView.getSettings().setDatabasePath(databasePath);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onDestroy sets webView to null, so the lifecycle calls check it first. Before Honeycomb,
		// WebView.onPause is unavailable, and pauseTimers is used instead; pauseTimers acts on the
		// timers of every web view in the process.
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				webView.onPause();
			else
				webView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		// The host must be an AppCompatActivity with a support action bar, or the casts and action
		// bar calls below throw.
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				webView.onResume();
			else
				webView.resumeTimers();
		}
		((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppResources.StringRes.feedback);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only back is consumed; its key-up is taken without action, and every other key reaches
		// the page.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return keyCode == KeyEvent.KEYCODE_BACK;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through the page's own history first and pops the fragment only when that
			// history is empty.
			if (webView.canGoBack())
				webView.goBack();
			else
				getFragmentManager().popBackStack();
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
