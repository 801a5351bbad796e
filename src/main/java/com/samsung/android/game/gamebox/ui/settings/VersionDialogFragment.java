/*
 * Shows the app's version in a title-less dialog and, on devices that pass DeviceUtil's check,
 * asks UpdateManager whether an update exists. If one is available, the comment text changes and a
 * download button appears; the button opens UpdateManager's deep link intent and sends an
 * analytics event. Otherwise the latest-version message is shown. onStart copies the host
 * activity's system UI visibility onto the dialog window and makes its bars transparent.
 */
package com.samsung.android.game.gamebox.ui.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.StoreCheckListener;
import com.samsung.android.game.gamebox.network.UpdateManager;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.sec.game.gamebox.R;

public class VersionDialogFragment extends DialogFragment {
    private static final String TAG  = VersionDialogFragment.class.getSimpleName();

    /**
     * Takes no arguments; all content is read from the package manager when the view is built.
     */
    public static VersionDialogFragment newInstance() {
        VersionDialogFragment fragment = new VersionDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title area and uses the device default dialog theme; setCancelable lets the
        // back key dismiss it.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // Not focusable while showing, so the activity's system UI visibility can be copied before focus changes
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // super.onStart() shows the dialog, so the not-focusable flag is set before it and cleared
        // only after the visibility flags are copied.
        super.onStart();
        dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        // Clearing the flag lets the dialog take focus again once its system UI matches the
        // activity.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // A transparent window background means only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // Inflated with a null parent; the DialogFragment places the returned view into the
        // dialog.
        View view = inflater.inflate(R.layout.fragment_version_popup, null);

        TextView currentVersion = (TextView) view.findViewById(R.id.version_current_version);
        final TextView versionComment = (TextView) view.findViewById(R.id.version_version_comment);
        final Button downloadButton = (Button) view.findViewById(R.id.version_download_button);

        try {
            final PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion.setText(getString(R.string.version) + " " + packageInfo.versionName);

            // The update check runs only when DeviceUtil's device check passes; otherwise only the
            // version line is set.
            if (DeviceUtil.isSamsungDevice()) {
                UpdateManager.getInstance().requestCheckingUpdate(packageInfo.packageName, Integer.toString(packageInfo.versionCode), new StoreCheckListener() {
                    @Override
                    public void onUpdate(boolean hasUpdate, StubResultData result) {
                        if (hasUpdate) {
                            versionComment.setText(R.string.settings_menu_version_available_update);
                            downloadButton.setVisibility(View.VISIBLE);
                            downloadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the intent that UpdateManager builds for this package
                                    // name, then logs the download click; getActivity() is read at
                                    // click time.
                                    getActivity().startActivity(UpdateManager.getDeepLinkIntent(getActivity().getPackageName()));
                                    GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_DOWNLOAD);
                                }
                            });
                        } else {
                            versionComment.setText(R.string.settings_menu_version_latest_version);
                        }
                    }

                    // Errors leave the comment text and the button as they were inflated.
                    @Override
                    public void onError(ErrorResponse error) {
                    }
                });
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the view is returned with neither the version
            // nor the comment set.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
