package asia.smallworld.Data

import android.content.Context

import asia.smallworld.R

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Entry point to the REST API at the api_base_url setting. All instances share one ApiServices
 * per base URL, so creating a DataManager is cheap.
 */
class DataManager(context: Context?) {

    val apiService: ApiServices = apiServiceFor(context!!.getString(R.string.api_base_url))

    companion object {
        private val apiServices = HashMap<String, ApiServices>()

        @Synchronized
        private fun apiServiceFor(baseUrl: String): ApiServices {
            return apiServices.getOrPut(baseUrl) {
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiServices::class.java)
            }
        }
    }
}
