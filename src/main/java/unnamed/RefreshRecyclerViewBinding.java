/*
 * Maps the four views of the refresh-list layout by index and tracks a single dirty flag. The
 * public constructor has mapBindings fill a five-slot array, with slot 0 for the root FrameLayout
 * and slots 1 to 4 taken from viewIds. The private constructor casts those slots into fields,
 * clears the root's tag and marks everything dirty. executeBindings then only clears the flag,
 * because no variable is bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.syvonia.component.common.R;

/**
 * Binding of view_syvonia_refresh_recyclerview (component-common module). The layout declares no variables,
 * so the binding only holds its views and has nothing to execute.
 */
public class RefreshRecyclerViewBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Each id maps to its slot in the bindings array; the root needs no entry because it
        // always takes slot 0.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.refreshView, 1);
        viewIds.put(R.id.emptyLayout, 2);
        viewIds.put(R.id.emptyImage, 3);
        viewIds.put(R.id.emptyText, 4);
    }

    @NonNull
    public final FamiliarRefreshRecyclerView refreshView;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final TextView emptyText;

    // Bit flags of the bindings that still need to be evaluated
    private long dirtyFlags = -1L;

    public RefreshRecyclerViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size, the root plus the four ids above, so any index added to viewIds
        // must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private RefreshRecyclerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.refreshView = (FamiliarRefreshRecyclerView) bindings[1];
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyImage = (ImageView) bindings[3];
        this.emptyText = (TextView) bindings[4];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there is no variable that needs its own bit;
            // hasPendingBindings reports true until executeBindings resets it to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since the layout declares no variable that could accept the
        // value.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
