/*
 * Stand-in for the share SDK's Application base, which no registry here serves: a plain
 * Application, since the share SDK needs no set-up here.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
