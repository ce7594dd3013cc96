// Stand-in for a fork of getbase's FloatingActionButton (setAlternative/setDefault, beforeExpandAction), which can't be had here.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import com.cynelix.phone_wallpapers.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A menu button (icon fab_icon) below the buttons declared inside it in the layout: a tap on it
 * expands the menu, showing those buttons, and the next tap collapses it. beforeExpandAction runs
 * just before the buttons are shown. A button's own visibility is kept: a hidden one stays hidden.
 */
public class FloatingActionsMenu extends LinearLayout {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private final LinearLayout buttons;
    private final FloatingActionButton menuButton;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;
    private Function0<Unit> beforeExpandAction;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        buttons.setVisibility(GONE);
        menuButton = new FloatingActionButton(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionsMenuFork, defStyleAttr, 0);
        try {
            menuButton.setIcon(a.getDrawable(R.styleable.FloatingActionsMenuFork_fab_icon));
        } finally {
            a.recycle();
        }
        menuButton.setOnClickListener(v -> toggle());
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Moves the buttons declared inside the menu in the layout above the menu button. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> declared = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != buttons && child != menuButton) {
                declared.add(child);
            }
        }
        for (View view : declared) {
            removeView(view);
            buttons.addView(view);
        }
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public Function0<Unit> getBeforeExpandAction() {
        return beforeExpandAction;
    }

    public void setBeforeExpandAction(Function0<Unit> action) {
        beforeExpandAction = action;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (expanded) {
            return;
        }
        if (beforeExpandAction != null) {
            beforeExpandAction.invoke();
        }
        expanded = true;
        buttons.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onMenuExpanded();
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        buttons.setVisibility(GONE);
        if (listener != null) {
            listener.onMenuCollapsed();
        }
    }

    /** The stand-in does not animate, so this is collapse. */
    public void collapseImmediately() {
        collapse();
    }
}
