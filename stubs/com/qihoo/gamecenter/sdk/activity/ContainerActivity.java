/*
 * Stand-in for the 360 SDK's screen host, named by the SDK's intents. The stand-in Matrix answers
 * requests itself, so this activity shows nothing.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
