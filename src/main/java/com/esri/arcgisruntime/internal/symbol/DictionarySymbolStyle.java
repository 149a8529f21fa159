/*
 * Wraps a native dictionary symbol style, built from a style name and query or adopted from an
 * existing core object, and exposes its data as Java types. Configuration properties, symbology
 * field names and text field names are each wrapped once on first request and then cached in
 * fields. The dictionary name is read from the core on every call. Symbol lookup sends an
 * attribute map to the core as an asynchronous task and turns the element the task produces into a
 * Symbol.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.convert.CoreArrayList;
import com.esri.arcgisruntime.internal.convert.CoreDictionaryMap;
import com.esri.arcgisruntime.internal.convert.CoreElementConverter;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreDictionarySymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolStyle;

import java.util.List;
import java.util.Map;

public final class DictionarySymbolStyle extends SymbolStyle {

	/**
	 * Lazily built wrapper over the core configuration properties. It stays null until
	 * getConfigurationProperties first runs.
	 */
	private Map mConfigurationProperties;

	/**
	 * Kept alongside the reference handed to the superclass, so the dictionary-specific core calls
	 * need no cast.
	 */
	private CoreDictionarySymbolStyle mCoreDictionarySymbolStyle;

	private List mSymbologyFieldNames;

	private List mTextFieldNames;

	public DictionarySymbolStyle(String styleName, String query) {
		this(new CoreDictionarySymbolStyle(styleName, query));
	}

	private DictionarySymbolStyle(CoreDictionarySymbolStyle coreDictionarySymbolStyle) {
		super(coreDictionarySymbolStyle);
		mCoreDictionarySymbolStyle = coreDictionarySymbolStyle;
	}

	public static DictionarySymbolStyle fromCore(CoreDictionarySymbolStyle coreDictionarySymbolStyle) {
		// A null core object maps to null instead of a wrapper.
		return coreDictionarySymbolStyle != null ? new DictionarySymbolStyle(coreDictionarySymbolStyle) : null;
	}

	/**
	 * After the first call, every call returns the same cached CoreDictionaryMap instance.
	 */
	public Map getConfigurationProperties() {
		if (mConfigurationProperties == null) {
			mConfigurationProperties = new CoreDictionaryMap(mCoreDictionarySymbolStyle.getConfigurationProperties());
		}
		return mConfigurationProperties;
	}

	public ListenableFuture getSymbolAsync(final Map attributes) {
		Preconditions.checkNotNull(attributes, "attributes");
		// Keys are converted as String and values as Object when the core dictionary is built.
		CoreTask coreTask = mCoreDictionarySymbolStyle.getSymbolAsync(CoreElementConverter.toDictionary(attributes,
				String.class, Object.class));
		return new CoreTaskFuture(coreTask) {

			// Runs when the core task completes with an element. The element's symbol is converted
			// to the Java symbol type.
			@Override protected Symbol convertElement(CoreElement coreElement) {
				return toSymbol(coreElement);
			}

			protected Symbol toSymbol(CoreElement coreElement) {
				return TypeConverter.toSymbol(coreElement.getSymbol());
			}
		};
	}

	/**
	 * Uses the same caching as the configuration properties: the first call wraps the core list
	 * and later calls reuse it.
	 */
	public List getSymbologyFieldNames() {
		if (mSymbologyFieldNames == null) {
			mSymbologyFieldNames = CoreArrayList.wrap(mCoreDictionarySymbolStyle.getSymbologyFieldNames());
		}
		return mSymbologyFieldNames;
	}

	public List getTextFieldNames() {
		if (mTextFieldNames == null) {
			mTextFieldNames = CoreArrayList.wrap(mCoreDictionarySymbolStyle.getTextFieldNames());
		}
		return mTextFieldNames;
	}

	public String getDictionaryName() {
		return mCoreDictionarySymbolStyle.getDictionaryName();
	}

	public CoreDictionarySymbolStyle getCoreDictionarySymbolStyle() {
		return mCoreDictionarySymbolStyle;
	}

	/**
	 * Returns the dictionary core object, which is the same instance given to the superclass.
	 */
	@Override public CoreSymbolStyle getInternal() {
		return getCoreDictionarySymbolStyle();
	}
}
