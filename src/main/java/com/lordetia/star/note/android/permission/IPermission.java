/*
 * Groups Android permission names into three preset arrays and declares a check operation that
 * reports one boolean through the nested listener interface. Callers pass one of these arrays, or
 * their own, to checkPermission along with a listener that receives the result.
 */
package com.lordetia.star.note.android.permission;

import android.Manifest;

public interface IPermission {


  /**
   * Location, storage, phone-state and network permissions are requested together as one set.
   */
  public static String[] GPSPermissionArr = {
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_WIFI_STATE,
          Manifest.permission.ACCESS_NETWORK_STATE,};

  public static String[] ImagesPermissionArr = {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE
  };


  /**
   * Same three permissions, in the same order, as ImagesPermissionArr.
   */
  public static String[] SDPermissionArr = {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE
  };


  public interface IPermissionListener{
    void onPermissionResult(boolean flag);
  }

  void checkPermission(String[] permissions, IPermissionListener listener);
}
