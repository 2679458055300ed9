// Stand-in for the AppIntro library (not served here): a small slide activity that shows one added
// slide at a time, with skip, next and done buttons.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current = 0;
    private Button skip, next, done;
    private FrameLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        page = new FrameLayout(this);
        page.setId(View.generateViewId());
        root.addView(page, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        skip = button(bar, "Skip", v -> onSkipPressed(slides.get(current)));
        next = button(bar, "Next", v -> show(current + 1));
        done = button(bar, "Done", v -> onDonePressed(slides.get(current)));
        root.addView(bar);
        setContentView(root);
        getWindow().getDecorView().post(() -> show(0));
    }

    private Button button(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }

    private void show(int index) {
        if (index >= slides.size()) return;
        current = index;
        getSupportFragmentManager().beginTransaction().replace(page.getId(), slides.get(index)).commitNow();
        boolean last = index == slides.size() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) { slides.add(fragment); }

    public List<Fragment> getSlides() { return slides; }

    /**
     * Does nothing in this stub, whereas AppIntro's showStatusBar shows or hides the status bar.
     */
    public void showStatusBar(boolean show) {}

    /**
     * Only hides Skip in this stub; AppIntro in wizard mode shows a Back button in Skip's place.
     */
    public void setWizardMode(boolean wizardMode) { skip.setVisibility(wizardMode ? View.GONE : View.VISIBLE); }

    protected void onDonePressed(Fragment currentFragment) {}

    protected void onSkipPressed(Fragment currentFragment) {}
}
