// A stand-in written for this project: AppLog's log callback (the analytics service is not rebuilt).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
