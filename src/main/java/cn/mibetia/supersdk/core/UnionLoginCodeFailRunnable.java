/*
 * Runnable that reports a failure to the host's listener using the stored integer code as text,
 * e.g. code 42 gives "42".
 */
package cn.mibetia.supersdk.core;

class UnionLoginCodeFailRunnable implements Runnable {
     final LoginCallbackHost host;
     final int code;

     UnionLoginCodeFailRunnable(LoginCallbackHost host, int code) {
         this.host = host;
         this.code = code;
     }

     @Override
     public void run() {
         this.host.listener.onFail(
                 String.valueOf(this.code)
         );
     }
 }
