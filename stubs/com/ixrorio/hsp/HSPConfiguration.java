/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The launching zone is read from the app's res/xml/hsp_launching_zone.xml: ALPHA (test) or REAL.
 */
package com.ixrorio.hsp;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixrorio.hsp.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class HSPConfiguration {
    private static final String TAG = "HSPConfiguration";

    private static HSPConfiguration sInstance;

    private String mLaunchingZone;

    public static synchronized HSPConfiguration getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HSPConfiguration();
            sInstance.mLaunchingZone = readLaunchingZone(context);
        }
        return sInstance;
    }

    public boolean isRealLaunchingZone() {
        return "REAL".equals(mLaunchingZone);
    }

    private static String readLaunchingZone(Context context) {
        int id = context.getResources().getIdentifier("hsp_launching_zone", "xml", context.getPackageName());
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "launching".equals(parser.getName())) {
                    String zone = parser.getAttributeValue(null, "zone");
                    Log.d(TAG, "launching zone " + zone);
                    return zone;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "launching zone unreadable", e);
        } finally {
            parser.close();
        }
        return null;
    }
}
