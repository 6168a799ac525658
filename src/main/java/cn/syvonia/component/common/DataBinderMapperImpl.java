/*
 * Resolves this module's one data-binding layout, view_syvonia_refresh_recyclerview, to
 * RefreshRecyclerViewBinding. getDataBinder checks the layout id first and then the root view's
 * tag. getLayoutId maps that tag back to the layout id, and collectDependencies adds the
 * base-adapters mapper.
 */
package cn.syvonia.component.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshRecyclerViewBinding;

/**
 * Maps the data-binding layouts of the component-common module to their binding classes. The view tag is
 * checked before a binding is created.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_VIEW_SYVONIA_REFRESH_RECYCLERVIEW = "layout/view_syvonia_refresh_recyclerview_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any other layout id yields null rather than an error.
        if (layoutId != R.layout.view_syvonia_refresh_recyclerview) {
            return null;
        }
        final Object tag = view.getTag();
        // A missing tag throws RuntimeException; a tag that is present but different throws
        // IllegalArgumentException below.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (TAG_VIEW_SYVONIA_REFRESH_RECYCLERVIEW.equals(tag)) {
            return new RefreshRecyclerViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_syvonia_refresh_recyclerview is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here is bound from several root views, so this overload yields null for every
        // id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, and equals on the constant does not throw on a null
        // argument.
        return TAG_VIEW_SYVONIA_REFRESH_RECYCLERVIEW.equals(tag) ? R.layout.view_syvonia_refresh_recyclerview : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0 has a name here; every other id gives null.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
