// Stand-in for the Baidu push SDK's FrontiaApplication (the SDK cannot be had from a registry).
// The app's DemoApplication extends it; the stand-in is a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
