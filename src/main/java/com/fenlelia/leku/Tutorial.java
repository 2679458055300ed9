/*
 * Intro slideshow built on AppIntro that walks the user through developer options and the mock
 * location setting. onCreate adds a developer-mode slide only when developer settings are off,
 * then always adds a mock-location slide. Each slide is picked by manufacturer, by whether MIUI
 * autostart screens resolve, and by SDK level. openDeveloperOptions and openSettings take a View,
 * as click handlers do. They open the matching settings screen with extras that highlight one
 * entry. If a start throws, they fall back to the plain screen and then to the main settings
 * screen.
 */
package com.fenlelia.leku;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.os.BundleKt;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroCustomLayoutFragment;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import app.location.SlideResources;

public final class Tutorial extends AppIntro {
    /**
     * Extra keys the Settings app reads to scroll to and highlight a preference by key. The two
     * values below are the keys targeted.
     */
    private final String fragmentArgsKey = ":settings:fragment_args_key";
    private final String showFragmentArgs = ":settings:show_fragment_args";
    private final String mockLocationApp = "mock_location_app";
    private final String buildNumber = "build_number";

    private final void openDeviceInfo(Context context) {
        Intent intent = new Intent("android.settings.DEVICE_INFO_SETTINGS");
        this.putFragmentArgs(intent, this.buildNumber);
        context.startActivity(intent);
    }

    private final void openDeveloperSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        this.putFragmentArgs(intent, this.mockLocationApp);
        context.startActivity(intent);
    }

    /**
     * Puts the key both as a direct extra and inside a bundle under the show-fragment-args key, so
     * either lookup in Settings finds it.
     */
    private final Intent putFragmentArgs(Intent intent, String value) {
        intent.putExtra(this.fragmentArgsKey, value);
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to(this.fragmentArgsKey, value));
        intent.putExtra(this.showFragmentArgs, bundle);
        return intent;
    }

    /**
     * An intent counts only if some activity resolves it with MATCH_DEFAULT_ONLY. A null intent
     * gives false.
     */
    private boolean canResolve(Context ctx, Intent intent) {
        return intent != null && ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Pads the content view by the system bar and display cutout insets so slides are not drawn
     * under them. The insets are returned unchanged.
     */
    private static final WindowInsetsCompat applyInsets(View content, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        content.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return insets;
    }

    /**
     * True when any of four MIUI autostart or power screens resolves. Both slide choosers use this
     * as the MIUI test.
     */
    public final boolean isAutoStartAvailable(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return (this.canResolve(ctx, new Intent("miui.intent.action.OP_AUTO_START").addCategory("android.intent.category.DEFAULT")) || this.canResolve(ctx, (new Intent()).setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))) || this.canResolve(ctx, (new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST")).addCategory("android.intent.category.DEFAULT")) || this.canResolve(ctx, (new Intent()).setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings"))));
    }

    /**
     * Checks run in order: the exact, case-sensitive manufacturer "samsung", then MIUI, then API
     * 26 to 28 or "huawei" for the alternate slide, and otherwise the default slide.
     */
    public final void addPermissionSlide() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if ("samsung".equals(manufacturer)) {
            this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.devModeSamsung));
        } else if (this.isAutoStartAvailable(this)) {
            this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.devModeMiui));
        } else {
            int sdk = Build.VERSION.SDK_INT;
            boolean oreoToPie = Build.VERSION_CODES.O <= sdk && sdk < Build.VERSION_CODES.Q;

            if (oreoToPie || "huawei".equals(manufacturer)) {
                this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.devModeAlternate));
                return;
            }

            this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.devModeDefault));
        }
    }

    /**
     * Uses the same Samsung and MIUI tests to pick the mock-location slide, with no SDK branch.
     */
    public final void addDeveloperSlide() {
        if (!"samsung".equals(android.os.Build.MANUFACTURER)) {
            if (this.isAutoStartAvailable(this)) {
                this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.mockLocationMiui));
                return;
            }

            this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.mockLocationDefault));
        } else {
            this.addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(SlideResources.mockLocationSamsung));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showStatusBar(true);
        this.getWindow().setBackgroundDrawableResource(android.R.color.black);
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(android.R.id.content), (content, insets) -> applyInsets(content, insets));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        this.setWizardMode(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Reads the global developer-options flag. When the setting is absent, engineering builds
        // count as enabled and others as disabled.
        boolean developerSettingsEnabled = Settings.Global.getInt(this.getContentResolver(), "development_settings_enabled",
                "eng".equals(android.os.Build.TYPE) ? 1 : 0) != 0;
        // The developer-mode slide appears only while developer options are off. The mock-location
        // slide below is added in every case.
        if (!developerSettingsEnabled) {
            this.addPermissionSlide();
        }

        this.addDeveloperSlide();
    }

    @Override
    protected void onDonePressed(Fragment currentFragment) {
        // Both done and skip close the activity.
        super.onDonePressed(currentFragment);
        this.finish();
    }

    @Override
    protected void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        this.finish();
    }

    public final void openDeveloperOptions(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // With developer options on, opens them with the mock_location_app entry highlighted. If
        // that start throws, it retries without extras and then opens the main settings screen.
        // With them off, it goes straight to main settings.
        boolean developerSettingsEnabled = Settings.Global.getInt(this.getContentResolver(), "development_settings_enabled",
                "eng".equals(android.os.Build.TYPE) ? 1 : 0) != 0;
        if (developerSettingsEnabled) {
            try {
                this.openDeveloperSettings(this);
            } catch (Exception e) {
                try {
                    this.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                } catch (Exception e1) {
                    this.startActivity(new Intent("android.settings.SETTINGS"));
                }
            }

            return;
        }

        this.startActivity(new Intent("android.settings.SETTINGS"));
    }

    public final void openSettings(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        try {
            // Opens the device info screen with the build_number entry highlighted, using the same
            // two-step fallback.
            this.openDeviceInfo(this);
        } catch (Exception e) {
            try {
                this.startActivity(new Intent("android.settings.DEVICE_INFO_SETTINGS"));
            } catch (Exception e1) {
                this.startActivity(new Intent("android.settings.SETTINGS"));
            }

        }
    }
}
