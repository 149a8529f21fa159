/*
 * Formats numbers, dates and times for the native core using the default locale's Java formatters.
 * The constructor registers three callbacks on a CorePlatformHelpersProvider, and the core calls
 * them with a value and an output reference. Each callback writes the formatted string into that
 * reference, then releases the native handles it was given and the ones it created.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreConvertDateCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreConvertNumberCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreConvertTimeCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementReference;
import com.esri.arcgisruntime.internal.jni.CorePlatformHelpersProvider;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public final class PlatformFormatHelpers {

	private final CorePlatformHelpersProvider mCorePlatformHelpersProvider;

	public PlatformFormatHelpers() {
		mCorePlatformHelpersProvider = new CorePlatformHelpersProvider();
		// The callback fields are initialised before this constructor body runs, even though they
		// are declared below it, so the listeners registered here are non-null.
		mCorePlatformHelpersProvider.setConvertNumberCallbackListener(mCoreConvertNumberCallbackListener);
		mCorePlatformHelpersProvider.setConvertDateCallbackListener(mCoreConvertDateCallbackListener);
		mCorePlatformHelpersProvider.setConvertTimeCallbackListener(mCoreConvertTimeCallbackListener);
	}

	private final CoreConvertNumberCallbackListener mCoreConvertNumberCallbackListener = new CoreConvertNumberCallbackListener() {
		@Override
		public void convertNumber(double value, short fractionDigits, CoreElementReference outResult) {
			CoreElement coreElement = null;
			try {
				NumberFormat nf = DecimalFormat.getInstance();
				nf.setRoundingMode(RoundingMode.HALF_UP);
				// Equal minimum and maximum pin the digit count: under HALF_UP, 1.25 with one
				// digit gives 1.3, and 3 with two digits gives 3.00, using the locale's
				// separators.
				nf.setMaximumFractionDigits(fractionDigits);
				nf.setMinimumFractionDigits(fractionDigits);

				String numberString = nf.format(value);
				coreElement = CoreElement.fromString(numberString);
				outResult.setElement(coreElement);
			} finally {
				if (coreElement != null) {
					coreElement.release();
				}
				if (outResult != null) {
					outResult.release();
				}
			}
		}
	};

	private final CoreConvertDateCallbackListener mCoreConvertDateCallbackListener = new CoreConvertDateCallbackListener() {
		@Override
		public void convertDate(CoreDateTime value, boolean useShortDate, CoreElementReference outResult) {
			// Chooses the SHORT or LONG style of the default locale's date format; the time
			// callback below makes the same choice for times.
			DateFormat dateFormat = DateFormat.getDateInstance(useShortDate ? DateFormat.SHORT : DateFormat.LONG);
			formatDateToReference(dateFormat, value, outResult);
		}
	};

	private final CoreConvertTimeCallbackListener mCoreConvertTimeCallbackListener = new CoreConvertTimeCallbackListener() {
		@Override
		public void convertTime(CoreDateTime value, boolean useShortTime, CoreElementReference outResult) {
			DateFormat timeFormat = DateFormat.getTimeInstance(useShortTime ? DateFormat.SHORT : DateFormat.LONG);
			formatDateToReference(timeFormat, value, outResult);
		}
	};

	public CorePlatformHelpersProvider getCorePlatformHelpersProvider() {
		return mCorePlatformHelpersProvider;
	}

	static void formatDateToReference(DateFormat dateFormat, CoreDateTime value,
			CoreElementReference outResult) {
		CoreElement coreElement = null;
		
		try{
		// If any argument is null nothing is written, yet the finally block still releases
		// whichever handles are non-null.
		if (dateFormat != null && value != null && outResult != null) {
			String dateString = dateFormat.format(new Date(value.toMilliseconds()));
			coreElement = CoreElement.fromString(dateString);
			outResult.setElement(coreElement);
		}}
		finally {
			
		if (value != null) {
			value.release();
		}
		if (outResult != null) {
			outResult.release();
		}
		if (coreElement != null) {
			coreElement.release();
		}
		}
	}
}
