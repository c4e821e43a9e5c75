// A stand-in written for this project: Reyun tracking's start settings (the service is not rebuilt).
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
