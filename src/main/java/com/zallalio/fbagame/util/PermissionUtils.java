/*
 * Runs a runtime permission request through the AndPermission library for an Activity or a support
 * Fragment, then forwards the granted or denied permission list to a PermissionCallback. The typed
 * overloads all funnel into the Object version. That version picks the library entry point,
 * attaches RationaleAction and starts the request.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 动态权限工具类
 */
public class PermissionUtils {
	
	/**
	 * 请求权限的回调
	 */
	public interface PermissionCallback {
		/**
		 * 权限请求成功
		 * @param permissions 权限列表
		 */
		void onGranted(List<String> permissions);
		
		/**
		 * 权限请求失败
		 * @param permissions	权限列表
		 */
		void onDenied(List<String> permissions);
	}

	/**
	 * Any Context is cast to Activity and anything else to Fragment, so a non-Activity Context or
	 * another object type throws ClassCastException. A null callback turns both results into
	 * no-ops.
	 */
	public static void requestPermission(Object o, final String[] permissions,
			final PermissionCallback callback) {

		(o instanceof Context
				? com.yanzhenjie.permission.AndPermission.with((Activity) o)
				: com.yanzhenjie.permission.AndPermission.with((Fragment) o))
				.permission(permissions)
				.rationale(new RationaleAction())
				.onDenied(new com.yanzhenjie.permission.Action() {
					@Override
					public void onAction(List<String> permissions) {
						if (callback != null) callback.onDenied(permissions);
					}
				})
				.onGranted(new com.yanzhenjie.permission.Action() {
					@Override
					public void onAction(List<String> permissions) {
						if (callback != null) callback.onGranted(permissions);
					}
				})
				.start();
	}

	public static void requestPermission(Activity context, final String[] permissions,
			final PermissionCallback callback) {
		requestPermission((Object) context, permissions, callback);
	}
	
	public static void requestPermission(Context context, final String[] permissions,
			final PermissionCallback callback) {
		requestPermission((Object) context, permissions, callback);
	}
	
	public static void requestPermission(Fragment context, final String[] permissions,
			final PermissionCallback callback) {
		requestPermission((Object) context, permissions, callback);
	}

	/**
	 * 直接继续执行权限请求
	 */
	public static class RationaleAction implements com.yanzhenjie.permission.Rationale {

		@Override
		public void showRationale(Context context,
				List<String> permissions,
				final com.yanzhenjie.permission.RequestExecutor executor) {
			// Continues the request at once instead of first showing an explanation to the user.
			executor.execute();
		}
	}

}
