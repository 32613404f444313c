/*
 * Implements the permission check with RxPermissions, built lazily from the Activity passed to the
 * constructor. checkPermission sends the permissions through request and forwards the emitted
 * Boolean to the listener. getPermission creates the RxPermissions instance on first use and then
 * reuses it, so the Activity given at construction is the one every later request is bound to.
 */
package com.lordetia.star.note.android.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;

public class IPermissionImpl implements IPermission {


    Activity activity;



    public IPermissionImpl(Activity activity){
        this.activity=activity;
    }
     /**
     * 懒加载获取RxPermissions实例，其request方法可以申请权限
     * @return RxPermissions实例
     */
    RxPermissions rxPermissions;
    public RxPermissions getPermission(){
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        return rxPermissions;
    }

    @Override
    public void checkPermission(String[] permissions, IPermissionListener listener) {

        // A null or empty array, or a null listener, ends the call with no request made and no
        // callback.
        if (permissions!=null&&permissions.length!=0){
            if (listener!=null) {
                getPermission()
                        .request(permissions)
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                listener.onPermissionResult(aBoolean);
                            }
                        });
            }
        }
    }
}
