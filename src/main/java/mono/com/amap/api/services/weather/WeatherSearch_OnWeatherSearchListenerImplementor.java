/*
 * Routes the two weather search callbacks, one for forecast results and one for live results, from
 * Java into a managed peer. The static block registers both native methods with the Mono runtime
 * when the class initializes, and the constructor activates the managed object for each instance.
 * Every callback hands its result object and int straight to its native counterpart, and refList
 * holds references the managed side asks this object to keep alive.
 */
package mono.com.amap.api.services.weather;

public class WeatherSearch_OnWeatherSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one per callback. Each result type appears in the JNI signature, so
		// changing a parameter type here also requires changing the matching native declaration.
		__md_methods = 
			"n_onWeatherForecastSearched:(Lcom/amap/api/services/weather/LocalWeatherForecastResult;I)V:GetOnWeatherForecastSearched_Lcom_amap_api_services_weather_LocalWeatherForecastResult_IHandler:Com.Amap.Api.Services.Weather.WeatherSearch/IOnWeatherSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onWeatherLiveSearched:(Lcom/amap/api/services/weather/LocalWeatherLiveResult;I)V:GetOnWeatherLiveSearched_Lcom_amap_api_services_weather_LocalWeatherLiveResult_IHandler:Com.Amap.Api.Services.Weather.WeatherSearch/IOnWeatherSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Weather.WeatherSearch+IOnWeatherSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", WeatherSearch_OnWeatherSearchListenerImplementor.class, __md_methods);
	}
	
	
	public WeatherSearch_OnWeatherSearchListenerImplementor ()
	{
		super ();
		if (WeatherSearch_OnWeatherSearchListenerImplementor.class == WeatherSearch_OnWeatherSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Weather.WeatherSearch+IOnWeatherSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onWeatherForecastSearched (com.amap.api.services.weather.LocalWeatherForecastResult p0, int p1)
	{
		n_onWeatherForecastSearched (p0, p1);
	}
	
	private native void n_onWeatherForecastSearched (com.amap.api.services.weather.LocalWeatherForecastResult p0, int p1);
	
	
	public void onWeatherLiveSearched (com.amap.api.services.weather.LocalWeatherLiveResult p0, int p1)
	{
		n_onWeatherLiveSearched (p0, p1);
	}
	
	private native void n_onWeatherLiveSearched (com.amap.api.services.weather.LocalWeatherLiveResult p0, int p1);
	
	
	/**
	 * Adds in arrival order with no deduplication; the list grows until monodroidClearReferences
	 * empties it.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	private java.util.ArrayList refList;
}
