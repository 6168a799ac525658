package cn.syvonia.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button. AppCompat's button style already draws the enabled, pressed and disabled states
 * differently, which is what the screens rely on when they toggle isEnabled.
 */
public class SelectorButton extends AppCompatButton {

    public SelectorButton(Context context) {
        super(context);
    }

    public SelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
