/*
 * Chooses an ad back end by fully qualified class name at run time and routes requests and
 * Activity lifecycle events to it. getJalleriaAds builds the named class by reflection through its
 * one-argument Activity constructor and caches the instance in a static map keyed by that name.
 * Each request method posts a task to the UI thread, which looks up or creates the back end there
 * and then forwards the call. Lifecycle methods walk the whole map on the calling thread and call
 * the matching hook on each cached back end, and onDestroy empties the map last.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JalleriaReflectAds {
    /**
     * Static, so the cache is shared by all instances until onDestroy empties it. Every later
     * caller gets the back end built with the Activity that first asked for that name.
     */
    private static HashMap<String,JalleriaAdsCommon> adsList = new HashMap<>();
    /**
     * Passed to each back end this instance creates, and used to post request tasks to its UI
     * thread.
     */
    private Activity activity;
    public JalleriaReflectAds(Activity _activity) {
        this.activity = _activity;
    }
    /**
     * Returns the cached instance, creating it on the first call, or null on the call that fails
     * to create it. After a failure the no-op entry stays, so the name is not retried and later
     * calls get that no-op.
     */
    public JalleriaAdsCommon getJalleriaAds(String _adsName){
        // A hit returns at once, whether it holds a working back end or the no-op placeholder left
        // by a failed creation.
        JalleriaAdsCommon ads= adsList.get(_adsName);
        if (ads==null){
            try {
                // no-op entry stays in place if the class cannot be created
                adsList.put(_adsName,new JalleriaAdsCommon() {
                    @Override
                    public void show(OtherCallCallBack callBack) {

                    }

                    @Override
                    public void showInersititial(OtherCallCallBack callBack) {

                    }

                    @Override
                    public void vedioCanShow(OtherCallCallBack callBack) {

                    }

                    @Override
                    public boolean showBanner(int x, int y, int adWidth, int adHeight) {
                        return false;
                    }

                    @Override
                    public void hideBannder() {

                    }
                });
                // Any failure from here on is caught and logged: unknown class, no Activity
                // constructor, a throwing constructor, or a class that is not a JalleriaAdsCommon.
                Class<?> aClass = Class.forName(_adsName);
                // getConstructor finds only a public constructor taking exactly one Activity;
                // JalleriaAdmob(Activity), for example, qualifies.
                Constructor<?> cons = aClass.getConstructor(Activity.class);
                // The back end's constructor runs here, on the calling thread, with its own setup
                // such as JalleriaAdmob's SDK start and first loads; a failed cast comes after
                // this, so that setup has already run even though the instance is dropped.
                ads = (JalleriaAdsCommon) cons.newInstance(activity);
                // Replaces the placeholder; ads is now non-null and is what this call returns.
                adsList.put(_adsName, ads);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return ads;
    }

    public void show(final String _adsName,final OtherCallCallBack callBack) {
        // Runs on the UI thread because back ends such as JalleriaAdmob touch views; this method
        // returns before the back end is reached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check only matters on the call that failed to create the back end;
                // later calls get the placeholder, whose show never invokes callBack.
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.show(callBack);
                }
            }
        });
    }

    /**
     * Same pattern as show: the task is posted, the back end is looked up or created on the UI
     * thread, then the call is forwarded, and the caller gets no result directly.
     */
    public void showInersititial(final String _adsName,final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.showInersititial(callBack);
                }
            }
        });

    }

    public void vedioCanShow(final String _adsName,final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.vedioCanShow(callBack);
                }
            }
        });
    }

    /**
     * Always returns true, before the posted task runs, so the back end's own showBanner result,
     * such as JalleriaAdmob's bannerLoaded or false from a no-op, never reaches the caller.
     */
    public boolean showBanner(final String _adsName, final int x, final int y, final int adWidth, final int adHeight) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.showBanner( x,  y,  adWidth,  adHeight);
                }
            }
        });
        return true;
    }

    public void hideBannder(final String _adsName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Looking up a name not yet cached creates and caches its back end here too, as
                // every request method does.
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.hideBannder();
                }
            }
        });
    }
    /**
     * The native methods come from JalleriaAdsCommon; the no-op placeholder does not override
     * them, so after a failed creation they behave as the base class defines.
     */
    public void getNativeADDataWithClassName(final String _adsName,final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.getNativeADData(callBack);
                }
            }
        });
    }
    public void nativeExposuredWithClassName(final String _adsName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.nativeExposured();
                }
            }
        });
    }
    public void nativeClickWithClassName(final String _adsName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.nativeClick();
                }
            }
        });
    }
    public void nativeCloseWithClassName(final String _adsName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalleriaAdsCommon ads = getJalleriaAds(_adsName);
                if (ads!=null){
                    ads.nativeClose();
                }
            }
        });
    }

    /**
     * Calls onStart on each cached back end, placeholders included; names never requested have no
     * entry. The try wraps the whole loop, so an exception from one back end ends the loop and the
     * remaining back ends get no call.
     */
    public void onStart() {
        try {
            Set<Map.Entry<String, JalleriaAdsCommon>> entrySet = adsList.entrySet();
            Iterator<Map.Entry<String, JalleriaAdsCommon>> iterator = entrySet.iterator();
            while(iterator.hasNext()){
                Map.Entry<String, JalleriaAdsCommon> next = iterator.next();
                JalleriaAdsCommon ads = next.getValue();
                ads.onStart();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same loop as onStart, for onResume; it runs on the caller's thread and is not posted to the
     * UI thread.
     */
    public void onResume() {
        try {
            Set<Map.Entry<String, JalleriaAdsCommon>> entrySet = adsList.entrySet();
            Iterator<Map.Entry<String, JalleriaAdsCommon>> iterator = entrySet.iterator();
            while(iterator.hasNext()){
                Map.Entry<String, JalleriaAdsCommon> next = iterator.next();
                JalleriaAdsCommon ads = next.getValue();
                ads.onResume();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same loop, for onPause.
     */
    public void onPause() {
        try {
            Set<Map.Entry<String, JalleriaAdsCommon>> entrySet = adsList.entrySet();
            Iterator<Map.Entry<String, JalleriaAdsCommon>> iterator = entrySet.iterator();
            while(iterator.hasNext()){
                Map.Entry<String, JalleriaAdsCommon> next = iterator.next();
                JalleriaAdsCommon ads = next.getValue();
                ads.onPause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same loop, for onStop.
     */
    public void onStop() {
        try {
            Set<Map.Entry<String, JalleriaAdsCommon>> entrySet = adsList.entrySet();
            Iterator<Map.Entry<String, JalleriaAdsCommon>> iterator = entrySet.iterator();
            while(iterator.hasNext()){
                Map.Entry<String, JalleriaAdsCommon> next = iterator.next();
                JalleriaAdsCommon ads = next.getValue();
                ads.onStop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same loop, for onRestart.
     */
    public void onRestart() {
        try {
            Set<Map.Entry<String, JalleriaAdsCommon>> entrySet = adsList.entrySet();
            Iterator<Map.Entry<String, JalleriaAdsCommon>> iterator = entrySet.iterator();
            while(iterator.hasNext()){
                Map.Entry<String, JalleriaAdsCommon> next = iterator.next();
                JalleriaAdsCommon ads = next.getValue();
                ads.onRestart();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empties the static map afterwards, so back ends are built again with the next Activity.
     */
    public void onDestroy() {
        try {
            Set<Map.Entry<String, JalleriaAdsCommon>> entrySet = adsList.entrySet();
            Iterator<Map.Entry<String, JalleriaAdsCommon>> iterator = entrySet.iterator();
            while(iterator.hasNext()){
                Map.Entry<String, JalleriaAdsCommon> next = iterator.next();
                JalleriaAdsCommon ads = next.getValue();
                // Hooks run first and the map is cleared only after the loop completes, so an
                // exception in any hook leaves every entry cached.
                ads.onDestroy();
            }
            adsList.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
