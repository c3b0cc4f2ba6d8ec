/*
 * Compound button that inflates an image, a title and a badge into a RelativeLayout and swaps the
 * image, title resource and text colour between a normal and a selected state. Each setter stores
 * a resource id and calls update, which applies the current state to the inner views. An id of 0
 * means unset, and the selected state falls back to the normal value for any part left at 0.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.selnotro.infoplus.taskcenter.R;

public class ImageTextButton extends RelativeLayout {

    /**
     * All image, title and colour fields hold resource ids, and 0 means no value was given.
     */
    private int selectedImage;
    private int normalImage;
    private int selectedTitle;
    private int normalTitle;
    private int normalColor;
    private int selectedColor;
    /**
     * Only zero or non-zero matters; update never shows the number itself.
     */
    private int badger;
    private boolean selected;

    private ImageView imageView;
    private TextView textView;
    private TextView badgerView;

    public ImageTextButton(Context context) {
        super(context);

        initializeViews(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initializeViews(context);
    }

    /**
     * Each constructor inflates the layout into this view and looks up the three inner views, so
     * they exist before any setter calls update.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.imate_text_button, this);

        imageView = (ImageView) findViewById(R.id.innerImage);
        textView = (TextView) findViewById(R.id.innerTitle);
        badgerView = (TextView) findViewById(R.id.innerBadger);
    }

    /**
     * A zero id leaves that part's current content untouched instead of clearing it. So a normal
     * image of 0 keeps whatever image was shown before.
     */
    private void update() {
        if (!selected) {
            if (normalImage != 0) {
                imageView.setImageResource(normalImage);
            }

            if (normalTitle != 0) {
                textView.setText(normalTitle);
            }

            if (normalColor != 0) {
                textView.setTextColor(getResources().getColor(normalColor));
            }
        }
        else {
            // Each selected part is used if set, otherwise its normal counterpart.
            if (selectedImage != 0) {
                imageView.setImageResource(selectedImage);
            }
            else if (normalImage != 0) {
                imageView.setImageResource(normalImage);
            }

            if (selectedTitle != 0) {
                textView.setText(selectedTitle);
            }
            else if (normalTitle != 0) {
                textView.setText(normalTitle);
            }

            if (selectedColor != 0) {
                textView.setTextColor(getResources().getColor(selectedColor));
            }
            else if (normalColor != 0) {
                textView.setTextColor(getResources().getColor(normalColor));
            }
        }

        // The badge is shown for any non-zero count, negative ones too.
        badgerView.setVisibility((badger == 0) ? GONE : VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag lives in this class's own field and is applied through update; the superclass
        // setSelected is not invoked here.
        this.selected = selected;

        update();
    }

    public void setNormalImage(int resid) {
        normalImage = resid;

        update();
    }

    public void setSelectedImage(int resid) {
        selectedImage = resid;

        update();
    }

    public void setNormalTitle(int resid) {
        normalTitle = resid;

        update();
    }

    public void setSelectedTitle(int resid) {
        selectedTitle = resid;

        update();
    }

    public void setNormalColor(int resid) {
        normalColor = resid;

        update();
    }

    public void setSelectedColor(int resid) {
        selectedColor = resid;

        update();
    }

    public void setBadger(int number) {
        badger = number;

        update();
    }

}
