package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback that merges incoming attribution data into the stored map, saves it and passes it on,
 * or saves it before reporting a failure.
 */
final class AppsFlyerLib$3 implements t.d {
  private AppsFlyerLib appsFlyerLib;
  private Map attributionData;
  private WeakReference contextReference;

  AppsFlyerLib$3(AppsFlyerLib paramAppsFlyerLib, Map paramMap, WeakReference paramWeakReference) {
    this.appsFlyerLib = paramAppsFlyerLib;
    this.attributionData = paramMap;
    this.contextReference = paramWeakReference;
  }

  @Override
  public final void ˋ(Map<String, String> paramMap) {
    // Incoming entries overwrite existing keys, so the merged map is what gets saved and passed
    // on.
    for (String str : paramMap.keySet())
      this.attributionData.put(str, paramMap.get(str));
    saveDeeplinkAttribution(this.attributionData);
    AppsFlyerLib.access$4000(this.attributionData);
  }

  @Override
  public final void ˊ(String paramString) {
    // With ˏॱ null nothing is saved.
    if (AppsFlyerLib.ˏॱ != null) {
      saveDeeplinkAttribution(this.attributionData);
      AppsFlyerLib.ˏॱ.onAttributionFailure(paramString);
    }
  }

  // Stores the attribution data as JSON while the context is still alive
  private void saveDeeplinkAttribution(Map<String, String> paramMap) {
    if (this.contextReference.get() != null)
      AppsFlyerLib.access$3700((Context)this.contextReference.get(), "deeplinkAttribution", new JSONObject(paramMap).toString());
  }
}
