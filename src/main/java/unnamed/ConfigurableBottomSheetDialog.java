/*
 * Dialog that places whatever content it is given inside the material bottom-sheet container, and
 * cancels itself when the sheet is swiped hidden, when the area around it is tapped, or on an
 * accessibility dismiss. Each setContentView call runs wrapInBottomSheet, which builds the
 * container, creates sheetBehavior and wires up the listeners. The cancelable field is shared by
 * all of those listeners and by the behavior's hideable setting. Whether outside taps cancel is
 * read lazily from the theme unless setCanceledOnTouchOutside sets it first, and onStart brings a
 * sheet left hidden back to collapsed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ConfigurableBottomSheetDialog extends AppCompatDialog {

    /**
     * Created anew by each setContentView call and null until then, which is why setCancelable and
     * onStart check for null.
     */
    public BottomSheetBehavior<FrameLayout> sheetBehavior;

    /**
     * True once canceledOnTouchOutside holds a real value, either read from the theme or set
     * explicitly, so the theme lookup runs at most once.
     */
    public boolean canceledOnTouchOutsideSet;
    /**
     * Kept in step with the Dialog's own cancelable flag; it decides whether the sheet can be
     * swiped hidden and whether outside taps and accessibility dismiss cancel the dialog.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    /**
     * Turns a swipe that fully hides the sheet into a dialog cancel, so hiding the sheet and
     * closing the dialog happen together.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    public ConfigurableBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ConfigurableBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // A theme id of 0 is replaced through resolveThemeId before the window is built.
        super(context, resolveThemeId(context, theme));
        // Hide the title bar for any style configuration.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ConfigurableBottomSheetDialog(
            @NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Copied into the field so the sheet's hideable setting and its listeners match the flag
        // passed to the Dialog.
        this.cancelable = cancelable;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // All three overloads funnel into wrapInBottomSheet, so the window content is the sheet
        // container holding the caller's view, not the view itself.
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    /**
     * Inflates the material design_bottom_sheet_dialog layout and puts the caller's view into its
     * design_bottom_sheet frame. A layout id is used only when view is null; params, when given,
     * go to addView. The returned outer FrameLayout becomes the window content.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        final FrameLayout container =
                (FrameLayout) View.inflate(getContext(), R.layout.design_bottom_sheet_dialog, null);
        final CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(R.id.coordinator);
        // Inflating against coordinator gives the root layout params without attaching it; it is
        // attached to the sheet frame below instead.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        final FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        // Replaces any behavior from an earlier setContentView, so the callback and hideable flag
        // are set again on the new one.
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        // A non-cancelable dialog gets a sheet that cannot be swiped hidden, so the STATE_HIDDEN
        // callback cannot cancel it that way.
        sheetBehavior.setHideable(cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // Taps on the area around the sheet cancel the dialog when allowed
        coordinator
                .findViewById(R.id.touch_outside)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps are ignored while the dialog is not showing;
                                // shouldCancelOnTouchOutside may read the theme on the first tap.
                                if (cancelable && isShowing() && shouldCancelOnTouchOutside()) {
                                    cancel();
                                }
                            }
                        });
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Only cancelable dialogs expose the dismiss action to accessibility
                        // services, matching the check in performAccessibilityAction.
                        if (cancelable) {
                            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                            info.setDismissable(true);
                        } else {
                            info.setDismissable(false);
                        }
                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        // Other actions, and dismiss on a non-cancelable dialog, fall through to
                        // the default handling.
                        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                            cancel();
                            return true;
                        }
                        return super.performAccessibilityAction(host, action, args);
                    }
                });

        // Consumes every touch on the sheet itself so taps inside it do not fall through to the
        // outside-tap view behind it and cancel the dialog.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return container;
    }

    /**
     * Example: with no explicit call and a theme whose windowCloseOnTouchOutside is false, the
     * first call caches false and returns it; an absent attribute yields the default true.
     */
    public boolean shouldCancelOnTouchOutside() {
        if (!canceledOnTouchOutsideSet) {
            TypedArray a =
                    getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            canceledOnTouchOutsideSet = true;
        }
        return canceledOnTouchOutside;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            // From Lollipop on, the window draws its own system bar backgrounds instead of using a
            // translucent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // A full-size window lets the container and its outside-tap area cover the screen
            // while the sheet sits at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sheet left at STATE_HIDDEN by an earlier swipe is brought back to collapsed, so
        // showing the dialog again makes it visible.
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Before setContentView there is no behavior yet; the new value reaches it later through
        // setHideable in wrapInBottomSheet.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (sheetBehavior != null) {
                sheetBehavior.setHideable(cancelable);
            }
        }
    }

    /**
     * Sets whether this dialog is canceled when touched outside the window's bounds. If setting to
     * true, the dialog is set to be cancelable if not already set.
     *
     * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the
     *                               window.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The superclass call makes the Dialog cancelable in this same case; raising the field
        // keeps outside taps past the cancelable check in the click listener.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Marks the value as explicit so shouldCancelOnTouchOutside no longer reads the theme.
        canceledOnTouchOutsideSet = true;
    }

    /**
     * Example: a non-zero id is returned as is; for 0 the context theme's bottomSheetDialogTheme
     * is used when it resolves, otherwise the material light bottom-sheet dialog style.
     */
    public static int resolveThemeId(Context context, int userThemeId) {
        if (userThemeId != 0) {
            return userThemeId;
        }
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
            return outValue.resourceId;
        }
        return R.style.Theme_Design_Light_BottomSheetDialog;
    }

}
