/*
 * Stand-in for Alibaba's feedback SDK, which no registry here serves: there is no feedback service, so init has
 * nothing to set up.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

    public static void init(Application application, String key) {
    }
}
