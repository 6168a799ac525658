package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.syvonia.component.common.mvp.BaseContract;

/**
 * The MVP contract of the older screens: a View takes the presenter's results, a Presenter is
 * attached to one view at a time and hears its lifecycle.
 */
public interface MvpContract {

    interface View extends BaseContract.ResultCallback {
    }

    interface Presenter<T extends View> extends BaseContract.Presenter<T> {
        void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);
    }
}
