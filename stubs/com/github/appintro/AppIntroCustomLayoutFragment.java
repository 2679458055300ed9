// Stand-in for the AppIntro library's AppIntroCustomLayoutFragment (not served here): a slide that
// inflates the given layout.
package com.github.appintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class AppIntroCustomLayoutFragment extends Fragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AppIntroCustomLayoutFragment newInstance(int layoutResId) {
            AppIntroCustomLayoutFragment fragment = new AppIntroCustomLayoutFragment();
            Bundle args = new Bundle();
            args.putInt("layoutResId", layoutResId);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public int getLayoutResId() { return requireArguments().getInt("layoutResId"); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }
}
