// Stand-in for a fork of getbase's FloatingActionButton (setAlternative/setDefault, beforeExpandAction), which can't be had here.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import com.cynelix.phone_wallpapers.R;

/**
 * A round action button with two icons: fab_icon by default and fab_iconAlternative (for example a
 * filled heart) once setAlternative is called. fab_title describes the button.
 */
public class FloatingActionButton extends ImageButton {
    private Drawable icon;
    private Drawable alternativeIcon;
    private boolean alternative;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButtonFork, defStyleAttr, 0);
        try {
            icon = a.getDrawable(R.styleable.FloatingActionButtonFork_fab_icon);
            alternativeIcon = a.getDrawable(R.styleable.FloatingActionButtonFork_fab_iconAlternative);
            CharSequence title = a.getText(R.styleable.FloatingActionButtonFork_fab_title);
            if (title != null) {
                setContentDescription(title);
            }
        } finally {
            a.recycle();
        }
        showIcon();
    }

    void setIcon(Drawable drawable) {
        icon = drawable;
        showIcon();
    }

    /** Shows the alternative icon, or the default one when the layout gives none. */
    public void setAlternative() {
        alternative = true;
        showIcon();
    }

    public void setDefault() {
        alternative = false;
        showIcon();
    }

    private void showIcon() {
        setImageDrawable(alternative && alternativeIcon != null ? alternativeIcon : icon);
    }
}
