/*
 * Owns a native localized-resources object and answers its request for supported languages. The
 * constructor registers a listener. When the native side calls it, the listener converts
 * getSupportedLanguages into a native string vector, wraps it in an element, hands it to the
 * native resource and then releases what it made. The language set comes from the keys of
 * LocalizedResourceProvider.localeMap, is built once, and is shared by every instance through a
 * static field.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.convert.CoreElementConverter;
import com.esri.arcgisruntime.internal.convert.LocalizedResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGetSupportedLanguagesCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLocalizedResource;
import com.esri.arcgisruntime.internal.jni.CoreLocalizedResources;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LocalizedResources {

  /**
   * The finally block disposes the vector and element and releases the native resource whether or
   * not setElement succeeds.
   */
  private final CoreGetSupportedLanguagesCallbackListener mCoreGetSupportedLanguagesCallbackListener = new CoreGetSupportedLanguagesCallbackListener() {
    @Override
    public void onGetSupportedLanguages(CoreLocalizedResource coreLocalizedResource) {
      CoreVector coreVector = null;
      CoreElement coreElement = null;
      try {
        coreVector = CoreElementConverter.toCoreVectorOfType(getSupportedLanguages(), String.class);
        coreElement = CoreElement.fromVector(coreVector);
        coreLocalizedResource.setElement(coreElement);
      } finally {
        coreVector.dispose();
        coreElement.dispose();
        coreLocalizedResource.release();
      }
    }
  };

  private final CoreLocalizedResources mCoreLocalizedResources;
  /**
   * Static and volatile, so every instance sees the same set once it is published. Two threads on
   * a first call may each build one; they hold the same keys and the last write stays.
   */
  private static volatile Set sSupportedLanguages;

  public LocalizedResources() {
    mCoreLocalizedResources = new CoreLocalizedResources();
    mCoreLocalizedResources.setGetSupportedLanguagesListener(mCoreGetSupportedLanguagesCallbackListener);
  }

  CoreLocalizedResources getCoreResources() {
    return mCoreLocalizedResources;
  }

  /**
   * Only the map's keys are copied; the values are ignored. Later calls return the cached set
   * without reading the map again.
   */
  final Set getSupportedLanguages() {
    if (sSupportedLanguages == null) {
      Set languages = new HashSet<>();

      // Copy supported languages from locale map to Set.
      Set<Map.Entry> set = (Set<Map.Entry>) LocalizedResourceProvider.localeMap.entrySet();
      for (Map.Entry e : set) {
        languages.add(e.getKey());
      }
      sSupportedLanguages = languages;
    }
    return sSupportedLanguages;
  }
}
