// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions library): runtime permissions
// as an Observable. Permissions already held are emitted at once; the others are asked of the system
// (ActivityCompat.requestPermissions through a headless support Fragment) and emitted when the answer
// comes to that Fragment's onRequestPermissionsResult. Subscribe on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One Permission per name, in the order given for those already held, then the others once the
     * user has answered; completes after the last one.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> toAsk = new ArrayList<String>();
                for (String name : permissions) {
                    // RxPermissions emits the results in the order the names were given, whatever
                    // each one's state. This stub emits the names already granted first and the
                    // asked ones after, so the order can differ from the library's.
                    if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(name, true, false));
                    } else {
                        toAsk.add(name);
                    }
                }
                if (toAsk.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                final String[] asked = toAsk.toArray(new String[0]);
                requestFragment().request(asked, new ResultListener() {
                    @Override
                    public void onResult(String[] names, int[] grantResults) {
                        // A request the system broke off comes back empty: those count as denied.
                        for (String name : asked) {
                            boolean granted = false;
                            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                                if (name.equals(names[i])) {
                                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                                }
                            }
                            emitter.onNext(new Permission(name, granted,
                                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private PermissionsFragment requestFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    interface ResultListener {
        void onResult(String[] permissions, int[] grantResults);
    }

    /** Headless fragment that asks the system and receives its answer. */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<ResultListener> pending = new SparseArray<ResultListener>();
        private int nextRequestCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, ResultListener listener) {
            // The support library passes only the low 16 bits of a fragment's request code on.
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xfffe + 1;
            pending.put(requestCode, listener);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ResultListener listener = pending.get(requestCode);
            if (listener != null) {
                pending.remove(requestCode);
                listener.onResult(permissions, grantResults);
            }
        }
    }
}
