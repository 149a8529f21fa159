package com.dradania.casiolib.ble.client;

/**
 * Each constant names the byte offset of its version value inside a version information array.
 * Entries with two offsets hold a 16-bit value, with the low byte at the first offset.
 */
public enum RemoteCasioWatchFeaturesService$VersionInformation
{
	DST_VERSION(0),
	DST_ID(1),
	PROTECT_WATCH_SOFT(2),
	REWRITABLE_WATCH_SOFT(3),
	MAP(4),
	TZ_DST_TBL(5),
	SONY_FIRM(7, 8),
	CASIO_FIRM(9),
	BLE_FIRM_VER(12);

	//********************************************************************
	// Public Methods
	//********************************************************************
	/**
	 * バージョン 情報 を取得 し ます。
	 *
	 * @param values バージョン 情報
	 * @return バージョン 情報
	 */
	public int getVersion(byte[] values)
	{
		// mOffset2 of -1 marks a single-byte entry. Any other value selects the two-byte form.
		if (mOffset2 == -1) { return getVersion(values, mOffset1); }
		return getVersion(values, mOffset1, mOffset2);
	}

	/**
	 * バージョン 情報 を設定 し ます。
	 *
	 * @param values バージョン 情報
	 * @param version バージョン 情報
	 */
	public void setVersion(byte[] values, int version)
	{
		if (mOffset2 == -1) { setVersion(values, version, mOffset1); }
		else { setVersion(values, version, mOffset1, mOffset2); }
	}

	//********************************************************************
	// Static Methods
	//********************************************************************
	private static int getVersion(byte[] values, int offset)
	{
		// The result is -1 when the array is null or too short to contain the offset.
		int version = -1;
		if (values != null && values.length > offset) { version = values[offset] & 0xFF; }
		return version;
	}

	private static int getVersion(byte[] values, int offset1, int offset2)
	{
		int version = -1;
		// Only offset2 is bounds-checked, so this relies on offset2 being the higher index.
		if (values != null && values.length > offset2)
		{
			// Little-endian read. For example, SONY_FIRM with byte 7 = 0x34 and byte 8 = 0x12
			// gives 0x1234.
			version =   ((values[offset2] & 0xFF) << 8)
						|  (values[offset1] & 0xFF);
		}
		return version;
	}

	private static void setVersion(byte[] values, int version, int offset)
	{
		// A null or too-short array is left untouched and nothing is reported.
		if (values != null && values.length > offset) { values[offset] = (byte)(version & 0xFF); }
	}

	private static void setVersion(byte[] values, int version, int offset1, int offset2)
	{
		if (values != null && values.length > offset2)
		{
			values[offset1] = (byte)(version & 0xFF);
			// Bits above 16 are dropped. For example, 0x12345 stores 0x45 and 0x23.
			values[offset2] = (byte)((version >>> 8) & 0xFF);
		}
	}

	//********************************************************************
	// Constructor Variations
	//********************************************************************
	RemoteCasioWatchFeaturesService$VersionInformation(int offset)
	{
		this(offset, -1);
	}

	RemoteCasioWatchFeaturesService$VersionInformation(int offset1, int offset2)
	{
		mOffset1 = offset1;
		mOffset2 = offset2;
	}

	//********************************************************************
	// Fields
	//********************************************************************
	private final int mOffset1;
	private final int mOffset2;
}
