// Stand-in for the WeChat OpenSDK's BaseReq: a request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {
}
