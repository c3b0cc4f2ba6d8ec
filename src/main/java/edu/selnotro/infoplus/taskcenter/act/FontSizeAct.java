/*
 * Lets the user preview and choose the app's base font size. onCreate shows either the Chinese or
 * the English sample block and styles the sample rows, then loads the saved size, shows it via
 * setAllTextSize and maps it onto the three-step FontSeekBar. Moving the bar only changes the
 * preview. Leaving through back or home with a changed size opens showRebootHint, which saves the
 * new size and restarts the app at QdAct.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.FontSeekBar;

public class FontSizeAct extends BaseActivity {
    private FontSeekBar fontBar;
    private TextView tvTitle1;
    private TextView tvTitle2;

    private TextView tvProcessNumber;
    private TextView tvProcessTitle;
    private TextView tvRate;
    private TextView tvStatus;
    private View viewBar;

    private ConstraintLayout cl1;
    private ConstraintLayout clEn1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tvEn1, tvEn2, tvEn3, tvEn4;
    /**
     * Read once when the activity is constructed, so a language change only takes effect for a
     * newly created screen.
     */
    private Boolean isChinese = MultiLanguageKt.isChineseLanguage();

    /**
     * Size currently previewed; it starts equal to oldSize and changes with every seek-bar move.
     */
    private int size;
    /**
     * Size saved when the screen opened; comparing it with size decides whether leaving needs the
     * restart dialog.
     */
    private int oldSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        setTitle(getString(R.string.font_size));

        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);

        tv1 = (TextView) findViewById(2131297550);
        tv2 = (TextView) findViewById(2131297551);
        tv3 = (TextView) findViewById(2131297552);
        tv4 = (TextView) findViewById(2131297553);


        tvEn1 = (TextView) findViewById(R.id.tvAppName1);
        tvEn2 = (TextView) findViewById(R.id.tvAppName2);
        tvEn3 = (TextView) findViewById(R.id.tvAppName3);
        tvEn4 = (TextView) findViewById(R.id.tvAppName4);

        viewBar = findViewById(R.id.view_bar);
        tvProcessTitle = (TextView) findViewById(R.id.tv_process_title);
        tvProcessNumber = (TextView) findViewById(R.id.tv_entryId);
        tvRate = (TextView) findViewById(R.id.tv_updateTime);
        tvStatus = (TextView) findViewById(R.id.tv_status_hint);
        fontBar = (FontSeekBar) findViewById(R.id.font_bar);

        cl1 = (ConstraintLayout) findViewById(R.id.cl1);
        clEn1 = (ConstraintLayout) findViewById(R.id.clEn1);
        // Only one sample block is visible. INVISIBLE rather than GONE keeps the hidden block's
        // space in the layout.
        if (isChinese) {
            cl1.setVisibility(View.VISIBLE);
            clEn1.setVisibility(View.INVISIBLE);
        } else {
            cl1.setVisibility(View.INVISIBLE);
            clEn1.setVisibility(View.VISIBLE);
        }

        // mutate() gives this view its own drawable state, so setting the color does not change
        // other views that share the same resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_item_process_bar).mutate();
        drawable.setColor(Color.parseColor("#65A619"));
        viewBar.setBackground(drawable);

        String ratioString = getString(R.string.rate) + " | " + getString(R.string.completed);
        int index = ratioString.indexOf("|");
        SpannableString spannableString = new SpannableString(ratioString);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#016AED"));
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#D7DADF"));
        ForegroundColorSpan greenColorSpan = new ForegroundColorSpan(Color.parseColor("#65A619"));
        // Example: a rate text of "Rate" gives "Rate | Completed" with index 5. The first span
        // colors 0 to 5 ("Rate "), the second colors only the bar, and the third starts at 7,
        // leaving the space after the bar unstyled.
        spannableString.setSpan(blueSpan, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(grayColorSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(greenColorSpan, index + 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvStatus.setText(spannableString);


        // Falls back to 16 when no size has been saved yet.
        oldSize = PreferenceManager.getDefaultSharedPreferences(FontSizeAct.this).getInt(Preferences.FONT_SIZE.getKey(), 16);
        setAllTextSize(oldSize);
        size = oldSize;

        // Maps the saved size onto the bar: 16 gives step 1, anything larger gives step 2, and
        // anything smaller gives step 0.
        int progress = 0;
        if (oldSize > 16)
            progress = 2;
        else if (oldSize == 16)
            progress = 1;
        fontBar.setProgress(progress);

        fontBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only updates the preview; nothing is persisted until the dialog is confirmed.
                size = fontBar.getRawTextSize(progress);
                setAllTextSize(size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If the size is unchanged, it finishes and still falls through to super; a changed size
        // consumes the event so the dialog decides.
        if (item.getItemId() == android.R.id.home) {
            if (size != oldSize) {
                showRebootHint();
                return true;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (size != oldSize)
            showRebootHint();
        else
            finish();
    }

    private void showRebootHint() {
        CommonDialog.newInstance(getString(R.string.hint), getString(R.string.text_size_reboot))
                .setOnClickDialogListener(new CommonDialog.OnClickDialogListener() {
                    @Override
                    public void onConfirm() {
                        // commit() writes synchronously, so the value is stored before the
                        // restarted task reads it.
                        PreferenceManager.getDefaultSharedPreferences(FontSizeAct.this).edit().putInt(Preferences.FONT_SIZE.getKey(), size).commit();

                        // Clearing the task and calling finishAffinity discards the current
                        // activity stack, so the app restarts from QdAct with the new size.
                        Intent intent = new Intent(FontSizeAct.this,QdAct.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                        finishAffinity();
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show(getSupportFragmentManager(), "hint");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Titles use base × 1.1 and the other rows use (base − 2) × 1.1. For example, base 16 gives
     * 17.6 dp and 15.4 dp. Both language blocks are resized, whichever one is visible.
     */
    private void setAllTextSize(int base) {
        tvTitle1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, base * 1.1f);
        tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, base * 1.1f);

        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));

        tvEn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tvEn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tvEn3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tvEn4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));

        tvProcessTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, base * 1.1f);
        tvProcessNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tvRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.1f * (base - 2));
    }
}
