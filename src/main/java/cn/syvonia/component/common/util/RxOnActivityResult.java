/*
 * Starts activities for a result and returns each result as its own PublishSubject. On the first
 * start call, a headless RxOnActivityResultFragment is looked up or added under this class's
 * simple name in the activity's manager or the parent fragment's child manager. It launches the
 * intent with a new request code and maps that code to the subject. When the result arrives,
 * onActivityResult finds the code, emits one ResultInfo, completes the subject and drops the
 * mapping. The fragment is retained across configuration changes, so pending mappings and the code
 * counter persist.
 */
package cn.syvonia.component.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.fragment.app.FragmentManager;

import io.reactivex.subjects.PublishSubject;

import unnamed.SingletonProvider;

/**
 * Returns each activity result to the caller as its own PublishSubject, routed through a
 * RxOnActivityResultFragment.
 */
public class RxOnActivityResult {
    public SingletonProvider<RxOnActivityResultFragment> fragmentProvider;

    private SingletonProvider<RxOnActivityResultFragment> createFragmentHolder(final FragmentManager fragmentManager) {
        return new SingletonProvider<RxOnActivityResultFragment>() {
            @Override
            public synchronized RxOnActivityResultFragment get() {
                // One fragment per manager: later calls take the one added first.
                RxOnActivityResultFragment fragment = (RxOnActivityResultFragment) fragmentManager.findFragmentByTag(RxOnActivityResult.class.getSimpleName());
                if (fragment == null) {
                    fragment = new RxOnActivityResultFragment();
                    // commitNow adds the fragment synchronously, so the next get() finds it by tag
                    // instead of adding a second one.
                    fragmentManager.beginTransaction().add(fragment,RxOnActivityResult.class.getSimpleName()).commitNow();
                }
                return fragment;
            }
        };
    }



    public RxOnActivityResult(FragmentActivity fragmentActivity) {
        fragmentProvider = createFragmentHolder(fragmentActivity.getSupportFragmentManager());
    }

    public RxOnActivityResult(Fragment fragment){
        // Uses the child manager, so the helper fragment lives under the given fragment rather
        // than directly under its activity.
        fragmentProvider = createFragmentHolder(fragment.getChildFragmentManager());
    }

    //外部获取结果的订阅者
    public PublishSubject<ResultInfo> startForResult(Intent intent){
        return fragmentProvider.get().startForResult(intent);
    }
    //外部获取结果的订阅者
    public PublishSubject<ResultInfo> startForResultToActivity(Class<? extends Activity> activity){
        return fragmentProvider.get().startForResultToActivity(activity);
    }

    public static class RxOnActivityResultFragment extends Fragment {
        /**
         * The code is pre-incremented before each use, so the first request gets 11, the next 12,
         * and so on for the fragment's life.
         */
        public int requestCode = 10;
        public Map<Integer, PublishSubject<ResultInfo>> pendingResults;

        //Fragment里的发布者
        public PublishSubject<ResultInfo> startForResult(Intent intent){
            //订阅者，随后返回
            PublishSubject<ResultInfo> subject = PublishSubject.create();
            //发起跳转
            pendingResults.put(++requestCode, subject);
            // The result only arrives after the launched activity finishes, so subscribing right
            // after this returns catches it. A subscriber added after completion receives only
            // onComplete.
            startActivityForResult(intent, requestCode);
            return subject;
        }

        //Fragment里的发布者
        public PublishSubject<ResultInfo> startForResultToActivity(Class<? extends Activity> activity){
            Intent intent = new Intent(getActivity(), activity);
            return startForResult(intent);
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A code not in the map, such as a result for a request started elsewhere, is ignored.
            // The loop breaks straight after remove, so it does not keep iterating the changed
            // map.
            for (Map.Entry<Integer, PublishSubject<ResultInfo>> entry : pendingResults.entrySet()) {
                int code = entry.getKey();
                PublishSubject<ResultInfo> resultSubject = entry.getValue();
                if (requestCode == code) {//找对了对应关系
                    pendingResults.remove(requestCode);
                    resultSubject.onNext(new ResultInfo(resultCode, data));
                    resultSubject.onComplete();
                    break;
                }
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained fragment is kept across rotation and its onCreate does not run again, so
            // the map made here and requestCode keep their contents.
            setRetainInstance(true); //屏幕旋转时保留实例
            pendingResults = new LinkedHashMap<>();
        }
    }


    /**
     * Pairs the result code with the returned Intent, which may be null. It is Parcelable so it
     * can be written into a Bundle or Parcel.
     */
    public static class ResultInfo implements Parcelable {
        public int resultCode;
        public Intent data;

        public ResultInfo(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public ResultInfo(){

        }

        public Intent getData() {
            return data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setData(Intent data) {
            this.data = data;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The write order, int then Intent, must match the read order in the Parcel
            // constructor below.
            parcel.writeInt(this.resultCode);
            parcel.writeParcelable(this.data, flags);
        }

        public ResultInfo(Parcel parcel) {
            this.resultCode = parcel.readInt();
            this.data = parcel.readParcelable(Intent.class.getClassLoader());
        }

        public static final Parcelable.Creator<ResultInfo> CREATOR = new Parcelable.Creator<ResultInfo>() {
            @Override
            public ResultInfo createFromParcel(Parcel source) {
                return new ResultInfo(source);
            }

            @Override
            public ResultInfo[] newArray(int size) {
                return new ResultInfo[size];
            }
        };
    }
}
