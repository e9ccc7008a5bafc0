/*
 * Runnable that reports a union login failure through the listener held by the host's loginHost,
 * reading the super_union_login_fail string resource with that host's context.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.util.StringResUtil;

class UnionLoginFailRunnable implements Runnable {
      final UnionLoginCallbackHost host;

      UnionLoginFailRunnable(UnionLoginCallbackHost host) {
          this.host = host;
      }

      @Override
      public void run() {
          host.loginHost.listener.onFail(
                  StringResUtil.getString(
                          this.host.loginHost.context,
                          "super_union_login_fail"
                  )
          );
      }
  }
