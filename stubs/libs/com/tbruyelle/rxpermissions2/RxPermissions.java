// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (served from JitPack, not Maven Central). It asks the
// framework for real: permissions not yet granted are requested through a headless fragment, whose
// onRequestPermissionsResult answers each one. Call it on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Permission per name, in the given order, each once the user (or the system) has answered. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            PermissionsFragment fragment = null;
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                if (fragment == null) fragment = fragment();
                AsyncSubject<Permission> answer = fragment.pending.get(permission);
                if (answer == null) {
                    answer = AsyncSubject.create();
                    fragment.pending.put(permission, answer);
                    toAsk.add(permission);
                }
                answers.add(answer);
            }
            if (!toAsk.isEmpty()) fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
            return Observable.concat(answers);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** The headless fragment that asks for the permissions and hands each answer to its waiting subject. */
    public static class PermissionsFragment extends Fragment {

        final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An interrupted request comes back with no permissions: everything still asked for counts as denied.
            String[] answered = permissions.length > 0 ? permissions : pending.keySet().toArray(new String[0]);
            for (int i = 0; i < answered.length; i++) {
                AsyncSubject<Permission> answer = pending.remove(answered[i]);
                if (answer == null) continue;
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answer.onNext(new Permission(answered[i], granted, shouldShowRequestPermissionRationale(answered[i])));
                answer.onComplete();
            }
        }
    }
}
