/*
 * Sets up the first-launch slideshow on the AppIntro base class: four layout-based slides, blue
 * accents and vibration while paging, with the exit handlers recording that the intro has been
 * seen.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.frag.SlideFragment;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;

/**
 * First-launch intro with four slides. Both exits store first_open = true and finish: Skip goes to
 * LoginAct, Done goes to HomeNewAct.
 */
public class AppIntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(SlideFragment.newInstance(R.layout.intro1));
        addSlide(SlideFragment.newInstance(R.layout.intro2));
        addSlide(SlideFragment.newInstance(R.layout.intro3));
        addSlide(SlideFragment.newInstance(R.layout.intro4));
        // The arrow, the active indicator dot and the done text share one blue; inactive indicator
        // dots are light grey.
        setSeparatorColor(Color.parseColor("#ffffff"));
        setNextArrowColor(Color.parseColor("#ff0048a0"));
        setIndicatorColor(Color.parseColor("#ff0048a0"), Color.parseColor("#ffd8d8d8"));
        setColorDoneText(Color.parseColor("#ff0048a0"));
        setDoneText("开始使用");
        setVibrate(true);
        setVibrateIntensity(80);
    }

    @Override
    public void onSkipPressed() {
        Intent in=new Intent(this,LoginAct.class);
        startActivity(in);
        // The flag is written after the next screen is started and before this activity finishes.
        SpUtils.putBoolean(this,"first_open",true);
        finish();
    }

    @Override
    public void onDonePressed() {
        Intent in=new Intent(this, HomeNewAct.class);
        startActivity(in);
        SpUtils.putBoolean(this,"first_open",true);
        finish();
    }

    /**
     * The slide-change and next callbacks are left empty, so paging needs no handling beyond the
     * base class.
     */
    @Override
    public void onSlideChanged() {

    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {

    }

    @Override
    public void onNextPressed() {

    }

}
