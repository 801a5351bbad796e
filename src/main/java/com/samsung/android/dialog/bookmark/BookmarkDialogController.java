/*
 * Runs an in-dialog web browser for choosing a bookmark. On attach it reads the reference id,
 * title, origin and mode from navigation data stored under GameCabinetView. In cabinet mode it
 * opens a web search for the referenced title; otherwise it opens a default page. The add button
 * either saves the current page as a bookmark for mRefId and navigates back, or posts a
 * BookmarkDialogModel on the Otto bus for another component. ButterKnife must bind the views in
 * createView before initViewReactors or afterAttach touch them.
 */
package com.samsung.android.dialog.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.model.BookmarkDialogModel;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.game.policy.DialogToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class BookmarkDialogController extends BaseController<BookmarkDialog> {

    public static final String LINK_URL_ID = "link_url_id";
    public static final String LINK_TITLE_ID = "link_title_id";

    /**
     * Keys under which the caller stores browser parameters in the navigation model for
     * GameCabinetView; BROWSER_FROM holds one of the two mode values below.
     */
    public static final String BROWSER_FROM = "from";
    public static final String BROWSER_FROM_CABINET_TYPE = "fromType";
    /**
     * Mode 0, which is also used when no mode was stored.
     */
    public static final int BROWSER_FROM_CABINET = 0;
    public static final int BROWSER_FROM_NONGAME = 1;

    public static final String BROWSER_TITLE = "title";
    public static final String BROWSER_ID = "id";

    private static final String TAG = BookmarkDialogController.class.getSimpleName();
    @BindView(R.id.web_browser_scrollable_web_view)
    ScrollableWebView mScrollableWebView;
    @BindView(R.id.web_browser_url_text)
    EditText mUrlText;
    @BindView(R.id.web_browser_progress_bar)
    ProgressBar mWebProgressBar;
    @BindView(R.id.web_browser_bottom_layer)
    RelativeLayout mBottomLayer;

    /**
     * Sent as an extra analytics argument when a cabinet bookmark is added.
     */
    private String mFromType;
    /**
     * Bookmark owner id read in afterAttach; it falls back to 0 when absent.
     */
    private int mRefId;
    /**
     * Used as the search query in cabinet mode.
     */
    private String mRefTitle;
    private int mBrowserType;
    @Inject
    Bus mBus;

    public BookmarkDialogController(@NonNull IApplicationController applicationController) {
        super(applicationController);
        LauncherApplication.getLauncherComponent().inject(this);
    }

    private void initNavigationPolicy() {
        DialogToDialogNavigationPolicy dialogToDialog = new DialogToDialogNavigationPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(getType(), EViewType.SelectPictureDialog, dialogToDialog);
        navigator.addNavigationPolicy(EViewType.SelectPictureDialog, getType(), dialogToDialog);
    }

    @Override
    public void destroy() {
        // The bus is cleared before the superclass teardown.
        mBus = null;
        super.destroy();
    }

    @Override
    public EViewType getType() {
        return EViewType.BookmarkDialog;
    }

    @Override
    public BookmarkDialog createView(Context context) {
        initNavigationPolicy();
        // The layout's root must be a BookmarkDialog, or this cast throws ClassCastException.
        BookmarkDialog view = (BookmarkDialog) LayoutInflater.from(context).inflate(R.layout.activity_browser, null);
        // Binding must come before initViewReactors, which dereferences every bound field.
        ButterKnife.bind(this, view);
        initViewReactors();
        setView(view);
        return view;
    }

    @OnClick(R.id.web_browser_forward_button)
    public void onForwardBtnClick() {
        mScrollableWebView.goForward();
        GameBox.getInstance().sendLog(Category.BOOKMARK_ADD, Action.CLICK_FORWARD);
    }

    @OnClick(R.id.web_browser_back_button)
    public void onBackBtnClick() {
        mScrollableWebView.goBack();
        GameBox.getInstance().sendLog(Category.BOOKMARK_ADD, Action.CLICK_BACK);
    }

    /**
     * Done leaves without saving anything.
     */
    @OnClick(R.id.web_browser_done_button)
    public void onDoneBtnClick() {
        getApplicationController().getNavigator().navigateBack();

    }

    @OnClick(R.id.web_browser_add_button)
    public void onAddBtnClick() {
        Resources resources = getApplicationController().getContext().getResources();
        // mBrowserType is read in afterAttach, so this branch depends on the navigation data of
        // the current attach.
        if (mBrowserType == BROWSER_FROM_CABINET) {
            String title = "";
            // A null or empty page title falls back to the google_search string resource.
            if (mScrollableWebView.getTitle() != null && !mScrollableWebView.getTitle().isEmpty()) {
                title = mScrollableWebView.getTitle();
            } else {
                title = resources.getString(R.string.google_search);
            }
            IAppDataManager dataManager = getApplicationController().getAppDataManager();
            // The duplicate check matches id, title and URL together. A duplicate is only logged,
            // and the analytics calls and back navigation below still run.
            if (dataManager.hasBookmark(mRefId, title, mScrollableWebView.getUrl())) {
                Log.e(TAG, "resolve: bookmark already present refId=" + mRefId);
            }else {
                dataManager.updateAppGameMediaDataBookMark(mRefId, title, mScrollableWebView.getUrl(), null);
            }
            GameBox.getInstance().sendLog(Category.BOOKMARK_ADD, Action.ADD_BOOKMARK);
            // Cabinet mode logs a second event with mFromType attached.
            GameBox.getInstance().sendLog(Category.CABINET, Action.ADD_BOOKMARK, mFromType);
            getApplicationController().getNavigator().navigateBack();

        } else {
            // In non-cabinet mode the browser stays open after posting; only cabinet mode
            // navigates back.
            BookmarkDialogModel bookmarkDialogModel = new BookmarkDialogModel();
            if (mScrollableWebView.getTitle() != null && !mScrollableWebView.getTitle().isEmpty()) {
                bookmarkDialogModel.setTitle(mScrollableWebView.getTitle());
            } else {
                String googleSearch = resources.getString(R.string.google_search);
                bookmarkDialogModel.setTitle(googleSearch);
            }
            bookmarkDialogModel.setUrl(mScrollableWebView.getUrl());
            mBus.post(bookmarkDialogModel);
            GameBox.getInstance().sendLog(Category.BOOKMARK_ADD, Action.ADD_BOOKMARK);
        }
        // The soft keyboard is hidden in both branches because the URL field may still hold focus.
        Utils.hideSoftKeyboard(getApplicationController().getActivity());
    }

    private void initViewReactors() {
        WebSettings webSettings = mScrollableWebView.getSettings();
        // JavaScript is enabled and the app cache disabled for every page loaded here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);

        mScrollableWebView.setScrollCallback(new ScrollableWebView.ScrollCallback() {
            @Override
            public void onScrollChanged(int scroll) {
                // The bottom toolbar appears on SCROLL_UP and disappears on SCROLL_DOWN; any other
                // value leaves it unchanged.
                if (scroll == ScrollableWebView.SCROLL_UP) {
                    mBottomLayer.setVisibility(View.VISIBLE);
                } else if (scroll == ScrollableWebView.SCROLL_DOWN) {
                    mBottomLayer.setVisibility(View.GONE);
                }
            }
        });

        mScrollableWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These four schemes go to an external activity through ACTION_VIEW, and every
                // other URL loads in this web view. Returning true in both cases tells WebView
                // that the app handled the navigation.
                if (url.startsWith("market://") || url.startsWith("vnd.youtube:") || url.startsWith("tel:") || url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getApplicationController().launchActivityNoFlags(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL field follows each page start and overwrites whatever the user had
                // typed.
                mUrlText.setText(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mScrollableWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mWebProgressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and comes back for any lower value, so each
                // new load shows it again.
                if (newProgress == 100) {
                    mWebProgressBar.setVisibility(View.GONE);
                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mScrollableWebView.requestFocus();
        // Shows whatever URL the web view holds now; afterAttach loads the first page later.
        mUrlText.setText(mScrollableWebView.getUrl());
        mUrlText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String url = mUrlText.getText().toString();
                    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                        url = "http://" + url;
                    }
                    mScrollableWebView.loadUrl(url);
                    mScrollableWebView.requestFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        IApplicationController applicationController = getApplicationController();
        INavigateModel<EViewType, String, Object> navigateModel = applicationController.getModel().getNavigateModel();
        // Parameters are always read under the GameCabinetView key, whichever screen opened the
        // dialog.
        Object refIdData = navigateModel.getData(EViewType.GameCabinetView, BROWSER_ID);
        // A missing id becomes 0. A stored value must be an Integer, or the cast throws.
        mRefId = (int) (refIdData != null ? refIdData : 0);
        mRefTitle = (String) navigateModel.getData(EViewType.GameCabinetView, BROWSER_TITLE);
        mFromType = (String) navigateModel.getData(EViewType.GameCabinetView, BROWSER_FROM_CABINET_TYPE);
        Object browserTypeData = navigateModel.getData(EViewType.GameCabinetView, BROWSER_FROM);
        // A missing mode becomes 0, which selects BROWSER_FROM_CABINET.
        mBrowserType = (int) (browserTypeData != null ? browserTypeData : 0);
        if (mBrowserType == BROWSER_FROM_CABINET) {
            // Uri.encode percent-encodes the title for the query, so "Tetris 99" becomes
            // q=Tetris%2099.
            mScrollableWebView.loadUrl("https://www.google.com/search?q=" + Uri.encode(mRefTitle));
        } else {
            String defaultUrl = "https://www.google.com";
            mScrollableWebView.loadUrl(defaultUrl);
        }
        GameBox.getInstance().sendLog(Category.BOOKMARK_ADD, Action.VIEW);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();
        // The keyboard is hidden after the superclass has handled the home press.
        Utils.hideSoftKeyboard(getApplicationController().getActivity());
    }
}
