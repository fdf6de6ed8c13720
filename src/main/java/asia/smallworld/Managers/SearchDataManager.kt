/*
 * Stores a HomeResponse handed in by callers and builds the fixed set of search categories.
 * getSearchCategoryList returns a new list of thirteen SearchItems on each call. Each item pairs a
 * label string resolved through the given context with a drawable resource id.
 */
package asia.smallworld.Managers

import android.content.Context
import asia.smallworld.Data.model.Resources.SearchItem
import asia.smallworld.Data.model.ResponseModels.HomeResponse
import asia.smallworld.R

object SearchDataManager {

    private lateinit var homeResponse : HomeResponse

    fun updateHomeResponse(homeResponse : HomeResponse){
        this.homeResponse = homeResponse
    }

    /**
     * Labels are read through the caller's context, so they follow that context's locale and
     * resources. The list order here is the order callers receive. Adding a category means adding
     * one SearchItem with both a string resource and a drawable.
     */
    fun getSearchCategoryList(context:Context) : List<SearchItem>{
        return listOf(
            SearchItem(context.getString(R.string.search_industry_type_design),R.drawable.img_search_design),
            SearchItem(context.getString(R.string.search_industry_type_animation),R.drawable.img_search_cg),
            SearchItem(context.getString(R.string.search_industry_type_it),R.drawable.img_search_it),
            SearchItem(context.getString(R.string.search_industry_type_engineering),R.drawable.img_search_engineering),
            SearchItem(context.getString(R.string.search_industry_type_hr),R.drawable.img_search_hr),
            SearchItem(context.getString(R.string.search_industry_type_investment_analysis),R.drawable.img_search_invest),
            SearchItem(context.getString(R.string.search_industry_type_law),R.drawable.img_search_law),
            SearchItem(context.getString(R.string.search_industry_type_logistics),R.drawable.img_search_transportation),
            SearchItem(context.getString(R.string.search_industry_type_marketing),R.drawable.img_search_marketing),
            SearchItem(context.getString(R.string.search_industry_type_media),R.drawable.img_search_media),
            SearchItem(context.getString(R.string.search_industry_type_sales),R.drawable.img_search_sale),
            SearchItem(context.getString(R.string.search_industry_type_bussiness),R.drawable.img_search_business),
            SearchItem(context.getString(R.string.search_industry_type_customer_service),R.drawable.img_search_customer_service)
        )
    }
}
